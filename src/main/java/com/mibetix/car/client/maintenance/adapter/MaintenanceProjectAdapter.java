/*
 * Renders each Goods item as a list row showing its picture, name, capacity, count and price.
 * getView inflates the row layout only when no recycled view is passed in, and caches that row's
 * child views in an ItemCache stored as the view tag. On every call it rebinds those views from
 * list.get(position), so a recycled row never keeps the previous item's text. The context and list
 * fields come from the library BaseAdapter.
 */
package com.mibetix.car.client.maintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavex.library.adapter.BaseAdapter;
import com.mibetix.car.client.CarClientApplication;
import com.mibetix.car.client.R;
import com.mibetix.car.client.keep.entity.Goods;

import java.util.List;

/**
 * 保养项目的适配器
 * 
 */
public class MaintenanceProjectAdapter extends BaseAdapter<Goods> {

	public MaintenanceProjectAdapter(Context context, List<Goods> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its ItemCache tag, so the findViewById lookups happen
		// once per inflated row.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_maintenanceproject, null);
			ItemCache itemCache = new ItemCache();
			itemCache.iv_pic = (ImageView) convertView
					.findViewById(R.id.adapter_maintenanceproject_img);
			itemCache.tv_brandname = (TextView) convertView
					.findViewById(R.id.adapter_maintenanceproject_brand);
			itemCache.tv_unit = (TextView) convertView
					.findViewById(R.id.adapter_maintenanceproject_unit);
			itemCache.tv_count = (TextView) convertView
					.findViewById(R.id.adapter_maintenanceproject_number);
			itemCache.tv_price = (TextView) convertView
					.findViewById(R.id.adapter_maintenanceproject_price);
			convertView.setTag(itemCache);
		}
		ItemCache itemCache = (ItemCache) convertView.getTag();
		Goods goods = list.get(position);
		// 设置图片
		CarClientApplication.disPlayUrIImage(goods.pic, itemCache.iv_pic);
		itemCache.tv_brandname.setText(goods.name);
		itemCache.tv_unit.setText("单位：" + goods.capacity);
		// count is an int that the task defaults to 1 when the JSON has no count.
		itemCache.tv_count.setText("数量：" + goods.count);
		itemCache.tv_price.setText("价格：￥" + goods.price);

		return convertView;
	}

	/**
	 * Holds one row's child views and is attached to the row through setTag.
	 */
	private class ItemCache {
		public ImageView iv_pic;
		public TextView tv_brandname;
		public TextView tv_unit;
		public TextView tv_count;
		public TextView tv_price;
	}
}
