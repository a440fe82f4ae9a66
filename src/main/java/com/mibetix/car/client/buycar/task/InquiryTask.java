/*
 * Sends a price inquiry for a car type and colour and returns the server's raw reply string. It
 * takes the user's token, phone and id from the local cache, plus the push registration id. The
 * city id is chosen in this order: the user-selected current city, else the located city looked up
 * on the server, else a fixed default id. The located city also supplies the readable place name.
 * Any exception skips the post, and the task returns null.
 */
package com.mibetix.car.client.buycar.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.City;
import com.mibetix.car.client.data.entity.User;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 上传用户询价信息
 * 
 */
public class InquiryTask extends AsyncTask<Void, Void, String> implements Runnable {

	/** 日志 */
	private final String TAG = "InquiryTask";
	
	private String typeId; //车型id
	private String colorId; //颜色id
	private Context context;
	
	public InquiryTask(Context context,String typeId,String colorId) {
		this.context = context;
		this.typeId = typeId;
		this.colorId = colorId;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		
//		token	用户token
//		p1	城市id
//		p2	手机号码
//		p3	用户id
//		p4	极光ID（推送需求）
//		p5	询价车型id
//		p6	询价车型颜色id
//		p7	定位城市名称
		
		String jsonStr = null;
		
		try {
			LocalCache cache = LocalCache.getInstance(context);
			User user = cache.getUserInfo();
			
			List<NameValuePair> params1 = new ArrayList<NameValuePair>();
			params1.add(new BasicNameValuePair("token", user.getToken()));
			
			// Read before the branch because it serves both the id lookup for p1 and the place
			// name for p7.
			City city = cache.getLocationCity();
			if(cache.getCurrentCity() == null){
				if(city == null){ //默认北京
					params1.add(new BasicNameValuePair("p1", "0101"));
				}else{
					// Resolves the located city's province and name to a server id; the reply's
					// "id" field becomes p1.
					String str = HttpUtil.get("http://203.0.113.10/api/user/city/search?p1=" + city.getProvince() + "&p2=" + city.getName());
					if (TextUtils.isEmpty(str)) { //默认北京
						params1.add(new BasicNameValuePair("p1", "0101"));
					}else{
						JSONObject jsonObj = new JSONObject(str);
						// A reply without "id" sends an empty string, and a reply that is not a
						// JSON object throws and cancels the whole inquiry.
						params1.add(new BasicNameValuePair("p1", jsonObj.optString("id")));
					}
				}
			}else{
				params1.add(new BasicNameValuePair("p1", cache.getCurrentCity().getId()));
			}
			params1.add(new BasicNameValuePair("p2", user.getPhone()));
			params1.add(new BasicNameValuePair("p3", user.getUserID()));
			params1.add(new BasicNameValuePair("p4", JPushInterface.getRegistrationID(context)));
			params1.add(new BasicNameValuePair("p5", typeId));
			params1.add(new BasicNameValuePair("p6", colorId));
			
			// The place name always follows the located city, even when a current city supplied
			// p1.
			if(city == null){
				params1.add(new BasicNameValuePair("p7", "北京市"));
			}else if(city.getProvince().equals(city.getName())){
				params1.add(new BasicNameValuePair("p7", city.getName()));
			}else{
				params1.add(new BasicNameValuePair("p7",city.getProvince()+city.getName()));
			}
			
			// The body is returned unparsed, so reading it is left to the caller.
			jsonStr = HttpUtil.post("http://203.0.113.10/api/user/inquiry", params1);
			
			
		} catch (Exception e) {
			SmartLog.w(TAG, "doInBackground", e);
		}
		
		return jsonStr;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		// Parallel executor where available.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}
	
}
