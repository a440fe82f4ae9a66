/*
 * Binds PicItem entries to grid cells, each showing an image loaded from the item's URL and the
 * item's title. It uses the context and list supplied by the library BaseAdapter. Child views are
 * looked up once, when a cell is first inflated, and stored as the cell's tag, so recycled cells
 * skip the lookups.
 */
package com.mibetix.car.client.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavex.library.adapter.BaseAdapter;
import com.mibetix.car.client.CarClientApplication;
import com.mibetix.car.client.R;
import com.mibetix.car.client.doctor.entity.PicItem;

import java.util.List;

/**
 * 车检详情：图片列表
 */
public class DoctorDetailGridviewAdapter extends BaseAdapter<PicItem> {

	public DoctorDetailGridviewAdapter(Context context, List<PicItem> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a freshly inflated view gets its children looked up; a recycled convertView already
		// carries its ItemCache tag, which is why the tag is read after this block.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_doctor_detail_grid, null);

			ItemCache itemCache = new ItemCache();
			itemCache.iv_pic = (ImageView) convertView.findViewById(R.id.pic);
			itemCache.tv_name = (TextView) convertView.findViewById(R.id.name);

			convertView.setTag(itemCache);
		}

		ItemCache itemCache = (ItemCache) convertView.getTag();

		PicItem item = list.get(position);

		// The image and title are set on every bind, so a recycled cell replaces the previous
		// item's picture and caption.
		CarClientApplication.disPlayUrIImage(item.getUrl(), itemCache.iv_pic);
		itemCache.tv_name.setText(item.getTitle());

		return convertView;
	}

	private class ItemCache {
		public ImageView iv_pic;
		public TextView tv_name;
	}
}
