/*
 * Shows an order's progress entries as a vertical list of rows, each with a date, a block of
 * message text and a marker image. The last row is drawn with the white colour and circle_black
 * marker, and every other row with the line background and circle_hui marker. This sets the final
 * entry apart from the rest. isnewline builds the message block by joining up to four message
 * fields, each on its own line.
 */
package com.mibetix.car.client.buycar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavex.library.adapter.BaseAdapter;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.entity.OrderDetails;

import java.util.List;

/**
 * Each row binds one OrderDetails entry; styling depends only on whether it is the last row.
 */
public class OrderDetailsAdapter extends BaseAdapter<OrderDetails> {

	// -----------------顶级方法------------------------------
	public OrderDetailsAdapter(Context context, List<OrderDetails> list) {
		super(context, list);
	}

	// ----------------接口方法-------------------------------
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_orderdetails, null);
			ItemCache itemCache = new ItemCache();
			itemCache.tv_time = (TextView) convertView.findViewById(R.id.time);
			itemCache.tv_text = (TextView) convertView.findViewById(R.id.text);
			itemCache.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			convertView.setTag(itemCache);
		}
		ItemCache itemCache = (ItemCache) convertView.getTag();
		OrderDetails orderDetails = list.get(position);
		// A list with a single entry makes row 0 the last row, so it gets the final-row styling.
		if (position == list.size() - 1) {
			itemCache.tv_time.setText(orderDetails.getThedate());
			itemCache.tv_text.setText(isnewline(orderDetails.getMess1(),
					orderDetails.getMess2(), orderDetails.getMess3(),
					orderDetails.getMess4()));
			// Both branches set the backgrounds, because a recycled view may still carry the other
			// style.
			itemCache.tv_text.setBackgroundResource(R.color.white);
			itemCache.imageView.setBackgroundResource(R.drawable.circle_black);
		} else {
			itemCache.tv_time.setText(orderDetails.getThedate());
			itemCache.tv_text.setText(isnewline(orderDetails.getMess1(),
					orderDetails.getMess2(), orderDetails.getMess3(),
					orderDetails.getMess4()));
			itemCache.tv_text.setBackgroundResource(R.drawable.line);
			itemCache.imageView.setBackgroundResource(R.drawable.circle_hui);
		}
		return convertView;
	}

	// ----------------内部类---------------------------------
	public class ItemCache {
		public TextView tv_time;
		public TextView tv_text;
		public ImageView imageView;
	}

	// ----------------内部方法-------------------------------

	public String isnewline(String mess1, String mess2, String mess3,
			String mess4) {
		// Joins the non-empty messages in order, adding a newline after each of the first three.
		// For example, "A", null, "C" and "" give "A\nC\n", which keeps a trailing newline because
		// mess4 is empty. Null or empty inputs are skipped, so four empty inputs give "".
		String smess1 = "", smess2 = "", smess3 = "", smess4 = "";
		if (!TextUtils.isEmpty(mess1)) {
			smess1 = mess1 + "\n";
		}
		if (!TextUtils.isEmpty(mess2)) {
			smess2 = mess2 + "\n";
		}
		if (!TextUtils.isEmpty(mess3)) {
			smess3 = mess3 + "\n";
		}
		if (!TextUtils.isEmpty(mess4)) {
			// No newline is added after the fourth message, so a full set of four ends without a
			// trailing newline.
			smess4 = mess4;
		}
		return smess1 + smess2 + smess3 + smess4;
	}
}
