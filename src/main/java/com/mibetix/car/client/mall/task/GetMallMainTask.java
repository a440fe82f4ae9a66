/*
 * Loads the mall home page data with one GET request. The response is a JSON object holding three
 * arrays, "top", "center" and "bottom". A shared helper fills a separate list of MallGoods from
 * each array, and callers read the lists through the getters after the task finishes. A missing
 * array leaves its list empty without affecting the other two.
 */
package com.mibetix.car.client.mall.task;

import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.task.BaseTask;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.mall.entity.MallGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取商城首页数据
 * 
 */
public class GetMallMainTask extends BaseTask {
	private final String TAG = "GetMallMainTask";
	
	private List<MallGoods> topList;
	private List<MallGoods> centerList;
	private List<MallGoods> bottomList;
	
	public GetMallMainTask() {
		topList = new ArrayList<MallGoods>();
		centerList = new ArrayList<MallGoods>();
		bottomList = new ArrayList<MallGoods>();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		String httpUrl = "http://203.0.113.10/api/mall/homeinfo";
		try {
			String jsonResult = HttpUtil.get(httpUrl);
			
			if(!TextUtils.isEmpty(jsonResult)) {
				JSONObject jsonObject = new JSONObject(jsonResult);
				
				// The helper uses only opt lookups, so a missing section does not stop the later
				// sections from being parsed.
				getDataFromJson("top", jsonObject, topList);
				getDataFromJson("center", jsonObject, centerList);
				getDataFromJson("bottom", jsonObject, bottomList);
				
			}
		} catch (Exception e) {
			// Failures are only logged, so an error leaves the lists empty or partly filled.
			SmartLog.w(TAG, "doInBackground", e);
		}
		
		return null;
	}
	
	/**
	 * Appends to the list it is given rather than returning a new one. If the key is missing or
	 * not an array, or the array is empty, nothing is added.
	 */
	private void getDataFromJson(String string, JSONObject jsonObject, List<MallGoods> list) {
		JSONArray jsonArray = jsonObject.optJSONArray(string);
		if( jsonArray == null || jsonArray.length() == 0 ) {
			
		} else {
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject _jsonObject = jsonArray.optJSONObject(i);
				if(_jsonObject != null) {
					MallGoods mallGoods = new MallGoods();
					mallGoods.setId(_jsonObject.optString("id",""));
					mallGoods.setName(_jsonObject.optString("name", ""));
					mallGoods.setPic(_jsonObject.optString("pic", ""));
					mallGoods.setShortDesc(_jsonObject.optString("desc",""));
					// Prices fall back to 0 here, so a missing price reads as 0.0 rather than NaN.
					mallGoods.setPrice(_jsonObject.optDouble("price",0));
					mallGoods.setKd_price(_jsonObject.optDouble("kdprice",0));
					mallGoods.setWorkprice(_jsonObject.optDouble("workprice",0));
					list.add(mallGoods);
				}
			}
		}
	}

	/** 返回topList */
	public List<MallGoods> getTopList() {
		return topList;
	}

	/** 返回centerList */
	public List<MallGoods> getCenterList() {
		return centerList;
	}
	
	/** 返回bottomList */
	public List<MallGoods> getBottomList() {
		return bottomList;
	}
}
