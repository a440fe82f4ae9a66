/*
 * Shows each MyCar's carInfo text as one row of a dropdown. A view passed in is reused, but its
 * TextView is looked up again on every call because no holder is cached.
 */
package com.mibetix.car.client.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldavex.library.adapter.BaseAdapter;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.entity.MyCar;

import java.util.List;

/**
 * 车辆医生：选择我的车辆的下拉列表
 */
public class DoctorMyCarAdapter extends BaseAdapter<MyCar> {

	public DoctorMyCarAdapter(Context context, List<MyCar> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_doctor_my_car, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.name);
		tv_name.setText(list.get(position).carInfo);
		return convertView;
	}
}
