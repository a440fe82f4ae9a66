/*
 * Asks the server to delete one used-car listing by id on a background thread and returns the raw
 * reply, or null when the request throws. Callers subclass it to add the UI callbacks. run()
 * starts it on the thread pool from Honeycomb on, so it runs alongside other tasks instead of
 * queuing behind them.
 */
package com.mibetix.car.client.oldcar.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;

public class DeleteOldCarTask extends AsyncTask<Void, Void, String> implements Runnable{

	private final String TAG = "DeleteOldCarTask";
	
	private String carId;
	
	public DeleteOldCarTask(String carId){
		this.carId = carId;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		
		try {
			result = HttpUtil.get("http://203.0.113.10/api/oldcar/deletecarold?id=" + carId);
		} catch (Exception e) {
			SmartLog.w(TAG, "getOldCarList",e);
		}
		
		return result;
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
