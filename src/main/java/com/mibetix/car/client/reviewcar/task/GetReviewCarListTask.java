/*
 * Fetches the reviews of one series by seriesid. The JSON object reply supplies series-level data
 * (comment count, image and name), stored in public fields. Its rows array supplies the reviews,
 * each mapped to a NewCarReview. Callers read the public fields and getNewCarReviews after the
 * task runs, since doInBackground always returns null. On any exception the error is logged, and
 * the fields keep whatever was set before it.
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

public class GetReviewCarListTask extends BaseTask
{
	private final String TAG = "GetReviewCarListTask";

	private List<NewCarReview> newCarReviews = new ArrayList<NewCarReview>();
	private String seriesid;

	/**
	 * These three fields stay null until a non-empty object reply is parsed; after that, a missing
	 * key gives an empty string.
	 */
	public String commentsNum;
	public String seriesName;
	public String pic;

	public GetReviewCarListTask(String seriesid)
	{
		super();
		this.seriesid = seriesid;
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
			// seriesid is concatenated without encoding, so a null id yields seriesid=null.
			String url = "http://203.0.113.10/api/discusscar/getsecomms?" + "seriesid=" + seriesid;
			String str = HttpUtil.get(url);
			if (!TextUtils.isEmpty(str))
			{
				JSONObject json = new JSONObject(str);
				if (json != null && json.length() != 0)
				{
					// The header fields are set before rows is read, so they are filled even when
					// rows is absent or empty.
					commentsNum = json.optString("commnum", "");
					pic = json.optString("snPic", "");
					seriesName = json.optString("sn", "");
					JSONArray jsonArray = json.optJSONArray("rows");
					if (jsonArray != null && jsonArray.length() != 0)
					{
						for (int i = 0; i < jsonArray.length(); i++)
						{
							JSONObject obj = jsonArray.optJSONObject(i);
							if (obj != null)
							{
								// Only reviewer, type, content and date are set here; image and
								// series name are not, because they come once from the header
								// above.
								NewCarReview newCarReview = new NewCarReview();
								newCarReview.setCommentsPeople(obj.optString("username", ""));
								newCarReview.setTypeName(obj.optString("tn", ""));
								newCarReview.setCommentsContent(obj.optString("content", ""));
								newCarReview.setCommentsDate(obj.optString("created", ""));
								newCarReviews.add(newCarReview);
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			SmartLog.w(TAG, "获取车评列表失败", e);
			e.printStackTrace();
		}
		return null;
	}

}
