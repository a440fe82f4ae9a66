/*
 * Shows body colours as rows of a colour swatch and a name, with a header visible only above the
 * first row. The swatch background comes from Color.parseColor on each colour's hex string. Every
 * entry therefore needs a form that method accepts, such as "#FF0000"; any other form makes it
 * throw IllegalArgumentException while the row is drawn.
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
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.entity.CarColor;

import java.util.List;

/**
 * 描述：车身颜色列表的适配器
 */
public class CarColorsAdapter extends BaseAdapter<CarColor> {

    // -----------------顶级方法------------------------------
    public CarColorsAdapter(Context context, List<CarColor> list) {
        super(context, list);
    }

    // ----------------接口方法-------------------------------
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_car_color, null);
            ItemCache itemCache = new ItemCache();
            itemCache.iv_color = (ImageView) convertView.findViewById(R.id.color);
            itemCache.tv_name = (TextView) convertView.findViewById(R.id.name);
            itemCache.tv_head = (TextView) convertView.findViewById(R.id.head);
            convertView.setTag(itemCache);
        }
        ItemCache itemCache = (ItemCache) convertView.getTag();
        // Each call re-binds all fields from the entry at this position, because convertView may
        // be a recycled view still showing another colour.
        CarColor entity = list.get(position);
        //显示不同颜色的背景
        itemCache.iv_color.setBackgroundColor(Color.parseColor(entity.getHex()));
        //设置颜色名称
        itemCache.tv_name.setText(entity.getName());
        // Only row 0 shows the header, one heading over the whole list. GONE removes its space on
        // the other rows, and setting it on every call stops recycled views from carrying a
        // visible header down the list.
        if(position == 0){
        	itemCache.tv_head.setVisibility(View.VISIBLE);
        }else{
        	itemCache.tv_head.setVisibility(View.GONE);
        }
        return convertView;
    }

    // ----------------内部类---------------------------------
    public class ItemCache {
        public ImageView iv_color;
        public TextView tv_name;
        public TextView tv_head;
    }
}
