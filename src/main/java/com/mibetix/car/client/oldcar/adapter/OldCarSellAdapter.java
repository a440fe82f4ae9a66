/*
 * Builds the rows of the user's own used-car listings, showing each car's review state, and can
 * delete a listing on the server. getView reuses rows through an ItemCache tag, clears fields that
 * are filled only under conditions, then binds the car at that position. The delete listener runs
 * DeleteOldCarTask with that car's id. A non-empty reply removes the car from the backing list and
 * refreshes the adapter; otherwise a failure toast is shown. The list passed to the constructor is
 * changed in place, so the caller sees deletions too.
 */
package com.mibetix.car.client.oldcar.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetix.car.client.CarClientApplication;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.entity.OldCar;
import com.mibetix.car.client.oldcar.task.DeleteOldCarTask;

import java.util.List;

public class OldCarSellAdapter extends BaseAdapter {

	private Context context;
	
	private List<OldCar> oldCars;
	
	public OldCarSellAdapter(Context context,List<OldCar> oldCars) {
		this.context = context;
		this.oldCars = oldCars;
	}
	
	@Override
	public int getCount() {
		return oldCars.size();
	}

	@Override
	public Object getItem(int position) {
		return oldCars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView ) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_old_car_sell, null);
			ItemCache itemCache = new ItemCache();
			itemCache.iv_photo = (ImageView) convertView.findViewById(R.id.photo);
			itemCache.tv_name = (TextView) convertView.findViewById(R.id.name);
			itemCache.tv_price = (TextView) convertView.findViewById(R.id.price);
			itemCache.tv_info = (TextView) convertView.findViewById(R.id.info);
			itemCache.tv_time = (TextView) convertView.findViewById(R.id.time);
			itemCache.tv_city = (TextView) convertView.findViewById(R.id.city);
			itemCache.b_delete = (TextView) convertView.findViewById(R.id.delete);
			convertView.setTag(itemCache);
		}
		
		// Final so the click listener and the task's callbacks can capture it.
		final OldCar oldCar = oldCars.get(position);
		
		ItemCache itemCache = (ItemCache) convertView.getTag();
		
		// Image, info and time are set only under the conditions below, so they are cleared first
		// to keep a recycled row from showing the previous car's values.
		itemCache.iv_photo.setImageDrawable(null);
		itemCache.tv_info.setText("");
		itemCache.tv_time.setText("");
		if (!TextUtils.isEmpty(oldCar.getPic1())) {
			CarClientApplication.disPlayUrIImage(oldCar.getPic1(), itemCache.iv_photo);
		}
		itemCache.tv_name.setText(oldCar.getTypeName());
		itemCache.tv_price.setText(oldCar.getPrice() + "万");
		itemCache.tv_city.setText(oldCar.getCityName());
		
		if (!TextUtils.isEmpty(oldCar.getMile())) {
			itemCache.tv_info.setText(oldCar.getMile() + "万公里");
		}
		
		// State codes map to review labels: "0" pending review, "1" rejected, "2" approved; any
		// other code leaves the time field blank.
		if (oldCar.getState().equals("0")) {
			itemCache.tv_time.setText("待审核");
		} else if (oldCar.getState().equals("1")) {
			itemCache.tv_time.setText("未通过");
		} else if (oldCar.getState().equals("2")) {
			itemCache.tv_time.setText("已通过");
		}
		// Hidden on every row here; a view set to GONE takes no clicks.
		itemCache.b_delete.setVisibility(View.GONE);
		

		// A new listener replaces the old one on each bind, so a recycled button acts on the car
		// it now shows.
		itemCache.b_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DeleteOldCarTask(oldCar.getId()) {
					private ProgressDialog dialog;
					@Override
					protected void onPreExecute() {
						// AsyncTask runs onPreExecute and onPostExecute on the main thread, so the
						// dialog is created and dismissed there.
						this.dialog = new ProgressDialog(context);
						dialog.setMessage("删除中...");
						dialog.show();
					}

					@Override
					protected void onPostExecute(String result) {
						dialog.dismiss();
						// A null or empty reply counts as failure; any other reply is taken as
						// success without checking its content.
						if (TextUtils.isEmpty(result)) {
							Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT)
									.show();
						} else {
							// Removes the captured object rather than the position, since
							// positions may shift while the request runs.
							oldCars.remove(oldCar);
							OldCarSellAdapter.this.notifyDataSetChanged();
							Toast.makeText(context, "删除成功",Toast.LENGTH_SHORT).show();
						}
					}
				}.run();
			}
		});
		return convertView;
	}
	
	public class ItemCache {
		public ImageView iv_photo;
		
		public TextView tv_name;
		
		public TextView tv_price;
		
		public TextView tv_city;
		
		public TextView tv_info;
		
		public TextView tv_time;
		
		public TextView b_delete;
	}

}
