/*
 * Fetches the brands of one category with a GET request and turns them into MallGoods entries held
 * in a list. The list starts with a synthetic "全选" entry, followed by one entry per brand object
 * in the response, all marked selected. Callers read the result through getMallGoodsList once the
 * background work has finished. Failures are logged and leave whatever entries were already added.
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
 * 获取商品品牌
 * 
 */
public class GetMallGoodsBrandsTask extends BaseTask {

	private final String TAG = "GetMallGoodsListTask";
	
	private List<MallGoods> mallGoodsList;
	
	private String cateid;
	public GetMallGoodsBrandsTask(String cateid) {
		this.cateid = cateid;
		mallGoodsList = new ArrayList<MallGoods>();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		// The category id is appended as is to the query string.
		String httpUrl = "http://203.0.113.10/api/mall/getbrands?cateid=" + cateid;
		
		try {
			String jsonResult = HttpUtil.get(httpUrl);
			if(!TextUtils.isEmpty(jsonResult)) {
				JSONArray jsonArray = new JSONArray(jsonResult);
				
				// The extra "全选" entry is added only after the response has parsed as a JSON
				// array, so a parse error leaves the list empty, while an empty array leaves it
				// with just this entry.
				MallGoods mallGoods = new MallGoods();
				mallGoods.setBrand("全选");
				mallGoods.setBrandId("000000000000");
				mallGoods.setSeleted(true);
				mallGoodsList.add(mallGoods);
				
				if( jsonArray == null || jsonArray.length() == 0 ) {
					
				} else {
					for(int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.optJSONObject(i);
						// Elements that are not objects are skipped, and a missing "bid" or "bn"
						// becomes "".
						if(jsonObject != null) {
							MallGoods _mallGoods = new MallGoods();
							_mallGoods.setBrandId(jsonObject.optString("bid",""));
							_mallGoods.setBrand(jsonObject.optString("bn",""));
							_mallGoods.setSeleted(true);
							mallGoodsList.add(_mallGoods);
						}
					}
				}
			}
			
		} catch (Exception e) {
			// Exceptions are logged and swallowed, so the caller sees no error, only a list that
			// is empty or shorter than expected.
			SmartLog.w(TAG, "获取商品品牌失败", e);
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
