/*
 * First step of changing the phone number: confirms the current number, passed in as the "phone"
 * extra, by sending it a four-digit code and comparing what the user types. A matching code opens
 * the new-number screen and closes this one, forwarding the result request so this screen's caller
 * receives the next screen's result.
 */
package com.mibetix.car.client.myrainbow.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.login.task.NotRegisteredTask;
import com.mibetix.car.client.widget.ClearEditText;

import java.security.SecureRandom;

/**
 * 验证手机更换新手机号码的activity
 * 
 */
public class ValidationPhoneAcvtivity extends BaseActivity {

	private TextView tv_yz;// 验证按钮
	private TextView tv_determine;// 确定按钮
	private ClearEditText et_yzm;// 验证码
	private String phone;// 手机号
	private String yzm;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_validationphone);
	}

	@Override
	public void init() {
		tv_yz = (TextView) findViewById(R.id.activity_validationphone_yz);
		tv_determine = (TextView) findViewById(R.id.activity_validationphone_determine);
		et_yzm = (ClearEditText) findViewById(R.id.activity_validationphone_yzm);

		findViewById(R.id.back).setOnClickListener(this);
		tv_yz.setOnClickListener(this);
		// Without this extra, yz sends nothing.
		phone = getIntent().getStringExtra("phone");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.activity_validationphone_yz:
			yz();
			break;
		case R.id.activity_validationphone_determine:
			determine();
			break;
		default:
			break;
		}
	}

	private void determine() {
		final String etyzm = et_yzm.getText().toString().trim();
		if (TextUtils.isEmpty(etyzm)) {
			Toast.makeText(ValidationPhoneAcvtivity.this, "请输入验证码",
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			// A wrong code shows no message and keeps the screen open.
			if (etyzm.equals(yzm)) {
				// FLAG_ACTIVITY_FORWARD_RESULT passes this screen's result target on, and finish
				// removes this step so going back does not return here.
				startActivity(new Intent(ValidationPhoneAcvtivity.this,
						ValidationNewPhoneAcvtivity.class).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
				finish();
			}
		}
	}

	private void yz() {
		if (!TextUtils.isEmpty(phone)) {
			new NotRegisteredTask(phone, getRandomNumber()) {

				@Override
				protected void onPostExecute(String result) {
					// The confirm button gets its listener only after "ok", so yzm is set before
					// determine can run.
					if (result != null && result.equals("ok")) {
						tv_yz.setText("已发送");
						tv_yz.setClickable(false);
						tv_determine
								.setOnClickListener(ValidationPhoneAcvtivity.this);
					}
				}

			}.run();
		}
	}

	private String getRandomNumber() {
		// Same range as on the new-number screen: 1000 to 9999.
		yzm = String.valueOf(new SecureRandom().nextInt(9000) + 1000);
		return yzm;
	}
}
