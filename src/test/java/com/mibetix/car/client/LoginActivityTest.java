package com.mibetix.car.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.mibetix.car.client.data.cache.LocalCache;

import org.junit.Test;

/** 短信验证码登录 */
public class LoginActivityTest extends AppCase {

    /** 发送验证码,输入收到的验证码后登录 */
    @Test
    public void logInWithSmsCode() {
        // The phone field is reused for the code: once a code is sent, the same input takes it.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.phone, "13800001111");
        click(login, R.id.ok);
        // The button label switching to login shows the screen moved from the phone step to the
        // code step.
        assertEquals("登录", text(login, R.id.ok));
        // The server keeps the code it sent for this phone, so the test reads it back instead of
        // knowing it.
        type(login, R.id.phone, server.store.first("sms", "phone", "13800001111").optString("code"));
        click(login, R.id.ok);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // User id "1" is the stored account with this phone number.
        assertEquals("1", LocalCache.getInstance(login).getUserInfo().getUserID());
    }

    /** 空手机号、错误手机号、空验证码、错误验证码 */
    @Test
    public void smsLoginRules() {
        LoginActivity login = start(LoginActivity.class);
        // Cases run in order on one screen. The third row, a valid phone with no expected message,
        // sends a code and moves to the code step, so the last two rows check the code, not the
        // phone.
        String[][] cases = {{"", "手机号码不能为空！"}, {"139", "请您输入正确的手机号码！"}, {"13800001111", null},
                {"", "验证码不能为空！"}, {"0000", "验证码输入错误！"}};
        for (String[] c : cases) {
            type(login, R.id.phone, c[0]);
            click(login, R.id.ok);
            if (c[1] != null) assertEquals(c[1], toast());
        }
        // No case, including the wrong code, may close the screen.
        assertFalse(login.isFinishing());
    }
}
