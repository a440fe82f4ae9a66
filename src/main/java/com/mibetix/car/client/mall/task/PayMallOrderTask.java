/*
 * Runs an Alipay payment for a mall order off the main thread and hands the SDK's result string to
 * onPostExecute, which MallOrderActivity overrides. The subject is the goods name, and the amount
 * is the double total passed in. run() starts the task so it can be used as a Runnable.
 */
package com.mibetix.car.client.mall.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.alipay.android.app.sdk.AliPay;
import com.mibetix.car.client.mall.entity.MallGoods;

import java.text.DecimalFormat;

/**
 * 支付宝支付商城订单，返回支付宝的结果字符串
 */
public class PayMallOrderTask extends AsyncTask<Void, Void, String> implements Runnable {

	private Activity activity;
	private Handler handler;
	private MallGoods goods;
	private String ordno;
	private double total;

	public PayMallOrderTask(Activity activity, Handler handler, MallGoods goods, String ordno, double total) {
		this.activity = activity;
		this.handler = handler;
		this.goods = goods;
		this.ordno = ordno;
		this.total = total;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Builds three quoted key=value pairs joined by '&'. The total is formatted to two
		// decimals, so 210.0 becomes "210.00".
		String orderInfo = "out_trade_no=\"" + ordno + "\""
				+ "&subject=\"" + goods.getName() + "\""
				+ "&total_fee=\"" + new DecimalFormat("0.00").format(total) + "\"";
		return new AliPay(activity, handler).pay(orderInfo);
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		// From API 11, execute() would serialize this task behind other AsyncTasks, so the thread
		// pool is requested explicitly; older versions fall back to execute().
		if (Build.VERSION.SDK_INT >= 11) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}

}
