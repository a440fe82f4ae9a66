/*
 * Deletes a user's car by id through a background GET request and returns the "message" field of
 * the JSON reply. run launches the task, preferring the thread pool executor.
 */
package com.mibetix.car.client.myrainbow.task;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;

import org.json.JSONObject;

	public class DeleteUserCarTask extends AsyncTask<Void, Void, String> implements Runnable{
		
		private final String TAG="DeleteUserAddress";
		private String carid;
		public DeleteUserCarTask(String carid){
			this.carid=carid;
		}
		@Override
		protected String doInBackground(Void... arg0) {		
				// Null on an empty reply or any exception, "" when the reply has no message field,
				// and otherwise the message text.
				String msg=null;
			try {
				String url = "http://203.0.113.10/api/maintain/deleteusercar?id="+carid;
				String result = HttpUtil.get(url);
				
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					msg= jsonObject.optString("message", "");
				}
			} catch (Exception e) {
				SmartLog.w(TAG, "删除用户地址信息失败", e);
			}
			return msg;
		}		
		@Override
		public void run() {
			// On Honeycomb and later the pool runs this task concurrently instead of queuing it
			// serially.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				execute();
			}
		}
	}
