/*
 * Searches the public used-car listings one page at a time. doInBackground posts the page number,
 * a fixed page size of 20, the sort option and, when given, a series id. It then parses the "rows"
 * array of the reply into OldCar objects. It returns null when the request fails or the reply is
 * null or lacks "rows", so an empty list means the page had no entries. run() starts the task, on
 * the parallel thread pool where the platform supports it.
 */
package com.mibetix.car.client.oldcar.task;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.data.entity.OldCar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class OldCarShowTask extends AsyncTask<Void, Void, List<OldCar>> implements Runnable{

	private final String TAG = "OldCarShowTask";
	
	private int page;
	
	private int thesort;
	
	private String seriesid;
	
	public OldCarShowTask(int page,int thesort,String seriesid){
		this.page = page;
		this.thesort = thesort;
		this.seriesid = seriesid;
	}
	
	@Override
	protected List<OldCar> doInBackground(Void... params) {
		List<OldCar> oldCars = null;
		
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("pageNumber",String.valueOf(page)));
			pairs.add(new BasicNameValuePair("pageSize",
					String.valueOf(20)));
			pairs.add(new BasicNameValuePair("thesort", 
					String.valueOf(thesort)));
			// With no series id the parameter is left out entirely rather than sent empty.
			if (!TextUtils.isEmpty(seriesid)) {
				pairs.add(new BasicNameValuePair("seriesid", seriesid));
			}
			String result = HttpUtil.post("http://203.0.113.10/api/oldcar/searchcarold", pairs);
			if (result != null) {
				oldCars = getOldCarList(result);
			}
		} catch (Exception e) {
			SmartLog.w(TAG, "doInBackground", e);
		}
		return oldCars;
	}
	
	/**
	 * 返回二手车列表
	 */
	private List<OldCar> getOldCarList(String result) {
		List<OldCar> oldcars = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject != null) {
				JSONArray resultlist = jsonObject.optJSONArray("rows");
				if (resultlist != null) {
					oldcars = new ArrayList<OldCar>();
					for (int i = 0;i < resultlist.length(); i++) {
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
		// From Honeycomb on, execute queues tasks one after another, so the thread pool executor
		// lets this search run alongside other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {	
			this.execute(new Void[0]);
		}
	}
}
