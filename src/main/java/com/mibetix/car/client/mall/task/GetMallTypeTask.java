/*
 * Fetches the mall's category tree with a GET request. The response is a JSON array of categories,
 * and each category carries a nested "list" array of subcategories. The task builds a MallType for
 * each category object and parses its subcategories with a helper. Callers read the finished tree
 * through getMallTypes.
 */
package com.mibetix.car.client.mall.task;

import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.task.BaseTask;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.mall.entity.MallType;
import com.mibetix.car.client.mall.entity.SubMallType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取商城各种分类
 * 
 */
public class GetMallTypeTask extends BaseTask {

	private final String TAG = "GetMallMainTask";
	
	private List<MallType> mallTypes;
	public GetMallTypeTask() {
		mallTypes = new ArrayList<MallType>();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		String httpUrl = "http://203.0.113.10/api/mall/getnorcates";
		try {
			String jsonResult = HttpUtil.get(httpUrl);
			
			if(!TextUtils.isEmpty(jsonResult)) {
				JSONArray jsonArray = new JSONArray(jsonResult);
				if(jsonArray == null || jsonArray.length() == 0) {
					
				} else {
					for(int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.optJSONObject(i);
						if(jsonObject != null) {
							MallType mallType = new MallType();
							mallType.setId(jsonObject.optString("id", ""));
							mallType.setPic(jsonObject.optString("pic", ""));
							mallType.setName(jsonObject.optString("name",""));
							// The helper always returns a list, so every MallType gets an empty
							// subcategory list even when "list" is missing.
							mallType.setSubMallTypes(getSubMallTypesFromJson(jsonObject.optJSONArray("list")));
							mallTypes.add(mallType);
						}
					}
				}
			}
		} catch (Exception e) {
			// Errors are logged and swallowed, leaving the categories parsed so far.
			SmartLog.w(TAG, "doInBackground", e);
		}
		
		return null;
	}
	
	/**
	 * Builds a new list each time it is called. Null or empty input gives an empty list, and
	 * elements that are not objects are skipped.
	 */
	private List<SubMallType> getSubMallTypesFromJson(JSONArray jsonArrary) {
		List<SubMallType> subMallTypes = new ArrayList<SubMallType>();
		
		if(jsonArrary == null || jsonArrary.length() == 0) {
			
		} else {
			for(int i = 0; i < jsonArrary.length(); i++) {
				JSONObject jsonObject = jsonArrary.optJSONObject(i);
				if(jsonObject != null) {
					SubMallType subMallType = new SubMallType();
					subMallType.setId(jsonObject.optString("id",""));
					subMallType.setPic(jsonObject.optString("pic",""));
					subMallType.setName(jsonObject.optString("name",""));
					subMallTypes.add(subMallType);
				}
			}
		}
		
		return subMallTypes;
	}

	/** 返回mallTypes */
	public List<MallType> getMallTypes() {
		return mallTypes;
	}
	
	
	
}
