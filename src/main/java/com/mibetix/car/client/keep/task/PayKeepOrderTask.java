/*
 * Runs an Alipay payment for a KeepOrder off the main thread and passes the SDK's result string to
 * onPostExecute, which callers override. Because the task implements Runnable, run() starts it, so
 * it can be handed to code that expects a Runnable.
 */
package com.mibetix.car.client.keep.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.alipay.android.app.sdk.AliPay;
import com.mibetix.car.client.data.entity.KeepOrder;

import java.text.DecimalFormat;

/**
 * 支付宝支付保养订单，返回支付宝的结果字符串
 */
public class PayKeepOrderTask extends AsyncTask<Void, Void, String> implements Runnable {

	private Activity activity;
	private Handler handler;
	private KeepOrder keepOrder;
	private String keepName;

	public PayKeepOrderTask(Activity activity, Handler handler, KeepOrder keepOrder, String keepName) {
		this.activity = activity;
		this.handler = handler;
		this.keepOrder = keepOrder;
		this.keepName = keepName;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Builds three quoted key=value pairs joined by '&'. The totalprice string is parsed with
		// Double.valueOf and formatted to two decimals, so "88.5" becomes "88.50". A non-numeric
		// totalprice throws NumberFormatException inside doInBackground.
		String orderInfo = "out_trade_no=\"" + keepOrder.getOrderNumber() + "\""
				+ "&subject=\"" + keepName + "\""
				+ "&total_fee=\"" + new DecimalFormat("0.00").format(Double.valueOf(keepOrder.totalprice)) + "\"";
		return new AliPay(activity, handler).pay(orderInfo);
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		// From API 11, execute() runs tasks one at a time on a serial executor, so the thread pool
		// is requested explicitly; older versions fall back to execute().
		if (Build.VERSION.SDK_INT >= 11) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}

}
