/*
 * Shows the detail of one service order that DoctorListActivity passes in the intent under the key
 * "order", with its car already attached. setContentView builds the type-code label table. init
 * then fills the header, binds empty lists to the grid and both list views, and starts the detail
 * task. The task's callbacks hide the content while loading, then copy the order's picture and
 * text items into those lists and show the content again. The call button opens the dialer.
 */
package com.mibetix.car.client.doctor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.util.ListViewUtil;
import com.zaldavex.library.util.SmartLog;
import com.zaldavex.library.widget.MyGridView;
import com.mibetix.car.client.R;
import com.mibetix.car.client.doctor.adapter.DoctorDetailGridviewAdapter;
import com.mibetix.car.client.doctor.adapter.DoctorDetailListViewAdapter;
import com.mibetix.car.client.doctor.entity.DoctorOrder;
import com.mibetix.car.client.doctor.entity.PicItem;
import com.mibetix.car.client.doctor.entity.StringItem;
import com.mibetix.car.client.doctor.task.GetDoctorDetailTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorDetailActivity extends BaseActivity {
	/**
	 * Read once in init. The task is given this same object, and onPostExecute reads the items
	 * back from it.
	 */
	private DoctorOrder order;
	/**
	 * Maps order type codes to the label in tv_type, and a code outside these five gives null.
	 * DoctorListAdapter builds the same table, so the two must change together.
	 */
	private Map<String, String> keepTypeNameMap;

	private View view_scroll;
	private TextView tv_car_info, tv_type, tv_time, tv_mile;
	private MyGridView gridView;
	private DoctorDetailGridviewAdapter gridAdapter;
	private List<PicItem> picItemList;
	private ListView listView1;
	private DoctorDetailListViewAdapter listAdapter1;
	private List<StringItem> stringItemList1;
	private TextView tv_remark1;
	private ListView listView2;
	private DoctorDetailListViewAdapter listAdapter2;
	private List<StringItem> stringItemList2;
	private TextView tv_remark2;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_doctor_detail);

		keepTypeNameMap = new HashMap<String, String>();
		keepTypeNameMap.put("0401", "快修服务");
		keepTypeNameMap.put("0402", "养护服务");
		keepTypeNameMap.put("0403", "商品购买");
		keepTypeNameMap.put("0404", "小保养服务");
		keepTypeNameMap.put("0405", "大保养服务");
	}

	@Override
	public void init() {
		// getMyCar is read right after this, so the sender must have set the car on the order.
		order = (DoctorOrder) getIntent().getSerializableExtra("order");

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.call).setOnClickListener(this);

		view_scroll = findViewById(R.id.view);

		tv_car_info = (TextView) findViewById(R.id.car_info);
		tv_car_info.setText(order.getMyCar().carInfo);

		tv_type = (TextView) findViewById(R.id.type);
		tv_time = (TextView) findViewById(R.id.time);
		tv_mile = (TextView) findViewById(R.id.mile);
		tv_type.setText(keepTypeNameMap.get(order.getOrderType()));
		tv_time.setText(order.getServTime());
		// A mileage of 12000 shows as 12000km.
		tv_mile.setText(order.getMile() + "km");

		gridView = (MyGridView) findViewById(R.id.gridview);
		// The adapters are bound to empty lists here. onPostExecute clears and refills these same
		// list objects, so the adapters keep valid references.
		picItemList = new ArrayList<PicItem>();
		gridAdapter = new DoctorDetailGridviewAdapter(this, picItemList);
		gridView.setAdapter(gridAdapter);

		listView1 = (ListView) findViewById(R.id.listview1);
		stringItemList1 = new ArrayList<StringItem>();
		listAdapter1 = new DoctorDetailListViewAdapter(this, stringItemList1);
		listView1.setAdapter(listAdapter1);
		tv_remark1 = (TextView) findViewById(R.id.remark1);

		listView2 = (ListView) findViewById(R.id.listview2);
		stringItemList2 = new ArrayList<StringItem>();
		listAdapter2 = new DoctorDetailListViewAdapter(this, stringItemList2);
		listView2.setAdapter(listAdapter2);
		tv_remark2 = (TextView) findViewById(R.id.remark2);

		// Started last, once every view and adapter its callbacks touch has been assigned.
		getData();
	}

	private void getData() {
		new GetDoctorDetailTask(order) {

			private ProgressDialog dialog;

			// Shows a progress dialog and hides the content area until onPostExecute shows it
			// again.
			protected void onPreExecute() {
				dialog = new ProgressDialog(DoctorDetailActivity.this);
				dialog.setMessage("正在加载服务信息...");
				dialog.show();

				// 隐藏
				view_scroll.setVisibility(View.GONE);
			};

			protected void onPostExecute(Void result) {
				dialog.dismiss();

				// 显示
				view_scroll.setVisibility(View.VISIBLE);

				// Each section is refreshed only when its items are non-null. A null section keeps
				// its previous rows, and its remark is not updated either.
				if (order.getPicItems() != null) {
					picItemList.clear();
					picItemList.addAll(order.getPicItems());
					gridAdapter.notifyDataSetChanged();
				}
				if (order.getStringItems1() != null) {
					stringItemList1.clear();
					stringItemList1.addAll(order.getStringItems1());
					listAdapter1.notifyDataSetChanged();
					// Called after notifyDataSetChanged so that the height is computed from the
					// new rows.
					ListViewUtil.setListViewHeightBasedOnChildren(listView1);
					tv_remark1.setText(order.getRemark1());
				}
				if (order.getStringItems2() != null) {
					stringItemList2.clear();
					stringItemList2.addAll(order.getStringItems2());
					listAdapter2.notifyDataSetChanged();
					ListViewUtil.setListViewHeightBasedOnChildren(listView2);
					tv_remark2.setText(order.getRemark2());
				}
			};

		}.run();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.call:
			goPhone();
			break;
		}
	}

	/**
	 * ACTION_DIAL only fills in the fixed number, so no call is placed until the user confirms. A
	 * failure to start the dialer is logged and ignored.
	 */
	private void goPhone() {
		try {
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:400-000-0000"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			SmartLog.w(TAG, "goPhone", e);
		}
	}

}
