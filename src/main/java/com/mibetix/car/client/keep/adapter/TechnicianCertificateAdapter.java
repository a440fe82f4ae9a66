/*
 * Shows each certificate image URL in a Gallery cell. Cells are bare ImageViews created in code,
 * sized to 120 by 90 dp and stretched with FIT_XY. A cell handed back by the gallery is reused and
 * only gets a new image.
 */
package com.mibetix.car.client.keep.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zaldavex.library.adapter.BaseAdapter;
import com.zaldavex.library.util.DensityUtil;
import com.mibetix.car.client.CarClientApplication;

import java.util.List;

/**
 * 技师详情：资格证书图片
 */
public class TechnicianCertificateAdapter extends BaseAdapter<String> {

	public TechnicianCertificateAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Gallery.LayoutParams is required because the parent is a Gallery; the dp sizes go
			// through DensityUtil, so cells keep the same physical size on every screen density.
			imageView.setLayoutParams(new Gallery.LayoutParams(DensityUtil.dpToPx(context, 120), DensityUtil.dpToPx(context, 90)));
		}
		CarClientApplication.disPlayUrIImage(list.get(position), imageView);
		return imageView;
	}
}
