/*
 * Binds HotCarReview items into grid cells, reusing recycled cells through a holder object stored
 * as the view's tag. Each cell shows the series image loaded by URL through the application
 * helper, the series name and a comment count. Only the first position also shows the badge image.
 * The context and list come from the base adapter constructor.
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
import com.mibetix.car.client.reviewcar.entity.HotCarReview;

import java.util.List;

@SuppressLint("InflateParams")
public class ReviewCarMainGridViewAdapter extends BaseAdapter<HotCarReview>
{

	public ReviewCarMainGridViewAdapter(Context context, List<HotCarReview> list)
	{
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Only a new cell is inflated and searched for its four child views; a recycled cell
		// already carries its holder in the tag.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_grid_reviewcar, null);
			ItemCache itemCache = new ItemCache();
			itemCache.iv_hot = (ImageView) convertView
					.findViewById(R.id.hot);
			itemCache.iv_car = (ImageView) convertView
					.findViewById(R.id.car);
			itemCache.tv_brand = (TextView) convertView
					.findViewById(R.id.brand);
			itemCache.tv_comments = (TextView) convertView
					.findViewById(R.id.comments);
			convertView.setTag(itemCache);
		}
		ItemCache itemCache = (ItemCache) convertView.getTag();
		
		// Reset to GONE before the position test, because a recycled view may have been position 0
		// and would otherwise keep the badge visible.
		itemCache.iv_hot.setVisibility(View.GONE);
		if(position == 0){
			itemCache.iv_hot.setVisibility(View.VISIBLE);
		}
		
		HotCarReview hotCarReview = list.get(position);
		CarClientApplication.disPlayUrIImage(hotCarReview.getPic(), itemCache.iv_car);
		itemCache.tv_brand.setText(hotCarReview.getSeriesName());
		// commentsNum is inserted as is: "12" gives （12条评论）, and an empty value gives （条评论）.
		itemCache.tv_comments.setText("（" + hotCarReview.getCommentsNum() + "条评论）");
		return convertView;
	}

	/**
	 * Holds one cell's child views so that getView skips repeated findViewById calls on recycled
	 * cells.
	 */
	private class ItemCache
	{
		public ImageView iv_hot;
		public ImageView iv_car;
		public TextView tv_brand;
		public TextView tv_comments;
	}

}
