/*
 * Runs a two-step phone login whose current step is read from the button label. A valid phone
 * number is sent to the server with a fresh four-digit code. The field is then cleared for code
 * entry and a 59-second countdown starts on the handler, after which the button offers a resend.
 * Typing the matching code posts the phone number and push registration ID, stores the returned
 * user ID in LocalCache and finishes with RESULT_OK. Network calls run in AsyncTasks and report
 * failure with toasts.
 */
package com.mibetix.car.client;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.zaldavex.library.util.Verification;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.User;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements Runnable {

	private int time = 59;
	private EditText et_phone;
	private TextView tv_info;
	private Button b_ok;
	private Handler handler;
	private String tel;// 手机号，用来获取验证码
	private String verificationCode;// 验证码

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_login);

	}

	@Override
	public void init() {
		et_phone = (EditText) findViewById(R.id.phone);
		tv_info = (TextView) findViewById(R.id.login_info);
		b_ok = (Button) findViewById(R.id.ok);
		b_ok.setOnClickListener(this);
		handler = new Handler();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ok:
			String btn_text = b_ok.getText().toString().trim();
			final String et_text = et_phone.getText().toString().trim();

			// Button labels mark the step: login_next expects a phone number, login_ok a code, and
			// login_again a resend to the stored number.
			if (btn_text.equals(getString(R.string.login_next))) {

				if (TextUtils.isEmpty(et_text)) {
					Toast.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
				} else if (Verification.isMobile(et_text)
						|| Verification.isPhone(et_text)) {

					et_phone.setText("");
					et_phone.setHint(R.string.login_et_hint2);
					b_ok.setText(R.string.login_ok);

					// Posting run() with no delay shows 59 at once; run() then reposts itself each
					// second.
					handler.post(this);
					getVerificationCode(et_text);
				} else {
					Toast.makeText(this, "请您输入正确的手机号码！", Toast.LENGTH_SHORT)
							.show();
				}
			} else if (btn_text.equals(getString(R.string.login_ok))) {

				if (TextUtils.isEmpty(et_text)) {
					Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
				} else if (et_text.equals(verificationCode)) {
					getUserId_2();
				} else {
					Toast.makeText(this, "验证码输入错误！", Toast.LENGTH_SHORT).show();

				}
			} else if (btn_text.equals(getString(R.string.login_again))) {
				et_phone.setText("");
				et_phone.setHint(R.string.login_et_hint2);
				b_ok.setText(R.string.login_ok);

				handler.post(this);
				// The field was cleared for code entry, so the resend uses the tel saved by the
				// first request.
				getVerificationCode(tel);
			}
			break;
		}
	}

	/**
	 * 登录本地服务器获取userId
	 */
	private void getUserId_2() {
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				List<NameValuePair> data = new ArrayList<NameValuePair>();
				data.add(new BasicNameValuePair("tel", tel));
				data.add(new BasicNameValuePair("theappid", JPushInterface
						.getRegistrationID(LoginActivity.this)));
				try {
					String result = HttpUtil.post(
							"http://203.0.113.10/regphone!yzmok.action?", data);

					if (TextUtils.isEmpty(result))
						return false;
					JSONObject infoObj = new JSONObject(result);
					// Without a "vo" object, optJSONObject gives null and the next call throws;
					// the catch turns that into false and the failure toast.
					JSONObject userObj = infoObj.optJSONObject("vo");
					String userId = userObj.optString("id", "");
					if (!TextUtils.isEmpty(userId)) {
						SmartLog.i("tag", "获取用户id成功 = " + userId);
						User user = new User();
						user.setUserID(userId);
						user.setPhone(tel);
						LocalCache.getInstance(LoginActivity.this).saveUserInfo(user);
						return true;
					}
				} catch (Exception e) {
					SmartLog.w(TAG, "获取用户id", e);
				}

				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(LoginActivity.this, "登录失败，请重试！",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		// From Honeycomb on, execute() runs tasks one at a time on a shared serial queue; the
		// thread pool lets this request run beside other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	/**
	 * 根据手机号获取验证码
	 */
	private void getVerificationCode(final String phone) {
		// Saved before the task starts so that getUserId_2 and a resend use this number.
		tel = phone;
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String result = null;
				try {
					List<NameValuePair> data = new ArrayList<NameValuePair>();
					data.add(new BasicNameValuePair("tel", phone));
					data.add(new BasicNameValuePair("yzm",
							getRandomNumber()));
					result = HttpUtil.post(
							"http://203.0.113.10/regphone.action",
							data);
				} catch (Exception e) {
					SmartLog.w(TAG, "getVerificationCode", e);
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				// Only a null result is reported; any returned body, even an empty one, is taken
				// as sent.
				if (result == null) {
					Toast.makeText(LoginActivity.this, "验证码发送失败，请重试！",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}

	}

	// 获取随机4位数字
	private String getRandomNumber() {
		SecureRandom random = new SecureRandom();
		// nextInt(9000) gives 0 to 8999, so adding 1000 yields 1000 to 9999, always four digits.
		// The value is kept for the comparison in onClick and is set on the worker thread running
		// doInBackground.
		verificationCode = String.valueOf(random.nextInt(9000) + 1000);
		return verificationCode;
	}

	@Override
	public void run() {
		// The first call shows 59, and each later call one second on shows one less, down to 1.
		// The call after that finds 0, resets, clears the field and switches the button to
		// login_again without reposting.
		if (time == 0) {
			time = 59;
			et_phone.setText("");
			et_phone.setHint(R.string.login_et_hint2);
			tv_info.setText(R.string.login_info1);
			b_ok.setText(R.string.login_again);
			return;
		}
		tv_info.setText("正在发送验证码到您的手机\n（" + time + "）秒后重新发送");
		time--;
		handler.postDelayed(this, 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Halts the countdown while paused; time keeps its current value.
		handler.removeCallbacks(this);
	}

}
