/*
 * Covers registration, login and password reset end to end: each test types into fields, clicks,
 * then checks either the toast or the intent started for the next screen. Picker and child screens
 * are reached through open and back, with the request code given to back and cancel, such as 1001
 * to 1003 inside the car form and 1 to 3 on the registration screen. After a success the tests
 * compare LocalCache and the server store, so both the client cache and the stored rows are part
 * of each check. The rule tests loop over tables of inputs and expected prompts, asserting that no
 * screen starts on any failure.
 */
package com.mibetix.car.client.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mibetix.car.client.AppCase;
import com.mibetix.car.client.MainTabHostActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.buycar.activity.CarBrandActivity;
import com.mibetix.car.client.buycar.activity.CarSeriesActivity;
import com.mibetix.car.client.buycar.activity.CarTypeActivity;
import com.mibetix.car.client.buycar.activity.SelectLocationActivity;
import com.mibetix.car.client.data.cache.LocalCache;

import org.json.JSONObject;
import org.junit.Test;


/** 注册、登录、找回密码 */
public class AccountEntryTest extends AppCase {

    /** 手机上已有用户登录过,新用户注册时添加车辆和地址,验证码通过后注册并自动登录,车辆和地址归新用户 */
    @Test
    public void registerWithCarAndAddressThenLogsIn() {
        // A user is already logged in on the device before registering, so the final checks show
        // the cache now holds the new account instead.
        login("13800001111", "123456");
        LandingActivity landing = start(LandingActivity.class);
        click(landing, R.id.landing_registered);
        RegisteredActivity reg = open(landing, RegisteredActivity.class);

        click(reg, R.id.activity_registered_addcarinfo);
        CarInfoActivity car = open(reg, CarInfoActivity.class);
        // Brand and series come first because the series and type pickers refuse to open without
        // them, as carAndAddressFormsNeedEachField shows.
        pickBrandAndSeries(car);
        click(car, R.id.activity_carinfo_series);
        // Reopening the series picker and cancelling must keep the series already chosen, since
        // the type picker opened next needs it.
        cancel(car, 1002);
        click(car, R.id.activity_carinfo_type);
        back(car, 1003, item(open(car, CarTypeActivity.class), R.id.lv_types, 0));
        type(car, R.id.activity_carinfo_license_plate_number, "京B54321");
        type(car, R.id.activity_carinfo_engine_no, "E7654321");
        type(car, R.id.activity_carinfo_horse_no, "LFV000002");
        click(car, R.id.activity_carinfo_buycartime);
        // The purchase-time field opens a popup list; row 1 of it becomes the buydate checked on
        // the server at the end.
        item(shadowOf(car.getApplication()).getLatestPopupWindow().getContentView(), R.id.lv_spinner, 1);
        type(car, R.id.activity_carinfo_mileage, "3000");
        click(car, R.id.activity_carinfo_save);
        back(reg, 2, car);
        // The summary shows plate and model year separated by two spaces.
        assertEquals("京B54321  2015款", text(reg, R.id.activity_registered_carinfo));

        click(reg, R.id.activity_registered_addaddress);
        AddressInfoActivity addr = open(reg, AddressInfoActivity.class);
        click(addr, R.id.activity_address_region);
        // The region is the first city of the location list, returned under code 1001 inside the
        // address form.
        back(addr, 1001, item(open(addr, SelectLocationActivity.class), R.id.cityselect_citylistview, 0));
        type(addr, R.id.activity_address_zipcode, "100000");
        type(addr, R.id.activity_address_detailedaddress, "东城区1号");
        click(addr, R.id.activity_address_save);
        back(reg, 3, addr);
        assertEquals("北京东城区1号", text(reg, R.id.activity_registered_address));

        fill(reg, "李四", "13900002222", "abcd", "abcd", "lisi@example.com");
        click(reg, R.id.activity_registered_next);
        PhoneVerificationActivity verify = open(reg, PhoneVerificationActivity.class);
        // The code from sentCode for this number lets the completion click through; registerRules
        // shows that an empty or wrong code is refused.
        type(verify, R.id.activity_phoneverificatio_yzm, sentCode("13900002222"));
        click(verify, R.id.activity_phoneverificatio_complete);
        // Results go back up the chain, verification to registration and registration to landing,
        // before landing starts the main screen.
        back(reg, 1, verify);
        back(landing, 1, reg);

        assertEquals(MainTabHostActivity.class.getName(), next(landing).getComponent().getClassName());
        JSONObject user = server.store.first("users", "phone", "13900002222");
        assertEquals("李四", user.optString("name"));
        // The cached user id must equal the new row's id, not that of the user logged in before.
        assertEquals(user.optString("id"), LocalCache.getInstance(landing).getUserInfo().getUserID());
        assertEquals("奥迪 奥迪A4L 2015款 35 TFSI 自动标准型", LocalCache.getInstance(landing).getMyCars().get(0).carInfo);
        assertEquals("东城区1号", LocalCache.getInstance(landing).getUserAddresses().get(0).name);
        // buydate is read from the car row stored under the new user's id.
        assertEquals("1—5年", server.store.where("cars", "userid", user.optString("id")).get(0).optString("buydate"));
    }

    /** 注册表单每项缺失或有误各有提示,已注册的手机号被拒绝,验证码不对不注册 */
    @Test
    public void registerRules() {
        // Started without any login; every case rewrites all five fields, so no value from an
        // earlier case remains.
        RegisteredActivity reg = start(RegisteredActivity.class);
        // Each row is name, phone, password, confirmation, email and expected prompt, with only
        // one field wrong per row; the last row reuses the seeded phone to reach the
        // already-registered prompt.
        String[][] cases = {
                {"", "13900002222", "abcd", "abcd", "li@b.cn", "姓名不能为空！"},
                {"李", "13900002222", "abcd", "abcd", "li@b.cn", "姓名不能少于2位！"},
                {"李四", "", "abcd", "abcd", "li@b.cn", "手机号码不能为空！"},
                {"李四", "139", "abcd", "abcd", "li@b.cn", "请您输入正确的手机号码！"},
                {"李四", "13900002222", "", "abcd", "li@b.cn", "密码不能为空！"},
                {"李四", "13900002222", "abc", "abc", "li@b.cn", "密码不能小于4位或大于16位！"},
                {"李四", "13900002222", "abcd", "", "li@b.cn", "确认密码不能为空！"},
                {"李四", "13900002222", "abcd", "abce", "li@b.cn", "两次输入的密码不一致！"},
                {"李四", "13900002222", "abcd", "abcd", "", "邮箱不能为空！"},
                {"李四", "13900002222", "abcd", "abcd", "a@b", "邮箱格式不正确！"},
                {"李四", "13800001111", "abcd", "abcd", "li@b.cn", "该手机号已经注册过，如忘记密码请返回首页找回密码"}};
        for (String[] c : cases) {
            fill(reg, c);
            click(reg, R.id.activity_registered_next);
            assertEquals(c[5], toast());
            // A rejected submit must not start any screen.
            assertNull(next(reg));
        }

        fill(reg, "李四", "13900002222", "abcd", "abcd", "li@b.cn");
        click(reg, R.id.activity_registered_next);
        PhoneVerificationActivity verify = open(reg, PhoneVerificationActivity.class);
        // Completing with no code shows the empty prompt; then "0000" is typed to reach the
        // wrong-code prompt.
        click(verify, R.id.activity_phoneverificatio_complete);
        assertEquals("验证码不能为空！", toast());
        type(verify, R.id.activity_phoneverificatio_yzm, "0000");
        click(verify, R.id.activity_phoneverificatio_complete);
        assertEquals("输入的验证码不正确！", toast());
        // No user row exists for the phone after the failed verification.
        assertNull(server.store.first("users", "phone", "13900002222"));
    }

    /** 车辆和地址表单的必填项 */
    @Test
    public void carAndAddressFormsNeedEachField() {
        CarInfoActivity car = start(CarInfoActivity.class);
        click(car, R.id.activity_carinfo_series);
        // With nothing picked, series and type refuse to open and saving reports the missing brand
        // first.
        assertEquals("请先选择品牌", toast());
        click(car, R.id.activity_carinfo_type);
        assertEquals("请先选择车系", toast());
        click(car, R.id.activity_carinfo_save);
        assertEquals("品牌不能为空", toast());
        pickBrandAndSeries(car);
        click(car, R.id.activity_carinfo_band);
        // Cancelling the brand picker under code 1001 clears the series even though one was
        // chosen.
        cancel(car, 1001);
        assertEquals("", text(car, R.id.activity_carinfo_series));

        AddressInfoActivity addr = start(AddressInfoActivity.class);
        // Each row is region, zip code, detailed address and the prompt for the one empty field.
        String[][] cases = {{"", "1", "1", "地区不能为空"}, {"北京", "", "1", "邮编不能为空"}, {"北京", "1", "", "详细地址不能为空"}};
        for (String[] c : cases) {
            type(addr, R.id.activity_address_region, c[0]);
            type(addr, R.id.activity_address_zipcode, c[1]);
            type(addr, R.id.activity_address_detailedaddress, c[2]);
            click(addr, R.id.activity_address_save);
            assertEquals(c[3], toast());
        }
        // The address count stays at one, so none of the three rejected saves added a row.
        assertEquals(1, server.store.t("addresses").size());
    }

    /** 登录后缓存账户、车辆和地址并打开主界面 */
    @Test
    public void logInCachesAccountAndOpensMain() {
        LandingActivity landing = start(LandingActivity.class);
        type(landing, R.id.landing_tel, "13800001111");
        type(landing, R.id.landing_password, "123456");
        click(landing, R.id.landing_landing);

        assertEquals(MainTabHostActivity.class.getName(), next(landing).getComponent().getClassName());
        // The landing screen finishes itself after starting the main screen.
        assertTrue(landing.isFinishing());
        LocalCache cache = LocalCache.getInstance(landing);
        assertEquals("1", cache.getUserInfo().getUserID());
        assertEquals("张三", cache.getUserInfo().getUserName());
        // The cached token must equal the one stored for user 1, showing login copies the server
        // token.
        assertEquals(server.store.byId("users", "1").optString("token"), cache.getUserInfo().getToken());
        assertEquals("京A12345", cache.getMyCars().get(0).carNum);
        assertEquals("朝阳区建国路88号", cache.getUserAddresses().get(0).name);
    }

    /** 登录的空手机号、错误手机号、空密码、错误密码 */
    @Test
    public void logInRules() {
        LandingActivity landing = start(LandingActivity.class);
        // The last case has a well-formed phone and password but the wrong password, so only the
        // login-failed prompt can reject it.
        String[][] cases = {{"", "123456", "手机号码不能为空！"}, {"1380000", "123456", "请您输入正确的手机号码！"},
                {"13800001111", "", "密码不能为空！"}, {"13800001111", "654321", "登录失败,请检查您的用户名和密码是否输入有误！"}};
        for (String[] c : cases) {
            type(landing, R.id.landing_tel, c[0]);
            type(landing, R.id.landing_password, c[1]);
            click(landing, R.id.landing_landing);
            assertEquals(c[2], toast());
            assertNull(next(landing));
        }
    }

    /** 找回密码后新密码能登录,旧密码不能 */
    @Test
    public void resetForgottenPassword() {
        LandingActivity landing = start(LandingActivity.class);
        click(landing, R.id.landing_forgot_password);
        NotRegisteredActivity forgot = open(landing, NotRegisteredActivity.class);
        type(forgot, R.id.tel, "13800001111");
        click(forgot, R.id.next);
        PhoneVerificationActivity verify = open(forgot, PhoneVerificationActivity.class);
        type(verify, R.id.activity_phoneverificatio_yzm, sentCode("13800001111"));
        click(verify, R.id.activity_phoneverificatio_complete);
        ResetPasswordActivity reset = open(verify, ResetPasswordActivity.class);
        type(reset, R.id.newpassword, "654321");
        type(reset, R.id.qrnewpassword, "654321");
        click(reset, R.id.complete);
        // Each screen returns code 1 in reverse order of opening, ending at landing, which then
        // starts the main screen, so a completed reset also logs in.
        back(verify, 1, reset);
        back(forgot, 1, verify);
        back(landing, 1, forgot);
        assertEquals(MainTabHostActivity.class.getName(), next(landing).getComponent().getClassName());

        // A fresh landing screen proves the old password no longer works.
        landing = start(LandingActivity.class);
        type(landing, R.id.landing_tel, "13800001111");
        type(landing, R.id.landing_password, "123456");
        click(landing, R.id.landing_landing);
        assertEquals("登录失败,请检查您的用户名和密码是否输入有误！", toast());
    }

    /** 找回密码:手机号有误或未注册被拒绝,验证码不对、新密码有误各有提示 */
    @Test
    public void resetPasswordRules() {
        NotRegisteredActivity forgot = start(NotRegisteredActivity.class);
        String[][] cases = {{"", "手机号码不能为空"}, {"1380000", "请您输入正确的手机号码！"}, {"13900009999", "该手机号还未注册过，请返回首页注册"}};
        for (String[] c : cases) {
            type(forgot, R.id.tel, c[0]);
            click(forgot, R.id.next);
            assertEquals(c[1], toast());
            assertNull(next(forgot));
        }
        // The verification intent is built by hand with type 1 and a known expected code 1234, so
        // a mismatch can be tested without sending any code.
        Intent intent = new Intent(forgot, PhoneVerificationActivity.class).putExtra("type", 1)
                .putExtra("tel", "13800001111").putExtra("verificationCode", "1234");
        PhoneVerificationActivity verify = start(PhoneVerificationActivity.class, intent);
        type(verify, R.id.activity_phoneverificatio_yzm, "4321");
        click(verify, R.id.activity_phoneverificatio_complete);
        assertEquals("输入的验证码不正确！", toast());
        assertNull(next(verify));

        // The reset screen is started directly with only the phone extra.
        ResetPasswordActivity reset = start(ResetPasswordActivity.class, new Intent(forgot, ResetPasswordActivity.class).putExtra("tel", "13800001111"));
        cases = new String[][] {{"", "", "密码不能为空！"}, {"abc", "abc", "密码不能小于4位或大于16位！"}, {"abcd", "abce", "两次输入的密码不一致！"}};
        for (String[] c : cases) {
            type(reset, R.id.newpassword, c[0]);
            type(reset, R.id.qrnewpassword, c[1]);
            click(reset, R.id.complete);
            assertEquals(c[2], toast());
        }
        // After all three rejections the screen stays open and the stored password is still the
        // old one.
        assertFalse(reset.isFinishing());
        assertEquals("123456", server.store.byId("users", "1").optString("password"));
    }

    /** 选第一个品牌和它的第一个车系 */
    private void pickBrandAndSeries(CarInfoActivity car) {
        click(car, R.id.activity_carinfo_band);
        // Brand returns under 1001 and series under 1002, the same codes the cancel calls in this
        // class use.
        back(car, 1001, grid(open(car, CarBrandActivity.class), R.id.listview));
        click(car, R.id.activity_carinfo_series);
        back(car, 1002, grid(open(car, CarSeriesActivity.class), R.id.lv_series));
    }

    /** 打开选择页后不选,直接返回 */
    private void cancel(Activity from, int requestCode) {
        // Checks that the preceding click did start a picker, then delivers a cancel with no data
        // under the given code.
        assertTrue(next(from) != null);
        shadowOf(from).callOnActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        settle();
    }

    private void item(View root, int list, int position) {
        // Uses the Robolectric shadow's position-only item click, then settles.
        shadowOf((ListView) root.findViewById(list)).performItemClick(position);
        settle();
    }

    /**
     * Arguments follow form order: name, phone, password, confirmation, email; a six-item case row
     * can be passed whole, since its prompt at index 5 is never read.
     */
    private static void fill(RegisteredActivity reg, String... v) {
        type(reg, R.id.activity_registered_et_username, v[0]);
        type(reg, R.id.activity_registered_et_tel, v[1]);
        type(reg, R.id.activity_registered_et_pswd, v[2]);
        type(reg, R.id.activity_registered_et_qrpswd, v[3]);
        type(reg, R.id.activity_registered_et_email, v[4]);
    }
}
