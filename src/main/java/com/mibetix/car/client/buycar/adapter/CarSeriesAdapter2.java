/*
 * Lays out car series three to a row, each cell an icon with a name, and routes a tap on an icon
 * by the type given at construction. getCount rounds the series count up to whole rows, and
 * getView binds the entries at position*3 to position*3+2. It hides slots that are past the end of
 * the list or that hold an entry with an empty id. A header with the group name appears when a
 * row's first entry starts a new group compared with the previous row's first entry.
 * setOnItemClick either opens the car type screen or returns the chosen series to the calling
 * screen.
 */
package com.mibetix.car.client.buycar.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetix.car.client.CarClientApplication;
import com.mibetix.car.client.R;
import com.mibetix.car.client.buycar.activity.CarTypeActivity;
import com.mibetix.car.client.data.entity.CarSerie;

import java.util.List;

/**
 * 描述：车系列表的适配器
 */
public class CarSeriesAdapter2 extends BaseAdapter {

	// -----------------局部变量------------------------------
	private Activity context;
	/**
	 * Flat list of series; every three consecutive entries form one displayed row.
	 */
	private List<CarSerie> list;
	/**
	 * Selects the click behaviour in setOnItemClick.
	 */
	private int type;

	// -----------------顶级方法------------------------------
	public CarSeriesAdapter2(Activity context, List<CarSerie> list, int type) {
		super();
		this.context = context;
		this.list = list;
		this.type = type;
	}

	// ----------------接口方法-------------------------------
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_car_series2, null);
			ItemCache itemCache = new ItemCache();
			itemCache.tv_head = (TextView) convertView.findViewById(R.id.head);
			itemCache.iv_icon1 = (ImageView) convertView
					.findViewById(R.id.icon1);
			itemCache.tv_name1 = (TextView) convertView
					.findViewById(R.id.name1);
			itemCache.iv_icon2 = (ImageView) convertView
					.findViewById(R.id.icon2);
			itemCache.tv_name2 = (TextView) convertView
					.findViewById(R.id.name2);
			itemCache.iv_icon3 = (ImageView) convertView
					.findViewById(R.id.icon3);
			itemCache.tv_name3 = (TextView) convertView
					.findViewById(R.id.name3);
			convertView.setTag(itemCache);
		}
		ItemCache itemCache = (ItemCache) convertView.getTag();
		// Row n draws indices 3n, 3n+1 and 3n+2. The first slot is always filled, because getCount
		// never yields a row without at least one entry.
		final CarSerie entity1 = list.get(position * 3);
		//显示头文字
		if (position == 0) {
			itemCache.tv_head.setVisibility(View.VISIBLE);
			itemCache.tv_head.setText(entity1.getSeriesName());
		} else if (list.get((position - 1) * 3).getSeriesName().equals(entity1.getSeriesName())) {
			itemCache.tv_head.setVisibility(View.GONE);
		} else {
			itemCache.tv_head.setVisibility(View.VISIBLE);
			itemCache.tv_head.setText(entity1.getSeriesName());
		}
		//显示汽车logo
		CarClientApplication.disPlayUrIImage(entity1.getIcon(), itemCache.iv_icon1);
		itemCache.tv_name1.setText(entity1.getName());
		itemCache.iv_icon1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setOnItemClick(entity1);
			}
		});
		//显示汽车logo
		if(position * 3 + 1 < list.size()){
			final CarSerie entity2 = list.get(position * 3 + 1);
			// An empty id marks a padding entry, shown as a blank cell.
			if(TextUtils.isEmpty(entity2.getId())){
				// INVISIBLE keeps the space, so the remaining cells stay aligned under the full
				// rows above.
				itemCache.tv_name2.setVisibility(View.INVISIBLE);
				itemCache.iv_icon2.setVisibility(View.INVISIBLE);
			}else{
				itemCache.tv_name2.setVisibility(View.VISIBLE);
				itemCache.iv_icon2.setVisibility(View.VISIBLE);
				CarClientApplication.disPlayUrIImage(entity2.getIcon(), itemCache.iv_icon2);
				itemCache.tv_name2.setText(entity2.getName());
				itemCache.iv_icon2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setOnItemClick(entity2);
					}
				});
			}
		}else{
			itemCache.tv_name2.setVisibility(View.INVISIBLE);
			itemCache.iv_icon2.setVisibility(View.INVISIBLE);
		}
		//显示汽车logo
		if(position * 3 + 2 < list.size()){
			final CarSerie entity3 = list.get(position * 3 + 2);
			if(TextUtils.isEmpty(entity3.getId())){
				itemCache.tv_name3.setVisibility(View.INVISIBLE);
				itemCache.iv_icon3.setVisibility(View.INVISIBLE);
			}else{
				itemCache.tv_name3.setVisibility(View.VISIBLE);
				itemCache.iv_icon3.setVisibility(View.VISIBLE);
				CarClientApplication.disPlayUrIImage(entity3.getIcon(), itemCache.iv_icon3);
				itemCache.tv_name3.setText(entity3.getName());
				itemCache.iv_icon3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						setOnItemClick(entity3);
					}
				});
			}
		}else{
			itemCache.tv_name3.setVisibility(View.INVISIBLE);
			itemCache.iv_icon3.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		// Rounds up: 5 series give 5/3 = 1, plus 1 for the remainder, so 2 rows; 0 series give 0
		// rows.
		return list.size() % 3 == 0 ? list.size() / 3 : (list.size() / 3) + 1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// ----------------内部类------------------------------
	private class ItemCache {
		public TextView tv_head;
		public ImageView iv_icon1;
		public TextView tv_name1;
		public ImageView iv_icon2;
		public TextView tv_name2;
		public ImageView iv_icon3;
		public TextView tv_name3;
	}

	// ----------------内部方法------------------------------
	/**
	 * 描述：点击车系
	 **/
	private void setOnItemClick(CarSerie carSeries) {
		// Type 0 opens the car type screen as a plain next step. Types 2 and 3 put the series in
		// the result and close this screen. Any other type opens the car type screen for a result,
		// with type sent both as an extra and as the request code.
		if(type == 0){//加载车型页面
			Intent intent = new Intent(context, CarTypeActivity.class);
			intent.putExtra("carSeries", carSeries);
			context.startActivity(intent);
		}else if(type == 2 || type == 3){//表单过来的
			Intent intent = new Intent();
			intent.putExtra("carSeries", carSeries);
			context.setResult(Activity.RESULT_OK, intent);
			context.finish();
		}else{//选择车型
			Intent intent = new Intent(context, CarTypeActivity.class);
			intent.putExtra("carSeries", carSeries);
			intent.putExtra("type", type);
			context.startActivityForResult(intent, type);
		}
	}
}
