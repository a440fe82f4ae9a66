/*
 * Loads one page of a user's orders and records how many pages the server reports. After the task
 * finishes, getNum() holds the "pages" value from the last reply that parsed that far. The
 * returned list holds that page's orders.
 */
package com.mibetix.car.client.buycar.task;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.data.entity.UserOrder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户订单查询
 * 
 */
public class GetUserOrderTask extends AsyncTask<Void, Void, List<UserOrder>> implements Runnable {

private final String TAG = "GetUserOrderTask";
	
	private String userid;
	
	private int pageNumber;
	
	/**
	 * Written on the background thread in doInBackground, so read it only after the result has
	 * been delivered.
	 */
	private int num;
	
	public GetUserOrderTask(String userid,int pageNumber) {
		this.userid = userid;
		this.pageNumber = pageNumber;
	}

	@Override
	protected List<UserOrder> doInBackground(Void... params) {
		List<UserOrder> userOrdersList = null;
		
		try {
			String jsonStr = null;
			jsonStr = HttpUtil.get("http://203.0.113.10/api/user/getordlist?userid=" + userid +"&pageNumber="+pageNumber);
			
			if (TextUtils.isEmpty(jsonStr)) {
				return null;
			}
			
			JSONObject jsonObject = new JSONObject(jsonStr);
			// getInt throws when "pages" is missing or not a number, so such a reply returns null
			// before the list is built.
			this.setNum(jsonObject.getInt("pages"));
			
			JSONArray jsonArray = jsonObject.optJSONArray("rows");
			
			userOrdersList = new ArrayList<UserOrder>();
			
			// A reply without "rows" throws here and yields the empty list.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject order = jsonArray.optJSONObject(i);
				UserOrder temp = UserOrder.getUserOrderFromJson(order);
				if (temp != null) {
					userOrdersList.add(temp);
				}
			}
			
		} catch (Exception e) {
			SmartLog.w(TAG, "获取用户订单失败", e);
		}
		return userOrdersList;
	}

	@Override
	public void run() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}

	/**
	 * Zero until a reply has been parsed.
	 */
	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
