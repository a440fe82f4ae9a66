/*
 * Tells the server that an order has been paid by sending a GET request with the order number and
 * the user id. doInBackground returns the raw response, or null when the request throws.
 * Implementing Runnable lets the task be started through run, which picks how it is executed.
 */
package com.mibetix.car.client.mall.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;

/**
 * 支付成功
 * 
 */
public class MallOrderPaySuccess extends AsyncTask<Void, Void, String> implements Runnable {

	private final String TAG = "MallOrderPaySuccess";
	private String orderId;
	private String userid;
	public MallOrderPaySuccess(String orderId, String userid) {
		this.orderId = orderId;
		this.userid = userid;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		// Both values are joined into the query string as is.
		String httpUrl = "http://203.0.113.10/api/morder/updateordsta?ordno="+orderId+"&userid=" + userid;
		
		String jsonResult = null;
		try {
			jsonResult = HttpUtil.get(httpUrl);
			
		} catch (Exception e) {
			SmartLog.w(TAG, "支付失败", e);
		}
		
		return jsonResult;
	}
	
	
	
	
	@SuppressLint("NewApi")
	@Override
	public void run() {
		// From Honeycomb on, execute() runs tasks one after another on a single thread, so the
		// thread pool lets this task run alongside the others. An AsyncTask can be started only
		// once, so calling run a second time throws IllegalStateException.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {  
            // 在HONEYCOMB或更高版本中使用线程池执行
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);  
        } else { 
            this.execute(); 
        } 
	}

}
