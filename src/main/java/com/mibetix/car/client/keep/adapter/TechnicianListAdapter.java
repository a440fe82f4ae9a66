/*
 * Renders Technician entries as rows with a photo, name, years of work, service brand, certificate
 * and a star rating. getView reads the item first, then inflates the row and caches its views on
 * first use. On every call it rebinds the photo, the text fields and the rating, so a recycled row
 * does not keep the previous technician's values in those views.
 */
package com.mibetix.car.client.keep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaldavex.library.adapter.BaseAdapter;
import com.mibetix.car.client.CarClientApplication;
import com.mibetix.car.client.R;
import com.mibetix.car.client.keep.entity.Technician;

import java.util.List;

public class TechnicianListAdapter extends BaseAdapter<Technician> {

	public TechnicianListAdapter(Context context, List<Technician> list) {
		super(context, list);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) { 
		Technician techn = list.get(position);			
		if(convertView==null){
			LayoutInflater inflater = LayoutInflater.from(context); 
			convertView = inflater.inflate(R.layout.adapter_technician_list, null); 
			ItemCache itemCache = new ItemCache();
			itemCache.iv_pic  = (ImageView) convertView.findViewById(R.id.pic); 
			itemCache.tv_name = (TextView)convertView.findViewById(R.id.name);
			itemCache.tv_brand = (TextView)convertView.findViewById(R.id.brand);
			itemCache.tv_certificate = (TextView)convertView.findViewById(R.id.certificate);	
			itemCache.tv_yuyue = (TextView)convertView.findViewById(R.id.yuyue);	
			itemCache.tv_workage = (TextView)convertView.findViewById(R.id.workage);	
			itemCache.rb_level = (RatingBar)convertView.findViewById(R.id.ratingbar);	
			convertView.setTag(itemCache);	
		}
		ItemCache itemCache = (ItemCache)convertView.getTag();
		
		//设置各项内容  
		CarClientApplication.disPlayUrIImage(techn.getPic(), itemCache.iv_pic);
		itemCache.tv_name.setText("姓名："+techn.getName());
		// The work age gets the 年 suffix after the label, so a value of 5 shows as "工龄：5年".
		itemCache.tv_workage.setText("工龄："+techn.getWorkage()+"年");
		itemCache.tv_brand.setText("服务品牌："+techn.getBrand());
		itemCache.tv_certificate.setText("荣誉证书："+techn.getCertificate());
		// getLevel is cast to float for setRating. Disabling the bar afterwards makes it
		// display-only, so the user cannot change the shown rating.
		itemCache.rb_level.setRating((float) techn.getLevel());
		itemCache.rb_level.setEnabled(false);
		return convertView;
	}  

	
	/**
	 * Keeps a row's child views in the view tag, so findViewById runs only when a row is inflated.
	 */
	public class ItemCache{  
		public ImageView iv_pic ;  
		public TextView tv_name ;
		public TextView tv_brand ;
		public TextView tv_certificate ;
		public TextView tv_yuyue ;
		public TextView tv_workage ;
		public RatingBar rb_level ;
	}
}
