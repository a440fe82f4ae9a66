/*
 * Renders each DoctorOrder as a row showing its type label, service time, mileage and question
 * count, and reuses row views through a view holder kept in each view's tag.
 */
package com.mibetix.car.client.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldavex.library.adapter.BaseAdapter;
import com.mibetix.car.client.R;
import com.mibetix.car.client.doctor.entity.DoctorOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorListAdapter extends BaseAdapter<DoctorOrder> {

	/**
	 * An order type not in this table maps to null, which leaves the type text empty.
	 */
	private Map<String, String> keepTypeNameMap = new HashMap<String, String>();

	public DoctorListAdapter(Context context, List<DoctorOrder> list) {
		super(context, list);

		keepTypeNameMap.put("0401", "快修服务");
		keepTypeNameMap.put("0402", "养护服务");
		keepTypeNameMap.put("0403", "商品购买");
		keepTypeNameMap.put("0404", "小保养服务");
		keepTypeNameMap.put("0405", "大保养服务");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated and has its views looked up. Recycled rows reuse the
		// ItemCache stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_doctor_list, null);

			ItemCache itemCache = new ItemCache();
			itemCache.tv_type = (TextView) convertView.findViewById(R.id.type);
			itemCache.tv_time = (TextView) convertView.findViewById(R.id.time);
			itemCache.tv_mile = (TextView) convertView.findViewById(R.id.mile);
			itemCache.tv_question = (TextView) convertView.findViewById(R.id.questionCount);

			convertView.setTag(itemCache);
		}

		ItemCache itemCache = (ItemCache) convertView.getTag();

		DoctorOrder order = list.get(position);

		itemCache.tv_type.setText(keepTypeNameMap.get(order.getOrderType()));
		itemCache.tv_time.setText(order.getServTime());
		itemCache.tv_mile.setText(order.getMile() + "km");
		// A question count of 3 gives 车检报告：3项问题.
		itemCache.tv_question.setText("车检报告：" + order.getQuestionCount() + "项问题");

		return convertView;
	}

	/**
	 * Holds a row's four text views so that getView skips findViewById on reused rows.
	 */
	private class ItemCache {
		public TextView tv_type;
		public TextView tv_time;
		public TextView tv_mile;
		public TextView tv_question;

	}
}
