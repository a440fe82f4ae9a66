/*
 * Shows the reviews of a single series as text-only rows: reviewer line, review text and date.
 * These rows have no images and no first-row badge. Row views are recycled through a holder kept
 * in the view tag, and each row reads list.get(position) from the list passed to the base adapter.
 */
package com.mibetix.car.client.reviewcar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldavex.library.adapter.BaseAdapter;
import com.mibetix.car.client.R;
import com.mibetix.car.client.reviewcar.entity.NewCarReview;

import java.util.List;

@SuppressLint("InflateParams")
public class ReviewListAdapter extends BaseAdapter<NewCarReview>
{

	public ReviewListAdapter(Context context, List<NewCarReview> list)
	{
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Only a new row is inflated and searched for its three text views; recycled rows reuse
		// the holder from the tag.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_reviewcarlist, null);
			ItemCache itemCache = new ItemCache();
			itemCache.tv_comments = (TextView) convertView
					.findViewById(R.id.content);
			itemCache.tv_review = (TextView) convertView
					.findViewById(R.id.review);
			itemCache.tv_date = (TextView) convertView
					.findViewById(R.id.date);
			convertView.setTag(itemCache);
		}
		ItemCache itemCache = (ItemCache) convertView.getTag();
		
		NewCarReview newCarReview = list.get(position);
		// Same format as the main list rows: reviewer name, the fixed infix, then the type name,
		// with empty fields leaving only the infix.
		itemCache.tv_review.setText(newCarReview.getCommentsPeople() + "点评了" + 
				newCarReview.getTypeName());
		itemCache.tv_comments.setText(newCarReview.getCommentsContent());
		itemCache.tv_date.setText(newCarReview.getCommentsDate());
		return convertView;
	}

	private class ItemCache
	{
		public TextView tv_review;
		public TextView tv_comments;
		public TextView tv_date;
	}

}
