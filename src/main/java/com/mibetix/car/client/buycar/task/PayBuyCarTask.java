/*
 * Builds an order string for the deposit payment on a worker thread. It passes that string, with
 * the activity and the handler, to AliPay. The pay call's result string is then returned to
 * onPostExecute.
 */
package com.mibetix.car.client.buycar.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.alipay.android.app.sdk.AliPay;
import com.mibetix.car.client.data.entity.CarOrder;

import java.text.DecimalFormat;

/**
 * 支付宝支付购车定金，返回支付宝的结果字符串
 */
public class PayBuyCarTask extends AsyncTask<Void, Void, String> implements Runnable {

	private Activity activity;
	private Handler handler;
	private CarOrder carOrder;

	public PayBuyCarTask(Activity activity, Handler handler, CarOrder carOrder) {
		this.activity = activity;
		this.handler = handler;
		this.carOrder = carOrder;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Each value is wrapped in quotes, and the subject joins the brand, series and type names
		// with no separator. The deposit is formatted with two decimals, so 500 becomes "500.00"
		// and 0.5 becomes "0.50".
		String orderInfo = "out_trade_no=\"" + carOrder.getOrderNumber() + "\""
				+ "&subject=\"" + carOrder.getBrandName() + carOrder.getSeriesName() + carOrder.getTypeName() + "\""
				+ "&total_fee=\"" + new DecimalFormat("0.00").format(carOrder.getDeposit()) + "\"";
		return new AliPay(activity, handler).pay(orderInfo);
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		if (Build.VERSION.SDK_INT >= 11) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}

}
