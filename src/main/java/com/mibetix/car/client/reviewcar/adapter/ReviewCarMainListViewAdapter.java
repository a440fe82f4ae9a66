/*
 * Binds NewCarReview items into list rows with the same holder-in-tag recycling as the grid
 * adapter, but with six views per row: badge, series image, series name, reviewer line, review
 * text and date. Only row 0 shows the badge. Each row is filled from list.get(position), so
 * position must lie within the list given to the constructor.
 */
package com.mibetix.car.client.reviewcar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavex.library.adapter.BaseAdapter;
import com.mibetix.car.client.CarClientApplication;
import com.mibetix.car.client.R;
import com.mibetix.car.client.reviewcar.entity.NewCarReview;

import java.util.List;

@SuppressLint("InflateParams")
public class ReviewCarMainListViewAdapter extends BaseAdapter<NewCarReview>
{

	public ReviewCarMainListViewAdapter(Context context, List<NewCarReview> list)
	{
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_list_reviewcar, null);
			ItemCache itemCache = new ItemCache();
			itemCache.iv_new = (ImageView) convertView
					.findViewById(R.id.newreview);
			itemCache.iv_car = (ImageView) convertView
					.findViewById(R.id.car);
			itemCache.tv_series = (TextView) convertView
					.findViewById(R.id.series);
			itemCache.tv_comments = (TextView) convertView
					.findViewById(R.id.content);
			itemCache.tv_review = (TextView) convertView
					.findViewById(R.id.review);
			itemCache.tv_date = (TextView) convertView
					.findViewById(R.id.date);
			convertView.setTag(itemCache);
		}
		ItemCache itemCache = (ItemCache) convertView.getTag();
		
		// Cleared first so that a recycled view that was row 0 does not keep the badge on another
		// row.
		itemCache.iv_new.setVisibility(View.GONE);
		if(position == 0){
			itemCache.iv_new.setVisibility(View.VISIBLE);
		}
		
		NewCarReview newCarReview = list.get(position);
		CarClientApplication.disPlayUrIImage(newCarReview.getPic(), itemCache.iv_car);
		itemCache.tv_series.setText(newCarReview.getSeriesName());
		// Joins the reviewer name and type name around a fixed infix: "userA" and "2.0T" give
		// userA点评了2.0T, and empty fields leave only the infix.
		itemCache.tv_review.setText(newCarReview.getCommentsPeople() + "点评了" + 
				newCarReview.getTypeName());
		itemCache.tv_comments.setText(newCarReview.getCommentsContent());
		// The date string is shown exactly as received, with no formatting.
		itemCache.tv_date.setText(newCarReview.getCommentsDate());
		return convertView;
	}

	private class ItemCache
	{
		public ImageView iv_new;
		public ImageView iv_car;
		public TextView tv_series;
		public TextView tv_review;
		public TextView tv_comments;
		public TextView tv_date;
	}

}
