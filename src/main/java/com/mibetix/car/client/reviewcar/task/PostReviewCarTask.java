/*
 * Posts a new review as form fields and keeps the server's reply message. The six constructor
 * arguments become name-value pairs in a fixed order and are sent with HttpUtil.post. The caller
 * reads the message field after the task runs, since doInBackground always returns null.
 */
package com.mibetix.car.client.reviewcar.task;

import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.task.BaseTask;
import com.zaldavex.library.util.SmartLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PostReviewCarTask extends BaseTask
{
	private final String TAG = "PostReviewCarTask";
	
	private String userid,content,makerid,brandid,seriesid,typeid;
	/**
	 * Stays null if the reply is empty or any step throws; it becomes an empty string when the
	 * reply JSON has no message key.
	 */
	public String message;

	public PostReviewCarTask(String userid, String content, String makerid,
			String brandid, String seriesid, String typeid)
	{
		super();
		this.userid = userid;
		this.content = content;
		this.makerid = makerid;
		this.brandid = brandid;
		this.seriesid = seriesid;
		this.typeid = typeid;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		// Built outside the try block; a null field is still added as a pair with a null value,
		// and HttpUtil decides how such a pair is sent.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userid", userid));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		nameValuePairs.add(new BasicNameValuePair("makerid", makerid));
		nameValuePairs.add(new BasicNameValuePair("brandid", brandid));
		nameValuePairs.add(new BasicNameValuePair("seriesid", seriesid));
		nameValuePairs.add(new BasicNameValuePair("typeid", typeid));
		try
		{
			String url = "http://203.0.113.10/api/discusscar/savecomment";
			String str = HttpUtil.post(url, nameValuePairs);
			if(!TextUtils.isEmpty(str)){
				JSONObject json = new JSONObject(str);
				message = json.optString("message", "");
			}
		}
		catch (Exception e)
		{
			// Exceptions, including a reply that is not JSON, are only logged, and message keeps
			// its earlier value.
			SmartLog.w(TAG, "发表车评失败", e);
		}
		return null;
	}

}
