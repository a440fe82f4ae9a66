/*
 * Posts two logistics identifiers to the server on a background thread and turns the "data" array
 * of the JSON reply into a list of time-and-content entries of the type that LogisticsInfoAdapter
 * renders. run starts the task on the thread pool executor where it is available.
 */
package com.mibetix.car.client.myrainbow.task;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.myrainbow.entity.LogisticsInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取物流信息
 */
public class GetLogisticsInfoTask extends AsyncTask<Void, Void, List<LogisticsInfo>> implements Runnable{
	
	private final String TAG="GetLogisticsInfoTask";
	private String wlid;
	private String kdid;
	public GetLogisticsInfoTask(String wlid, String kdid) {
		this.wlid = wlid;
		this.kdid = kdid;
	}

	@Override
	protected List<LogisticsInfo> doInBackground(Void... arg0) {
		// A null result covers an empty reply, a missing or empty data array, and a failure before
		// the list is created.
		List<LogisticsInfo> logisticsInfoList = null;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("wlid", wlid));
		nameValuePairs.add(new BasicNameValuePair("kdid", kdid));
		
		try {
			String url = "http://203.0.113.10/api/morder/getwlinfo";
			
			String result = HttpUtil.post(url, nameValuePairs);
			if (TextUtils.isEmpty(result)) {
				return null;
			}
			// The list is created before parsing, so an exception after this point returns the
			// entries collected so far, and a malformed reply gives an empty list rather than
			// null.
			logisticsInfoList= new ArrayList<LogisticsInfo>();
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonarray = jsonObject.optJSONArray("data");
			
			if (jsonarray == null) {
				return null;
			} else if (jsonarray.length() == 0) {
				return null;
			} else {
				for(int i = 0; i < jsonarray.length(); i++){
					JSONObject jsonObject2 = jsonarray.optJSONObject(i);
					// Each array element becomes one entry, and missing keys give "" text.
					LogisticsInfo logisticsInfo = new LogisticsInfo();
					logisticsInfo.setTime(jsonObject2.optString("time", ""));
					logisticsInfo.setContent(jsonObject2.optString("content", ""));
					logisticsInfoList.add(logisticsInfo);
				}				
			}
		} catch (Exception e) {
			SmartLog.w(TAG, "获取商城订单列表失败", e);
		}
		return logisticsInfoList;
	}

	@Override
	public void run() {
		// On Honeycomb and later the pool lets this request run concurrently with other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
		
	}
		
}
