/*
 * First step of password recovery: checks the typed phone number, generates a four-digit code, and
 * runs a task that sends the number and code. On an "ok" reply it opens the verification screen in
 * recovery mode (type 1) with the phone and that same code. Any other non-null reply means the
 * number is not registered, and a null reply means the request failed. When the rest of the chain
 * returns RESULT_OK, the result intent is handed straight back to the caller.
 */
package com.mibetix.car.client.login.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.util.Verification;
import com.zaldavex.library.widget.ClearEditText;
import com.mibetix.car.client.R;
import com.mibetix.car.client.login.task.NotRegisteredTask;

import java.security.SecureRandom;

/**
 * 忘记密码第一步
 * 输入手机号获取验证码
 */
public class NotRegisteredActivity extends BaseActivity {
    private TextView tv_next;
    private ClearEditText et_tel;
    /**
     * getRandomNumber sets this before the task runs, and it is read when the task reports back.
     * It holds the code the user must type on the next screen.
     */
    private String verificationCode;//验证码

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_notregistered);
    }

    @Override
    public void init() {
        tv_next = (TextView) findViewById(R.id.next);
        et_tel = (ClearEditText) findViewById(R.id.tel);
        tv_next.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回按钮
                finish();
                break;
            case R.id.next://点击下一步按钮
                next();
                break;
        }
    }

    /**
     * 下一步的验证
     */
    private void next() {
        // Unlike on the login screen, the number is not trimmed.
        final String tel = et_tel.getText().toString();

        if (TextUtils.isEmpty(tel)) {
            Toast.makeText(NotRegisteredActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!Verification.isMobile(tel)) {
            Toast.makeText(NotRegisteredActivity.this, "请您输入正确的手机号码！", Toast.LENGTH_SHORT).show();
        } else {
            // getRandomNumber is evaluated as an argument, so verificationCode is set before the
            // task runs and matches what was sent.
            new NotRegisteredTask(tel, getRandomNumber()) {
                private ProgressDialog dialog;

                @Override
                protected void onPreExecute() {
                    dialog = new ProgressDialog(NotRegisteredActivity.this);
                    dialog.setMessage("正在发送验证码。。。");
                    dialog.setCancelable(false);
                    dialog.show();
                }

                @Override
                protected void onPostExecute(String result) {
                    dialog.dismiss();

                    if (result != null) {
                        //验证码已成功发送
                        if (result.equals("ok")) {
                            Intent intent = new Intent(NotRegisteredActivity.this, PhoneVerificationActivity.class);
                            intent.putExtra("tel", tel);
                            intent.putExtra("verificationCode", NotRegisteredActivity.this.verificationCode);
                            // Type 1 switches the verification screen to password recovery. Any
                            // other value, including the default 0, means registration.
                            intent.putExtra("type", 1);
                            startActivityForResult(intent, 1);
                        } else {//该手机号还未注册过
                            Toast.makeText(NotRegisteredActivity.this, "该手机号还未注册过，请返回首页注册", Toast.LENGTH_SHORT).show();
                        }
                    } else {//请求数据失败
                        Toast.makeText(NotRegisteredActivity.this, "服务器返回异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                }
            }.run();
        }
    }

    /**
     * 获得随机数验证码
     *
     * @return 随机数验证码
     */
    private String getRandomNumber() {
        // nextInt(9000) gives 0 to 8999, so adding 1000 yields 1000 to 9999, always four digits
        // with no leading zero. For example, 0 gives "1000" and 8999 gives "9999".
        verificationCode = String.valueOf(new SecureRandom().nextInt(9000) + 1000);
        return verificationCode;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 找回密码成功
         */
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The child's data is passed on unchanged, so the login screen receives the tel and
            // password extras.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
