/*
 * Binds mall orders to list rows showing the order number, a type name, the total price and the
 * goods count. The constructor fills a fixed map from order type codes to display names, and
 * getView looks up each order's type in that map. Recycled rows are reused through a tagged holder
 * of their child views.
 */
package com.mibetix.car.client.myrainbow.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldavex.library.adapter.BaseAdapter;
import com.mibetix.car.client.R;
import com.mibetix.car.client.myrainbow.entity.MallOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallOrderListAdapter extends BaseAdapter<MallOrder> {
	
	private static final String TAG = "MallOrderListAdapter";
	/**
	 * Filled once in the constructor with the five codes "0401" to "0405" and only read
	 * afterwards.
	 */
	private Map<String, String> keepTypeNameMap;
	
	public MallOrderListAdapter(Context context, List<MallOrder> list) {
		super(context, list);
			
		keepTypeNameMap = new HashMap<String, String>();
		
		keepTypeNameMap.put("0401", "快修服务");
		keepTypeNameMap.put("0402", "养护服务");
		keepTypeNameMap.put("0403", "商品购买");
		keepTypeNameMap.put("0404", "小保养服务");
		keepTypeNameMap.put("0405", "大保养服务");
	}

	/**
	 * Child views cached for one inflated row and stored as that row's tag.
	 */
	public class ItemCache {
		public TextView tv_num;
		public TextView tv_totalprice;
		public TextView tv_orderno;
		public TextView tv_ordename;
		
	}
	
	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mallorderlist, null);
			ItemCache cache = new ItemCache();
			cache.tv_num = (TextView) convertView.findViewById(R.id.num);
			cache.tv_ordename = (TextView) convertView.findViewById(R.id.ordername);
			cache.tv_totalprice = (TextView) convertView.findViewById(R.id.totalprice);
			cache.tv_orderno = (TextView) convertView.findViewById(R.id.orderno);
			convertView.setTag(cache);
		}
		ItemCache cache = (ItemCache) convertView.getTag();
		MallOrder mallOrder = list.get(position);
		cache.tv_orderno.setText("订单编号：" + mallOrder.getOrderno());
		// An unknown or null type code gets an empty name, and setting "" also clears text left
		// behind by a recycled row.
		if (keepTypeNameMap.containsKey(mallOrder.getOrder_type())) {
			cache.tv_ordename.setText(keepTypeNameMap.get(mallOrder.getOrder_type()));
		} else {
			cache.tv_ordename.setText("");
		}
		// Values are concatenated as they are, so a price of 12.5 shows as "12.5元" and a count of
		// 3 fills the goods-count text with 3.
		cache.tv_totalprice.setText(mallOrder.getTotal_price()+"元");
		cache.tv_num.setText("共"+mallOrder.getGoodscount()+"件商品");
		
		return convertView;
	}
}
