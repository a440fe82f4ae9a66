/*
 * Checks the review area: the hottest-series grid ordered by comment count, the newest-review
 * list, posting a review for the user's own car, and the cases of empty text and no car.
 */
package com.mibetix.car.client.reviewcar.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mibetix.car.client.AppCase;
import com.mibetix.car.client.R;
import com.mibetix.car.client.login.activity.CarInfoActivity;
import com.mibetix.car.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ReviewCarTest extends AppCase {

    /** 最热车系和最新车评;点评自己的车后两处都有;空评论有提示 */
    @Test
    public void postReviewShowsInBothLists() {
        login("13800001111", "123456");
        // Adds two comments for series 402 one minute apart, so the later one, 空间大1, is the
        // newest.
        for (int i = 0; i < 2; i++)
            server.store.add("comments", Store.obj("userid", "1", "seriesid", "402", "typeid", "40201", "content", "空间大" + i,
                    "created", "2015-05-19 10:0" + i + ":00"));
        ActivityController<ReviewCarMainActivity> c = Robolectric.buildActivity(ReviewCarMainActivity.class).setup();
        settle();
        ReviewCarMainActivity main = c.get();
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gridview);
        assertEquals("迈腾 （2条评论） 速腾 （1条评论）", cells(grid, 2, R.id.brand, R.id.comments));
        // The newest review comes first, so row 0 holds 空间大1.
        assertEquals("张三点评了1.8TSI 领先型 空间大1", cells((AdapterView<?>) main.findViewById(R.id.listview), 1, R.id.review, R.id.content));

        // Grid position 1 is 速腾 in the order just asserted.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ReviewListActivity list = start(ReviewListActivity.class, next(main));
        assertEquals("速腾 1条评论", text(list, R.id.car_series) + " " + text(list, R.id.car_reciewno));

        click(main, R.id.reviewcar);
        ReviewCarActivity review = start(ReviewCarActivity.class, next(main));
        assertEquals("速腾 1.4T 自动舒适型", text(review, R.id.car_series) + " " + text(review, R.id.car_type));
        // Publishing with an empty text box is refused first.
        click(review, R.id.published);
        assertEquals("评论内容不能为空", toast());
        type(review, R.id.edit, "省油,好开");
        click(review, R.id.published);
        // Publishing opens that series' review list, which now has 2 comments.
        list = start(ReviewListActivity.class, next(review));
        assertEquals("速腾 2条评论", text(list, R.id.car_series) + " " + text(list, R.id.car_reciewno));

        // Dated earlier than the others, so this comment brings 卡罗拉 into the grid without becoming
        // the newest review.
        server.store.add("comments", Store.obj("userid", "1", "seriesid", "501", "typeid", "50101", "content", "耐用", "created", "2015-05-17 10:00:00"));
        c.pause().resume();
        settle();
        // 速腾 now has 2 comments and ranks first, ahead of 迈腾 with the same count.
        assertEquals("速腾 （2条评论） 迈腾 （2条评论） 卡罗拉 （1条评论）", cells(grid, 3, R.id.brand, R.id.comments));
        for (int i = 0; i < 3; i++) // 只有第一项标为最热
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, grid.getChildAt(i).findViewById(R.id.hot).getVisibility());
        assertEquals("张三点评了1.4T 自动舒适型 省油,好开", cells((AdapterView<?>) main.findViewById(R.id.listview), 1, R.id.review, R.id.content));

        review = start(ReviewCarActivity.class); // 没有带车辆列表打开
        // car_info is clicked, but with no car list passed in, the publish is refused.
        click(review, R.id.car_info);
        type(review, R.id.edit, "好开");
        click(review, R.id.published);
        assertEquals("请先添加车辆信息", toast());

        server.store.t("cars").clear(); // 没有车的用户先去添加车辆
        click(main, R.id.reviewcar);
        assertEquals(CarInfoActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /** 列表前几项的几个文字,以空格连接 */
    private static String cells(AdapterView<?> list, int rows, int... ids) {
        StringBuilder sb = new StringBuilder();
        // Reads only laid-out children, so the rows must be on screen; texts are joined row by row
        // and id by id, in order.
        for (int i = 0; i < rows; i++)
            for (int id : ids) sb.append(sb.length() == 0 ? "" : " ").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
        return sb.toString();
    }
}
