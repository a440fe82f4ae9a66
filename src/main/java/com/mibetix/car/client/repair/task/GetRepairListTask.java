/*
 * Fetches price details for one repair type and car type over HTTP in the background, and parses
 * the JSON reply into a Keep with nested lists of Goods. Callers subclass it to override
 * onPostExecute and start it through run. The result is null when the reply is empty or when
 * fetching or parsing throws. Any exception is logged and not rethrown.
 */
package com.mibetix.car.client.repair.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.keep.entity.Goods;
import com.mibetix.car.client.keep.entity.Keep;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取保养价格
 * 
 */
public class GetRepairListTask extends AsyncTask<Void, Void, Keep>
		implements Runnable {

	private final String TAG = "GetRepairListTask";

	private String type;
	private String typeId;

	/**
	 * @param type
	 *            保养类型编号
	 * @param typeId
	 *            车型id
	 */
	public GetRepairListTask(String type, String typeId) {
		this.type = type;
		this.typeId = typeId;
	}

	@Override
	protected Keep doInBackground(Void... params) {
		Keep keep = null;
		try {
			String result = HttpUtil.get("http://203.0.113.10/api/fastfix/getfflist?serviceid="
					+ type + "&typeid=" + typeId);
			if (!TextUtils.isEmpty(result)) {
				keep = new Keep();
				JSONObject jsonObject = new JSONObject(result);
				// Missing fields fall back to defaults: empty text, 0 for prices and "0" for
				// needclean. A reply of {} therefore still yields a Keep with zero prices and a
				// null goodPackage.
				keep.desc = jsonObject.optString("ref", "");
				keep.totworkprice = jsonObject.optDouble("totworkprice", 0);
				keep.discount = jsonObject.optDouble("discount", 0);
				keep.needClean = jsonObject.optString("needclean", "0");
				keep.cleanPrice = jsonObject.optDouble("totcleankprice", 0);
				keep.discname = jsonObject.optString("discname", "");
				keep.goodPackage = getGoodsList(jsonObject
						.optJSONArray("list"));
			}
		} catch (Exception e) {
			SmartLog.w(TAG, "doInBackground", e);
		}
		return keep;
	}

	/**
	 * Returns null for a missing or empty outer array. Inner entries that are not arrays, or are
	 * empty arrays, are skipped, so [[a],[],[b]] yields two groups.
	 */
	private List<List<Goods>> getGoodsList(JSONArray jsonArray) {
		List<List<Goods>> goodsList = null;
		if (jsonArray != null && jsonArray.length() != 0) {
			goodsList = new ArrayList<List<Goods>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONArray jsonArray2 = jsonArray.optJSONArray(i);
				List<Goods> goods = getGoods(jsonArray2);
				if (goods != null) {
					goodsList.add(goods);
				}
			}
		}
		return goodsList;
	}

	private List<Goods> getGoods(JSONArray jsonArray) {
		List<Goods> goods = null;
		if (jsonArray != null && jsonArray.length() != 0) {
			goods = new ArrayList<Goods>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				// Entries that are not JSON objects are skipped. count defaults to 1 when absent,
				// while prices are kept as strings.
				if (jsonObject != null) {
					Goods good = new Goods();
					good.id = jsonObject.optString("id", "");
					good.singlecleanprice = jsonObject.optString("cleanprice",
							"");
					good.price = jsonObject.optString("price", "");
					good.workPrice = jsonObject.optString("workprice", "");
					good.count = jsonObject.optInt("count", 1);
					good.name = jsonObject.optString("name", "");
					good.capacity = jsonObject.optString("capacity", "");
					// With no default given, org.json's optString returns an empty string when
					// "pic" is absent.
					good.pic = jsonObject.optString("pic");
					good.serviceID = jsonObject.optString("servid", "");
					goods.add(good);
				}
			}
		}
		return goods;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		// From Honeycomb on, execute() runs tasks one at a time, so the thread pool executor lets
		// this request run alongside other tasks. Older versions call execute().
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}

	}

}
