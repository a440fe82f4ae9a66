/*
 * Downloads the full city list on a background thread. The reply is an object whose "city" array
 * holds groups, each with a "list" of city objects. All cities are flattened into one list, and
 * the grouping is dropped.
 */
package com.mibetix.car.client.buycar.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.data.entity.City;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 城市查询任务
 * 
 */
public class GetCtiysTask extends AsyncTask<Void, Void, List<City>> implements Runnable {

	private final String TAG = "GetCtiyTask";
	
	@Override
	protected List<City> doInBackground(Void... params) {
		// Null for an empty body or a body that is not a JSON object; once the object parses the
		// list exists, so a later exception returns whatever was collected.
		List<City> cityEntities = null;
		
		try {
			String jsonStr = null;
			jsonStr = HttpUtil.get("http://203.0.113.10/api/user/city");
			
			if (TextUtils.isEmpty(jsonStr)) {
				return null;
			}
			
			JSONObject responseJSONObj = new JSONObject(jsonStr);
			
			cityEntities = new ArrayList<City>();
			
			
			JSONArray sortCityArray = responseJSONObj.optJSONArray("city");
			// If the object has no "city" array, the length call throws, the catch logs it, and
			// the empty list is returned.
			for (int i = 0; i < sortCityArray.length(); i++) {
				JSONObject sortCityObj = sortCityArray.optJSONObject(i);
				if(sortCityObj != null){
					JSONArray cityArray = sortCityObj.optJSONArray("list");
					if(cityArray != null){
						for(int j = 0; j < cityArray.length(); j++){
							JSONObject cityObj = cityArray.optJSONObject(j);
							City city = City.getCityFromJson(cityObj, 0);
							if(city != null){
								cityEntities.add(city);
							}
						}
					}
					
				}
				
			}
			
			
		} catch (Exception e) {
			SmartLog.w(TAG, "doInBackground", e);
		}
		return cityEntities;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		// Uses the parallel executor where the platform offers it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}
	
}
