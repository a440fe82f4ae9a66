package com.mibetix.car.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.login.activity.LandingActivity;
import com.mibetix.car.server.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the screen tests: a fresh backend stand-in and app cache per test, the app's tasks run on
 * an executor that settle() drains, then the main looper is idled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected BackendServer server;
    private PausedExecutorService executor;

    @Before
    public void startServer() {
        server = BackendServer.start();
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        ReflectionHelpers.setStaticField(LocalCache.class, "instance", null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** 跑完所有后台任务和主线程消息 */
    protected void settle() {
        do {
            executor.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.hasQueuedTasks());
    }

    /** 通过登录页登录,缓存用户、车辆和地址;种子用户 13800001111 / 123456 */
    protected void login(String phone, String password) {
        LandingActivity landing = start(LandingActivity.class);
        type(landing, R.id.landing_tel, phone);
        type(landing, R.id.landing_password, password);
        click(landing, R.id.landing_landing);
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** 打开 from 刚启动的页面 */
    protected <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = next(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** 把已关闭的 to 的结果交给 from */
    protected void back(Activity from, int requestCode, Activity to) {
        assertTrue(to.isFinishing());
        shadowOf(from).callOnActivityResult(requestCode, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        settle();
    }

    /** 点击每行3个图标的列表中的第一个 */
    protected Activity grid(Activity activity, int list) {
        ListView listView = activity.findViewById(list);
        listView.getAdapter().getView(0, null, listView).findViewById(R.id.icon1).performClick();
        settle();
        return activity;
    }

    protected Activity item(Activity activity, int list, int position) {
        shadowOf((ListView) activity.findViewById(list)).performItemClick(position);
        settle();
        return activity;
    }

    /** 服务器记下的最近发给该手机的验证码 */
    protected String sentCode(String phone) {
        List<JSONObject> sms = server.store.where("sms", "phone", phone);
        return sms.get(sms.size() - 1).optString("code");
    }
}
