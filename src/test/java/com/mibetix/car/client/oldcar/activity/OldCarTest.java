package com.mibetix.car.client.oldcar.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mibetix.car.client.AppCase;
import com.mibetix.car.client.R;
import com.mibetix.car.client.buycar.activity.CarBrandActivity;
import com.mibetix.car.client.buycar.activity.CarSeriesActivity;
import com.mibetix.car.client.buycar.activity.CarColorActivity;
import com.mibetix.car.client.buycar.activity.CarTypeActivity;
import com.mibetix.car.client.buycar.activity.SelectLocationActivity;
import com.mibetix.car.client.data.entity.OldCar;
import com.mibetix.car.server.Store;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;

public class OldCarTest extends AppCase {

    /** 按车系筛选二手车,打开详情,联系车主计数 */
    @Test
    public void browseFilterAndCallOwner() {
        login("13800001111", "123456");
        server.store.add("oldcars", Store.obj("userid", "1", "typeid", "10101", "contact", "李四", "phone", "13900002222", "yjprice", 20.0,
                "cityname", "上海", "sdate", "2013-01", "colorname", "珍珠白", "mileage", "4", "pic1", "/img/oldcar/2.jpg",
                "created", "2015-05-12 09:00:00", "state", "2", "callcount", 0));
        ActivityController<OldCarInfoActivity> c = Robolectric.buildActivity(OldCarInfoActivity.class).setup();
        settle();
        OldCarInfoActivity info = c.get();
        ListView prices = (ListView) ((ViewPager) info.findViewById(R.id.old_car_buy_viewpager)).getChildAt(0);
        assertEquals(2, count(prices));

        click(info, R.id.home);
        Intent toBrand = next(info);
        CarBrandActivity brand = start(CarBrandActivity.class, toBrand);
        row(brand, R.id.listview, 2).findViewById(R.id.icon1).performClick(); // 大众
        Intent toSeries = next(brand);
        CarSeriesActivity series = start(CarSeriesActivity.class, toSeries);
        row(series, R.id.lv_series, 0).findViewById(R.id.icon1).performClick(); // 速腾
        shadowOf(brand).receiveResult(toSeries, Activity.RESULT_OK, shadowOf(series).getResultIntent());
        c.pause();
        shadowOf(info).receiveResult(toBrand, Activity.RESULT_OK, shadowOf(brand).getResultIntent());
        c.resume();
        settle();
        assertEquals(1, count(prices));
        View car = row(info, prices, 0);
        assertEquals("速腾 2014款 1.6L 手动时尚型", ((TextView) car.findViewById(R.id.name)).getText().toString());

        prices.performItemClick(car, 1, 0);
        OldCarDetailActivity detail = start(OldCarDetailActivity.class, next(info));
        assertEquals("车辆信息：速腾 2014款 1.6L 手动时尚型", text(detail, R.id.type_name));
        assertEquals("已有3人咨询过此车", text(detail, R.id.callcount));
        click(detail, R.id.phone);
        assertEquals("tel:13800001111", next(detail).getData().toString());
        assertEquals(4, server.store.byId("oldcars", "1").optInt("callcount"));
    }

    /** 发布:照片(拍照、相册)逐张上传,车型、颜色、城市逐项选择,缺项各有提示;发布后在我的卖车列表中 */
    @Test
    public void publishWithPhotos() throws Exception {
        login("13800001111", "123456");
        OldCarSelfActivity self = start(OldCarSelfActivity.class);
        ListView mine = (ListView) self.findViewById(R.id.listview);
        assertEquals("已通过", ((TextView) row(self, mine, 0).findViewById(R.id.time)).getText().toString());
        click(self, R.id.foot);
        AddOldCarActivity add = start(AddOldCarActivity.class, next(self));
        click(add, R.id.add_old_car_publish);
        assertEquals("请至少上传一张车辆照片！", toast());

        Gallery gallery = (Gallery) add.findViewById(R.id.gallery);
        gallery.getChildAt(gallery.getChildCount() - 1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 拍照
        Intent camera = next(add);
        byte[] photo = java.util.Base64.getDecoder().decode(PNG);
        Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), photo);
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        click(add, R.id.add_old_car_publish);
        assertEquals("请上传行驶证和户口本照片！", toast());

        ContentValues values = new ContentValues(); // 相册中的一张照片
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "licence.png");
        Uri picked = add.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor c = add.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), photo);
        }
        Gallery gallery2 = (Gallery) add.findViewById(R.id.gallery2);
        for (int i = 0; i < 2; i++) {
            gallery2.getChildAt(gallery2.getChildCount() - 1).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册选择
            shadowOf(add).receiveResult(next(add), Activity.RESULT_OK, new Intent().setData(picked));
        }
        click(add, R.id.add_old_car_publish);
        assertEquals("请您选择车辆信息！", toast());
        click(add, R.id.add_old_car_color);
        assertEquals("请您先选择车型！", toast());

        click(add, R.id.add_old_car_name);
        Intent toBrand = next(add);
        CarBrandActivity brand = start(CarBrandActivity.class, toBrand);
        row(brand, R.id.listview, 2).findViewById(R.id.icon1).performClick(); // 大众
        Intent toSeries = next(brand);
        CarSeriesActivity series = start(CarSeriesActivity.class, toSeries);
        row(series, R.id.lv_series, 0).findViewById(R.id.icon1).performClick(); // 速腾
        Intent toType = next(series);
        CarTypeActivity type = start(CarTypeActivity.class, toType);
        pick(type, R.id.lv_types, 0);
        pass(series, toType, type);
        pass(brand, toSeries, series);
        pass(add, toBrand, brand);
        assertEquals("2015款", text(add, R.id.add_old_car_name)); // 车型的分组名

        click(add, R.id.add_old_car_publish);
        assertEquals("请您输入预售价格！", toast());
        type(add, R.id.add_old_car_price, "9.8");
        click(add, R.id.add_old_car_publish);
        assertEquals("请您选择所在城市！", toast());
        click(add, R.id.add_old_car_location);
        Intent toCity = next(add);
        SelectLocationActivity location = start(SelectLocationActivity.class, toCity);
        pick(location, R.id.cityselect_citylistview, 0);
        pass(add, toCity, location);

        click(add, R.id.add_old_car_publish);
        assertEquals("请您输入行驶里程！", toast());
        type(add, R.id.add_old_car_km, "3");
        click(add, R.id.add_old_car_publish);
        assertEquals("请您选择车辆颜色！", toast());
        click(add, R.id.add_old_car_color);
        Intent toColor = next(add);
        CarColorActivity color = start(CarColorActivity.class, toColor);
        pick(color, R.id.lv_colors, 3);
        pass(add, toColor, color);

        click(add, R.id.add_old_car_publish);
        assertEquals("请您输入上牌时间！", toast());
        type(add, R.id.add_old_car_time, "2014-03");
        click(add, R.id.add_old_car_publish);
        assertEquals("请您输入车主姓名！", toast());
        type(add, R.id.add_old_car_contact, "王五");
        click(add, R.id.add_old_car_publish);
        assertEquals("请您输入联系电话！", toast());
        type(add, R.id.add_old_car_phone, "1390000");
        click(add, R.id.add_old_car_publish);
        assertEquals("联系电话格式错误，请您输入正确的手机号码！", toast());
        type(add, R.id.add_old_car_phone, "13900003333");
        click(add, R.id.add_old_car_publish);
        assertEquals("二手车信息发布成功，请等待审核通过", toast());
        assertTrue(add.isFinishing());

        JSONObject car = server.store.first("oldcars", "phone", "13900003333");
        assertEquals("40101 9.8 " + text(add, R.id.add_old_car_location) + " 烈焰红 3 2014-03 王五",
                car.optString("typeid") + " " + car.optDouble("yjprice") + " " + car.optString("cityname") + " " + car.optString("colorname")
                        + " " + car.optString("mileage") + " " + car.optString("sdate") + " " + car.optString("contact"));
        for (String k : new String[]{"pic1", "driving_licence", "car_household"})
            assertArrayEquals(photo, server.store.uploads.get(car.optString(k)));
        self = start(OldCarSelfActivity.class);
        assertEquals("速腾 2015款 1.4T 自动舒适型", ((TextView) row(self, R.id.listview, 0).findViewById(R.id.name)).getText().toString());
    }

    /** 我的卖车:点选后按删除,或长按确认删除;删除后两个列表都没有了;已不存在的车删除失败 */
    @Test
    public void deleteMyCars() {
        login("13800001111", "123456");
        JSONObject gone = server.store.add("oldcars", Store.obj("userid", "1", "typeid", "10101", "yjprice", 20.0, "mileage", "4",
                "created", "2015-05-12 09:00:00", "state", "0"));
        OldCarSelfActivity self = start(OldCarSelfActivity.class);
        ListView mine = (ListView) self.findViewById(R.id.listview);
        assertEquals("待审核", ((TextView) row(self, mine, 0).findViewById(R.id.time)).getText().toString());
        assertEquals("已通过", ((TextView) row(self, mine, 1).findViewById(R.id.time)).getText().toString());

        server.store.t("oldcars").remove(gone); // 已在别处删除
        mine.performItemClick(row(self, mine, 0), 1, 1);
        click(self, R.id.delete);
        assertEquals("删除失败", toast());
        server.store.t("oldcars").add(gone);
        click(self, R.id.delete);
        assertEquals("删除成功", toast());
        assertEquals(1, count(mine));

        mine.getOnItemLongClickListener().onItemLongClick(mine, row(self, mine, 0), 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertEquals(0, count(mine));
        assertTrue(server.store.t("oldcars").isEmpty());
        OldCarInfoActivity info = start(OldCarInfoActivity.class);
        ListView prices = (ListView) ((ViewPager) info.findViewById(R.id.old_car_buy_viewpager)).getChildAt(0);
        assertEquals(0, count(prices));
    }

    /** 发布成功页:预览详情或再发一辆 */
    @Test
    public void publishSuccessOpensPreviewOrNew() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishSuccessActivity.class);
        intent.putExtra("oldCar", OldCar.getOldCar(new JSONObject("{\"id\":\"1\",\"typename\":\"速腾\",\"pic1\":\"/img/oldcar/1.jpg\"}")));
        PublishSuccessActivity done = start(PublishSuccessActivity.class, intent);
        click(done, R.id.publish_success_preview);
        OldCarDetailActivity preview = start(OldCarDetailActivity.class, next(done));
        assertEquals("信息预览", text(preview, R.id.title));
        assertEquals("车辆信息：速腾", text(preview, R.id.type_name));
        assertTrue(done.isFinishing());
        done = start(PublishSuccessActivity.class, intent);
        click(done, R.id.publish_success_again);
        assertEquals(AddOldCarActivity.class.getName(), next(done).getComponent().getClassName());
    }

    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    /** 把 child 的结果交回打开它的 parent */
    private static void pass(Activity parent, Intent started, Activity child) {
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void pick(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        int p = position + list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(p - list.getFirstVisiblePosition()), p, p);
    }

    private static int count(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(Activity activity, int listId, int position) {
        return row(activity, (ListView) activity.findViewById(listId), position);
    }

    /** 列表中第 position 项(不计头部)的行视图 */
    private static View row(Activity activity, ListView list, int position) {
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }
}
