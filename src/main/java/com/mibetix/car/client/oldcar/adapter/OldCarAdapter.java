/*
 * Builds the list rows for used-car listings, one row per OldCar in the list given to the
 * constructor. getView inflates a row layout only when the list view offers no recycled view. It
 * caches the row's child views in an ItemCache stored as the view tag, so later calls skip the
 * lookups. Each call then fills the cached views from the car at that position, blanking the city
 * when it is empty or a literal null marker, and shows the listing date as a relative span such as
 * "5 minutes ago".
 */
package com.mibetix.car.client.oldcar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.CarClientApplication;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.entity.OldCar;

import java.text.SimpleDateFormat;
import java.util.List;

public class OldCarAdapter extends BaseAdapter {

	private final String TAG = "OldCarAdapter";
	private Context context;
	
	private List<OldCar> oldCars;
	
	/**
	 * Shared by all adapter instances; the server's date text must match this pattern exactly, or
	 * parsing throws and the time field stays blank.
	 */
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public OldCarAdapter(Context context,List<OldCar> oldCars) {
		this.context = context;
		this.oldCars = oldCars;
	}
	
	@Override
	public int getCount() {
		return oldCars.size();
	}

	@Override
	public Object getItem(int position) {
		return oldCars.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id follows the row, not the car, when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Only a fresh view needs the lookups; a recycled view already carries its ItemCache in
		// the tag.
		if (null == convertView ) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_old_car_buy, null);
			ItemCache itemCache = new ItemCache();
			itemCache.iv_photo = (ImageView) convertView.findViewById(R.id.photo);
			itemCache.tv_name = (TextView) convertView.findViewById(R.id.name);
			itemCache.tv_price = (TextView) convertView.findViewById(R.id.price);
			itemCache.tv_city = (TextView) convertView.findViewById(R.id.city);
			itemCache.tv_info = (TextView) convertView.findViewById(R.id.info) ;
			itemCache.tv_time = (TextView) convertView.findViewById(R.id.time);
			itemCache.tv_brand = (TextView) convertView.findViewById(R.id.brand);

			convertView.setTag(itemCache);
		}
		
		ItemCache itemCache = (ItemCache) convertView.getTag();
		
		//二手车
		OldCar oldCar = oldCars.get(position);
		
		CarClientApplication.disPlayUrIImage(oldCar.getPic1(), itemCache.iv_photo);
		
		itemCache.tv_name.setText(oldCar.getTypeName());
		
		// Price is shown in units of ten thousand with the 万 suffix, so 12.5 becomes "12.5万".
		itemCache.tv_price.setText(oldCar.getPrice() + "万");

		itemCache.tv_brand.setText(oldCar.getBrandName());
		
		// Server data can carry a missing city as the text "null" or "(null)", so those are
		// treated like an empty city.
		if (oldCar.getCityName() == null || TextUtils.isEmpty(oldCar.getCityName())|| "null".equals(oldCar.getCityName())|| "(null)".equals(oldCar.getCityName())) {
			itemCache.tv_city.setText("");
		}else {
			itemCache.tv_city.setText(oldCar.getCityName());
		}
		
		itemCache.tv_info.setText(oldCar.getMile() + "万公里");
		
		// Cleared first so a recycled row never keeps the previous car's time when the date is
		// missing or fails to parse.
		itemCache.tv_time.setText("");
		if (!TextUtils.isEmpty(oldCar.getTheDate())) {
			try {
				// The parsed date becomes epoch milliseconds, which DateUtils formats relative to
				// the current time; any parse failure is logged and leaves the field blank.
				itemCache.tv_time.setText(DateUtils.getRelativeTimeSpanString(sdf.parse(oldCar.getTheDate()).getTime()));
			} catch (Exception e) {
				SmartLog.w(TAG, "getView" , e);
			}
		}
		
		return convertView;
	}
	
	private class ItemCache {
		
		public ImageView iv_photo;
		
		public TextView tv_name;
		
		public TextView tv_price;
		
		public TextView tv_city;
		
		public TextView tv_info;
		
		public TextView tv_time;
		
		public TextView tv_brand;
	}

}
