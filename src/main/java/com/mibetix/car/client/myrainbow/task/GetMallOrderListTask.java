/*
 * Loads one page of the user's mall orders. It posts the user id, page size, page number, state
 * and order type, and turns each object in the reply's rows array into a MallOrder holding count,
 * type, order number and total. The reply's total and pages values are stored in the public total
 * and strPages fields during the background run, so they should be read once the task has
 * finished. Calling run() starts it.
 */
package com.mibetix.car.client.myrainbow.task;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.myrainbow.entity.MallOrder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 获取商城的订单列表
 */
public class GetMallOrderListTask extends
		AsyncTask<Void, Void, List<MallOrder>> implements Runnable {
	private final String TAG = "GetMallOrderListTask";
	private String userid;
	private String pageSize;
	private String pageNum;
	private String state;
	private String orderType;
	/**
	 * Written on the worker thread inside doInBackground, so read them from onPostExecute or
	 * later. Both become "" when the keys are absent, and they stay null when the request throws
	 * first.
	 */
	public String total;
	public String strPages;

	public GetMallOrderListTask(String userid, String pageSize, String pageNum,
			String state, String orderType) {
		super();
		this.pageSize = pageSize;
		this.pageNum = pageNum;
		this.state = state;
		this.userid = userid;
		this.orderType = orderType;
	}

	@Override
	protected List<MallOrder> doInBackground(Void... params) {
		// Null signals no data: an empty reply, a missing or empty rows array, or a failure before
		// the list is built.
		List<MallOrder> result = null;

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userid", this.userid));
		param.add(new BasicNameValuePair("pageSize", this.pageSize));
		param.add(new BasicNameValuePair("pageNum", this.pageNum));
		param.add(new BasicNameValuePair("state", this.state));
		param.add(new BasicNameValuePair("ordtype", this.orderType));

		try {
			String resultString = HttpUtil.post(
					"http://203.0.113.10/api/morder/getmfdordlist", param);

			SmartLog.i(TAG, resultString);
			if (TextUtils.isEmpty(resultString)) {
				return result;
			}

			JSONObject json = new JSONObject(resultString);
			total = json.optString("total", "");
			strPages = json.optString("pages", "");
			JSONArray jsonArray = json.optJSONArray("rows");
			if (jsonArray == null || jsonArray.length() == 0) {
				return result;
			}
			// Created only after rows is known to be non-empty. An empty rows array therefore
			// gives null, while a rows array holding only non-object entries gives an empty list.
			result = new ArrayList<MallOrder>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject resultJson = jsonArray.optJSONObject(i);

				// Entries that are not JSON objects are skipped, so the list may be shorter than
				// rows; for example, rows [obj, 5, obj] gives two orders.
				if (resultJson != null) {
					MallOrder item = new MallOrder();
					// 商品总数量
					item.setGoodscount(resultJson.optString("goodscount", ""));
					// 订单类型编号
					item.setOrder_type(resultJson.optString("order_type", ""));
					// 订单号
					item.setOrderno(resultJson.optString("orderno", ""));
					// 总金额
					item.setTotal_price(resultJson.optString("total_price", ""));
					result.add(item);

				}
			}

		} catch (Exception e) {
			// On an exception, the partly built list, if one exists, is still returned.
			SmartLog.w(TAG, "获取商城订单列表失败", e);
		}

		return result;
	}

	@Override
	public void run() {
		// The pool executor runs tasks in parallel; on older API levels execute() is the only
		// option.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}
}
