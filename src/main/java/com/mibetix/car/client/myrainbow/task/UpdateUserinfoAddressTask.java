/*
 * Updates a stored mailing address by sending its id, city id, zip code and address text as GET
 * query parameters. The reply's message value is returned to onPostExecute. Calling run() starts
 * the task.
 */
package com.mibetix.car.client.myrainbow.task;

import android.content.Context;
import android.os.AsyncTask;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;

import org.json.JSONObject;

/**
 * 更新用户邮寄地址
 */
public class UpdateUserinfoAddressTask extends AsyncTask<Void, Void, String>
		implements Runnable {
	private final String TAG = "UpdateUserinfoAddress";
	/** id */
	private String id;
	/** 城市id */
	private String cityid;
	/** 邮编 */
	private String zipcode;
	/** 地址 */
	private String addr;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param id
	 *            地址id
	 */
	public UpdateUserinfoAddressTask(Context context, String id, String cityid,
			String zipcode, String addr) {
		super();
		this.id = id;
		this.cityid = cityid;
		this.zipcode = zipcode;
		this.addr = addr;
	}

	/**
	 * @Description: 后台执行HTTP获取数据
	 * @return 服务器返回的message
	 */
	@Override
	protected String doInBackground(Void... params) {
		// Null for an empty reply or any failure, and "" when the reply lacks a message key.
		String message = null;

		try {

			// Zip code and address are URL-encoded because free text may contain spaces,
			// ampersands or non-ASCII characters that would break the query.
			String resultString = HttpUtil.get("http://203.0.113.10/api/maintain/updateuseraddr"
					+ "?id=" + id + "&cityid=" + cityid + "&zipcode="
					+ Uri.encode(zipcode) + "&addr=" + Uri.encode(addr));

			if (TextUtils.isEmpty(resultString)) {

			} else {
				JSONObject result = new JSONObject(resultString);
				message = result.optString("message", "");

			}

		} catch (Exception e) {
			SmartLog.w(TAG, "更新用户地址信息失败", e);
			e.printStackTrace();
		}

		return message;
	}

	@Override
	public void run() {
		// THREAD_POOL_EXECUTOR avoids the serial queue that execute() uses from Honeycomb on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}

	}

}
