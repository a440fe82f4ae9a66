/*
 * Loads one user's cars with an HTTP GET keyed by userid and maps each element of the top-level
 * JSON array to a MyCar. Unlike the review tasks, this task returns its result from
 * doInBackground, so callers receive it through the AsyncTask result path. run() lets the task be
 * started wherever a Runnable is accepted and picks how to execute it by platform version.
 */
package com.mibetix.car.client.reviewcar.task;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.data.entity.MyCar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMyCarsTask extends AsyncTask<Void, Void, List<MyCar>> implements Runnable{
	
	private final String TAG = "GetMyCarsTask";
	
	private String userid;
	
	public GetMyCarsTask(String userid) {
		super();
		this.userid = userid;
	}

	@Override
	protected List<MyCar> doInBackground(Void... params) {
		
		// Stays null when the body is empty or the array fails to parse; once the array parses, it
		// becomes a list, possibly empty.
		List<MyCar> myCars = null;
		
		try {
			StringBuilder url=new StringBuilder();
			// userid is appended without URL encoding, so it must already be valid in a query
			// string; a null userid is appended as the text null.
			url.append("http://203.0.113.10/api/maintain/getusercars").append("?userid=").append(userid);
			
			String str = HttpUtil.get(url.toString());
			if(!TextUtils.isEmpty(str)){
				JSONArray jsonArray = new JSONArray(str);
				if(jsonArray != null){
					myCars = new ArrayList<MyCar>();
					for(int i = 0; i < jsonArray.length(); i++){
						// Each element is turned back into text and parsed as an object; a
						// non-object element throws, which ends the loop, and the cars added so
						// far are returned.
						JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
						
						MyCar car = new MyCar();
						car.pic = jsonObject.optString("tpic", "");
						car.carInfo = jsonObject.optString("car", "");
						car.typeName = jsonObject.optString("tn", "");
						car.seriesName = jsonObject.optString("sn", "");
						car.makerId = jsonObject.optString("makerid", "");
						car.seriesId = jsonObject.optString("seriesid", "");
						car.brandId = jsonObject.optString("brandid", "");
						car.typeid = jsonObject.optString("typeid", "");
						
						myCars.add(car);
					}
				}
				
			}
		} catch (Exception e) {
			SmartLog.w(TAG, "获取用户车辆信息失败", e);
			e.printStackTrace();
		}
		return myCars;
	}

	@Override
	public void run() {
		// On API level 11 and above the task is sent explicitly to the shared thread pool
		// executor; below that, plain execute is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {  
	        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});  
	    } else {  
	        execute(new Void[] {});  
	    } 
	}
}
