/*
 * Lays out car brands three to a row and turns a tap on a brand logo into navigation that depends
 * on the type passed in. getCount rounds the brand count up to whole rows, and getView reads the
 * brands at position*3, position*3+1 and position*3+2. A row shows a header when its first brand's
 * brandseries differs from that of the previous row's first brand. Each visible logo gets a
 * listener that passes its brand to setOnItemClick. That method either opens the series screen or
 * returns the brand to the calling screen as a result.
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
import com.mibetix.car.client.buycar.activity.CarSeriesActivity;
import com.mibetix.car.client.data.entity.CarBrand;

import java.util.List;

/**
 * 描述：品牌列表的适配器2
 */
public class CarBrandAdapter2 extends BaseAdapter {

	// -----------------局部变量------------------------------
	private Activity context;
	/**
	 * Flat list of brands; three consecutive entries make up one displayed row.
	 */
	private List<CarBrand> list;//汽车品牌集合
	/**
	 * Decides what setOnItemClick does: 0, 2, or any other value.
	 */
	private int type;//页面跳转过来的方式

	// -----------------顶级方法------------------------------
	public CarBrandAdapter2(Activity context, List<CarBrand> list, int type) {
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
					R.layout.adapter_car_brand2, null);
			ItemCache itemCache = new ItemCache();
			itemCache.tv_head = (TextView) convertView.findViewById(R.id.head);
			itemCache.iv_icon1 = (ImageView) convertView.findViewById(R.id.icon1);
			itemCache.iv_icon2 = (ImageView) convertView.findViewById(R.id.icon2);
			itemCache.iv_icon3 = (ImageView) convertView.findViewById(R.id.icon3);
			convertView.setTag(itemCache);
		}
		ItemCache itemCache = (ItemCache) convertView.getTag();
		// Row n covers list indices 3n to 3n+2, so row 2 starts at index 6.
		final CarBrand entity1 = list.get(position * 3);
		//显示头文字
		if (position == 0) {
			itemCache.tv_head.setVisibility(View.VISIBLE);
			itemCache.tv_head.setText(entity1.getBrandseries());
		} else if (list.get((position - 1) * 3).getBrandseries().equals(entity1.getBrandseries())) {
			itemCache.tv_head.setVisibility(View.GONE);
		} else {
			itemCache.tv_head.setVisibility(View.VISIBLE);
			itemCache.tv_head.setText(entity1.getBrandseries());
		}
		//显示汽车logo
		CarClientApplication.disPlayUrIImage(entity1.getIcon(), itemCache.iv_icon1);
		itemCache.iv_icon1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOnItemClick(entity1);
			}
		});
		//显示汽车logo
		if(position * 3 + 1 < list.size()){
			final CarBrand entity2 = list.get(position * 3 + 1);
			// A brand with an empty id is treated as a blank filler cell and hidden instead of
			// drawn.
			if(TextUtils.isEmpty(entity2.getId())){
				itemCache.iv_icon2.setVisibility(View.INVISIBLE);
			}else{
				itemCache.iv_icon2.setVisibility(View.VISIBLE);
				CarClientApplication.disPlayUrIImage(entity2.getIcon(), itemCache.iv_icon2);
				itemCache.iv_icon2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setOnItemClick(entity2);
					}
				});
			}
		}else{
			itemCache.iv_icon2.setVisibility(View.INVISIBLE);
		}
		//显示汽车logo
		if(position * 3 + 2 < list.size()){
			final CarBrand entity3 = list.get(position * 3 + 2);
			if(TextUtils.isEmpty(entity3.getId())){
				itemCache.iv_icon3.setVisibility(View.INVISIBLE);
			}else{
				itemCache.iv_icon3.setVisibility(View.VISIBLE);
				CarClientApplication.disPlayUrIImage(entity3.getIcon(), itemCache.iv_icon3);
				itemCache.iv_icon3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setOnItemClick(entity3);
					}
				});
			}
		}else{
			itemCache.iv_icon3.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		// Rounds up to whole rows: 7 brands give 7/3 = 2, plus 1 for the remainder, so 3 rows; 6
		// brands give exactly 2.
		return list.size()%3==0?list.size()/3:(list.size()/3)+1;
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
		public TextView tv_head;//头文字
		public ImageView iv_icon1;//车标图片1
		public ImageView iv_icon2;//车标图片2
		public ImageView iv_icon3;//车标图片3
	}
	// ----------------内部方法------------------------------
	/**
	 * 描述：点击车标
	 **/
	private void setOnItemClick(CarBrand carBrand) {
		// Type 0 opens the series screen as a plain next step. Type 2 puts the brand in the result
		// and closes this screen. Any other type opens the series screen for a result and passes
		// type both as an extra and as the request code.
		if(type == 0){//加载车系页面
			Intent intent = new Intent(context, CarSeriesActivity.class);
			intent.putExtra("carBrand", carBrand);
			context.startActivity(intent);
		}else if(type == 2){//表单过来的
			Intent intent = new Intent();
			intent.putExtra("carBrand", carBrand);
			context.setResult(Activity.RESULT_OK, intent);
			context.finish();
		}else{//跳转过来的
			Intent intent = new Intent(context, CarSeriesActivity.class);
			intent.putExtra("carBrand", carBrand);
			intent.putExtra("type", type);
			context.startActivityForResult(intent, type);
		}
	}
}
