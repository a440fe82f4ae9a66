/*
 * Loads the detail lines of one order for one user. The reply is a flat array, and each element
 * goes straight to the entity parser. An element is kept only when the parser returns non-null.
 */
package com.mibetix.car.client.buycar.task;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.data.entity.OrderDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户订单详情查询
 * 
 */
public class GetOrderDetailsTask extends AsyncTask<Void, Void, List<OrderDetails>> implements Runnable {

private final String TAG = "GetOrderDetailsTask";
	
	private String orderId;
	
	private String userId;
	
	public GetOrderDetailsTask(String orderId, String userId) {
		this.orderId = orderId;
		this.userId = userId;
	}

	@Override
	protected List<OrderDetails> doInBackground(Void... params) {
		// Null when the body is empty or is not an array; otherwise the parsed details, which may
		// be partial if an element throws.
		List<OrderDetails> orderDetailsList = null;
		
		try {
			String jsonStr = null;
			jsonStr = HttpUtil.get("http://203.0.113.10/api/user/getorddetail?id=" + orderId + "&userid=" + userId);
			
			if (TextUtils.isEmpty(jsonStr)) {
				return null;
			}
			
			JSONArray orderDetails = new JSONArray(jsonStr);
			
			orderDetailsList = new ArrayList<OrderDetails>();
			
			for (int i = 0; i < orderDetails.length(); i++) {
				JSONObject tempOrderDetails = orderDetails.optJSONObject(i);
				// Each array slot is parsed on its own, and a null result drops that slot without
				// ending the loop.
				OrderDetails temp = OrderDetails.getOrderDetailsFromJson(tempOrderDetails);
				if (temp != null) {
					orderDetailsList.add(temp);
				}
			}
			
		} catch (Exception e) {
			// A failure is both logged and printed to standard error.
			SmartLog.w(TAG, "获取用户订详情失败", e);
			e.printStackTrace();
		}
		return orderDetailsList;
	}

	@Override
	public void run() {
		// Parallel executor on Honeycomb and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}
}
