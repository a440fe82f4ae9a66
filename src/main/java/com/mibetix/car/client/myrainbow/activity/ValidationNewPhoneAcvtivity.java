/*
 * Changes the account's phone number in two steps. yz reads the entered number, checks its format,
 * creates a four-digit code and starts a task that sends it, and the confirm button is wired up
 * only when that task reports "ok". determine compares the typed code with the stored one and, on
 * a match, starts a task that updates the number for the cached user id. On a "success" message
 * the cached user gets the new number and is saved before the screen sets its result and closes.
 */
package com.mibetix.car.client.myrainbow.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.util.SmartLog;
import com.zaldavex.library.util.Verification;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.User;
import com.mibetix.car.client.login.task.VerificationTask;
import com.mibetix.car.client.myrainbow.task.UpdatePhoneTask;
import com.mibetix.car.client.widget.ClearEditText;

import java.security.SecureRandom;

import org.json.JSONObject;

/**
 * 验证新手机号码的acrivity
 * 
 */
public class ValidationNewPhoneAcvtivity extends BaseActivity {

	private TextView tv_yz;// 验证按钮
	private TextView tv_determine;// 确定按钮
	private ClearEditText et_tel;// 手机号码
	private ClearEditText et_yzm;// 验证码

	/**
	 * Set in yz on each send, so it holds the number the latest code went to.
	 */
	private String phone;// 手机号
	/**
	 * The most recently generated code; each send replaces it, so only the latest code matches.
	 */
	private String yzm;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_validationnewphone);
	}

	@Override
	public void init() {
		tv_yz = (TextView) findViewById(R.id.activity_validationnewphone_yz);
		tv_determine = (TextView) findViewById(R.id.activity_validationnewphone_determine);
		et_tel = (ClearEditText) findViewById(R.id.activity_validationnewphone_tel);
		et_yzm = (ClearEditText) findViewById(R.id.activity_validationnewphone_yzm);

		findViewById(R.id.back).setOnClickListener(this);
		// The confirm button gets no listener here; yz attaches one after a successful send, so
		// determine cannot run before yzm is set.
		tv_yz.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.activity_validationnewphone_yz:
			yz();
			break;
		case R.id.activity_validationnewphone_determine:
			determine();
			break;
		default:
			break;
		}
	}

	private void determine() {
		final String etyzm = et_yzm.getText().toString().trim();
		// Uses the number the code was sent to, not the current field text, so editing the field
		// after sending does not change which number is saved.
		final String newPhone = phone;// 验证码发往的号码
		if (TextUtils.isEmpty(etyzm)) {
			Toast.makeText(ValidationNewPhoneAcvtivity.this, "请输入验证码",
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			if (etyzm.equals(yzm)) {

				String userid = LocalCache.getInstance(
						ValidationNewPhoneAcvtivity.this).getUserInfo()
						.getUserID();
				// With no cached user id nothing is sent and no message is shown.
				if (!TextUtils.isEmpty(userid)) {
					new UpdatePhoneTask(newPhone, userid) {

						@Override
						protected void onPostExecute(String result) {
							try {
								// The reply must be JSON with a "message" field; an empty or
								// missing message shows nothing, and a parse failure lands in the
								// catch with a failure toast.
								JSONObject object = new JSONObject(result);
								String message = object.optString("message");
								SmartLog.i(ValidationNewPhoneAcvtivity.this.TAG, message);
								if (!TextUtils.isEmpty(message)) {
									if (message.equals("success")) {
										Toast.makeText(
												ValidationNewPhoneAcvtivity.this,
												"修改手机号码成功！",
												Toast.LENGTH_SHORT).show();
										User user = LocalCache.getInstance(
												ValidationNewPhoneAcvtivity.this)
												.getUserInfo();
										user.setPhone(newPhone);
										LocalCache
												.getInstance(
														ValidationNewPhoneAcvtivity.this)
												.saveUserInfo(user);
										Intent i = new Intent(
												ValidationNewPhoneAcvtivity.this,
												MyAccountActivity.class);
										// If the previous screen forwarded its result request
										// here, this result reaches that screen's caller.
										ValidationNewPhoneAcvtivity.this
												.setResult(RESULT_CANCELED, i);
										ValidationNewPhoneAcvtivity.this.finish();

									} else {
										Toast.makeText(
												ValidationNewPhoneAcvtivity.this,
												"修改手机号码失败！",
												Toast.LENGTH_SHORT).show();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(ValidationNewPhoneAcvtivity.this,
										"修改手机号码失败！", Toast.LENGTH_SHORT).show();
							}

						}

					}.run();
				}

			} else {
				Toast.makeText(ValidationNewPhoneAcvtivity.this, "您输入的验证码不正确",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void yz() {
		phone = et_tel.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(ValidationNewPhoneAcvtivity.this, "手机号码不能为空！", Toast.LENGTH_SHORT)
					.show();
			return;
		} else {
			// A number passing either the mobile or the landline check of the library is accepted.
			if (Verification.isMobile(phone) || Verification.isPhone(phone)) {
				new VerificationTask(phone, getRandomNumber(),
						ValidationNewPhoneAcvtivity.this) {

					@Override
					protected void onPostExecute(String result) {
						if (result != null && result.equals("ok")) {
							tv_yz.setText("已发送");
							// Disabling the button stops new codes from replacing yzm; if the task
							// does not return "ok" the button stays active for another try.
							tv_yz.setClickable(false);
							tv_determine.setOnClickListener(ValidationNewPhoneAcvtivity.this);
						}
					}

				}.run();

			} else {
				Toast.makeText(ValidationNewPhoneAcvtivity.this, "请您输入正确的手机号码！",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}

	private String getRandomNumber() {
		// nextInt(9000) yields 0 to 8999, so adding 1000 gives 1000 to 9999, always four digits;
		// for example 0 becomes "1000".
		yzm = String.valueOf(new SecureRandom().nextInt(9000) + 1000);
		return yzm;
	}
}
