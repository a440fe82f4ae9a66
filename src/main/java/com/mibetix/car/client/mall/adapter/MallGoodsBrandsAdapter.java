/*
 * Shows each MallGoods as a row with its brand name and a selection marker whose background
 * follows the item's selected flag. Rows use a view-holder: the first time a row is inflated its
 * child views are looked up once and stored in the row's tag, and later reuses of that row read
 * them back from the tag. The context and list used here are inherited from BaseAdapter.
 */
package com.mibetix.car.client.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavex.library.adapter.BaseAdapter;
import com.mibetix.car.client.R;
import com.mibetix.car.client.mall.entity.MallGoods;

import java.util.List;

/**
 * 商品类别配件Adapter
 * 
 */
public class MallGoodsBrandsAdapter extends BaseAdapter<MallGoods> {

	/**构造
	 * @param _context
	 * @param _data
	 */
	public MallGoodsBrandsAdapter(Context _context, List<MallGoods> _data) {
		super(_context, _data);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_goodsbrands, null);
			ItemCache itemCache = new ItemCache();
			itemCache.tv_brand = (TextView) convertView.findViewById(R.id.brand);
			itemCache.iv_selected = (ImageView) convertView.findViewById(R.id.selected);
			convertView.setTag(itemCache);
		}
		
		ItemCache itemCache = (ItemCache) convertView.getTag();
		itemCache.tv_brand.setText(list.get(position).getBrand());
		// Both branches set a drawable because a reused row still shows the previous item's marker
		// until it is overwritten.
		if(list.get(position).isSeleted() == true) {
			itemCache.iv_selected.setBackgroundResource(R.drawable.brand_selected_press);
		} else {
			itemCache.iv_selected.setBackgroundResource(R.drawable.brand_selected);
		}
		
		return convertView;
	}

	private class ItemCache {
		public TextView tv_brand;
		public ImageView iv_selected;
	}
}
