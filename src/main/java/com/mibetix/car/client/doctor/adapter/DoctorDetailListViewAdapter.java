/*
 * Binds StringItem title and name pairs to list rows. When a row is first inflated, its two
 * TextViews are cached in an ItemCache stored as the view's tag. Every call then reads that tag,
 * including calls that receive a recycled row.
 */
package com.mibetix.car.client.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldavex.library.adapter.BaseAdapter;
import com.mibetix.car.client.R;
import com.mibetix.car.client.doctor.entity.StringItem;

import java.util.List;

/**
 * 车检详情：检查项目列表
 */
public class DoctorDetailListViewAdapter extends BaseAdapter<StringItem> {

	public DoctorDetailListViewAdapter(Context context, List<StringItem> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already holds its ItemCache, so only new rows are inflated and tagged.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_doctor_detail_list, null);

			ItemCache itemCache = new ItemCache();
			itemCache.tv_title = (TextView) convertView.findViewById(R.id.title);
			itemCache.tv_name = (TextView) convertView.findViewById(R.id.name);

			convertView.setTag(itemCache);
		}

		ItemCache itemCache = (ItemCache) convertView.getTag();

		StringItem item = list.get(position);

		// Both texts are set on every call, so a reused row never keeps the previous item's
		// values.
		itemCache.tv_title.setText(item.getTitle());
		itemCache.tv_name.setText(item.getName());

		return convertView;
	}

	private class ItemCache {
		public TextView tv_title;
		public TextView tv_name;
	}
}
