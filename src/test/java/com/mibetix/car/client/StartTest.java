package com.mibetix.car.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mibetix.car.client.login.activity.LandingActivity;

import org.junit.Test;

public class StartTest extends AppCase {

    /** 启动页是登录页,未注册的手机号登录被拒绝 */
    @Test
    public void unknownPhoneIsRefused() {
        LandingActivity activity = start(LandingActivity.class);
        // This phone belongs to no stored user.
        type(activity, R.id.landing_tel, "13900009999");
        type(activity, R.id.landing_password, "123456");
        click(activity, R.id.landing_landing);
        assertEquals("登录失败,请检查您的用户名和密码是否输入有误！", toast());
        // A refused login opens no next screen.
        assertNull(next(activity));
    }
}
