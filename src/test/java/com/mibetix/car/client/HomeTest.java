package com.mibetix.car.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mibetix.car.client.buycar.activity.AboutActivity;
import com.mibetix.car.client.buycar.activity.SelectLocationActivity;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.City;
import com.zaldavex.library.activity.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppCase {

    @After
    public void noFix() {
        System.clearProperty("location.city");
        System.clearProperty("location.province");
    }

    /** 登录后进入主界面:type 选择标签;首页轮播广告,有链接的广告打开网页;连按两次返回退出 */
    @Test
    public void homeAfterLogin() {
        login("13800001111", "123456");
        Intent tabs = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainTabHostActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals(0, start(MainTabHostActivity.class, tabs).getTabHost().getCurrentTab());
        assertEquals(3, start(MainTabHostActivity.class, new Intent(tabs).putExtra("type", 3)).getTabHost().getCurrentTab());

        MainActivity main = start(MainActivity.class);
        assertEquals("北京", text(main, R.id.location));
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.main_bg_default).getVisibility());
        pager.getChildAt(0).performClick();
        assertEquals("http://203.0.113.10/html/insurance/", next(main).getStringExtra("url"));
        pager.getChildAt(1).performClick();
        assertNull(next(main));

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** 城市标签:定位城市在列表顶部,字母栏跳到该字母的第一个城市,选中的城市回到标签并在下次启动时保留 */
    @Test
    public void chooseCity() {
        System.setProperty("location.province", "广东省");
        System.setProperty("location.city", "深圳市");
        ((CarClientApplication) RuntimeEnvironment.getApplication()).initLocationClient();
        MainActivity main = start(MainActivity.class);
        assertEquals("深圳市", text(main, R.id.location));
        click(main, R.id.location);
        Intent pick = next(main);
        SelectLocationActivity select = start(SelectLocationActivity.class, pick);
        ListView list = (ListView) select.findViewById(R.id.cityselect_citylistview);
        assertEquals(13, list.getCount());
        assertEquals("深圳市", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        View sideBar = select.findViewById(R.id.carrable_sidrbar);
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, sideBar.getHeight() * 2.5f / 27, 0));
        settle();
        assertEquals("重庆", ((City) list.getItemAtPosition(list.getFirstVisiblePosition())).getName());
        type(select, R.id.carrable_edit, "chang");
        settle();
        assertEquals("长沙", ((City) list.getItemAtPosition(list.getFirstVisiblePosition())).getName());

        list.performItemClick(null, 3, 0);
        Intent data = shadowOf(select).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, data);
        assertEquals("长沙", text(main, R.id.location));
        assertEquals("长沙", text(start(MainActivity.class), R.id.location));

        // 选定位城市:清除所选城市,回到定位城市
        select = start(SelectLocationActivity.class, pick);
        click(select, R.id.name);
        assertEquals("深圳市", ((City) shadowOf(select).getResultIntent().getSerializableExtra("city")).getName());
        assertNull(LocalCache.getInstance(select).getCurrentCity());
        assertEquals("深圳市", text(start(MainActivity.class), R.id.location));
    }

    /** 车险按钮打开该用户的车险网页;版本连点7次打开关于页面 */
    @Test
    public void insuranceAndAbout() {
        login("13800001111", "123456");
        MainActivity main = start(MainActivity.class);
        next(main);
        click(main, R.id.main_insurance);
        Intent web = next(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://203.0.113.10/html/insurance/?uid=1", web.getStringExtra("url"));

        for (int i = 0; i < 6; i++) click(main, R.id.showVersion);
        assertNull(next(main));
        click(main, R.id.showVersion);
        Intent about = next(main);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        assertTrue(text(start(AboutActivity.class, about), R.id.about).startsWith("版本："));
    }
}
