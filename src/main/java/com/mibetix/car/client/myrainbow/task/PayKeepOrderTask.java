/*
 * Pays an existing unpaid service order off the main thread. It uses the given order number, a car
 * description as the subject and a string total, and it hands the Alipay result string to an
 * overridden onPostExecute. run() starts the task.
 */
package com.mibetix.car.client.myrainbow.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.alipay.android.app.sdk.AliPay;

import java.text.DecimalFormat;

/**
 * 支付宝支付未支付的服务订单，返回支付宝的结果字符串
 */
public class PayKeepOrderTask extends AsyncTask<Void, Void, String> implements Runnable {

	private Activity activity;
	private Handler handler;
	private String car;
	private String orderNo;
	private String total;

	public PayKeepOrderTask(Activity activity, Handler handler, String car, String orderNo, String total) {
		this.activity = activity;
		this.handler = handler;
		this.car = car;
		this.orderNo = orderNo;
		this.total = total;
	}

	@Override
	protected String doInBackground(Void... params) {
		// The total string is parsed with Double.valueOf and formatted to two decimals, so "150"
		// becomes "150.00". A non-numeric total throws NumberFormatException in the background
		// step.
		String orderInfo = "out_trade_no=\"" + orderNo + "\""
				+ "&subject=\"" + car + "\""
				+ "&total_fee=\"" + new DecimalFormat("0.00").format(Double.valueOf(total)) + "\"";
		return new AliPay(activity, handler).pay(orderInfo);
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		// From API 11 the thread pool is requested explicitly so this task does not wait behind
		// others on the serial executor.
		if (Build.VERSION.SDK_INT >= 11) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}

}
