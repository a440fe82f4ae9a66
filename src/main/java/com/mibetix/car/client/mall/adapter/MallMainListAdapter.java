/*
 * Builds the rows of the mall home list, each with a picture, name, optional short description and
 * price. The first inflation of a row caches its child views in the row's tag, and reused rows
 * read them back. The description view is hidden for items with no description, so its visibility
 * has to be set again every time a row is bound.
 */
package com.mibetix.car.client.mall.adapter;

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
import com.mibetix.car.client.mall.entity.MallGoods;

import java.util.List;

/**
 * 商城首页列表Adapter
 * 
 */
public class MallMainListAdapter extends BaseAdapter<MallGoods> {

	public MallMainListAdapter(Context _context, List<MallGoods> _data) {
		super(_context, _data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mall_main_list, null);
			ItemCache itemCache = new ItemCache();
			itemCache.iv_pic = (ImageView) convertView.findViewById(R.id.pic);
			itemCache.tv_name = (TextView) convertView.findViewById(R.id.name);
			itemCache.tv_desc = (TextView) convertView.findViewById(R.id.desc);
			itemCache.tv_price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(itemCache);
		}
		
		ItemCache itemCache = (ItemCache) convertView.getTag();
		
		// The item is fetched once and reused for every field instead of indexing the list for
		// each one.
		MallGoods good = list.get(position);
		
		CarClientApplication.disPlayUrIImage(good.getPic(), itemCache.iv_pic);
		itemCache.tv_name.setText(good.getName());
		// TextUtils.isEmpty treats both null and "" as empty, and the row then collapses the
		// description so it takes no space.
		if(TextUtils.isEmpty(good.getShortDesc())) {
			itemCache.tv_desc.setVisibility(View.GONE);
		} else {
			// A reused row may have been hidden for an earlier item, so visibility is restored
			// before the text is set.
			itemCache.tv_desc.setVisibility(View.VISIBLE);
			itemCache.tv_desc.setText(good.getShortDesc());
		}
		// The price is a double followed by the yuan unit, so 30.0 shows as "30.0元".
		itemCache.tv_price.setText(good.getPrice() + "元");
		
		return convertView;
	}
	
	private class ItemCache {
		public TextView tv_name;
		public TextView tv_desc;
		public TextView tv_price;
		public ImageView iv_pic;
		
	}

}
