/*
 * Fetches the advertising JSON for a brand and a city on a worker thread and passes the raw string
 * to onPostExecute for the caller to parse. When a located city is given, it first resolves that
 * city's id from its province and name. That id then replaces the city id passed in.
 */
package com.mibetix.car.client.buycar.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.data.entity.City;

import org.json.JSONObject;

/**
 * 根据品牌和城市获取广告图，返回原始json
 */
public class GetAdvertisingTask extends AsyncTask<Void, Void, String> implements Runnable {

	private final String TAG = "GetAdvertisingTask";

	private String brandId;
	private String cityId;
	private City locationCity;

	/** locationCity 不为空时先按定位城市查城市id,查不到用 cityId */
	public GetAdvertisingTask(String brandId, String cityId, City locationCity) {
		this.brandId = brandId;
		this.cityId = cityId;
		this.locationCity = locationCity;
	}

	@Override
	protected String doInBackground(Void... params) {
		if (locationCity != null) {
			try {
				String cityInfo = HttpUtil.get("http://203.0.113.10/api/user/city/search?p1="
						+ locationCity.getProvince() + "&p2=" + locationCity.getName());
				// An empty reply keeps the passed city id, and a failed lookup is logged and falls
				// back to it as well.
				if (!TextUtils.isEmpty(cityInfo)) {
					cityId = new JSONObject(cityInfo).optString("id");
				}
			} catch (Exception e) {
				SmartLog.w(TAG, "city/search", e);
			}
		}
		try {
			// A null result tells the caller the request failed.
			return HttpUtil.get("http://203.0.113.10/api/user/brandads?brandid=" + brandId + "&cityid=" + cityId);
		} catch (Exception e) {
			SmartLog.w(TAG, "doInBackground", e);
			return null;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}

}
