package com.mibetix.car.client.doctor.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mibetix.car.client.AppCase;
import com.mibetix.car.client.R;
import com.mibetix.car.client.login.activity.CarInfoActivity;
import com.mibetix.car.client.weizhang.activity.WeiZhangDetailActivity;
import com.mibetix.car.client.weizhang.activity.WeiZhangMainActivity;

import com.mibetix.car.server.Route;
import com.mibetix.car.server.Store;

import org.json.JSONArray;
import org.junit.Test;

public class DoctorTest extends AppCase {

    /** 车辆医生:所选车辆的车检报告,打开报告详情 */
    @Test
    public void checkReportsOfMyCar() {
        login("13800001111", "123456");
        DoctorListActivity doctor = start(DoctorListActivity.class);
        ListView reports = (ListView) doctor.findViewById(R.id.listview);
        View report = reports.getChildAt(0);
        // Texts are joined with single spaces.
        assertEquals("小保养服务 2015-05-20 11000km 车检报告：3项问题", texts(report, R.id.type, R.id.time, R.id.mile, R.id.questionCount));
        reports.performItemClick(report, 0, 0);
        DoctorDetailActivity detail = start(DoctorDetailActivity.class, next(doctor));
        assertEquals("小保养服务 2015-05-20 11000km 建议尽快更换左前灯 下次保养5000公里后",
                texts(detail.getWindow().getDecorView(), R.id.type, R.id.time, R.id.mile, R.id.remark1, R.id.remark2));
        ListView checks = (ListView) detail.findViewById(R.id.listview1);
        assertEquals("刹车 正常 灯光 左前灯损坏", texts(checks.getChildAt(0), R.id.title, R.id.name) + " " + texts(checks.getChildAt(1), R.id.title, R.id.name));
        assertEquals(2, ((AdapterView<?>) detail.findViewById(R.id.gridview)).getCount());
    }

    /** 违章:每辆车的违章条数,展开后打开一条违章;没有车的用户去添加车辆 */
    @Test
    public void violationsOfMyCars() {
        // Added before login so the cached car list holds both cars.
        server.store.add("cars", Store.obj("userid", "1", "brandid", "4", "seriesid", "401", "typeid", "40101", "carnum", "京B00001"));
        login("13800001111", "123456");
        WeiZhangMainActivity wz = start(WeiZhangMainActivity.class);
        ListView cars = (ListView) wz.findViewById(R.id.list);
        // Child 0 is not a car; child 1 is the first car.
        View car = cars.getChildAt(1);
        assertEquals("1条违章", ((TextView) car.findViewById(R.id.count)).getText().toString());
        click(wz, R.id.layout1);
        // Fetched again after expanding, because the row is rebuilt.
        car = cars.getChildAt(1);
        assertEquals("待缴费金额 200 元，待处理积分 6 分", ((TextView) car.findViewById(R.id.info)).getText().toString());
        ListView items = (ListView) car.findViewById(R.id.item_listview);
        assertEquals("闯红灯 未处理 违法停车 已处理", texts(items.getChildAt(0), R.id.name, R.id.state) + " " + texts(items.getChildAt(1), R.id.name, R.id.state));
        items.performItemClick(items.getChildAt(0), 0, 0);
        WeiZhangDetailActivity detail = start(WeiZhangDetailActivity.class, next(wz));
        assertEquals("闯红灯 长安街西单路口 未处理 200元 6", texts(detail.getWindow().getDecorView(), R.id.name, R.id.address, R.id.state, R.id.price, R.id.number));
        // 展开的行复用来显示另一辆车时不展开
        View reused = cars.getAdapter().getView(2, cars.getChildAt(1), cars);
        assertEquals(View.GONE, reused.findViewById(R.id.info).getVisibility());

        Route real = server.routes.get("/api/jjkfjr/getwzinfo"); // 第一辆车查不到违章信息
        server.routes.put("/api/jjkfjr/getwzinfo", r -> {
            // Wraps the real handler and strips only the first car's violations.
            JSONArray a = (JSONArray) real.handle(r);
            a.getJSONObject(0).remove("wzinfo");
            return a;
        });
        wz = start(WeiZhangMainActivity.class);
        // Both cars still show even when one has no violation data.
        assertEquals(2, ((ListView) wz.findViewById(R.id.list)).getAdapter().getCount() - 1);
        // Restores the real handler so the steps below use it.
        server.routes.put("/api/jjkfjr/getwzinfo", real);

        server.store.t("cars").clear();
        wz = start(WeiZhangMainActivity.class);
        // With no cars, only the non-car row is left.
        assertEquals(0, ((ListView) wz.findViewById(R.id.list)).getAdapter().getCount() - 1);
        click(wz, R.id.add);
        assertEquals(CarInfoActivity.class.getName(), next(wz).getComponent().getClassName());
    }

    /**
     * Joins the texts of ids with single spaces and no leading space.
     */
    private static String texts(View view, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) sb.append(sb.length() == 0 ? "" : " ").append(((TextView) view.findViewById(id)).getText());
        return sb.toString();
    }
}
