/*
 * Shows Goods as a numbered order summary, one row per item with its name, unit price and
 * quantity, and reuses inflated rows through the ItemCache kept in each view's tag.
 */
package com.mibetix.car.client.keep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldavex.library.adapter.BaseAdapter;
import com.mibetix.car.client.R;
import com.mibetix.car.client.keep.entity.Goods;

import java.util.List;

public class KeepOrderAdapter extends BaseAdapter<Goods>{

	public KeepOrderAdapter(Context context, List<Goods> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child views are looked up only when a row is first inflated, and recycled rows reuse the
		// references cached in the tag.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_keep_order, null);
			ItemCache itemCache = new ItemCache();
			itemCache.tv_name = (TextView) convertView.findViewById(R.id.name);
			itemCache.tv_price = (TextView) convertView.findViewById(R.id.price);
			itemCache.tv_count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(itemCache);
		}
		ItemCache itemCache = (ItemCache) convertView.getTag();
		Goods good=list.get(position);
		
		// Numbering is 1-based, so position 0 shows "1、" before the name and position 4 shows
		// "5、".
		itemCache.tv_name.setText((position+1)+"、"+good.name);
		itemCache.tv_price.setText("单价：￥"+good.price);
		itemCache.tv_count.setText("数量："+good.count);
		
		return convertView;
	}


	private class ItemCache{
		public TextView tv_name;
		public TextView tv_price;
		public TextView tv_count;
	}
}
