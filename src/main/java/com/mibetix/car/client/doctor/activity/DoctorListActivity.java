/*
 * Lists the service orders of one of the user's cars and lets the user switch cars through a
 * drop-down popup anchored on the car label. onResume reloads the cached cars and loads the first
 * one. Picking a car calls getData, which records it as myCar, shows its info and runs the list
 * task whose result replaces orderList. Tapping an order attaches myCar to it and opens
 * DoctorDetailActivity with the order under the key "order".
 */
package com.mibetix.car.client.doctor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.util.DensityUtil;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.MyCar;
import com.mibetix.car.client.doctor.adapter.DoctorListAdapter;
import com.mibetix.car.client.doctor.adapter.DoctorMyCarAdapter;
import com.mibetix.car.client.doctor.entity.DoctorOrder;
import com.mibetix.car.client.doctor.task.GetDoctorListTask;

import java.util.ArrayList;
import java.util.List;

public class DoctorListActivity extends BaseActivity {

	private TextView tv_car_info;

	private List<MyCar> myCarList;
	private DoctorMyCarAdapter myCarAdapter;
	/**
	 * The car whose orders are shown. getData sets it before its task runs, and it is attached to
	 * any order the user opens.
	 */
	private MyCar myCar;
	private PopupWindow popupWindow;

	private List<DoctorOrder> orderList;
	private DoctorListAdapter orderAdapter;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_doctor_list);
	}

	@Override
	public void init() {
		tv_car_info = (TextView) findViewById(R.id.car_info);
		tv_car_info.setOnClickListener(this);

		LinearLayout mLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.activity_registered_spinner, null);
		ListView listView = (ListView) mLayout
				.findViewById(R.id.lv_spinner);

		myCarList = new ArrayList<MyCar>();
		myCarAdapter = new DoctorMyCarAdapter(this, myCarList);
		listView.setAdapter(myCarAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// popupWindow is assigned later in init, but this listener runs only on a click,
				// after init has returned.
				popupWindow.dismiss();
				getData((MyCar) parent.getItemAtPosition(position));
			}

		});

		// For example, if dpToPx returns 48 for 16, a 1080-pixel-wide screen gives 1080 - 96 = 984
		// pixels.
		int width = getResources().getDisplayMetrics().widthPixels - (DensityUtil.dpToPx(this, 16) * 2);// 屏幕宽度减去两侧边距
		popupWindow = new PopupWindow(
				width,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The background, together with the outside-touchable and focusable settings, lets a touch
		// outside the popup or the back key dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(mLayout);

		ListView orderListView = (ListView) findViewById(R.id.listview);
		orderList = new ArrayList<DoctorOrder>();
		orderAdapter = new DoctorListAdapter(this, orderList);
		orderListView.setAdapter(orderAdapter);

		orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DoctorOrder order = (DoctorOrder) parent.getItemAtPosition(position);
				// The detail screen reads the car info from the order, so the current car must be
				// set before the order is sent.
				order.setMyCar(myCar);
				Intent intent = new Intent(DoctorListActivity.this, DoctorDetailActivity.class);
				intent.putExtra("order", order);
				startActivity(intent);
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, including a return from the detail screen, so the selection goes
		// back to the first cached car each time. With no cars, nothing is loaded and the order
		// list keeps its old rows.
		myCarList.clear();
		myCarList.addAll(LocalCache.getInstance(this).getMyCars());
		myCarAdapter.notifyDataSetChanged();

		if (myCarList.size() > 0) {
			getData(myCarList.get(0));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_info:
			showWindow();
			break;
		}
	}

	private void getData(MyCar car) {
		myCar = car;

		tv_car_info.setText(myCar.carInfo);

		new GetDoctorListTask(LocalCache.getInstance(this).getUserInfo().getUserID(), car.carinfoId) {

			private ProgressDialog dialog;

			protected void onPreExecute() {
				dialog = new ProgressDialog(DoctorListActivity.this);
				dialog.setMessage("正在加载服务信息...");
				dialog.show();
			};

			protected void onPostExecute(Void result) {
				dialog.dismiss();

				// The task's orders replace the whole list instead of being appended.
				orderList.clear();
				orderList.addAll(getOrders());
				orderAdapter.notifyDataSetChanged();
			};

		}.run();
	}

	/** 显示或关闭弹出窗口 */
	public void showWindow() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();// 关闭
		} else {
			popupWindow.showAsDropDown(tv_car_info, 0, 0);
		}
	}

}
