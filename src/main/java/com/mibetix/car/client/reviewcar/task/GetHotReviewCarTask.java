/*
 * Fetches the hot-reviewed series with one HTTP GET and turns each object in the reply's rows
 * array into a HotCarReview. Results are appended to the hotCarReviews field and read through the
 * getter after the task runs, since doInBackground always returns null. Any exception is logged
 * and swallowed, leaving the items added before it.
 */
package com.mibetix.car.client.reviewcar.task;

import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.task.BaseTask;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.reviewcar.entity.HotCarReview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetHotReviewCarTask extends BaseTask
{
	private final String TAG = "GetHotReviewCarTask";
	
	/**
	 * Created at construction, so the getter returns an empty list rather than null when the
	 * request fails or returns nothing, unless the setter has replaced it.
	 */
	private List<HotCarReview> hotCarReviews = new ArrayList<HotCarReview>();
	
	public GetHotReviewCarTask()
	{
		super();
	}

	public List<HotCarReview> getHotCarReviews()
	{
		return hotCarReviews;
	}

	public void setHotCarReviews(List<HotCarReview> hotCarReviews)
	{
		this.hotCarReviews = hotCarReviews;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		try
		{
			String url = "http://203.0.113.10/api/discusscar/gethotcars";
			String str = HttpUtil.get(url);
			// A null or empty body skips parsing and leaves the list empty.
			if(!TextUtils.isEmpty(str)){
				JSONObject jsonObject = new JSONObject(str);
				if(jsonObject != null && jsonObject.length() != 0){
					JSONArray jsonArray = jsonObject.optJSONArray("rows");
					if(jsonArray != null && jsonArray.length() != 0){
						for (int i = 0; i < jsonArray.length(); i++)
						{
							JSONObject obj = jsonArray.optJSONObject(i);
							// optJSONObject gives null for non-object entries in rows; those
							// entries are skipped rather than ending the loop.
							if(obj != null){
								HotCarReview hotCarReview = new HotCarReview();
								// Missing keys become empty strings through the optString default.
								hotCarReview.setPic(obj.optString("snPic", ""));
								hotCarReview.setSeriesName(obj.optString("sn", ""));
								hotCarReview.setCommentsNum(obj.optString("commnum", ""));
								hotCarReview.setSeries_id(obj.optString("series_id", ""));
								hotCarReviews.add(hotCarReview);
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			SmartLog.w(TAG, "获取热评车型失败", e);
			e.printStackTrace();
		}
		return null;
	}

}
