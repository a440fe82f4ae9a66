/*
 * Fetches the car types of one series and flattens the grouped results into a single list,
 * optionally filtered by a state code. The reply has the same shape as the series fetch: an array
 * of groups, each with a "psname" label and a "list" of entries. Each entry is parsed with its
 * group label attached.
 */
package com.mibetix.car.client.buycar.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.data.entity.CarType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 品牌类型列表查询任务
 * 
 */
public class GetCarTypeTask extends AsyncTask<Void, Void, List<CarType>> implements Runnable {

	private final String TAG = "GetBrandsTask";
	
	private String serieId;
	
	/**
	 * Zero means no filter; any other value is sent as the state parameter.
	 */
	private int type;
	
	public GetCarTypeTask(String serieId, int type) {
		this.serieId = serieId;
		this.type = type;
	}

	@Override
	protected List<CarType> doInBackground(Void... params) {
		List<CarType> carTypeList = null;
		
		try {
			String jsonStr = null;
			
			String paramStr = "http://203.0.113.10/api/user/cartypes?seriesid=" + serieId;
			// For example, type 0 sends only seriesid, while type 2 appends "&state=2".
			if (type != 0) {
				paramStr += "&state=" + type;
			}
			
			jsonStr = HttpUtil.get(paramStr);
			
			if (TextUtils.isEmpty(jsonStr)) {
				return null;
			}
			
			JSONArray carTypes = new JSONArray(jsonStr);
			
			// The list is created only after the array parses, so a failure before this point
			// returns null and a later failure returns the entries gathered so far.
			carTypeList = new ArrayList<CarType>();
			
			for (int i = 0; i < carTypes.length(); i++) {
				JSONObject tempCarType = carTypes.optJSONObject(i);
				if (tempCarType != null) {
					String stName = tempCarType.optString("psname");
					JSONArray tempList = tempCarType.optJSONArray("list");
					if (tempList != null) {
						for (int j = 0; j < tempList.length(); j++) {
							JSONObject carTypeJson = tempList.optJSONObject(j);
							CarType carType = CarType.getCarTypeFromJson(carTypeJson, stName);
							if (carType != null) {
								carTypeList.add(carType);
							}
						}
					}
				}
			}
			
		} catch (Exception e) {
			SmartLog.w(TAG, "doInBackground", e);
		}
		return carTypeList;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		// On Honeycomb and later this uses the shared thread pool, so the task is not queued
		// behind others.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}
}
