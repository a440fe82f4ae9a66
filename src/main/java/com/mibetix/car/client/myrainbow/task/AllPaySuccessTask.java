/*
 * Tells the server that an order was paid by sending a GET with the order number and user id on a
 * background thread. run starts the task, using the thread pool executor on Honeycomb and later so
 * that it can run alongside other tasks.
 */
package com.mibetix.car.client.myrainbow.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;

public class AllPaySuccessTask extends AsyncTask<Void, Void, String> implements Runnable{

	private final String TAG="AllPaySuccessTask";
	private String orderId;
	private String userid;
	
	public AllPaySuccessTask(String orderId, String userid) {
		this.orderId = orderId;
		this.userid = userid;
	}

	
	@Override
	protected String doInBackground(Void... arg0) {
		// Stays null when the request throws; otherwise it holds the raw response body.
		String result = null;
		try {
			String url = "http://203.0.113.10/api/morder/updateordsta?ordno=" + orderId+"&userid="+userid;
			result = HttpUtil.get(url);

		} catch (Exception e) {
			SmartLog.w(TAG, "支付失败", e);
		}

		return result;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		// From Honeycomb on, plain execute() runs tasks one after another, while the pool lets
		// them run concurrently.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}

}
