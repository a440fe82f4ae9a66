/*
 * Fetches the full record of one used-car listing by id and parses the "oldcar" object of the JSON
 * reply into an OldCar. An empty reply, a request error or a parse error gives null. run() starts
 * the task on the thread pool where the platform offers it.
 */
package com.mibetix.car.client.oldcar.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.data.entity.OldCar;

import org.json.JSONObject;

public class OldCarDetailTask extends AsyncTask<Void, Void, OldCar> implements Runnable{

	private final String TAG = "OldCarDetailTask";
	
	private String carId;
	
	public OldCarDetailTask(String carId){
		this.carId = carId;
	}

	@Override
	protected OldCar doInBackground(Void... params) {
		OldCar oldCar = null;
		
		try {
			String result = HttpUtil.get("http://203.0.113.10/api/oldcar/findcarold?id=" + carId);
			// Both null and empty replies skip parsing and leave the result null.
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				oldCar = OldCar.getOldCar(jsonObject.optJSONObject("oldcar"));
			}
		} catch (Exception e) {
			SmartLog.w(TAG, "doInBackground", e);
		}
		return oldCar;
	}

	@Override
	@SuppressLint("NewApi")
	public void run() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {	
			this.execute(new Void[0]);
		}
	}
}
