/*
 * Shows the user's cars in a list, each row with a picture and labelled lines for plate, engine
 * and frame numbers, purchase date and mileage. getView inflates a row once and caches its child
 * views in a tagged holder. On every call it loads the picture through the application's image
 * helper and rewrites each text, so recycled rows never show an earlier car.
 */
package com.mibetix.car.client.myrainbow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavex.library.adapter.BaseAdapter;
import com.mibetix.car.client.CarClientApplication;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.entity.MyCar;

import java.util.List;

public class MyAccountCarAdapter extends BaseAdapter<MyCar>{

	public MyAccountCarAdapter(Context context, List<MyCar> list) {
		super(context, list);
	}

	/**
	 * Cached child views of one row; imageView is private but still reachable from the enclosing
	 * adapter because the holder is an inner class.
	 */
	public class ViewHolder{
		private ImageView imageView;
		public TextView tv_carname;
		public TextView tv_plate_number;
		public TextView tv_engine_number;
		public TextView bicycleframe_number;
		public TextView tv_bycar_time;
		public TextView tv_travel;
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		//重用view                                                                              
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_myaccount_carlist, null);
			viewHolder=new ViewHolder();
			viewHolder.imageView=(ImageView) convertView.findViewById(R.id.adapter_myAccountCar_img);
			viewHolder.tv_carname=(TextView) convertView.findViewById(R.id.tv_carname);
			viewHolder.tv_plate_number=(TextView) convertView.findViewById(R.id.adapter_plate_number);
			viewHolder.tv_engine_number=(TextView) convertView.findViewById(R.id.adapter_engine_number);
			viewHolder.bicycleframe_number=(TextView) convertView.findViewById(R.id.adapter_bicycleframe_number);
			viewHolder.tv_bycar_time=(TextView) convertView.findViewById(R.id.adapter_bycar_time);
			viewHolder.tv_travel=(TextView) convertView.findViewById(R.id.adapter_mych_travel);
			
			convertView.setTag(viewHolder);  
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		MyCar car=list.get(position);
		// Image loading is handed to the application's shared helper with the car's picture
		// address and the target view.
		CarClientApplication.disPlayUrIImage(car.pic, viewHolder.imageView);
		viewHolder.tv_carname.setText(car.carInfo);
		// Each value is appended directly after a fixed label, so a carNum of "A12345" shows right
		// after the plate-number label.
		viewHolder.tv_plate_number.setText("车牌号："+car.carNum);
		viewHolder.tv_engine_number.setText("发动机号："+car.engineNum);
		viewHolder.bicycleframe_number.setText("车架号："+car.skeletonNum);
		viewHolder.tv_bycar_time.setText("购车时间："+car.buyDate);
		viewHolder.tv_travel.setText("行驶："+car.mile);
		return convertView;
	}

}
