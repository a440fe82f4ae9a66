/*
 * Runs the mall-order flow from start to finish. It saves an order, logs in, opens the order list
 * from the account screen and pays from the order detail through the AliPay test hook. It then
 * checks the paid state, the logistics trace, the unpaid filter and the way back to the main tabs.
 * The list activity and its ListView are kept from the start and checked again after the detail
 * screen finishes.
 */
package com.mibetix.car.client.myrainbow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alipay.android.app.sdk.AliPay;
import com.mibetix.car.client.AppCase;
import com.mibetix.car.client.MainTabHostActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.mall.task.SaveMallOrderTask;
import com.mibetix.car.client.myrainbow.entity.LogisticsInfo;

import org.junit.After;
import org.junit.Test;

public class MallOrderListTest extends AppCase {

    /**
     * Puts the payment hook back to 6001 after each test, so the 9000 set mid-test cannot make the
     * next test's first payment succeed.
     */
    @After
    public void unpaid() {
        AliPay.setResultStatusForTest("6001");
    }

    @Test
    public void payAndTrack() {
        new SaveMallOrderTask("1", "0403", "4,", "2,", "98.00", "1", "M1", "1", "8.00", "0.00").run();
        login("13800001111", "123456");
        MyAccountActivity account = start(MyAccountActivity.class);
        click(account, R.id.activity_myaccount_mall);
        MallOrderListActivity list = start(MallOrderListActivity.class, next(account));
        ListView orders = (ListView) list.findViewById(R.id.listview);
        assertEquals(3, orders.getCount());
        list.onLoadMore(); // 滑到底:只有一页,已加载的订单保留
        assertEquals("已经到最后了", toast());
        assertEquals(3, orders.getCount());
        orders.performItemClick(null, 1, 0);
        Intent open = next(list);
        MallOrderDetailsActivity detail = start(MallOrderDetailsActivity.class, open);
        assertEquals("曼牌 机油滤清器", text(detail, R.id.goodsname));
        // The parts total of 90.0 plus 8.0 gives the 98.0 combined figure asserted next.
        assertEquals("配件总价：90.0", text(detail, R.id.totalprice));
        assertEquals("合计：98.0", text(detail, R.id.combined));
        click(detail, R.id.pay);
        assertEquals("用户取消支付", toast());
        AliPay.setResultStatusForTest("9000");
        click(detail, R.id.pay);
        assertTrue(detail.isFinishing());

        // Reopening with the same intent shows the order again, now paid.
        detail = start(MallOrderDetailsActivity.class, open);
        assertEquals("已支付", text(detail, R.id.paystate));
        assertEquals(View.GONE, detail.findViewById(R.id.pay).getVisibility());
        click(detail, R.id.logistics_info);
        LogisticsInfoActivity trace = start(LogisticsInfoActivity.class, next(detail));
        ListView rows = (ListView) trace.findViewById(R.id.listview);
        assertEquals("商家已接单，等待快递揽收", ((LogisticsInfo) rows.getItemAtPosition(0)).getContent());

        // One of the three orders was just paid, so the unpaid filter leaves 2.
        click(list, R.id.nopayment);
        assertEquals(2, orders.getCount());
        click(list, R.id.back);
        MainTabHostActivity tabs = start(MainTabHostActivity.class, next(list));
        assertEquals(3, tabs.getTabHost().getCurrentTab());
    }
}
