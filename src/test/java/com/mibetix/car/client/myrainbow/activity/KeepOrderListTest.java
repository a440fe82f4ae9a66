/*
 * Checks the maintenance order list and detail: paying an unpaid order, rating a served one and
 * the all-orders tab after a refresh. order saves a service order through SaveKeepOrderTask and
 * reads the row back from the store; open switches tab and opens its first order. The AliPay test
 * status set before a pay click decides the outcome, and the @After hook sets it back after each
 * test.
 */
package com.mibetix.car.client.myrainbow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alipay.android.app.sdk.AliPay;
import com.mibetix.car.client.AppCase;
import com.mibetix.car.client.R;
import com.mibetix.car.client.keep.task.SaveKeepOrderTask;
import com.mibetix.car.server.Store;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class KeepOrderListTest extends AppCase {

    @After
    public void unpaid() {
        // Restores the cancel status so a "9000" set during a test does not carry into the next
        // one.
        AliPay.setResultStatusForTest("6001");
    }

    /** 保存一张小保养订单(曼牌机滤,工时 80) */
    private JSONObject order(String ordno) {
        // run is called directly, so the task works on this thread; settling after it makes the
        // row readable at once.
        new SaveKeepOrderTask("1", "0404", "4,", "1,", "125", "1", "1", "1", "45", ordno, "80", null, null, "null,").run();
        settle();
        return server.store.first("svcorders", "ordno", ordno);
    }

    /** 切到 tab 页,打开第一张订单 */
    private KeepOrderDetailActivity open(KeepOrderListActivity list, int tab, int count) {
        click(list, tab);
        ListView orders = (ListView) list.findViewById(R.id.listview);
        // Rows are count orders plus header and footer, so position 1 opens the first order.
        assertEquals(count + 2, orders.getCount());
        orders.performItemClick(null, 1, 0);
        return start(KeepOrderDetailActivity.class, next(list));
    }

    @Test
    public void payAndRate() {
        JSONObject unpaid = order("A1");
        // 技师服务完毕(没有 app 接口)
        JSONObject served = Store.with(order("A2"), "state", 4, "start", "2015-06-01 10:00", "end", "2015-06-01 10:45", "servtime", 45);
        login("13800001111", "123456");
        KeepOrderListActivity list = start(KeepOrderListActivity.class);
        KeepOrderDetailActivity detail = open(list, R.id.nopayment, 1);
        assertEquals("未支付", text(detail, R.id.state));
        assertEquals("服务车辆：京A12345 大众 速腾 2015款 1.4T 自动舒适型", text(detail, R.id.car_info));
        assertEquals("预约技师：王师傅", text(detail, R.id.technician_info));
        assertEquals("购买项目：小保养服务", text(detail, R.id.keep_info));
        // With status "6001" the click shows the cancel toast and state stays 0; after "9000" the
        // state becomes 1 and the detail screen finishes.
        click(detail, R.id.ok);
        assertEquals("用户取消支付", toast());
        assertEquals(0, unpaid.optInt("state"));
        AliPay.setResultStatusForTest("9000");
        click(detail, R.id.ok);
        assertEquals(1, unpaid.optInt("state"));
        assertTrue(detail.isFinishing());

        detail = open(list, R.id.order_ok, 1);
        assertEquals("已服务", text(detail, R.id.state));
        assertEquals("服务时长：45.0分钟", text(detail, R.id.service_time));
        click(detail, R.id.ok2);
        assertEquals("请输入评价内容！", toast());
        // 51 copies of one character, one over the 50 limit.
        type(detail, R.id.et_content, new String(new char[51]).replace('\0', '好'));
        click(detail, R.id.ok2);
        assertEquals("评价内容过长，请输入50字以内！", toast());
        type(detail, R.id.et_content, "技师准时&服务专业 100%");
        ((RatingBar) detail.findViewById(R.id.ratingbar)).setRating(4);
        click(detail, R.id.ok2);
        assertEquals("提交评论内容成功！", toast());
        assertEquals("技师准时&服务专业 100%", served.optString("secontent"));

        // The all tab lists both orders, hence count 2.
        detail = open(list, R.id.all_order, 2);
        list.onRefresh(); // 下拉刷新:列表清空,载入完成前列表重新布局(刷新头收起)
        ListView orders = (ListView) list.findViewById(R.id.listview);
        orders.layout(0, 0, orders.getWidth(), orders.getHeight() - 1);
        settle();
        // After the refresh the list again holds both orders plus header and footer.
        assertEquals(4, orders.getCount());
        // The first order opened from the all tab now shows as confirmed, with the 4-star rating
        // and the review layout visible.
        assertEquals("已确认", text(detail, R.id.state));
        assertEquals(4, ((RatingBar) detail.findViewById(R.id.ratingbar3)).getRating(), 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout3).getVisibility());
        click(detail, R.id.call);
        assertEquals("tel:400-000-0000", next(detail).getDataString());
    }
}
