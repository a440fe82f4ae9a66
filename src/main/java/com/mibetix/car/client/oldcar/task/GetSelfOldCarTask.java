/*
 * Loads one page of the logged-in user's own listings. doInBackground posts the user id, the page
 * number and a fixed page size of 20, then getOldCarList turns the "rows" array of the JSON reply
 * into OldCar objects. The result is null on any failure or when the reply has no "rows" array,
 * and an empty list when that array is empty. run() starts the task, on the parallel thread pool
 * where the platform offers it.
 */
package com.mibetix.car.client.oldcar.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.OldCar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetSelfOldCarTask extends AsyncTask<Void, Void, List<OldCar>> implements Runnable{

	private final String TAG = "GetSelfOldCarTask";
	
	private Context context;
	
	private int page;
	
	public GetSelfOldCarTask(int page){
		this.page = page;
	}

	
	
	@Override
	protected List<OldCar> doInBackground(Void... params) {
		List<OldCar> oldCars = null;
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// The user id comes from LocalCache; any exception here, including missing user info,
			// is caught below and the task returns null.
			pairs.add(new BasicNameValuePair("userid",LocalCache
					.getInstance(context).getUserInfo().getUserID()));
			pairs.add(new BasicNameValuePair("pageNumber", String.valueOf(page)));
			pairs.add(new BasicNameValuePair("pageSize",String.valueOf(20)));
			String result = HttpUtil.post("http://203.0.113.10/api/oldcar/findusercars", pairs);
			// A null reply skips parsing and leaves the result null.
			if (result != null) {
				oldCars = getOldCarList(result);
			}
		} catch (Exception e) {
			SmartLog.w(TAG, "doInBackground", e);
		}
		return oldCars;
	}
	
	private List<OldCar> getOldCarList (String result){
		List<OldCar> oldcars = null;
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject != null) {
				JSONArray resultlist = jsonObject.optJSONArray("rows");
				if (resultlist != null) {
					oldcars = new ArrayList<OldCar>();
					for (int i = 0; i < resultlist.length(); i++) {
						JSONObject oldCarJsonObject = resultlist.optJSONObject(i);
						// Entries that are not JSON objects are skipped, so the list can be
						// shorter than the array.
						if (oldCarJsonObject != null) {
							OldCar oldCar = OldCar.getOldCar(oldCarJsonObject);
							oldcars.add(oldCar);
						}
					}
				}
			}
		} catch (Exception e) {
			// If getOldCar throws partway through, the items added so far are still returned.
			SmartLog.w(TAG, "getOldCarList", e);
		}
		
		return oldcars;
	}



	@Override
	public void run() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {	
			this.execute(new Void[0]);
		}
	}
}
