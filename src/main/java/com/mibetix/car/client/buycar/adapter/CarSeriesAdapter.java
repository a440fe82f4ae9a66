/*
 * Displays car series one per row, with icon, name and remark, grouped under headers by group
 * name. A header appears on row 0 and on each row whose group name differs from the row before it,
 * so groups read correctly only when the list arrives ordered by group. Remarks that are empty or
 * hold the literal text "null" show as blank.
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
import com.mibetix.car.client.CarClientApplication;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.entity.CarSerie;

import java.util.List;

/**
 * 描述：车系列表的适配器
 */
public class CarSeriesAdapter extends BaseAdapter<CarSerie> {

    // -----------------顶级方法------------------------------
    public CarSeriesAdapter(Context context, List<CarSerie> list) {
        super(context, list);
    }

    // ----------------接口方法-------------------------------
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_car_series, null);
            ItemCache itemCache = new ItemCache();
            itemCache.tv_head = (TextView) convertView.findViewById(R.id.head);
            itemCache.iv_icon = (ImageView) convertView.findViewById(R.id.icon);
            itemCache.tv_name = (TextView) convertView.findViewById(R.id.name);
            itemCache.tv_remark = (TextView) convertView.findViewById(R.id.remark);
            convertView.setTag(itemCache);
        }
        ItemCache itemCache = (ItemCache) convertView.getTag();
        // All fields are set on every call, because a recycled convertView still holds the
        // previous row's texts and icon.
        CarSerie entity = list.get(position);
        CarClientApplication.disPlayUrIImage(entity.getIcon(), itemCache.iv_icon);
        itemCache.tv_name.setText(entity.getName());
        //显示头文字
        if (position == 0) {
        	itemCache.tv_head.setVisibility(View.VISIBLE);
        	itemCache.tv_head.setText(entity.getSeriesName());
		} else if (list.get(position - 1).getSeriesName().equals(entity.getSeriesName())) {
			itemCache.tv_head.setVisibility(View.GONE);
		} else {
			itemCache.tv_head.setVisibility(View.VISIBLE);
			itemCache.tv_head.setText(entity.getSeriesName());
		}
        //显示描述
        if (TextUtils.isEmpty(entity.getRemark()) || "null".equals(entity.getRemark())) {
			// Setting an empty string clears a remark left behind by a recycled row.
			itemCache.tv_remark.setText("");
		} else {
			itemCache.tv_remark.setText(entity.getRemark());
		}
        return convertView;
    }

    // ----------------内部类---------------------------------
    private class ItemCache {
    	public TextView tv_head;//头文字
        public ImageView iv_icon;//车标图片
        public TextView tv_name;//车系名称
        public TextView tv_remark;//描述
    }
}
