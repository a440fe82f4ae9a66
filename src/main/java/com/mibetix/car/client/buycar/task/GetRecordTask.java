/*
 * Loads one page of a user's inquiry history. The reply is an object whose "rows" array holds the
 * records. Each record is parsed and kept if the result is non-null.
 */
package com.mibetix.car.client.buycar.task;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.data.entity.Record;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户询价记录查询
 * 
 */
public class GetRecordTask extends AsyncTask<Void, Void, List<Record>> implements Runnable {

private final String TAG = "GetRecordTask";
	
	private String userID;
	
	/**
	 * Sent unchanged as pageNumber; the server decides what page values mean.
	 */
	private int pageNumber;
	
	public GetRecordTask(String userID,int pageNumber) {
		this.userID = userID;
		this.pageNumber = pageNumber;
	}

	@Override
	protected List<Record> doInBackground(Void... params) {
		List<Record> recordList = null;
		
		try {
			String jsonStr = null;
			jsonStr = HttpUtil.get("http://203.0.113.10/api/user/gethistory?userid=" + userID+"&pageNumber="+pageNumber);
			
			if (TextUtils.isEmpty(jsonStr)) {
				return null;
			}
			
			// A body that is not a JSON object throws here, which leaves the result null.
			JSONObject jsonObject = new JSONObject(jsonStr);
			
			JSONArray jsonArray = jsonObject.optJSONArray("rows");
			
			
			recordList = new ArrayList<Record>();
			
			// A missing "rows" array makes this line throw, so the empty list created above is
			// returned.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject record = jsonArray.optJSONObject(i);
				Record temp = Record.getRecordFromJson(record);
				if (temp != null) {
					recordList.add(temp);
				}
			}
			
		} catch (Exception e) {
			SmartLog.w(TAG, "获取用户询价记录失败", e);
		}
		return recordList;
	}

	@Override
	public void run() {
		// Parallel executor on Honeycomb and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}
}
