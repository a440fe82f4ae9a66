/*
 * Exercises the account screen and its sub-screens for a logged-in user: the profile text and the
 * five screens it opens, changing the phone number in two verification steps, and adding, editing
 * and deleting cars and addresses. Each test reads server.store to confirm what the client wrote
 * or, for rejected input, did not write. List screens built with an ActivityController are brought
 * back through resume after each change. row renders row views straight from the adapter, so the
 * checks need no scrolling.
 */
package com.mibetix.car.client.myrainbow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mibetix.car.client.AppCase;
import com.mibetix.car.client.R;
import com.mibetix.car.client.buycar.activity.CarBrandActivity;
import com.mibetix.car.client.buycar.activity.CarSeriesActivity;
import com.mibetix.car.client.buycar.activity.CarTypeActivity;
import com.mibetix.car.client.buycar.activity.OrderCarActivity;
import com.mibetix.car.client.buycar.activity.SelectLocationActivity;
import com.mibetix.car.client.login.activity.AddressInfoActivity;
import com.mibetix.car.client.login.activity.CarInfoActivity;
import com.mibetix.car.client.login.activity.LandingActivity;
import com.mibetix.car.client.MainTabHostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 我的账户:账户信息、更换手机号、我的车辆、我的地址 */
public class MyAccountTest extends AppCase {
    /**
     * Car form fields in a fixed order. myCars types its values array into them by index, and
     * carUpdateRules pairs each one with the empty-field message at the same index, so reordering
     * the array breaks both tests.
     */
    private static final int[] CAR = {R.id.activity_carinfo_license_plate_number, R.id.activity_carinfo_engine_no,
            R.id.activity_carinfo_horse_no, R.id.activity_carinfo_buycartime, R.id.activity_carinfo_mileage};

    /** 账户页显示用户信息,并打开各列表 */
    @Test
    public void accountShowsDetailsAndOpensLists() {
        login("13800001111", "123456");
        MyAccountActivity account = start(MyAccountActivity.class);
        assertEquals("姓名：张三", text(account, R.id.activity_myaccount_username));
        assertEquals("邮箱：zhangsan@example.com", text(account, R.id.activity_myaccount_email));
        // The middle four digits are masked, so 13800001111 shows as 138****1111.
        assertEquals("手机号：138****1111", text(account, R.id.activity_myaccount_phone));
        int[] ids = {R.id.activity_myaccount_cars, R.id.activity_myaccount_addresses, R.id.activity_myaccount_buycar,
                R.id.activity_myaccount_keep, R.id.activity_myaccount_mall};
        Class<?>[] screens = {MyAccountCarActivity.class, MyAccountAddressActivity.class, OrderCarActivity.class,
                KeepOrderListActivity.class, MallOrderListActivity.class};
        // ids and screens are parallel arrays, and each click must start the class at the same
        // index; for example, index 4 pairs the mall entry with MallOrderListActivity.
        for (int i = 0; i < ids.length; i++) {
            click(account, ids[i]);
            assertEquals(screens[i].getName(), next(account).getComponent().getClassName());
        }
    }

    /** 验证旧手机号和新手机号后更换,账户显示新号码,新号码能登录;已注册的新号码被拒绝 */
    @Test
    public void changePhone() {
        login("13800001111", "123456");
        MyAccountActivity account = start(MyAccountActivity.class);
        click(account, R.id.activity_myaccount_phone);
        Intent toOld = next(account);
        // toOld is kept because the result that ends the whole change flow is delivered against
        // it.
        ValidationPhoneAcvtivity old = start(ValidationPhoneAcvtivity.class, toOld);
        click(old, R.id.activity_validationphone_yz);
        assertEquals("已发送", text(old, R.id.activity_validationphone_yz));
        // The code is requested by the click above before sentCode is asked for it.
        type(old, R.id.activity_validationphone_yzm, sentCode("13800001111"));
        click(old, R.id.activity_validationphone_determine);
        ValidationNewPhoneAcvtivity fresh = open(old, ValidationNewPhoneAcvtivity.class);

        type(fresh, R.id.activity_validationnewphone_tel, "13900003333");
        click(fresh, R.id.activity_validationnewphone_yz);
        // The field is changed after the code was sent for 13900003333. The later success, the
        // masked 139****3333 and the login with 13900003333 show that the saved number is the one
        // that received the code, not the number left in the field.
        type(fresh, R.id.activity_validationnewphone_tel, "13900004444");
        type(fresh, R.id.activity_validationnewphone_yzm, sentCode("13900003333"));
        click(fresh, R.id.activity_validationnewphone_determine);
        assertEquals("修改手机号码成功！", toast());
        assertTrue(fresh.isFinishing());

        // Ends the chain by handing the account screen a cancelled result for toOld; settle then
        // lets it show the updated number.
        shadowOf(account).receiveResult(toOld, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals("手机号：139****3333", text(account, R.id.activity_myaccount_phone));
        LandingActivity landing = start(LandingActivity.class);
        type(landing, R.id.landing_tel, "13900003333");
        type(landing, R.id.landing_password, "123456");
        click(landing, R.id.landing_landing);
        assertEquals(MainTabHostActivity.class.getName(), next(landing).getComponent().getClassName());
    }

    /** 新手机号为空、有误或已注册,验证码为空或不对 */
    @Test
    public void changePhoneRules() {
        login("13800001111", "123456");
        ValidationNewPhoneAcvtivity fresh = start(ValidationNewPhoneAcvtivity.class);
        click(fresh, R.id.activity_validationnewphone_yz);
        assertEquals("手机号码不能为空！", toast());
        type(fresh, R.id.activity_validationnewphone_tel, "139");
        click(fresh, R.id.activity_validationnewphone_yz);
        assertEquals("请您输入正确的手机号码！", toast());
        // A number that already belongs to this user gets no code: the button keeps its label and
        // confirm has no click listener.
        type(fresh, R.id.activity_validationnewphone_tel, "13800001111");
        click(fresh, R.id.activity_validationnewphone_yz);
        assertEquals("获取验证码", text(fresh, R.id.activity_validationnewphone_yz));
        assertFalse(fresh.findViewById(R.id.activity_validationnewphone_determine).hasOnClickListeners());

        type(fresh, R.id.activity_validationnewphone_tel, "13900003333");
        click(fresh, R.id.activity_validationnewphone_yz);
        click(fresh, R.id.activity_validationnewphone_determine);
        assertEquals("请输入验证码", toast());
        // A code that was never issued is rejected, and the stored phone stays 13800001111.
        type(fresh, R.id.activity_validationnewphone_yzm, "0000");
        click(fresh, R.id.activity_validationnewphone_determine);
        assertEquals("您输入的验证码不正确", toast());
        assertFalse(fresh.isFinishing());
        assertEquals("13800001111", server.store.byId("users", "1").optString("phone"));
    }

    /** 添加、修改、删除我的车辆,列表随之变化 */
    @Test
    public void myCars() {
        login("13800001111", "123456");
        // Kept as a controller so that resume can pause and resume this same instance after each
        // edit.
        ActivityController<MyAccountCarActivity> list = Robolectric.buildActivity(MyAccountCarActivity.class).setup();
        settle();
        MyAccountCarActivity cars = list.get();
        assertEquals("车牌号：京A12345", row(cars, R.id.mych_mycarlist, 0, R.id.adapter_plate_number));

        click(cars, R.id.go_addcar);
        CarInfoActivity car = open(cars, CarInfoActivity.class);
        click(car, R.id.activity_carinfo_band);
        // Each pick is handed back to the form with its own code: 1001 for brand, 1002 for series
        // and 1003 for type.
        back(car, 1001, grid(open(car, CarBrandActivity.class), R.id.listview));
        click(car, R.id.activity_carinfo_series);
        back(car, 1002, grid(open(car, CarSeriesActivity.class), R.id.lv_series));
        click(car, R.id.activity_carinfo_type);
        back(car, 1003, item(open(car, CarTypeActivity.class), R.id.lv_types, 0));
        String[] v = {"京C11111", "E1", "F1", "1年以下", "10"};
        for (int i = 0; i < v.length; i++) type(car, CAR[i], v[i]);
        click(car, R.id.activity_carinfo_save);
        assertTrue(car.isFinishing());
        resume(list);
        // The new car lands at index 1, after the car already on the account, and its name joins
        // the brand, series and type choices.
        assertEquals("奥迪 奥迪A4L 2015款 35 TFSI 自动标准型", row(cars, R.id.mych_mycarlist, 1, R.id.tv_carname));

        UpdateCarInfoActivity update = open(item(cars, R.id.mych_mycarlist, 0), UpdateCarInfoActivity.class);
        assertEquals("京A12345", text(update, R.id.activity_carinfo_license_plate_number));
        click(update, R.id.activity_carinfo_type);
        // Picking type row 1 is enough to change the name shown for row 0, as asserted below.
        back(update, 1003, item(open(update, CarTypeActivity.class), R.id.lv_types, 1));
        type(update, R.id.activity_carinfo_license_plate_number, "京A99999");
        click(update, R.id.activity_myaccountaddress_save);
        assertEquals("车辆信息已修改", toast());
        resume(list);
        assertEquals("车牌号：京A99999", row(cars, R.id.mych_mycarlist, 0, R.id.adapter_plate_number));
        assertEquals("大众 速腾 2014款 1.6L 手动时尚型", row(cars, R.id.mych_mycarlist, 0, R.id.tv_carname));

        update = open(item(cars, R.id.mych_mycarlist, 0), UpdateCarInfoActivity.class);
        // The cancel button on the edit screen deletes the car.
        click(update, R.id.activity_myaccountaddress_cancle);
        assertEquals("车辆信息已删除", toast());
        resume(list);
        // Two cars less the deleted one leaves 1, and it is the 京C11111 car added earlier.
        assertEquals(1, cars.<ListView>findViewById(R.id.mych_mycarlist).getAdapter().getCount());
        assertEquals("车牌号：京C11111", row(cars, R.id.mych_mycarlist, 0, R.id.adapter_plate_number));
    }

    /** 修改车辆时每项不能为空,删除不存在的车辆失败 */
    @Test
    public void carUpdateRules() {
        login("13800001111", "123456");
        MyAccountCarActivity cars = start(MyAccountCarActivity.class);
        UpdateCarInfoActivity update = open(item(cars, R.id.mych_mycarlist, 0), UpdateCarInfoActivity.class);
        String[] msg = {"车牌号码不能为空", "发动机号不能为空", "车驾号不能为空", "购车时间不能为空", "当前行驶里程不能为空"};
        // Blanks one field per pass and restores it before the next, so each save fails on exactly
        // that field and msg[i] must match CAR[i].
        for (int i = 0; i < msg.length; i++) {
            String was = text(update, CAR[i]);
            type(update, CAR[i], "");
            click(update, R.id.activity_myaccountaddress_save);
            assertEquals(msg[i], toast());
            type(update, CAR[i], was);
        }
        // Every save was refused, so the stored plate is unchanged.
        assertEquals("京A12345", server.store.byId("cars", "1").optString("carnum"));
        // Emptying the cars table makes the delete of the open car fail.
        server.store.t("cars").clear();
        click(update, R.id.activity_myaccountaddress_cancle);
        assertEquals("车辆信息删除失败,请重试", toast());
    }

    /** 添加、修改、删除我的地址,列表随之变化 */
    @Test
    public void myAddresses() {
        login("13800001111", "123456");
        // Uses the same controller pattern as myCars.
        ActivityController<MyAccountAddressActivity> list = Robolectric.buildActivity(MyAccountAddressActivity.class).setup();
        settle();
        MyAccountAddressActivity addrs = list.get();
        assertEquals("朝阳区建国路88号", row(addrs, R.id.mych_myaddresslist, 0, R.id.tv_desc_address));

        click(addrs, R.id.go_addaddress);
        AddressInfoActivity add = open(addrs, AddressInfoActivity.class);
        click(add, R.id.activity_address_region);
        // Location row 1 gives the city that shows as 重庆 when the address is reopened below.
        back(add, 1001, item(open(add, SelectLocationActivity.class), R.id.cityselect_citylistview, 1));
        type(add, R.id.activity_address_zipcode, "300000");
        type(add, R.id.activity_address_detailedaddress, "和平区2号");
        click(add, R.id.activity_address_save);
        assertTrue(add.isFinishing());
        resume(list);
        assertEquals("和平区2号", row(addrs, R.id.mych_myaddresslist, 1, R.id.tv_desc_address));

        AddAddressinfoActivity edit = open(item(addrs, R.id.mych_myaddresslist, 1), AddAddressinfoActivity.class);
        assertEquals("重庆", text(edit, R.id.activity_address_city));
        click(edit, R.id.activity_address_city);
        back(edit, 1001, item(open(edit, SelectLocationActivity.class), R.id.cityselect_citylistview, 0));
        // The & and # check that the detail address survives the save and the reload unchanged.
        type(edit, R.id.activity_myaccountaddress_detailedaddress, "东城区3号 A&B座#2");
        click(edit, R.id.activity_myaccountaddress_save);
        assertEquals("地址修改成功", toast());
        resume(list);
        assertEquals("东城区3号 A&B座#2", row(addrs, R.id.mych_myaddresslist, 1, R.id.tv_desc_address));
        // Location row 0 is stored as cityid 0101 on the user's second address.
        assertEquals("0101", server.store.where("addresses", "userid", "1").get(1).optString("cityid"));

        edit = open(item(addrs, R.id.mych_myaddresslist, 0), AddAddressinfoActivity.class);
        click(edit, R.id.activity_myaccountaddress_cancle);
        assertEquals("地址信息已删除", toast());
        resume(list);
        // Deleting the first of two addresses leaves 1.
        assertEquals(1, addrs.<ListView>findViewById(R.id.mych_myaddresslist).getAdapter().getCount());
    }

    /** 修改地址时每项不能为空 */
    @Test
    public void addressUpdateRules() {
        login("13800001111", "123456");
        MyAccountAddressActivity addrs = start(MyAccountAddressActivity.class);
        AddAddressinfoActivity edit = open(item(addrs, R.id.mych_myaddresslist, 0), AddAddressinfoActivity.class);
        int[] f = {R.id.activity_address_city, R.id.activity_myAccountaddress_zipcode, R.id.activity_myaccountaddress_detailedaddress};
        String[] msg = {"地区不能为空", "邮编不能为空", "详细地址不能为空"};
        // Follows the same one-field-at-a-time pattern as carUpdateRules; afterwards the zip code
        // stored for address 1 must still be 100022.
        for (int i = 0; i < f.length; i++) {
            String was = text(edit, f[i]);
            type(edit, f[i], "");
            click(edit, R.id.activity_myaccountaddress_save);
            assertEquals(msg[i], toast());
            type(edit, f[i], was);
        }
        assertEquals("100022", server.store.byId("addresses", "1").optString("zipcode"));
    }

    private void resume(ActivityController<?> list) {
        // Cycles the same instance through pause and resume, which the tests rely on to refresh
        // the list, then settles before any rows are read.
        list.pause().resume();
        settle();
    }

    private static String row(Activity activity, int list, int position, int id) {
        ListView listView = activity.findViewById(list);
        // Asks the adapter for a fresh view with no convertView, so any position can be read even
        // when it is not laid out on screen.
        return ((TextView) listView.getAdapter().getView(position, null, listView).findViewById(id)).getText().toString();
    }
}
