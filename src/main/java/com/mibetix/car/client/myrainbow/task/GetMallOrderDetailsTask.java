/*
 * Fetches one mall order's details by posting the user id, order number and a fixed order type,
 * then maps the JSON reply into a MallOrderDetails on a background thread. Calling run() starts
 * the task. The result reaching onPostExecute is null when the reply is empty or the goods list is
 * missing or empty. It is a partly filled object if parsing throws midway.
 */
package com.mibetix.car.client.myrainbow.task;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.myrainbow.entity.MallOrderDetails;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 获取商城订单详情
 */
public class GetMallOrderDetailsTask extends
		AsyncTask<Void, Void, MallOrderDetails> implements Runnable {
	private final String TAG = "GetMallOrderDetailsTask";
	private String userid;
	public String total;
	public String pages;
	private String ordno;

	public GetMallOrderDetailsTask(String userid, String ordno) {
		super();
		this.ordno = ordno;
		this.userid = userid;
	}

	@Override
	protected MallOrderDetails doInBackground(Void... params) {
		// Stays null until the reply is non-empty, so an empty reply or a failure before the
		// object is created yields null.
		MallOrderDetails result = null;

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userid", this.userid));
		param.add(new BasicNameValuePair("ordno", this.ordno));
		param.add(new BasicNameValuePair("ordtype", "0403"));

		try {
			String resultString = HttpUtil.post(
					"http://203.0.113.10/api/morder/vieword", param);
			if (TextUtils.isEmpty(resultString)) {
				return result;
			}

			JSONObject json = new JSONObject(resultString);

			// Header fields are filled before the goods list is checked, but a missing or empty
			// list still discards them by returning null.
			result = new MallOrderDetails();

			// 快递费
			result.setKd_price(json.optDouble("kdprice", 0));
			// 总金额
			result.setTotal_price(json.optString("total", ""));
			// 订单状态
			result.setState(json.optString("state", ""));
			// 服务到店价格
			result.setService_price(json.optDouble("smprice", 0));
			// 物流公司名称
			result.setLogistics_info(json.optString("wlname", ""));
			// Missing keys fall back to empty strings here and to 0 for the two price doubles, so
			// callers see "" rather than null.
			result.setWlid(json.optString("wlid", ""));
			result.setKdid(json.optString("kdid", ""));

			JSONArray jsonArray = json.optJSONArray("list");

			// 没有商品列表时不返回详情
			if (jsonArray == null) {
				return null;
			}

			if (jsonArray.length() == 0) {
				return null;
			}
			
			// Each pass writes the same three goods fields. With several entries, only the last
			// one's count, price and name remain; for a list of three, the values from index 2 are
			// kept.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject resultJson = jsonArray.optJSONObject(i);

				// 商品个数
				result.setGoodscount(resultJson.optString("count", ""));
				// 商品单价
				result.setGoodsprice(resultJson.optString("price", ""));
				// 商品名称
				result.setGoodsname(resultJson.optString("name", ""));
			}

		} catch (Exception e) {
			// Any exception, including malformed JSON, is logged, and whatever result held at that
			// point is returned.
			SmartLog.w(TAG, "获取商城订单列表失败", e);
		}

		return result;
	}

	@Override
	public void run() {
		// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks rather than queue
		// behind them as execute() does from Honeycomb on. executeOnExecutor does not exist below
		// that level, hence the check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}
}
