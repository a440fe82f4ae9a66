/*
 * Books repair and deep-maintenance services. It opens a repair item's list, books a technician,
 * pays through the AliPay test hook and checks the stored order. It then checks that the clean
 * option raises the price, and that maintenance projects show their fees, their total and an
 * empty-state toast.
 */
package com.mibetix.car.client.repair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alipay.android.app.sdk.AliPay;
import com.mibetix.car.client.AppCase;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.entity.KeepOrder;
import com.mibetix.car.client.keep.activity.KeepOrderActivity;
import com.mibetix.car.client.keep.activity.TechnicianDetailsActivity;
import com.mibetix.car.client.keep.activity.TechnicianListActivity;
import com.mibetix.car.client.maintenance.activity.MaintenanceActivity;
import com.mibetix.car.client.maintenance.activity.MaintenanceProjectActivity;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class RepairListTest extends AppCase {

    /**
     * Puts the payment hook back to 6001 after each test, so the 9000 set here does not reach the
     * next test.
     */
    @After
    public void unpaid() {
        AliPay.setResultStatusForTest("6001");
    }

    /** from 打开的技师列表里选第一位技师,预约 */
    private KeepOrderActivity book(Activity from) {
        TechnicianListActivity techs = start(TechnicianListActivity.class, next(from));
        ((ListView) techs.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // Row 0 was clicked with a null view, and that click alone starts the technician detail.
        TechnicianDetailsActivity tech = start(TechnicianDetailsActivity.class, next(techs));
        click(tech, R.id.yuyue);
        return start(KeepOrderActivity.class, next(tech));
    }

    @Test
    public void repairList() {
        login("13800001111", "123456");
        RepairMainActivity main = start(RepairMainActivity.class);
        click(main, R.id.repair8);
        RepairListActivity list = start(RepairListActivity.class, next(main));
        assertEquals("更换空气滤芯", text(list, R.id.title));
        assertEquals("该车型参考用量：空气滤芯1个，可选清洗进气道", text(list, R.id.keep_info));
        assertEquals(1, ((ListView) list.findViewById(R.id.listview)).getCount());
        assertEquals("工时费：￥30.0", text(list, R.id.time));
        assertEquals("清洗服务费：￥30.0", text(list, R.id.cleanPrice));

        click(list, R.id.order); // 不选清洗预约,支付成功
        KeepOrderActivity order = book(list);
        AliPay.setResultStatusForTest("9000");
        click(order, R.id.ok);
        // substring(5) drops the first five characters of the on-screen order text, giving the
        // number used to find the saved order.
        JSONObject saved = server.store.first("svcorders", "ordno", text(order, R.id.order_number).substring(5));
        assertEquals(1, saved.optInt("state")); // 已通知后台支付成功
        assertNotEquals("1", saved.optString("needclean"));
        // Without cleaning, the stored order has a total of 98 and a discount of 1.
        assertEquals(98, saved.optDouble("totalprice"), 0);
        assertEquals(1, saved.optDouble("discount"), 0);
        click(list, R.id.clean);
        click(list, R.id.order);
        KeepOrder cleaned = (KeepOrder) next(list).getSerializableExtra("keepOrder");
        assertEquals("1", cleaned.needclean);
        // Ticking clean adds the 30.0 cleaning fee, so 98 plus 30 gives 128.0 in the KeepOrder
        // passed to the next screen.
        assertEquals("128.0", cleaned.totalprice);
    }

    @Test
    public void maintenanceProjects() {
        login("13800001111", "123456");
        MaintenanceActivity main = start(MaintenanceActivity.class);
        click(main, R.id.activity_maintenance_engine);
        MaintenanceProjectActivity project = start(MaintenanceProjectActivity.class, next(main));
        assertEquals(1, ((ListView) project.findViewById(R.id.activity_maintenanceproject_listview)).getCount());
        assertEquals("工时费：￥120", text(project, R.id.activity_maintenanceproject_partners));
        assertEquals("总价：￥360.00", text(project, R.id.activity_maintenanceproject_totalprice));
        click(project, R.id.activity_maintenanceproject_yuyuejishi);
        ArrayList<View> total = new ArrayList<View>(); // 深度养护无折扣,合计即总价
        // Searches the whole booking window for the exact text, so exactly one view must show the
        // 360.00 total.
        book(project).getWindow().getDecorView().findViewsWithText(total, "合计：￥360.00", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, total.size());
        // With no deep services stored, opening another project shows the empty toast instead of a
        // list.
        server.store.t("deepservices").clear();
        click(main, R.id.activity_maintenance_fuelsystem);
        start(MaintenanceProjectActivity.class, next(main));
        assertEquals("暂时没有养护项目，请期待！", toast());
    }
}
