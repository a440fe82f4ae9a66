/*
 * Drives the fund and financing application forms through their validation prompts, then checks
 * the rows the server store receives. Both tests log in the same seeded user and hand a table of
 * steps to fill. Each step submits, expects one prompt and then corrects only the field that
 * prompt names, so every row's prompt depends on all earlier rows having been fixed. City fields
 * go through pickCity, popup-list fields through the spinner popup, and every other field is
 * typed.
 */
package com.mibetix.car.client.fund.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mibetix.car.client.AppCase;
import com.mibetix.car.client.MainActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.buycar.activity.SelectLocationActivity;
import com.mibetix.car.client.financial.activity.FinancialActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FundTest extends AppCase {

    /** 二手车补贴:未申请的用户填表申请,缺项各有提示;申请过的用户直接看结果 */
    @Test
    public void applyForFundOnce() {
        login("13800001111", "123456");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_fund);
        FundMainActivity fund = start(FundMainActivity.class, next(main));
        assertEquals("张三 13800001111", text(fund, R.id.name) + " " + text(fund, R.id.phone));
        // Clearing the prefilled name and phone is what makes their empty-field prompts reachable
        // in the steps below.
        type(fund, R.id.name, "");
        type(fund, R.id.phone, "");
        // Row order matters: "12345" is accepted as input but triggers the phone-format prompt on
        // the next submit, and the description of 56 characters (a seven-character phrase repeated
        // 8 times) triggers the over-50 prompt before the shorter text is accepted.
        fill(fund, R.id.ok, new String[][]{{"请您选择所在城市！", "city", ""}, {"请您输入姓名！", "name", "张三"}, {"请您输入联系电话！", "phone", "12345"},
                {"请您输入正确的联系电话！", "phone", "13800001111"}, {"请您描述基金需求！", "desc", "想换一辆二手车".repeat(8)},
                {"基金需求内容过长，请输入50个字以内！", "desc", "想换一辆二手车&保养 100%"}});
        FundResultActivity result = start(FundResultActivity.class, next(fund));
        assertEquals("基金申请", text(result, R.id.title));
        // The saved row is found by the logged-in user's id "1"; the description must keep & and %
        // unchanged, and the city id must match the first city pickCity chose.
        JSONObject saved = server.store.first("fundapps", "userid", "1");
        assertEquals("北京 张三 想换一辆二手车&保养 100% 0101", text(fund, R.id.city) + " " + saved.optString("name") + " " + saved.optString("descri") + " " + saved.optString("cityid"));

        // A second tap on the fund entry after applying must open the result screen instead of the
        // form.
        click(main, R.id.main_fund);
        assertEquals(FundResultActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /** 金融申请:城市、金额、期限、还款方式和机构,缺项各有提示;提交后显示结果 */
    @Test
    public void applyForFinancing() {
        login("13800001111", "123456");
        FinancialActivity fin = start(FinancialActivity.class);
        // The name rows check two prompts in turn: "张" is too short and "张三" passes. Popup rows
        // give a list position as text, so "1" picks the second period and "0" the first way and
        // institution.
        fill(fin, R.id.submit, new String[][]{{"姓名不能为空！", "name", "张"}, {"姓名不能少于2位！", "name", "张三"}, {"手机号码不能为空！", "phone", "12345"},
                {"请您输入正确的手机号码！", "phone", "13800001111"}, {"城市不能为空！", "city", ""}, {"贷款金额不能为空！", "money", "10"},
                {"请选择还款周期！", "date", "1"}, {"请选择还款方式！", "way", "0"}, {"请选择金融基构！", "institutions", "0"}});
        assertEquals("申请提交成功！", toast());
        FundResultActivity result = start(FundResultActivity.class, next(fin));
        assertEquals("金融申请", text(result, R.id.title));
        JSONObject saved = server.store.first("financeapps", "userid", "1");
        assertEquals("张三 13800001111 北京 10 12个月 等额本息还款 上汽金融", String.join(" ", saved.optString("name"), saved.optString("tele"),
                saved.optString("cityid"), saved.optString("lm"), saved.optString("repayperiod"), saved.optString("repaystyle"), saved.optString("insti")));
    }

    /** 每步:提交,看到提示,再填上那一项(城市选第一个,下拉项按序号选) */
    private void fill(Activity activity, int submit, String[][] steps) {
        for (String[] step : steps) {
            click(activity, submit);
            assertEquals(step[0], toast());
            // Resolves the field's id from its resource name at runtime, so steps can name fields
            // as strings; getIdentifier returns 0 when no such id exists.
            int id = activity.getResources().getIdentifier(step[1], "id", activity.getPackageName());
            if (step[1].equals("city")) pickCity(activity, id);
            else if (step[1].matches("date|way|institutions")) {
                click(activity, id);
                // The popup is read as the latest one the application shadow recorded, so the
                // click above must open it before this lookup.
                ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_spinner);
                list.performItemClick(null, Integer.parseInt(step[2]), 0);
            } else type(activity, id, step[2]);
        }
        // One last submit after the final correction, when every field is filled and no prompt is
        // expected.
        click(activity, submit);
    }

    /** 从城市列表选第一个城市,交回 */
    private void pickCity(Activity activity, int id) {
        click(activity, id);
        // The same intent is passed to receiveResult so the reply is paired with the request the
        // form made.
        Intent toCity = next(activity);
        SelectLocationActivity city = start(SelectLocationActivity.class, toCity);
        ListView list = (ListView) city.findViewById(R.id.cityselect_citylistview);
        // Clicks the first city with its child view, then delivers the picker's own result code
        // and intent back to the form.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(activity).receiveResult(toCity, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
    }
}
