/*
 * Reports a completed payment for an order number and returns the server's raw reply, or null when
 * the request throws; the reply is not parsed.
 */
package com.mibetix.car.client.buycar.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;

/**
 * 支付成功
 * 
 */
public class PaySuccessTask extends AsyncTask<Void, Void, String> implements Runnable {

	/** 日志 */
	private final String TAG = "InquiryTask";
	
	private String orderId;
	
	public PaySuccessTask(String orderId) {
		this.orderId = orderId;
	}
	
	@Override
	protected String doInBackground(Void... arg0) {
		
		String jsonStr = null;
		
		try {
			// The order id is sent as the orderno parameter.
			jsonStr = HttpUtil.get("http://203.0.113.10/api/user/paysuccess?orderno=" + orderId);
		} catch (Exception e) {
			SmartLog.w(TAG, "支付失败", e);
		}
		
		return jsonStr;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		// Parallel executor on Honeycomb and later, serial execute() before.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}
	
}
