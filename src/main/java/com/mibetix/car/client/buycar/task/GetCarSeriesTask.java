/*
 * Fetches one brand's car series on a background thread and flattens them into a single list. The
 * server answers with an array of groups, each holding a "psname" label and a "list" of series.
 * Every entry is parsed with its group's label attached. Callers start it through run(), which
 * picks the parallel executor when the platform has one.
 */
package com.mibetix.car.client.buycar.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.data.entity.CarSerie;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 品牌车型列表任务
 * 
 */
public class GetCarSeriesTask extends AsyncTask<Void, Void, List<CarSerie>> implements Runnable {

private final String TAG = "GetCarSeriesTask";
	
	private String brandId;
	
	public GetCarSeriesTask(String brandId) {
		this.brandId = brandId;
	}

	@Override
	protected List<CarSerie> doInBackground(Void... params) {
		// Stays null until the body parses as an array, so the caller gets null for an empty body
		// or a failed parse, and a possibly partial list if a later entry throws.
		List<CarSerie> carSeriesList = null;
		
		try {
			String jsonStr = null;
			jsonStr = HttpUtil.get("http://203.0.113.10/api/user/carseries?brandid=" + brandId);
			
			if (TextUtils.isEmpty(jsonStr)) {
				return null;
			}
			
			JSONArray carSeries = new JSONArray(jsonStr);
			
			carSeriesList = new ArrayList<CarSerie>();
			
			for (int i = 0; i < carSeries.length(); i++) {
				JSONObject tempCarSeries = carSeries.optJSONObject(i);
				if (tempCarSeries != null) {
					String psname = tempCarSeries.optString("psname");
					// A group without a "list" array, or an element that is not an object, is
					// skipped without stopping the loop.
					JSONArray tempList = tempCarSeries.optJSONArray("list");
					if (tempList != null) {
						for (int j = 0; j < tempList.length(); j++) {
							JSONObject carSeriesJson = tempList.optJSONObject(j);
							CarSerie carSerie = CarSerie.getCarSeriesFromJson(carSeriesJson, psname);
							if (carSerie != null) {
								carSeriesList.add(carSerie);
							}
						}
					}
				}
			}
			
		} catch (Exception e) {
			SmartLog.w(TAG, "doInBackground", e);
		}
		return carSeriesList;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		// From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool lets
		// this fetch run alongside other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}
	
}
