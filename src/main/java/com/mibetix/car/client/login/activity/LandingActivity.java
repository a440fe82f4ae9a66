/*
 * Login screen: validates the phone and password, then runs the login task with this device's push
 * registration ID. On success it starts fetches for the account, cars and addresses, opens the
 * main tabbed screen and closes itself. The forgot-password and registration screens are both
 * started with request code 1. When either returns RESULT_OK with tel and password extras, the
 * fields are filled and login runs again, so those flows end signed in without retyping.
 */
package com.mibetix.car.client.login.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.util.Verification;
import com.mibetix.car.client.MainTabHostActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.login.task.GetUserAddressTask;
import com.mibetix.car.client.login.task.GetUserCarsTask;
import com.mibetix.car.client.login.task.LandingTask;
import com.mibetix.car.client.myrainbow.task.GetMyAccountTask;
import com.mibetix.car.client.widget.ClearEditText;
import com.umeng.update.UmengUpdateAgent;

public class LandingActivity extends BaseActivity {
    private EditText et_tel, et_password;
    private TextView tv_landing;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_landing);

        if ("http://203.0.113.1".equals("http://203.0.113.1"))
            UmengUpdateAgent.update(this);
    }

    @Override
    public void init() {
        et_tel = (ClearEditText) findViewById(R.id.landing_tel);
        et_password = (ClearEditText) findViewById(R.id.landing_password);
        tv_landing = (TextView) findViewById(R.id.landing_landing);
        // The activity itself is the listener for all three views, and onClick dispatches on the
        // view ID.
        tv_landing.setOnClickListener(this);
        findViewById(R.id.landing_registered).setOnClickListener(this);
        findViewById(R.id.landing_forgot_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.landing_landing://点击登录按钮
                Landing();
                break;
            case R.id.landing_forgot_password://点击找回密码
                // Request code 1 is shared with the registration screen, so onActivityResult
                // handles both returns the same way.
                startActivityForResult(new Intent(this, NotRegisteredActivity.class), 1);
                break;
            case R.id.landing_registered://点击注册按钮
                startActivityForResult(new Intent(this, RegisteredActivity.class), 1);
                break;
        }
    }

    private void Landing() {
        String phone = et_tel.getText().toString().trim();//手机号
        final String password = et_password.getText().toString().trim();//密码

        // Checks run in order and only the first failure is shown. Login accepts only numbers
        // passing isMobile, while registration also accepts isPhone.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!Verification.isMobile(phone)) {
            Toast.makeText(this, "请您输入正确的手机号码！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            new LandingTask(phone, password, JPushInterface.getRegistrationID(this), this) {
                private ProgressDialog dialog;

                @Override
                protected void onPreExecute() {
                    dialog = new ProgressDialog(LandingActivity.this);
                    dialog.setMessage("正在登录...");
                    dialog.setCancelable(false);
                    dialog.show();
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    dialog.dismiss();

                    //登陆成功
                    if (result) {
                        //获取我的账户数据
                        new GetMyAccountTask(LandingActivity.this, userId).run();
                        //获取车辆信息列表
                        new GetUserCarsTask(LandingActivity.this, userId).run();
                        new GetUserAddressTask(LandingActivity.this, userId).run();

                        startActivity(new Intent(LandingActivity.this, MainTabHostActivity.class));
                        // finish takes the login screen off the back stack, so Back from the main
                        // screen does not return here.
                        finish();
                    }
                }
            }.run();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is read directly, so both child screens must return an intent with tel and password
        // extras whenever they set RESULT_OK.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String tel = data.getStringExtra("tel");
            String password = data.getStringExtra("password");
            et_tel.setText(tel);
            et_password.setText(password);
            // The returned credentials go through the same validation as typed ones before the
            // login task runs.
            Landing();
        }
    }
}
