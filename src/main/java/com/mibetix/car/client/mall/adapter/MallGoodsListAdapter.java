/*
 * Shows each MallGoods as a list row with its picture, name and price. Child views are looked up
 * only when a row is first inflated and are cached in the row's tag, so reused rows skip the
 * findViewById calls. Images are loaded from the item's picture URL through the application's
 * shared display helper.
 */
package com.mibetix.car.client.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavex.library.adapter.BaseAdapter;
import com.mibetix.car.client.CarClientApplication;
import com.mibetix.car.client.R;
import com.mibetix.car.client.mall.entity.MallGoods;

import java.util.List;

/**
 * 配件列表Adapter
 * 
 */
public class MallGoodsListAdapter extends BaseAdapter<MallGoods> {

	/**构造
	 * @param _context
	 * @param _data
	 */
	public MallGoodsListAdapter(Context _context, List<MallGoods> _data) {
		super(_context, _data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_goodslist, null);
			ItemCache itemCache = new ItemCache();
			itemCache.iv_pic = (ImageView) convertView.findViewById(R.id.img);
			itemCache.tv_name = (TextView) convertView.findViewById(R.id.name);
			itemCache.tv_price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(itemCache);
		}
		
		ItemCache itemCache = (ItemCache) convertView.getTag();
		// The picture is loaded by URL through the application's helper rather than set directly
		// on the view.
		CarClientApplication.disPlayUrIImage(list.get(position).getPic(), itemCache.iv_pic);
		itemCache.tv_name.setText(list.get(position).getName());
		// The price is a double joined after a yuan sign, so 12.5 shows as "￥12.5" and 12.0 shows
		// as "￥12.0".
		itemCache.tv_price.setText("￥"+list.get(position).getPrice());
		return convertView;
	}
	
	private class ItemCache {
		public TextView tv_name;
		public TextView tv_price;
		public ImageView iv_pic;
	}

}
