package com.mibetix.car.client.buycar.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;

import org.json.JSONObject;

/**
 * 取消订单，message 为 success 时成功
 */
public class CancelOrderTask extends AsyncTask<Void, Void, Boolean> implements Runnable {

	private final String TAG = "CancelOrderTask";

	private String orderId;

	public CancelOrderTask(String orderId) {
		this.orderId = orderId;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			String jsonStr = HttpUtil.get("http://203.0.113.10/api/user/cancelorder?id=" + orderId);
			return "success".equals(new JSONObject(jsonStr).optString("message"));
		} catch (Exception e) {
			SmartLog.w(TAG, "doInBackground", e);
			return false;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}

}
