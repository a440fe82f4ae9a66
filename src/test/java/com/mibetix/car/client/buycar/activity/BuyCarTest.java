package com.mibetix.car.client.buycar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mibetix.car.client.AppCase;
import com.mibetix.car.client.MainTabHostActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.entity.CarBrand;
import com.mibetix.car.client.data.entity.CarColor;
import com.mibetix.car.client.data.entity.CarSerie;
import com.mibetix.car.client.data.entity.CarType;
import com.mibetix.car.server.Store;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

public class BuyCarTest extends AppCase {

    /** 选品牌、车系、车型、颜色后询价,询价页显示种子4S店的最低报价,报价结束后可支付 */
    @Test
    public void askForQuotes() {
        signIn();
        BuyCarMainActivity tabs = start(BuyCarMainActivity.class);
        // Without a "type" extra the selection tab is current. With type 2 the record tab is
        // current.
        assertEquals(tabs.getString(R.string.buy_car_select), tabs.getTabHost().getCurrentTabTag());
        // Copies the first intent so its other extras are kept.
        tabs = start(BuyCarMainActivity.class, new Intent(tabs.getIntent()).putExtra("type", 2));
        assertEquals(tabs.getString(R.string.buy_car_record), tabs.getTabHost().getCurrentTabTag());

        CarBrandActivity brands = start(CarBrandActivity.class);
        ListView list = (ListView) brands.findViewById(R.id.listview);
        // Rows are letter groups, not brands, so B's two brands share one row.
        assertEquals(4, list.getCount()); // A 奥迪 | B 宝马 本田 | D 大众 | F 丰田
        assertEquals("D", ((TextView) list.getChildAt(2).findViewById(R.id.head)).getText().toString());
        // The D group has one brand, so its second slot is hidden.
        assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.icon2).getVisibility());
        // icon1 is the row's first brand.
        list.getChildAt(2).findViewById(R.id.icon1).performClick();
        Intent intent = next(brands);
        assertEquals("大众", ((CarBrand) intent.getSerializableExtra("carBrand")).getName());

        CarSeriesActivity series = start(CarSeriesActivity.class, intent);
        assertEquals(View.VISIBLE, series.findViewById(R.id.advertising_image).getVisibility());
        list = (ListView) series.findViewById(R.id.lv_series);
        assertEquals(2, list.getCount()); // 一汽-大众 速腾 迈腾 | 上汽大众 朗逸
        list.getChildAt(0).findViewById(R.id.icon1).performClick();
        intent = next(series);
        assertEquals("速腾", ((CarSerie) intent.getSerializableExtra("carSeries")).getName());

        CarTypeActivity types = start(CarTypeActivity.class, intent);
        list = (ListView) types.findViewById(R.id.lv_types);
        assertEquals(2, list.getCount());
        list.performItemClick(null, 0, 0);
        intent = next(types);
        assertEquals("40101", ((CarType) intent.getSerializableExtra("carType")).getId());

        CarColorActivity colors = start(CarColorActivity.class, intent);
        list = (ListView) colors.findViewById(R.id.lv_colors);
        assertEquals(4, list.getCount());
        CarType other = new CarType(); // 各车型有自己的颜色
        other.setId("40102");
        // A second color screen for type 40102 shows 2 colors against 4, proving colors come per
        // type.
        ListView others = start(CarColorActivity.class, new Intent().putExtra("carType", other)).findViewById(R.id.lv_colors);
        assertEquals(2, others.getCount());
        assertEquals("极光蓝", ((CarColor) others.getItemAtPosition(1)).getName());
        list.performItemClick(null, 1, 0);
        // Picking a color creates the order on the server; settle lets that finish before next()
        // is read.
        settle();
        intent = next(colors);
        JSONObject order = server.store.byId("carorders", intent.getStringExtra("orderId"));
        // Position 1 was picked, and it is stored as color id "2".
        assertEquals("2", order.optString("colorid"));

        InquiryIngActivity inquiry = start(InquiryIngActivity.class, intent);
        // The lowest of the three stored dealer quotes.
        assertEquals("14.30万", text(inquiry, R.id.price));
        assertEquals("您所在城市共有3家4S店为您报价", text(inquiry, R.id.count));
        assertEquals(View.GONE, inquiry.findViewById(R.id.button_layout).getVisibility());
        // The pay buttons stay hidden until the quote period ends; 301 s of main-looper time is
        // enough to pass it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        assertEquals(View.VISIBLE, inquiry.findViewById(R.id.button_layout).getVisibility());
        click(inquiry, R.id.ok);
        assertEquals(CarOrderPayActivity.class.getName(), next(inquiry).getComponent().getClassName());
    }

    private void signIn() {
        login("13800001111", "123456");
        // Drops the screens opened by logging in, so a later next() returns only what the test
        // itself triggered.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** 一次询价(选色),询价在 end 时结束 */
    private String inquire(long end) {
        CarType carType = new CarType();
        carType.setId("40101");
        CarColorActivity colors = start(CarColorActivity.class, new Intent().putExtra("carType", carType));
        ((ListView) colors.findViewById(R.id.lv_colors)).performItemClick(null, 0, 0);
        settle();
        String id = next(colors).getStringExtra("orderId");
        // Overrides the stored end time after creation. 0 means quoting is already over; a future
        // time in ms keeps it ongoing.
        Store.put(server.store.byId("carorders", id), "end", end);
        return id;
    }

    private void confirmDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets whatever the confirmed dialog started finish before the caller checks.
        settle();
    }

    /** 未登录询价被拒绝;不存在的订单提示后关闭 */
    @Test
    public void inquiryRefused() {
        CarType carType = new CarType();
        carType.setId("40101");
        // Not signed in yet, so the inquiry is refused and no order is stored.
        CarColorActivity colors = start(CarColorActivity.class, new Intent().putExtra("carType", carType));
        ((ListView) colors.findViewById(R.id.lv_colors)).performItemClick(null, 0, 0);
        settle();
        assertEquals("询价失败", toast());
        assertNull(next(colors));
        assertTrue(server.store.t("carorders").isEmpty());

        signIn();
        // No stored order has id "999".
        InquiryIngActivity inquiry = start(InquiryIngActivity.class, new Intent().putExtra("orderId", "999"));
        assertEquals("订单不存在", toast());
        assertTrue(inquiry.isFinishing());
    }

    /** 报价结束后支付定金:支付宝未付款,显示其提示;取消先询问再回到买车页面 */
    @Test
    public void payDeposit() {
        signIn();
        String id = inquire(0);
        InquiryIngActivity inquiry = start(InquiryIngActivity.class, new Intent().putExtra("orderId", id));
        // The quote already ended (end 0). One second of looper time lets the screen show the pay
        // buttons.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(inquiry, R.id.ok);
        CarOrderPayActivity pay = start(CarOrderPayActivity.class, next(inquiry));
        assertEquals("预付购车定金：500.0元", text(pay, R.id.deposit));
        assertEquals("商家报价：14.3万元（裸车）", text(pay, R.id.price));
        click(pay, R.id.ok);
        // Payment did not complete, so the screen stays.
        assertEquals("用户取消支付", toast());
        assertNull(next(pay));
        click(pay, R.id.cancel);
        // Cancel first asks in a dialog and opens nothing until it is confirmed.
        assertNull(next(pay));
        confirmDialog();
        Intent back = next(pay);
        assertEquals(BuyCarMainActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP returns to the buy-car screen already on the stack instead of stacking
        // another.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /** 订单列表分页;已支付的订单在详情中取消,列表显示已取消 */
    @Test
    public void myCarOrders() {
        signIn();
        String id = inquire(0);
        Store.put(server.store.byId("carorders", id), "paystate", "1"); // 支付宝通知服务器已付款
        OrderCarActivity orders = start(OrderCarActivity.class);
        ListView list = (ListView) orders.findViewById(R.id.oeder_listview);
        // Position 1 is the first order.
        assertEquals("订单状态：已支付", text(list, 1, R.id.order_state));
        // The last adapter position is the paging row. With a single page it only reports the last
        // page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        settle();
        assertEquals("已经是最后一页", toast());

        list.performItemClick(null, 1, 0);
        OrderDetailsActivity details = start(OrderDetailsActivity.class, next(orders));
        assertEquals(2, ((ListView) details.findViewById(R.id.orderdetails_ListView)).getCount()); // 询价已提交, 报价结束
        click(details, R.id.home);
        assertEquals(MainTabHostActivity.class.getName(), next(details).getComponent().getClassName());
        click(details, R.id.tv_cancel);
        confirmDialog();
        assertEquals("取消订单成功", toast());
        // Cancelling a paid order stores paystate "3".
        assertEquals("3", server.store.byId("carorders", id).optString("paystate"));
        orders = start(OrderCarActivity.class);
        assertEquals("订单状态：已取消", text((ListView) orders.findViewById(R.id.oeder_listview), 1, R.id.order_state));
    }

    /** 列表按状态打开:询价中到询价页,待支付到支付页;已付款可确认提车,再确认失败 */
    @Test
    public void orderStates() {
        signIn();
        // Created in this order, the list shows the paid order at position 1 and the ongoing one
        // at position 2.
        String ongoing = inquire(System.currentTimeMillis() + 60000), paid = inquire(0);
        OrderCarActivity orders = start(OrderCarActivity.class);
        ListView list = (ListView) orders.findViewById(R.id.oeder_listview);
        list.performItemClick(null, 1, 0);
        assertEquals(CarOrderPayActivity.class.getName(), next(orders).getComponent().getClassName());
        list.performItemClick(null, 2, 0);
        assertEquals(ongoing, next(orders).getStringExtra("orderId"));

        Store.put(server.store.byId("carorders", paid), "paystate", "1");
        // paystate must also travel in the intent; the details screen reads it from there.
        Intent intent = new Intent().putExtra("orderId", paid).putExtra("paystate", "1");
        OrderDetailsActivity details = start(OrderDetailsActivity.class, intent);
        click(details, R.id.tv_confirm);
        assertEquals("确认提车成功", toast());
        assertTrue(details.isFinishing());
        // Confirming pickup stores "2", so the second confirm below no longer applies and fails.
        assertEquals("2", server.store.byId("carorders", paid).optString("paystate"));
        click(start(OrderDetailsActivity.class, intent), R.id.tv_confirm);
        assertEquals("确认提车失败", toast());
    }

    /** 询价记录:每次询价的车型、最低报价和报价数,分页 */
    @Test
    public void inquiryHistory() {
        signIn();
        inquire(0);
        RecordActivity records = start(RecordActivity.class);
        ListView list = (ListView) records.findViewById(R.id.record_listview);
        assertEquals("车型：一汽-大众 1.4T 自动舒适型", text(list, 1, R.id.record_typename));
        assertEquals("最低报价：14.3万", text(list, 1, R.id.record_jsprice));
        assertEquals("报价数：3    成交价：0.0万", text(list, 1, R.id.record_dialogly));
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        settle();
        assertEquals("已经是最后一页", toast());
    }

    /** 旧的品牌选择页:字母栏跳到该字母的品牌,点品牌打开车系 */
    @Test
    @Config(qualifiers = "w320dp-h300dp")
    public void selectCar() {
        SelectCarActivity select = start(SelectCarActivity.class);
        ListView list = (ListView) select.findViewById(R.id.carrable_listview);
        // One row per brand here, unlike the grouped rows of the brand screen, so 大众 is position
        // 3.
        assertEquals(5, list.getCount());
        View sideBar = select.findViewById(R.id.carrable_sidrbar);
        // Touches the middle of the second of 27 equal slots. For a 270 px bar that is y = 15.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, sideBar.getHeight() * 1.5f / 27, 0));
        settle();
        assertEquals("宝马", ((CarBrand) list.getItemAtPosition(list.getFirstVisiblePosition())).getName());
        list.performItemClick(null, 3, 0);
        assertEquals("大众", ((CarBrand) next(select).getSerializableExtra("carBrand")).getName());
    }

    private static String text(ListView list, int position, int id) {
        // Builds a fresh row with no view to reuse, so the text does not depend on what is on
        // screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
