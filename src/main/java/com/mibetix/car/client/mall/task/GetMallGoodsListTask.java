/*
 * Requests one page of goods for a category with a form POST, optionally filtered by brand ids and
 * a "con" value. The JSON object that comes back supplies the total count, the page count and a
 * "rows" array, and each object in the array becomes a MallGoods entry. Once the task has run,
 * callers read total and strPages directly and the goods through getMallGoodsList. Any exception
 * is logged and swallowed, so an empty list together with null total and strPages means the
 * request or the parsing failed.
 */
package com.mibetix.car.client.mall.task;

import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.task.BaseTask;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.mall.entity.MallGoods;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取商品列表
 * 
 */
public class GetMallGoodsListTask extends BaseTask {

	private final String TAG = "GetMallGoodsListTask";
	/**
	 * Both fields stay null unless a non-empty object arrives, and they become "" when the server
	 * omits the key.
	 */
	public String strPages;
	public String total;
	private List<MallGoods> mallGoodsList;
	
	private String pageSize;
	private String pageNum;
	private String cateid;
	private String brandIds;
	private String con;
	
	/**
	 * Every argument is a string and is sent exactly as given. pageNum and pageSize are not
	 * checked or converted.
	 */
	public GetMallGoodsListTask(String pageSize, String pageNum, String cateid, String brandIds, String con) {
		this.pageSize = pageSize;
		this.pageNum = pageNum;
		this.cateid = cateid;
		this.brandIds = brandIds;
		this.con = con;
		mallGoodsList = new ArrayList<MallGoods>();
	}
	
	@Override
	protected Void doInBackground(Void... params) {

		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("pageSize", pageSize));
		paramsList.add(new BasicNameValuePair("pageNum", pageNum));
		paramsList.add(new BasicNameValuePair("cateid", cateid));
		
		// The brand filter is left out entirely when brandIds is null or "", so the server applies
		// no brand restriction.
		if(!TextUtils.isEmpty(brandIds)) {
			paramsList.add(new BasicNameValuePair("brandIds", brandIds));
		}
		
		paramsList.add(new BasicNameValuePair("con",con));
		
		String httpUrl = "http://203.0.113.10/api/mall/getgoodslist";
		
		try {
			String jsonResult = HttpUtil.post(httpUrl, paramsList);
			SmartLog.i(TAG, jsonResult);
			if (!TextUtils.isEmpty(jsonResult)) {
				JSONObject jsonObject = new JSONObject(jsonResult);
				if (jsonObject == null || jsonObject.length() == 0) {
				} else {
					total = jsonObject.optString("total","");
					strPages = jsonObject.optString("pages", "");
					// A missing or empty "rows" array leaves the list empty but keeps the total
					// and page counts already read.
					JSONArray jsonArray = jsonObject.optJSONArray("rows");
					if (jsonArray == null || jsonArray.length() == 0) {
						
					} else {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject _jsonObject = jsonArray.optJSONObject(i);
							if (_jsonObject != null) {
								MallGoods mallGoods = new MallGoods();
								mallGoods.setId(_jsonObject.optString("id", ""));
								mallGoods.setName(_jsonObject.optString("name", ""));
								mallGoods.setBrand(_jsonObject.optString("bn", ""));
								mallGoods.setPic(_jsonObject.optString("pic1", ""));
								// optDouble with no fallback returns NaN when the key is missing
								// or not numeric. A numeric string such as "12.5" still parses to
								// 12.5.
								mallGoods.setPrice(_jsonObject.optDouble("price"));
								mallGoods.setKd_price(_jsonObject.optDouble("kd_price"));
								mallGoods.setWorkprice(_jsonObject.optDouble("work_price"));
								mallGoodsList.add(mallGoods);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Entries parsed before the exception stay in the list.
			SmartLog.w(TAG, "获取商品列表失败", e);
			e.printStackTrace();
		}
		
		return null;
	}

	public List<MallGoods> getMallGoodsList() {
		return mallGoodsList;
	}

	public void setMallGoodsList(List<MallGoods> mallGoodsList) {
		this.mallGoodsList = mallGoodsList;
	}

}
