/*
 * Posts a new phone number for the given user on a background thread. The server's raw reply
 * string is passed to onPostExecute without parsing, so interpreting it is left to the caller.
 * Calling run() starts the task.
 */
package com.mibetix.car.client.myrainbow.task;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Description: 修改手机号码
 */
public class UpdatePhoneTask extends AsyncTask<Void, Void, String> implements
		Runnable {
	private final String TAG = "GetMyAccountTask";
	private String userid;
	private String phone;

	public UpdatePhoneTask(String phone, String userid) {
		super();
		this.phone = phone;
		this.userid = userid;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Null when the request throws; otherwise whatever the post returned, which may be empty.
		String result = null;

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userid", this.userid));
		param.add(new BasicNameValuePair("phone", this.phone));

		try {
			result = HttpUtil.post("http://203.0.113.10/api/user/changeuserphone", param);
			if (TextUtils.isEmpty(result)) {
				return result;
			}

		} catch (Exception e) {
			SmartLog.w(TAG, "修改手机号码失败", e);
		}

		return result;
	}

	@Override
	public void run() {
		// Parallel execution where supported; each task instance can be started once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}

}
