/*
 * Same photo grid as AddOldCarAdapter, but it launches the camera and gallery with request codes
 * 10 and 11 instead of 0 and 1, so one activity can tell this grid's results apart.
 */
package com.mibetix.car.client.oldcar.adapter;

import android.app.Activity;

import java.util.List;

/**
 * 发布二手车：行驶证、户口本照片列表（请求码 10 拍照、11 相册）
 */
public class AddOldCar2Adapter extends AddOldCarAdapter {

	public AddOldCar2Adapter(Activity activity, List<String> images) {
		super(activity, images);
		cameraCode = 10;
		albumCode = 11;
	}

}
