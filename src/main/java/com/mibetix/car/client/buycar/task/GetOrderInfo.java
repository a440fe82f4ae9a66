/*
 * Posts the signed-in user's token, the push registration id, the user id and an order id, then
 * turns the JSON reply into the ongoing order. A placeholder order marked "error" with a
 * network-failure message is built first. It is returned whenever the request or parsing fails or
 * the reply is empty, so the caller always gets an object and checks its status instead of
 * handling null.
 */
package com.mibetix.car.client.buycar.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.CarOrder;
import com.mibetix.car.client.data.entity.User;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 获取进行中的订单信息
 * 
 */
public class GetOrderInfo extends AsyncTask<Void, Void, CarOrder> implements Runnable {

	/** 日志 */
	private final String TAG = "InquiryTask";

	private String orderId;

	private Context context;

	public GetOrderInfo(Context ctx, String orderId) {
		this.context = ctx;
		this.orderId = orderId;
	}

	@Override
	protected CarOrder doInBackground(Void... arg0) {

		// This default is replaced only when a non-empty reply parses; any exception in between
		// leaves it in place.
		CarOrder carOrder = new CarOrder();
		carOrder.setStatus("error");
		carOrder.setDesc("网络异常，请检查网络设置");

		try {

			LocalCache cache = LocalCache.getInstance(context);
			User user = cache.getUserInfo();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The token comes from the cached user, so the user must be stored in LocalCache
			// before this runs.
			params.add(new BasicNameValuePair("token", user.getToken()));
			// The push registration id is read from the push SDK with the same context.
			params.add(new BasicNameValuePair("p1", JPushInterface
					.getRegistrationID(context)));
			params.add(new BasicNameValuePair("p2", user.getUserID()));
			params.add(new BasicNameValuePair("p3", orderId));

			String jsonStr = HttpUtil.post("http://203.0.113.10"
					+ "/api/user/inquiry/ongoing", params);

			if (!TextUtils.isEmpty(jsonStr)) {
				JSONObject orderJson = new JSONObject(jsonStr);
				carOrder = CarOrder.getCarOrderFromJson(orderJson);
			}

		} catch (Exception e) {
			SmartLog.w(TAG, "doInBackground", e);
		}

		return carOrder;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		// Runs on the thread pool where available.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}

}
