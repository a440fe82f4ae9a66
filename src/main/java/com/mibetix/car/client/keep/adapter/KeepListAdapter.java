/*
 * Binds a list of Goods to rows that show a picture, name, capacity and price, plus a delete icon
 * on each row. Whether the icon shows depends on mainkeppType: for "保养" each item's own isdelete
 * flag decides, and otherwise the adapter-wide flag from setIsdelete does. A delete click removes
 * the item from the shared list, refreshes the views and reports the removed position through
 * OnListChange. The click never removes the last remaining item.
 */
package com.mibetix.car.client.keep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.library.adapter.BaseAdapter;
import com.mibetix.car.client.CarClientApplication;
import com.mibetix.car.client.R;
import com.mibetix.car.client.keep.entity.Goods;

import java.util.List;

public class KeepListAdapter extends BaseAdapter<Goods>{
	private OnListChange onListChange;
	private int index=0;
	private boolean isdelete;
	private boolean isDel;
	private boolean isdel;
	/**
	 * Must be set through setmainkeppType before the first getView, because getView calls equals
	 * on it.
	 */
	private String mainkeppType;
	public void setIsdelete(boolean isdelete) {
		this.isdelete = isdelete;
	}
	public void setmainkeppType(String mainkeppType){
		this.mainkeppType=mainkeppType;
	}
	public KeepListAdapter(Context context, List<Goods> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		index=position;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_keep_list, null);
			ItemCache itemCache = new ItemCache();
			itemCache.iv_pic = (ImageView) convertView.findViewById(R.id.pic);
			itemCache.tv_name = (TextView) convertView.findViewById(R.id.name);
			itemCache.tv_capacity = (TextView) convertView.findViewById(R.id.capacity);
			itemCache.tv_price = (TextView) convertView.findViewById(R.id.price);
			itemCache.iv_delete = (ImageView) convertView.findViewById(R.id.delete);
			convertView.setTag(itemCache);
		}
		ItemCache itemCache = (ItemCache) convertView.getTag();
		// 删除按钮随每次绑定的位置设置,复用的行不沿用旧位置
		ImageView iv_delete = itemCache.iv_delete;
		// An isdelete value other than "0" or "1" leaves isdel as the previously bound row set it.
		if(mainkeppType.equals("保养")){
			Goods gd=list.get(position);
			if(gd.isdelete.equals("0")){
				isdel=false;
			}else if(gd.isdelete.equals("1")){
				isdel=true;
			}
			isDel=isdel;
		}else{
			isDel=isdelete;
		}
		if(isDel){
			iv_delete.setVisibility(View.VISIBLE);
			iv_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// position is the one captured when this row was last bound. Removing it
					// shifts the later items, so notifyDataSetChanged rebinds the visible rows
					// with fresh positions. For example, deleting position 1 of three items leaves
					// two, and the callback receives 1.
					if(list.size()>1){//至少保留一项
						list.remove(position);
						KeepListAdapter.this.notifyDataSetChanged();
						if(onListChange!=null)	onListChange.onListChange(position);
					}else{
						Toast.makeText(context, "请至少保留一项！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else{
			iv_delete.setVisibility(View.GONE);
		}
		Goods good=list.get(position);
		CarClientApplication.disPlayUrIImage(good.pic, itemCache.iv_pic);
		itemCache.tv_name.setText(good.name);
		itemCache.tv_capacity.setText("容量："+good.capacity);
		itemCache.tv_price.setText("价格：￥"+good.price);
		
		return convertView;
	}

	public void setOnListChange(OnListChange onListChange) {
		this.onListChange = onListChange;
	}

	private class ItemCache{
		public ImageView iv_pic;
		public TextView tv_name;
		public TextView tv_capacity;
		public TextView tv_price;
		public ImageView iv_delete;
	}
	public interface OnListChange{
		public void onListChange(int position);
	}
}
