/*
 * Shows car models one per row, with icon, name, gears and a guide-price line, grouped under
 * headers by model type name. The price is wrapped in fixed Chinese text, and only the number
 * between the full-width colon and the unit character is coloured red through TextColorUtil. A
 * header is shown on row 0 and wherever a row's type name differs from the previous row's, so the
 * list should arrive ordered by type name.
 */
package com.mibetix.car.client.buycar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavex.library.adapter.BaseAdapter;
import com.zaldavex.library.util.TextColorUtil;
import com.mibetix.car.client.CarClientApplication;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.entity.CarType;

import java.util.List;

/**
 * 描述：车型列表的适配器
 */
public class CarTypeAdapter extends BaseAdapter<CarType> {

    // -----------------顶级方法------------------------------
    public CarTypeAdapter(Context context, List<CarType> list) {
        super(context, list);
    }

    // ----------------接口方法-------------------------------
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_car_type, null);
            ItemCache itemCache = new ItemCache();
            itemCache.tv_head = (TextView) convertView.findViewById(R.id.head);
            itemCache.iv_icon = (ImageView) convertView.findViewById(R.id.icon);
            itemCache.tv_name = (TextView) convertView.findViewById(R.id.name);
            itemCache.tv_geers = (TextView) convertView.findViewById(R.id.geers);
            itemCache.tv_price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(itemCache);
        }
        ItemCache itemCache = (ItemCache) convertView.getTag();
        CarType entity = list.get(position);
        CarClientApplication.disPlayUrIImage(entity.getIcon(), itemCache.iv_icon);
        itemCache.tv_name.setText(entity.getName());
        itemCache.tv_geers.setText(entity.getGears());
        // For a price of 12.98, the text is the label, a full-width colon, then "12.98" and the
        // unit. The start index is one past the colon and the end index is the position of the
        // unit character, so only "12.98" is coloured.
        String price = "官方指导价：" + entity.getPrice() + "万起";
        itemCache.tv_price.setText(TextColorUtil.updateTextColor(price, Color.RED, price.indexOf("：") + 1, price.indexOf("万")));
        // Names T, T, U give headers on rows 0 and 2. The previous row's type name is
        // dereferenced, so it must not be null.
        if (position == 0) {
			itemCache.tv_head.setVisibility(View.VISIBLE);
			itemCache.tv_head.setText(entity.getTypeName());
		} else if (list.get(position - 1).getTypeName().equals(entity.getTypeName())) {
			itemCache.tv_head.setVisibility(View.GONE);
		} else {
			itemCache.tv_head.setVisibility(View.VISIBLE);
			itemCache.tv_head.setText(entity.getTypeName());
		}
        return convertView;
    }

    // ----------------内部类---------------------------------
    public class ItemCache {
    	public TextView tv_head;
        public ImageView iv_icon;
        public TextView tv_name;
        public TextView tv_geers;
        public TextView tv_price;
    }
}
