/*
 * Shows Goods for selection as rows with a picture, name, capacity and price, and has no delete or
 * count controls. Each row is inflated once and its child views are cached in an ItemCache tag. A
 * later getView on a recycled row then only rebinds the data of the item at the given position.
 */
package com.mibetix.car.client.keep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavex.library.adapter.BaseAdapter;
import com.mibetix.car.client.CarClientApplication;
import com.mibetix.car.client.R;
import com.mibetix.car.client.keep.entity.Goods;

import java.util.List;

public class SelectGoodAdapter extends BaseAdapter<Goods>{

	public SelectGoodAdapter(Context context, List<Goods> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_select_good, null);
			ItemCache itemCache = new ItemCache();
			itemCache.iv_pic = (ImageView) convertView.findViewById(R.id.pic);
			itemCache.tv_name = (TextView) convertView.findViewById(R.id.name);
			itemCache.tv_capacity = (TextView) convertView.findViewById(R.id.capacity);
			itemCache.tv_price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(itemCache);
		}
		ItemCache itemCache = (ItemCache) convertView.getTag();
		Goods good=list.get(position);
		// The image is handed to CarClientApplication.disPlayUrIImage along with good.pic. The
		// other fields are plain text with a fixed label prefix, so a null capacity or price
		// appears as the text "null".
		CarClientApplication.disPlayUrIImage(good.pic, itemCache.iv_pic);
		itemCache.tv_name.setText(good.name);
		itemCache.tv_capacity.setText("容量："+good.capacity);
		itemCache.tv_price.setText("价格：￥"+good.price);
		return convertView;
	}


	private class ItemCache{
		public ImageView iv_pic;
		public TextView tv_name;
		public TextView tv_capacity;
		public TextView tv_price;
	}
}
