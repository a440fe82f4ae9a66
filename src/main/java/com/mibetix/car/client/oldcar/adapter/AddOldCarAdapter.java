/*
 * Grid adapter that shows the picked photo file paths followed by one extra add cell. Tapping the
 * add cell opens a chooser. The camera option saves into a new file and launches with cameraCode,
 * and the gallery option launches with albumCode, both on the host activity. For a camera result,
 * the host must read getPhotoPath. The adapter keeps the list it was given and never adds to it,
 * so whatever appends a path must then notify the adapter.
 */
package com.mibetix.car.client.oldcar.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mibetix.car.client.CarClientApplication;
import com.mibetix.car.client.R;

import java.io.File;
import java.util.List;

/**
 * 发布二手车：车辆照片列表，最后一项为“添加”按钮
 */
public class AddOldCarAdapter extends BaseAdapter {

	private Activity activity;

	private List<String> images;

	/** 拍照、相册的请求码 **/
	protected int cameraCode = 0;
	/**
	 * Subclasses may replace both codes in their constructor, and the chooser reads them only when
	 * it fires.
	 */
	protected int albumCode = 1;

	/** 拍照保存的文件路径 **/
	private String photoPath;

	public AddOldCarAdapter(Activity activity, List<String> images) {
		this.activity = activity;
		this.images = images;
	}

	/**
	 * Returns the path of the most recent camera launch. It is null before any capture and is
	 * overwritten on each one, so it should be read when that capture's result arrives.
	 */
	public String getPhotoPath() {
		return photoPath;
	}

	@Override
	public int getCount() {
		// One cell more than there are photos: 3 paths give 4 cells, and position 3 is the add
		// cell. An empty list still shows the add cell.
		return images.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no backing path, so it yields null.
		return position < images.size() ? images.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_add_old_car, null);
		}
		ImageView iv_image = (ImageView) convertView.findViewById(R.id.imageView);
		// A recycled view may have been either kind of cell, so the add marker, click listener and
		// clickability are reset on every bind.
		convertView.findViewById(R.id.add).setVisibility(position < images.size() ? View.GONE : View.VISIBLE);
		if (position < images.size()) {
			CarClientApplication.disPlayUrIImage("file://" + images.get(position), iv_image);
			// Clearing the listener stops a recycled add cell from still opening the chooser.
			// Clickability is turned off separately, because removing the listener leaves it as it
			// was.
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
		} else {
			iv_image.setImageResource(R.drawable.old_car_add);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showChooser();
				}
			});
		}
		return convertView;
	}

	/**
	 * 选择拍照或相册
	 */
	private void showChooser() {
		new AlertDialog.Builder(activity).setItems(R.array.upload_image_item,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0, the first entry of upload_image_item, launches the camera; any
						// other index opens the gallery.
						if (which == 0) {
							// The "carclient" folder under external storage is created when
							// missing, and the file is named with the current time in
							// milliseconds, so each capture gets a new name.
							File dir = new File(Environment.getExternalStorageDirectory(), "carclient");
							dir.mkdirs();
							File file = new File(dir, System.currentTimeMillis() + ".jpg");
							// The path is stored before launching, because with EXTRA_OUTPUT set
							// the camera's result intent may carry no data; the host reads it back
							// through getPhotoPath.
							photoPath = file.getAbsolutePath();
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
							activity.startActivityForResult(intent, cameraCode);
						} else {
							// Picks from the external image store; the chosen image's URI returns
							// in the result intent under albumCode.
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							activity.startActivityForResult(intent, albumCode);
						}
					}
				}).show();
	}

}
