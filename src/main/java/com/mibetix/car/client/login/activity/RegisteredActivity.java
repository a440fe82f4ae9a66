/*
 * First step of registration: collects name, phone, password with confirmation and email, plus an
 * optional car and address chosen on separate screens. Fields are checked in order, and only the
 * first problem is shown. When all pass, it generates a four-digit code and runs a task that sends
 * the phone and code. An "ok" reply opens the verification screen with every value packed into a
 * User. Any other non-null reply means the number is already registered, and null means the
 * request failed. Request codes 1, 2 and 3 tell apart the verification, car and address results in
 * onActivityResult.
 */
package com.mibetix.car.client.login.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.util.Verification;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.entity.MyCar;
import com.mibetix.car.client.data.entity.User;
import com.mibetix.car.client.login.task.VerificationTask;
import com.mibetix.car.client.widget.ClearEditText;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册第一步
 * 输入手机号获取验证码
 */
public class RegisteredActivity extends BaseActivity {
    private ClearEditText et_username, et_tel, et_password, et_qrpassword, et_email;
    private TextView tv_next, tv_carinfo, tv_address, tv_username, tv_tel, tv_password, tv_qrpassword, tv_email, tv_agreement;
    private ImageView iv_back, iv_addcarinfo, iv_addaddress;
    /**
     * IDs from the car and address pickers. They stay null until a picker returns RESULT_OK and
     * are sent as they are with the registration.
     */
    private String carinfoID, addressID;
    /**
     * getRandomNumber sets this just before the task runs, and it is copied into the User for the
     * verification screen to compare against.
     */
    private String verificationCode;//验证码

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_registered);
    }

    @Override
    public void init() {
        et_username = (ClearEditText) findViewById(R.id.activity_registered_et_username);
        et_tel = (ClearEditText) findViewById(R.id.activity_registered_et_tel);
        et_password = (ClearEditText) findViewById(R.id.activity_registered_et_pswd);
        et_qrpassword = (ClearEditText) findViewById(R.id.activity_registered_et_qrpswd);
        et_email = (ClearEditText) findViewById(R.id.activity_registered_et_email);
        tv_email = (TextView) findViewById(R.id.activity_registered_tv_email);
        tv_username = (TextView) findViewById(R.id.activity_registered_tv_username);
        tv_tel = (TextView) findViewById(R.id.activity_registered_tv_tel);
        tv_password = (TextView) findViewById(R.id.activity_registered_tv_pswd);
        tv_qrpassword = (TextView) findViewById(R.id.activity_registered_tv_qrpswd);
        tv_next = (TextView) findViewById(R.id.activity_registered_next);
        tv_carinfo = (TextView) findViewById(R.id.activity_registered_carinfo);
        tv_address = (TextView) findViewById(R.id.activity_registered_address);

        ScrollView scrollView = (ScrollView) findViewById(R.id.sView);
        scrollView.setVerticalScrollBarEnabled(false);

        iv_back = (ImageView) findViewById(R.id.activity_registered_back);
        iv_addcarinfo = (ImageView) findViewById(R.id.activity_registered_addcarinfo);
        iv_addaddress = (ImageView) findViewById(R.id.activity_registered_addaddress);

        tv_next.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_addcarinfo.setOnClickListener(this);
        iv_addaddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_registered_back://点击返回按钮
                finish();
                break;
            case R.id.activity_registered_addcarinfo://点击添加车辆信息
                // Request codes 2 and 3 route the picker results to the car and address branches
                // of onActivityResult.
                startActivityForResult(new Intent(RegisteredActivity.this, CarInfoActivity.class), 2);
                break;
            case R.id.activity_registered_addaddress://点击添加地址信息
                startActivityForResult(new Intent(RegisteredActivity.this, AddressInfoActivity.class), 3);
                break;
            case R.id.activity_registered_next://点击下一步按钮
                Registere();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void Registere() {
        final String tel = et_tel.getText().toString().trim();//手机号
        final String username = et_username.getText().toString().trim();//姓名
        final String password = et_password.getText().toString().trim();//密码
        String qrpassword = et_qrpassword.getText().toString().trim();//确认密码
        final String email = et_email.getText().toString().trim();//邮箱

        // The order of checks decides which message appears: name, phone, password, confirmation,
        // then email.
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(RegisteredActivity.this, "姓名不能为空！", Toast.LENGTH_SHORT).show();
        } else if (username.length() < 2) {
            Toast.makeText(RegisteredActivity.this, "姓名不能少于2位！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(tel)) {
            Toast.makeText(RegisteredActivity.this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!Verification.isMobile(tel) && !Verification.isPhone(tel)) {
            Toast.makeText(RegisteredActivity.this, "请您输入正确的手机号码！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(RegisteredActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (password.length() < 4 | password.length() > 16) {
            Toast.makeText(RegisteredActivity.this, "密码不能小于4位或大于16位！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(qrpassword)) {
            Toast.makeText(RegisteredActivity.this, "确认密码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!password.equals(qrpassword)) {
            Toast.makeText(RegisteredActivity.this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(email)) {
            Toast.makeText(RegisteredActivity.this, "邮箱不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            boolean isMatched = matcher.matches();
            if (!isMatched) {
                Toast.makeText(RegisteredActivity.this, "邮箱格式不正确！", Toast.LENGTH_SHORT).show();
            } else {
                // getRandomNumber runs before the task starts, so verificationCode already holds
                // the code being sent when onPostExecute builds the User.
                new VerificationTask(tel, getRandomNumber(), this) {
                    private ProgressDialog dialog;

                    @Override
                    protected void onPreExecute() {
                        dialog = new ProgressDialog(RegisteredActivity.this);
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
                                Intent intent = new Intent(RegisteredActivity.this, PhoneVerificationActivity.class);
                                User user = new User();
                                user.setPhone(tel);
                                user.setPassword(password);
                                user.setEmail(email);
                                user.setCarinfoID(RegisteredActivity.this.carinfoID);
                                user.setAddressID(RegisteredActivity.this.addressID);
                                user.setVerificationCode(RegisteredActivity.this.verificationCode);
                                user.setUserName(username);
                                // An object extra must be Serializable or Parcelable for putExtra
                                // to accept it.
                                intent.putExtra("user", user);
                                // Request code 1 makes onActivityResult forward the finished
                                // registration to the login screen.
                                startActivityForResult(intent, 1);
                            } else {//该手机号已注册过
                                Toast.makeText(RegisteredActivity.this, "该手机号已经注册过，如忘记密码请返回首页找回密码", Toast.LENGTH_SHORT).show();
                            }
                        } else {//请求数据失败
                            Toast.makeText(RegisteredActivity.this, "身份验证失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }.run();
            }
        }
    }

    /**
     * 获得随机数验证码
     *
     * @return 随机数验证码
     */
    private String getRandomNumber() {
        // nextInt(9000) plus 1000 gives 1000 to 9999, so the code always has four digits. For
        // example, 0 becomes "1000".
        verificationCode = String.valueOf(new SecureRandom().nextInt(9000) + 1000);
        return verificationCode;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as Back from a picker, leave the fields and IDs
        // unchanged.
        if (resultCode == RESULT_OK) {
            /**
             * 注册成功
             */
            if (requestCode == 1) {
                // tel and password are passed on so the login screen signs in with them.
                setResult(RESULT_OK, data);
                finish();
            } else if (requestCode == 2) {
                MyCar myCar = (MyCar) data.getSerializableExtra("myCar");
                // Shows the plate and type separated by two spaces. A later pick replaces both the
                // text and the ID.
                tv_carinfo.setText(myCar.carNum + "  " + myCar.typeName);
                carinfoID = myCar.carinfoId;
            } else if (requestCode == 3) {
                tv_address.setText(data.getStringExtra("addressinfo"));
                // The address ID is kept with the displayed text and sent in the User on the next
                // step.
                addressID = data.getStringExtra("addressinfoId");
            }
        }
    }
}
