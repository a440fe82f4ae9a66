/*
 * Shows one technician's profile, loaded by the technicianId extra, and lets the user book that
 * technician. init binds the views and an empty certificate list to the gallery adapter, then
 * getData requests the details. setData fills the views and the image list only when the result is
 * non-null. Booking copies the loaded details into the incoming KeepOrder and forwards it to
 * KeepOrderActivity.
 */
package com.mibetix.car.client.keep.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.CarClientApplication;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.entity.KeepOrder;
import com.mibetix.car.client.keep.adapter.TechnicianCertificateAdapter;
import com.mibetix.car.client.keep.entity.TechnicianDetails;
import com.mibetix.car.client.keep.task.GetTechnicianDetailsTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TechnicianDetailsActivity extends BaseActivity {

	private KeepOrder keepOrder;
	/**
	 * Set only in setData, so it stays null until the details request returns a non-null result;
	 * startOrderActivity copies whatever it holds at tap time.
	 */
	private TechnicianDetails technicianDetails;
	public ImageView iv_pic;
	public TextView tv_name;
	public TextView tv_workage;
	public RatingBar rb_level;
	public TextView tv_specialty;
	public TextView tv_brand;
	private Gallery gallery;
	private TechnicianCertificateAdapter adapter;
	/**
	 * This is the same list instance the adapter reads, so adding to it and then calling
	 * notifyDataSetChanged updates the gallery.
	 */
	private List<String> imageList;
	public TextView tv_yuyue;
	
	private String technicianId;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_techniciandetails);
	}

	@Override
	public void init() {
		keepOrder = (KeepOrder) getIntent().getSerializableExtra("keepOrder");
		technicianId = getIntent().getStringExtra("technicianId");

		iv_pic = (ImageView) findViewById(R.id.img);
		tv_name = (TextView) findViewById(R.id.name);
		tv_workage = (TextView) findViewById(R.id.workage);
		tv_specialty = (TextView) findViewById(R.id.specialty);
		tv_brand = (TextView) findViewById(R.id.brand);
		rb_level = (RatingBar) findViewById(R.id.ratingbar);
		// The rating bar only displays the level; disabling it keeps the user from changing it.
		rb_level.setEnabled(false);
		
		ScrollView sView = (ScrollView) findViewById(R.id.sView);
		sView.setVerticalScrollBarEnabled(false);

		gallery = (Gallery) findViewById(R.id.gallery);
		imageList = new ArrayList<String>();
		adapter = new TechnicianCertificateAdapter(this, imageList);
		gallery.setAdapter(adapter);
		
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.yuyue).setOnClickListener(this);

		getData();
	}

	/**
	 * 加载数据
	 */
	private void getData() {
		new GetTechnicianDetailsTask(technicianId) {

			@Override
			protected void onPostExecute(TechnicianDetails result) {
				if (result != null) {
					setData(result);
				}
			}
		}.run();
	}

	private void setData(TechnicianDetails technicianDetails) {
		this.technicianDetails = technicianDetails;
		
		CarClientApplication.disPlayUrIImage(technicianDetails.getPic(), iv_pic);
		tv_name.setText("姓名："+technicianDetails.getName());
		tv_workage.setText("工龄："+ technicianDetails.getWorkage()+"年");
		rb_level.setRating((float) technicianDetails.getLevel());
		tv_specialty.setText("技术专长："+ technicianDetails.getSkill());
		tv_brand.setText("服务品牌："+ technicianDetails.getBrand());
		
		// certlist is parsed as a JSON array of image strings. An empty value adds no images, and
		// a parse error is logged and leaves the gallery as it was.
		if (!TextUtils.isEmpty(technicianDetails.getCertlist())) {
			try {
				JSONArray jsonArray = new JSONArray(technicianDetails.getCertlist());
				
				for (int i = 0; i < jsonArray.length(); i++) {
					imageList.add(jsonArray.optString(i));
				}
				
				adapter.notifyDataSetChanged();
				// Selects the middle item; for example, 5 images select index 2, leaving images on
				// both sides.
				gallery.setSelection(gallery.getCount() / 2);
			} catch (Exception e) {
				SmartLog.w(TAG, "setData", e);
			}
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.yuyue:
			startOrderActivity();
			break;

		default:
			break;
		}
			
	}

	private void startOrderActivity() {
		Intent intent = new Intent(this, KeepOrderActivity.class);
		// The details go on the passed-in order because KeepOrderActivity reads technicianDetails
		// from it.
		keepOrder.technicianDetails = technicianDetails;
		intent.putExtra("keepOrder", keepOrder);
		startActivity(intent);
	}
}
