/*
 * Walks the maintenance booking flow from a package list through technician choice to an order,
 * and checks the saved service order and edits to a package's parts list. pick and choose wrap
 * list clicks and picker round trips, each settling afterwards so posted work ends before the next
 * assertion. book chains the order button, technician list and technician detail into the order
 * screen. The second test starts with no car and no address to check the add-car redirect and the
 * refusal to order without an address.
 */
package com.mibetix.car.client.keep.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mibetix.car.client.AppCase;
import com.mibetix.car.client.R;
import com.mibetix.car.client.keep.entity.Goods;
import com.mibetix.car.client.keep.view.KeepInfoView;
import com.mibetix.car.client.login.activity.CarInfoActivity;
import com.mibetix.car.client.myrainbow.activity.SelectUserAddressActivity;
import com.mibetix.car.server.Store;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class KeepBookingTest extends AppCase {

    /**
     * Clicks the row at position with a null view and then settles; the view passed must be a
     * ListView or the cast fails.
     */
    private void pick(View list, int position) {
        ((ListView) list).performItemClick(null, position, 0);
        settle();
    }

    /** from 打开的选择界面 cls 里选第 position 行,结果交回 from */
    private void choose(Activity from, Class<? extends Activity> cls, int listId, int position) {
        // Reads the picker intent from the opener first and reuses it in receiveResult so the
        // reply pairs with that request; the result code is always RESULT_OK with the picker's
        // result intent.
        Intent intent = next(from);
        Activity picker = start(cls, intent);
        pick(picker.findViewById(listId), position);
        shadowOf(from).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        settle();
    }

    /** 套餐页下单,选第一位技师,预约 */
    private KeepOrderActivity book(KeepListActivity list, View page) {
        page.findViewById(R.id.order).performClick();
        TechnicianListActivity techs = start(TechnicianListActivity.class, next(list));
        // Exactly two technicians are expected, per the note; the first one is picked and its
        // detail must show the name checked next.
        assertEquals(2, ((ListView) techs.findViewById(R.id.listview)).getCount()); // 服务大众的技师
        pick(techs.findViewById(R.id.listview), 0);
        TechnicianDetailsActivity tech = start(TechnicianDetailsActivity.class, next(techs));
        assertEquals("姓名：王师傅", text(tech, R.id.name));
        click(tech, R.id.yuyue);
        return start(KeepOrderActivity.class, next(tech));
    }

    @Test
    public void bookSmallKeep() {
        login("13800001111", "123456");
        KeepMainActivity main = start(KeepMainActivity.class);
        click(main, R.id.small_keep);
        KeepListActivity list = start(KeepListActivity.class, next(main));
        assertEquals("该车型参考用量：机油+机滤", text(list, R.id.keep_info));
        click(list, R.id.best);
        assertEquals("该车型参考用量：全合成机油+机滤+空滤+空调滤", text(list, R.id.keep_info));
        // The package page comes from the private field view3 by reflection, so renaming that
        // field breaks this test.
        View page = ((KeepInfoView) ReflectionHelpers.getField(list, "view3")).getView();
        pick(page.findViewById(R.id.listview), 0);
        // Replaces the item in row 0 with the second entry of the goods picker, which changes the
        // discounted price asserted next.
        choose(list, SelectGoodActivity.class, R.id.listview, 1); // 美孚换嘉实多
        assertEquals("优惠价：￥602.10", ((TextView) page.findViewById(R.id.discount_price)).getText().toString());

        KeepOrderActivity order = book(list, page);
        assertEquals("优惠价：￥602.10", text(order, R.id.discount_price));
        // Drops the first five characters of the order-number text to get the number used to find
        // the saved order.
        String ordno = text(order, R.id.order_number).substring(5);
        click(order, R.id.address_info);
        choose(order, SelectUserAddressActivity.class, R.id.mych_myaddresslist, 0);
        click(order, R.id.ok);
        // Payment is cancelled, yet the order is already stored with state 0, discount 0.9 and its
        // discount name.
        assertEquals("用户取消支付", toast());
        JSONObject saved = server.store.first("svcorders", "ordno", ordno);
        assertEquals("0404", saved.optString("ordtype"));
        assertEquals(0, saved.optInt("state"));
        assertEquals("嘉实多 极护 全合成机油 5W-40", saved.optJSONArray("items").optJSONObject(0).optString("name"));
        assertEquals(0.9, saved.optDouble("discount"), 0);
        assertEquals("会员9折", saved.optString("discname"));

        ListView goods = (ListView) page.findViewById(R.id.listview);
        // Deleting row 2 moves the later row up, so position 2 then holds the cabin filter.
        goods.getChildAt(2).findViewById(R.id.delete).performClick(); // 删掉空气滤清器
        assertEquals("博世 空调滤清器", ((Goods) goods.getItemAtPosition(2)).name);
        pick(goods, 2); // 该行自己的可选配件
        // Clicking a row opens that row's own part choices; the goods extra of the started intent
        // begins with that row's item.
        assertEquals("博世 空调滤清器", ((List<Goods>) next(list).getSerializableExtra("goods")).get(0).name);
        // 滚动后第一行的视图复用来显示第三行,删除的是第三行
        goods.getAdapter().getView(2, goods.getChildAt(0), goods).findViewById(R.id.delete).performClick();
        assertEquals(2, goods.getCount());
        assertEquals("嘉实多 极护 全合成机油 5W-40", ((Goods) goods.getItemAtPosition(0)).name);

        ((ViewPager) list.findViewById(R.id.viewpager)).setCurrentItem(1); // 滑到第二个套餐
        assertEquals("该车型参考用量：机油+机滤+空滤", text(list, R.id.keep_info));
    }

    @Test
    public void noCarThenNoAddress() {
        // Clearing cars and addresses before login leaves the user with neither, which drives both
        // checks below.
        server.store.t("cars").clear();
        server.store.t("addresses").clear();
        login("13800001111", "123456");
        KeepMainActivity main = start(KeepMainActivity.class);
        click(main, R.id.big_keep);
        Intent addCar = next(main);
        assertEquals(CarInfoActivity.class.getName(), addCar.getComponent().getClassName());
        // The car is written straight to the store without running CarInfoActivity, then RESULT_OK
        // with no data lets the main screen go on to the list.
        server.store.add("cars", Store.obj("userid", "1", "brandid", "4", "seriesid", "401", "typeid", "40101", "carnum", "京B00001"));
        shadowOf(main).receiveResult(addCar, Activity.RESULT_OK, null);
        settle();
        KeepListActivity list = start(KeepListActivity.class, next(main));
        // This time the first package page, field view1, is booked.
        KeepOrderActivity order = book(list, ((KeepInfoView) ReflectionHelpers.getField(list, "view1")).getView());
        assertEquals("服务项目：大保养", text(order, R.id.keep_info));
        assertEquals("服务地址：请您完善注册信息", text(order, R.id.address_info));
        click(order, R.id.ok);
        assertEquals("请完善收货地址信息!", toast());
        // The refusal happens before any service order is written.
        assertEquals(0, server.store.t("svcorders").size());
    }
}
