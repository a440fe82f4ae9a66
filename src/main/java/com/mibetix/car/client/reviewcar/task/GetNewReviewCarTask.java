/*
 * Fetches one page of the newest reviews, twenty per page, with an HTTP GET. Each object in the
 * top-level JSON array becomes a NewCarReview with image, series, reviewer, type, content and
 * date. Items are appended to the newCarReviews field, which callers read through the getter,
 * because doInBackground always returns null. A failure is logged and parsing stops with the items
 * gathered so far.
 */
package com.mibetix.car.client.reviewcar.task;

import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.task.BaseTask;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.reviewcar.entity.NewCarReview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNewReviewCarTask extends BaseTask
{
	private final String TAG = "GetNewReviewCarTask";

	private List<NewCarReview> newCarReviews = new ArrayList<NewCarReview>();
	/**
	 * Sent unchanged in the query string; no bounds check is made here.
	 */
	private int pageNum;

	public GetNewReviewCarTask(int pageNum)
	{
		super();
		this.pageNum = pageNum;
	}

	public List<NewCarReview> getNewCarReviews()
	{
		return newCarReviews;
	}

	public void setNewCarReviews(List<NewCarReview> newCarReviews)
	{
		this.newCarReviews = newCarReviews;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		try
		{
			// For example, pageNum 2 requests pageNum=2&pageSize=20; the page size is fixed in the
			// URL.
			String url = "http://203.0.113.10/api/discusscar/getnewcomments" + "?pageNum=" + pageNum + "&pageSize=20";
			String str = HttpUtil.get(url);
			
			if (!TextUtils.isEmpty(str))
			{
				JSONArray jsonArray = new JSONArray(str);
				if (jsonArray != null && jsonArray.length() != 0)
				{
					for (int i = 0; i < jsonArray.length(); i++)
					{
						// Non-object elements give null here and are skipped.
						JSONObject obj = jsonArray.optJSONObject(i);
						if (obj != null)
						{
							NewCarReview newCarReview = new NewCarReview();
							newCarReview.setPic(obj.optString("snPic", ""));
							newCarReview.setSeriesName(obj.optString("sn", ""));
							newCarReview.setCommentsPeople(obj.optString("username", ""));
							newCarReview.setTypeName(obj.optString("tn", ""));
							newCarReview.setCommentsContent(obj.optString("content", ""));
							newCarReview.setCommentsDate(obj.optString("created", ""));
							newCarReviews.add(newCarReview);
							// Logs each parsed series name at info level.
							SmartLog.i(TAG, newCarReview.getSeriesName());
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			SmartLog.w(TAG, "获取最新车评失败", e);
			e.printStackTrace();
		}
		return null;
	}

}
