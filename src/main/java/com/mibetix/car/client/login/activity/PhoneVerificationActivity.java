/*
 * Second step shared by registration and password recovery: compares the code the user types with
 * the code the previous screen generated and sent. The activity is its own Runnable for a
 * once-per-second countdown on a Handler. While the countdown runs, the bottom button submits;
 * when it reaches zero, ISFIRST is cleared and the button becomes a resend action. The type extra
 * picks the mode: 1 reads tel and code from extras and, on a match, opens the reset-password
 * screen. Any other type reads a User extra and, on a match, completes registration. In both modes
 * a RESULT_OK with tel and password is passed back up to the login screen.
 */
package com.mibetix.car.client.login.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.util.TextColorUtil;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.entity.User;
import com.mibetix.car.client.login.task.NotRegisteredTask;
import com.mibetix.car.client.login.task.RegistrationCompletedTask;
import com.mibetix.car.client.login.task.VerificationTask;
import com.mibetix.car.client.widget.ClearEditText;

/**
 * 手机匹配验证
 */
public class PhoneVerificationActivity extends BaseActivity implements Runnable {
    private ImageView iv_back;
    private ClearEditText et_verification;
    private TextView tv_countdown, tv_complete;
    private Handler handler;
    private String tel, verification, username, password, email;
    private int type;
    private String carinfoID, addressID;
    /**
     * Seconds left on the countdown. run shows the value and then decrements it, and it is reset
     * to 59 at zero so a resend starts from the same value.
     */
    private int time = 59;
    /**
     * True while the button means submit. It becomes false when the countdown ends, so the next
     * tap resends the code, and true again once a resend is acknowledged with "ok".
     */
    private boolean ISFIRST = true;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_phoneverification);
    }

    @Override
    public void init() {
        iv_back = (ImageView) findViewById(R.id.activity_phoneverificatio_back);
        et_verification = (ClearEditText) findViewById(R.id.activity_phoneverificatio_yzm);
        tv_complete = (TextView) findViewById(R.id.activity_phoneverificatio_complete);
        tv_countdown = (TextView) findViewById(R.id.activity_phoneverificatio_countdown);

        handler = new Handler();
        // Starts the countdown at once, and the first tick shows 59.
        handler.post(this);

        iv_back.setOnClickListener(this);
        tv_complete.setOnClickListener(this);

        // Any value other than 1 takes the registration branch, which needs a "user" extra holding
        // a User.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            tel = getIntent().getStringExtra("tel");
            verification = getIntent().getStringExtra("verificationCode");
            tv_complete.setText("下一步");
        } else {
            User user = (User) getIntent().getExtras().get("user");
            username = user.getUserName();
            tel = user.getPhone();
            password = user.getPassword();
            email = user.getEmail();
            verification = user.getVerificationCode();
            carinfoID = user.getCarinfoID();
            addressID = user.getAddressID();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_phoneverificatio_back://点击返回按钮
                finish();
                break;
            case R.id.activity_phoneverificatio_complete://点击完成/下一步按钮
                if (type == 1) {//找回密码/更改密码
                    if (ISFIRST) {
                        String yzm = et_verification.getText().toString().trim();//验证码
                        if (TextUtils.isEmpty(yzm)) {
                            Toast.makeText(PhoneVerificationActivity.this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
                        } else {
                            // The check is against the code received from the previous screen, and
                            // no server call is made for it.
                            if (yzm.equals(verification)) {
                                Intent intent = new Intent(this, ResetPasswordActivity.class);
                                intent.putExtra("tel", tel);
                                intent.putExtra("verificationCode", verification);
                                // Request code 1 is matched in onActivityResult, which forwards
                                // the reset result upward.
                                startActivityForResult(intent, 1);
                            } else {
                                Toast.makeText(PhoneVerificationActivity.this, "输入的验证码不正确！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Removing pending callbacks before posting keeps a single countdown
                        // running. time was already reset to 59 when the last countdown ended.
                        handler.removeCallbacks(this);
                        handler.post(this);
                        // The same code held in verification is resent rather than a new one, so
                        // what the user types is still checked against it.
                        new NotRegisteredTask(tel, verification) {
                            private ProgressDialog dialog;

                            @Override
                            protected void onPreExecute() {
                                dialog = new ProgressDialog(PhoneVerificationActivity.this);
                                dialog.setMessage("正在发送验证码。。。");
                                dialog.setCancelable(false);
                                dialog.show();
                            }

                            @Override
                            protected void onPostExecute(String result) {
                                dialog.dismiss();

                                if (result != null) {
                                    if (result.equals("ok")) {
                                        tv_complete.setText("完成");
                                        // Only an "ok" reply puts the button back in submit mode.
                                        // Otherwise ISFIRST stays false and the next tap resends
                                        // again.
                                        ISFIRST = true;
                                    }
                                }
                            }
                        }.run();
                    }
                } else {//注册
                    if (ISFIRST) {
                        complete();
                    } else {//重新获取
                        handler.removeCallbacks(this);
                        handler.post(this);
                        // The registration resend runs the verification task with the stored code,
                        // and unlike the recovery branch it shows no progress dialog.
                        new VerificationTask(tel, verification, this) {
                            @Override
                            protected void onPostExecute(String result) {
                                if (result != null) {
                                    //验证码已成功发送
                                    if (result.equals("ok")) {
                                        tv_complete.setText("完成注册");
                                        ISFIRST = true;
                                    }
                                } else {//请求数据失败
                                    Toast.makeText(PhoneVerificationActivity.this, "注册失败，请重试！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }.run();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 从重置密码返回结果
         */
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The reset result is forwarded unchanged, so the login screen gets tel and password.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * 手机验证以及注册用户
     */
    private void complete() {
        String yzm = et_verification.getText().toString().trim();//验证码
        if (TextUtils.isEmpty(yzm)) {
            Toast.makeText(PhoneVerificationActivity.this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!yzm.equals(verification)) {//对比验证码
            Toast.makeText(PhoneVerificationActivity.this, "输入的验证码不正确！", Toast.LENGTH_SHORT).show();
        } else {
            // carinfoID and addressID are null when the user picked no car or address on the
            // registration form.
            new RegistrationCompletedTask(tel, JPushInterface.getRegistrationID(this), username, password, email, carinfoID, addressID) {
                @Override
                protected void onPostExecute(Boolean result) {
                    if (result) {
                        Intent intent = new Intent();
                        // Returns the registered credentials, so the registration screen and then
                        // the login screen can sign in with them.
                        intent.putExtra("tel", PhoneVerificationActivity.this.tel);
                        intent.putExtra("password", PhoneVerificationActivity.this.password);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(PhoneVerificationActivity.this, "注册失败，请重试！", Toast.LENGTH_SHORT).show();
                    }
                }
            }.run();
        }
    }

    public void run() {
        // Boxed only to get the digit count of time for the highlight range.
        Integer Itime = time;
        if (time == 0) {
            // The highlight starts at index 13, where the number begins after the 12-character
            // prefix and the opening parenthesis. It spans the digits: two for 59, one for 0.
            tv_countdown.setText(TextColorUtil.updateTextColor("正在发送验证码到您的手机(" + time + ")秒后重新发送", Color.parseColor("#06932b"), 13, 13 + Itime.toString().length()));
            tv_complete.setText("重新发送");
            time = 59;
            // There is no repost here, so the countdown stops until a resend posts it again.
            ISFIRST = false;
        } else {
            tv_countdown.setText(TextColorUtil.updateTextColor("正在发送验证码到您的手机(" + time + ")秒后重新发送", Color.parseColor("#06932b"), 13, 13 + Itime.toString().length()));
            time--;
            // Reposts itself every 1000 ms. Starting from 59, the zero branch is reached on the
            // sixtieth call, about 59 seconds after the first.
            handler.postDelayed(this, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so run does not update views after the activity is destroyed.
        handler.removeCallbacks(this);
    }
}
