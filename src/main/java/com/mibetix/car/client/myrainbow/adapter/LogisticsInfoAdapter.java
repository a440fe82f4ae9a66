/*
 * Binds a list of logistics entries to rows, each showing a time and a content text, and styles
 * the first row differently from the others. getView reuses recycled rows through a tag that holds
 * the child views already looked up. It then sets colors and shows or hides the connector view
 * from the row's position in the list.
 */
package com.mibetix.car.client.myrainbow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavex.library.adapter.BaseAdapter;
import com.mibetix.car.client.R;
import com.mibetix.car.client.myrainbow.entity.LogisticsInfo;

import java.util.List;

public class LogisticsInfoAdapter extends BaseAdapter<LogisticsInfo>{

	public LogisticsInfoAdapter(Context context, List<LogisticsInfo> list) {
		super(context, list);
	}

	/**
	 * Holds the child views found once per inflated row, so rebinding a recycled row skips
	 * findViewById.
	 */
	public class ItemCache {
		public TextView tv_date;
		public TextView tv_text;
		public ImageView iv_img;
		public View view;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_logisticsinfo, null);
			ItemCache cache = new ItemCache();
			cache.tv_date = (TextView) convertView.findViewById(R.id.date);
			cache.tv_text = (TextView) convertView.findViewById(R.id.text);
			cache.iv_img = (ImageView) convertView.findViewById(R.id.img);
			cache.view = convertView.findViewById(R.id.view);
			convertView.setTag(cache);
		}
		ItemCache cache = (ItemCache) convertView.getTag();
		LogisticsInfo logisticsInfo = list.get(position);
		// Row 0 is shown green with an icon, and its connector appears only if another row
		// follows; a one-entry list hides it.
		if (position == 0) {
			cache.tv_date.setTextColor(Color.rgb(3, 153, 50));
			cache.tv_text.setTextColor(Color.rgb(3, 153, 50));
			cache.iv_img.setBackgroundResource(R.drawable.logistics_active_green);
			cache.view.setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);
		} else {
			cache.tv_date.setTextColor(Color.GRAY);
			cache.tv_text.setTextColor(Color.GRAY);
			// Resource id 0 clears the icon that a recycled first row may still carry.
			cache.iv_img.setBackgroundResource(0);
			// The last row hides its connector, so with three entries row 2 hides it while row 1
			// shows it.
			if (position == list.size() - 1) {
				cache.view.setVisibility(View.GONE);
			} else {
				cache.view.setVisibility(View.VISIBLE);
			}
		}
		cache.tv_date.setText(logisticsInfo.getTime());
		cache.tv_text.setText(logisticsInfo.getContent());

		return convertView;
	}

}
