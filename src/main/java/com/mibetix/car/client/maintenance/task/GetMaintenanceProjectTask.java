/*
 * Fetches the goods list for one maintenance category from the server and parses it into Goods
 * objects. doInBackground sends an HTTP GET with mtid as the query value, stores the response's
 * workprice and total in the public partners and total fields, and returns the parsed list.
 * Callers subclass the task to read those fields and the result in onPostExecute, and start it
 * through run.
 */
package com.mibetix.car.client.maintenance.task;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.keep.entity.Goods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取某一个保养的项目
 * 
 */
public class GetMaintenanceProjectTask extends
		AsyncTask<Void, Void, List<Goods>> implements Runnable {
	private final String TAG = "GetMaintenanceProjectTask";

	private String mtid;// 保养类型Id
	/**
	 * These fields are written on the background thread in doInBackground, so read them only after
	 * the task has finished, as onPostExecute does.
	 */
	public String partners;// 工时费
	public String total;// 总费用

	public GetMaintenanceProjectTask(String mtid) {
		this.mtid = mtid;

	}

	@Override
	protected List<Goods> doInBackground(Void... params) {
		List<Goods> goodList = null;
		try {
			String url = "http://203.0.113.10/api/deepservice/getdslist?mtid="
					+ mtid;
			String jsonResult = HttpUtil.get(url);
			// An empty body returns null, the same result a failure gives.
			if (TextUtils.isEmpty(jsonResult)) {
				return null;
			}
			JSONObject json = new JSONObject(jsonResult);
			partners = json.optString("workprice", "");// 工时费
			total = json.optString("total", "");// 总的消费
			// If the response has no "list" array, jsonArray is null, the loop throws, and the
			// catch turns that into a null result.
			JSONArray jsonArray = json.optJSONArray("list");
			goodList = new ArrayList<Goods>();
			// Entries that are not objects come back null from optJSONObject and are skipped.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject goodsJson = jsonArray.optJSONObject(i);
				Goods goods = getGoodsFromJson(goodsJson);
				if (null != goods) {
					goodList.add(goods);
				}
			}
		} catch (Exception e) {
			// Any exception is logged and yields null, which throws away any goods parsed up to
			// that point.
			SmartLog.w(TAG, "doInBackground", e);
			goodList = null;
		}
		return goodList;
	}

	@Override
	public void run() {
		// From Honeycomb on, execute() runs tasks one at a time on a single thread, so the thread
		// pool is requested explicitly to let tasks run in parallel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}

	/**
	 * Missing string fields become empty strings, a missing count becomes 1, and a null input
	 * returns null, which the caller skips.
	 */
	public Goods getGoodsFromJson(JSONObject json) {
		if (null == json) {
			return null;
		} else {
			Goods goods = new Goods();
			goods.id = json.optString("id", "");
			goods.price = json.optString("price", "");
			goods.count = json.optInt("count", 1);
			goods.name = json.optString("name", "");
			goods.capacity = json.optString("capacity", "");
			goods.pic = json.optString("pic");

			return goods;
		}
	}

}
