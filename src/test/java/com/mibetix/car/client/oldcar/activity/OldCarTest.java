/*
 * Covers used-car buying and selling. The tests filter the public price list by series and call an
 * owner, publish a listing with camera and gallery photos and each required field, delete the
 * user's own listings, and check the screens after a successful publish. Child screens are started
 * from the intent their parent produced. Their results go back through pass, which feeds the
 * child's result code and data into the parent's receiveResult. Rows are read with row and count,
 * which leave header and footer views out.
 */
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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mibetix.car.client.AppCase;
import com.mibetix.car.client.R;
import com.mibetix.car.client.buycar.activity.CarBrandActivity;
import com.mibetix.car.client.buycar.activity.CarColorActivity;
import com.mibetix.car.client.buycar.activity.CarSeriesActivity;
import com.mibetix.car.client.buycar.activity.CarTypeActivity;
import com.mibetix.car.client.buycar.activity.SelectLocationActivity;
import com.mibetix.car.client.data.entity.OldCar;
import com.mibetix.car.server.Store;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class OldCarTest extends AppCase {

    /** 按车系筛选二手车,打开详情,联系车主计数 */
    @Test
    public void browseFilterAndCallOwner() {
        login("13800001111", "123456");
        // Adds a second car with state 2, so the unfiltered list shows 2 entries.
        server.store.add("oldcars", Store.obj("userid", "1", "typeid", "10101", "yjprice", 20.0, "state", "2"));
        ActivityController<OldCarInfoActivity> c = Robolectric.buildActivity(OldCarInfoActivity.class).setup();
        settle();
        OldCarInfoActivity info = c.get();
        ListView prices = prices(info);
        assertEquals(2, count(prices));
        click(info, R.id.home);
        CarBrandActivity brand = pickSuteng(info);
        // The result is passed while the screen is paused and is then resumed, since Android
        // delivers results before onResume, so the filter applies when the list comes back.
        c.pause();
        pass(info, brand);
        c.resume();
        settle();
        // Only the chosen series stays, leaving 1 car.
        assertEquals(1, count(prices));
        View car = row(prices, 0);
        assertEquals("速腾 2014款 1.6L 手动时尚型", ((TextView) car.findViewById(R.id.name)).getText());

        prices.performItemClick(car, 1, 0);
        OldCarDetailActivity detail = start(OldCarDetailActivity.class, next(info));
        assertEquals("车辆信息：速腾 2014款 1.6L 手动时尚型 1/1", text(detail, R.id.type_name) + " " + text(detail, R.id.image_info));
        // The seeded count is 3; the call below raises the stored callcount to 4.
        assertEquals("已有3人咨询过此车", text(detail, R.id.callcount));
        click(detail, R.id.phone);
        assertEquals("tel:13800001111", next(detail).getData().toString());
        assertEquals(4, server.store.byId("oldcars", "1").optInt("callcount"));
    }

    /** 发布:照片(拍照、相册)逐张上传,车型、城市、颜色逐项选择,缺项各有提示;发布后在我的卖车列表中 */
    @Test
    public void publishWithPhotos() throws Exception {
        login("13800001111", "123456");
        OldCarSelfActivity self = start(OldCarSelfActivity.class);
        click(self, R.id.foot);
        AddOldCarActivity add = start(AddOldCarActivity.class, next(self));
        // Each publish returns the toast for the first item still missing in this sequence,
        // starting with the photos.
        assertEquals("请至少上传一张车辆照片！", publish(add));

        addPhoto(add, R.id.gallery, 0); // 拍照
        Intent camera = next(add);
        byte[] photo = Base64.getDecoder().decode(PNG);
        // Writes the decoded bytes to the file the camera intent names as EXTRA_OUTPUT, because
        // the result intent carries no data.
        Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), photo);
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("请上传行驶证和户口本照片！", publish(add));

        ContentValues values = new ContentValues(); // 相册中的一张照片
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "licence.png");
        // Inserts a MediaStore row and writes the bytes to its DATA path, so the picked Uri
        // resolves to a real file.
        Uri picked = add.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor c = add.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), photo);
        }
        // Makes two gallery picks into gallery2; after them, publish no longer asks for the
        // licence and household photos.
        for (int i = 0; i < 2; i++) {
            addPhoto(add, R.id.gallery2, 1); // 从相册选择
            shadowOf(add).receiveResult(next(add), Activity.RESULT_OK, new Intent().setData(picked));
        }
        assertEquals("请您选择车辆信息！", publish(add));
        // Colour is refused until a car type has been picked.
        click(add, R.id.add_old_car_color);
        assertEquals("请您先选择车型！", toast());
        click(add, R.id.add_old_car_name);
        pass(add, pickSuteng(add));
        // The name field shows the type's group name, 2015款, not the full type name.
        assertEquals("2015款", text(add, R.id.add_old_car_name)); // 车型的分组名

        assertEquals("请您输入预售价格！", publish(add));
        type(add, R.id.add_old_car_price, "9.8");
        assertEquals("请您选择所在城市！", publish(add));
        click(add, R.id.add_old_car_location);
        // City row 0 is saved as 北京 and colour row 3 as 烈焰红, as the stored record checked below
        // shows.
        pass(add, pick(start(SelectLocationActivity.class, next(add)), R.id.cityselect_citylistview, 0));
        assertEquals("请您输入行驶里程！", publish(add));
        type(add, R.id.add_old_car_km, "3");
        assertEquals("请您选择车辆颜色！", publish(add));
        click(add, R.id.add_old_car_color);
        pass(add, pick(start(CarColorActivity.class, next(add)), R.id.lv_colors, 3));
        assertEquals("请您输入上牌时间！", publish(add));
        type(add, R.id.add_old_car_time, "2014-03");
        assertEquals("请您输入车主姓名！", publish(add));
        type(add, R.id.add_old_car_contact, "王五");
        assertEquals("请您输入联系电话！", publish(add));
        type(add, R.id.add_old_car_phone, "1390000");
        assertEquals("联系电话格式错误，请您输入正确的手机号码！", publish(add));
        type(add, R.id.add_old_car_phone, "13900003333");
        assertEquals("二手车信息发布成功，请等待审核通过", publish(add));
        assertTrue(add.isFinishing());

        JSONObject car = server.store.first("oldcars", "phone", "13900003333");
        assertEquals("40101 北京 烈焰红 9.8", String.join(" ", car.optString("typeid"), car.optString("cityname"), car.optString("colorname"), car.optString("yjprice")));
        // All three uploaded images must match the written bytes exactly.
        for (String k : new String[]{"pic1", "driving_licence", "car_household"})
            assertArrayEquals(photo, server.store.uploads.get(car.optString(k)));
        self = start(OldCarSelfActivity.class);
        assertEquals("速腾 2015款 1.4T 自动舒适型 已通过", texts(row((ListView) self.findViewById(R.id.listview), 0), R.id.name, R.id.time));
    }

    /** 我的卖车:点选后按删除,或长按确认删除;删除后两个列表都没有了;已不存在的车删除失败 */
    @Test
    public void deleteMyCars() {
        login("13800001111", "123456");
        // A car with state 0 shows as 待审核 and is listed above the other, approved car.
        JSONObject gone = server.store.add("oldcars", Store.obj("userid", "1", "typeid", "10101", "created", "2015-05-12", "state", "0"));
        OldCarSelfActivity self = start(OldCarSelfActivity.class);
        ListView mine = (ListView) self.findViewById(R.id.listview);
        assertEquals("待审核 已通过", texts(row(mine, 0), R.id.time) + " " + texts(row(mine, 1), R.id.time));

        // Removed from the store while still shown, so deleting it must fail; it is put back
        // before the second try.
        server.store.t("oldcars").remove(gone); // 已在别处删除
        mine.performItemClick(row(mine, 0), 1, 1);
        click(self, R.id.delete);
        assertEquals("删除失败", toast());
        server.store.t("oldcars").add(gone);
        click(self, R.id.delete);
        assertEquals("删除成功", toast());
        assertEquals(1, count(mine));

        // A long press asks for confirmation, and the positive button deletes.
        mine.getOnItemLongClickListener().onItemLongClick(mine, row(mine, 0), 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertEquals(0, count(mine));
        assertTrue(server.store.t("oldcars").isEmpty());
        // Deleting from the user's own list also empties the public price list.
        assertEquals(0, count(prices(start(OldCarInfoActivity.class))));
    }

    /** 发布成功页:预览详情或再发一辆 */
    @Test
    public void publishSuccessOpensPreviewOrNew() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishSuccessActivity.class);
        // The extra carries an OldCar built from JSON that has only id, typename and pic1.
        intent.putExtra("oldCar", OldCar.getOldCar(new JSONObject("{\"id\":\"1\",\"typename\":\"速腾\",\"pic1\":\"/img/oldcar/1.jpg\"}")));
        PublishSuccessActivity done = start(PublishSuccessActivity.class, intent);
        click(done, R.id.publish_success_preview);
        assertTrue(done.isFinishing());
        OldCarDetailActivity preview = start(OldCarDetailActivity.class, next(done));
        assertEquals("信息预览 车辆信息：速腾", text(preview, R.id.title) + " " + text(preview, R.id.type_name));
        done = start(PublishSuccessActivity.class, intent);
        click(done, R.id.publish_success_again);
        assertEquals(AddOldCarActivity.class.getName(), next(done).getComponent().getClassName());
    }

    /**
     * Base64 image bytes used as both the camera photo and the gallery photo, and compared with
     * the uploads.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    private String publish(AddOldCarActivity add) {
        click(add, R.id.add_old_car_publish);
        return toast();
    }

    /** 点照片列表最后的“添加”,在对话框中选拍照(0)或相册(1) */
    private static void addPhoto(Activity add, int galleryId, int item) {
        ViewGroup gallery = (ViewGroup) add.findViewById(galleryId);
        // The last child of the gallery is the add tile, however many photos the gallery already
        // holds.
        gallery.getChildAt(gallery.getChildCount() - 1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** 在 from 打开的品牌页选大众,车系页选速腾(要车型时再选第一个车型),结果交回品牌页 */
    private CarBrandActivity pickSuteng(Activity from) {
        CarBrandActivity brand = start(CarBrandActivity.class, next(from));
        row((ListView) brand.findViewById(R.id.listview), 2).findViewById(R.id.icon1).performClick();
        CarSeriesActivity series = start(CarSeriesActivity.class, next(brand));
        row((ListView) series.findViewById(R.id.lv_series), 0).findViewById(R.id.icon1).performClick();
        // If picking a series did not already finish the series screen, a type is needed. The
        // first type is then picked and handed back before the series result goes to the brand
        // screen.
        if (!series.isFinishing()) pass(series, pick(start(CarTypeActivity.class, next(series)), R.id.lv_types, 0));
        pass(brand, series);
        return brand;
    }

    /** 把 child 的结果交回打开它的 parent */
    private static void pass(Activity parent, Activity child) {
        // receiveResult matches child.getIntent() against the intent the parent started for a
        // result, which is how the reply reaches the right request.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static Activity pick(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // ListView positions include headers, so the data position is shifted by the header count;
        // with one header, row 0 is clicked as position 1.
        list.performItemClick(row(list, position), position + list.getHeaderViewsCount(), 0);
        return activity;
    }

    private static ListView prices(OldCarInfoActivity info) {
        return (ListView) ((ViewPager) info.findViewById(R.id.old_car_buy_viewpager)).getChildAt(0);
    }

    private static int count(ListView list) {
        // getCount includes headers and footers, so one of each around 2 cars gives 4, which this
        // reports as 2.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** 列表中第 position 项(不计头部)的行视图 */
    private static View row(ListView list, int position) {
        // Children are only the laid-out rows, so the index subtracts the first visible position;
        // a row that is not laid out gives null.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private static String texts(View view, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) sb.append(sb.length() == 0 ? "" : " ").append(((TextView) view.findViewById(id)).getText());
        return sb.toString();
    }
}
