/*
 * Creates a mall order on the server with a form POST of the order fields and returns the raw
 * response, or null when the request throws. Every value is a string supplied by the caller and is
 * sent without checks. The class also implements Runnable, so run starts the task on the thread
 * pool where the platform supports it.
 */
package com.mibetix.car.client.mall.task;

import android.os.AsyncTask;
import android.os.Build;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 生成订单
 * 
 */
public class SaveMallOrderTask extends AsyncTask<Void, Void, String> implements Runnable{

	private final String TAG = "SaveMallOrderTask";
	
	private String ordno;
	private String userid;
	private String ordtype;
	private String partids;
	private String partcounts;
	private String totalprice;
	private String addressid;
	private String psway;
	private String kdprice;
	private String smprice;
	
	/**
	 * The argument order differs from the field order: the order number is the seventh argument,
	 * after addressid.
	 */
	public SaveMallOrderTask(String userid, String ordtype, String partids, String partcounts, String totalprice, String addressid,
			String ordno, String psway, String kdprice, String smprice) {
		this.ordno = ordno;
		this.userid = userid;
		this.ordtype = ordtype;
		this.partids = partids;
		this.partcounts = partcounts;
		this.totalprice = totalprice;
		this.addressid = addressid;
		this.ordno = ordno;
		this.psway = psway;
		this.kdprice = kdprice;
		this.smprice = smprice;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String httpUrl = "http://203.0.113.10/api/morder/createmall";
		
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("ordno", ordno));
		paramsList.add(new BasicNameValuePair("userid", userid));
		paramsList.add(new BasicNameValuePair("ordtype", ordtype));
		paramsList.add(new BasicNameValuePair("partids", partids));
		
		// Only the part ids are logged, before the rest of the fields are added.
		SmartLog.i(TAG, partids);
		
		paramsList.add(new BasicNameValuePair("partcounts", partcounts));
		paramsList.add(new BasicNameValuePair("totalprice", totalprice));
		paramsList.add(new BasicNameValuePair("addressid", addressid));
		paramsList.add(new BasicNameValuePair("psway", psway));
		// String.valueOf turns a null kdprice or smprice into the text "null", while the other
		// fields pass null through unchanged.
		paramsList.add(new BasicNameValuePair("kdprice", String.valueOf(kdprice)));
		paramsList.add(new BasicNameValuePair("smprice", String.valueOf(smprice)));
		
		String jsonResult = null;
		try {
			jsonResult = HttpUtil.post(httpUrl, paramsList);
			
		} catch (Exception e) {
			// The exception is logged and swallowed, so a null result is the only sign of failure.
			SmartLog.w(TAG, "注册失败", e);
		}
		
		return jsonResult;
	}

	@Override
	public void run() {
		// As in the payment task, the thread pool keeps this request from queuing behind other
		// tasks, and the task can be run only once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {  
            // 在HONEYCOMB或更高版本中使用线程池执行
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);  
        } else { 
            this.execute(); 
        }
	}

	
}
