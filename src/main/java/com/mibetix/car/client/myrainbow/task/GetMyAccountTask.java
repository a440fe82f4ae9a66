/*
 * Fetches the user's account data. It builds a new User from the reply's name and email plus the
 * phone, token, user id and password of the locally cached user, and saves it back to the cache.
 * The raw reply string goes to onPostExecute for the caller to use; it is empty or null when
 * nothing came back.
 */
package com.mibetix.car.client.myrainbow.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.User;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * @Description: 获取"我的账户"的信息
 */
public class GetMyAccountTask extends AsyncTask<Void, Void, String> implements
		Runnable {
	private final String TAG = "GetMyAccountTask";
	/** 用户ID */
	private String userid;
	private Context context;

	public GetMyAccountTask(Context context, String userid) {
		super();
		this.context = context;
		this.userid = userid;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userid", this.userid));

		String strPhone = null;
		String strName = null;
		String strEmail = null;
		try {
			// result is assigned before parsing, so even if the JSON or cache step throws, the raw
			// reply is still returned.
			result = HttpUtil.post("http://203.0.113.10/api/maintain/myaccount?", param);
			if (TextUtils.isEmpty(result)) {
				return result;
			}
			
			JSONObject json = new JSONObject(result);
			
			strPhone = json.optString("phone");
			strName = json.optString("name");
			strEmail = json.optString("email");
			
			// If the cache holds no user, the exception is caught, nothing is saved and the reply
			// is still returned.
			User mLocalUser = LocalCache.getInstance(context).getUserInfo();
			User user = new User();
			// The saved user takes its phone from the cache, not from the reply. Token and
			// password are carried over so saving does not drop them.
			user.setPhone(mLocalUser.getPhone());
			user.setToken(mLocalUser.getToken());
			user.setUserID(mLocalUser.getUserID());
			user.setPassword(mLocalUser.getPassword());
			user.setUserName(strName);
			user.setEmail(strEmail);
			LocalCache.getInstance(context).saveUserInfo(user);
		} catch (Exception e) {
			SmartLog.w(TAG, "获取我的账户信息失败", e);
		}

		return result;
	}

	@Override
	public void run() {
		// Starts the task on the shared thread pool where the API allows it. Like any AsyncTask,
		// it can be started only once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}

}
