/*
 * Lists the goods and prices for one maintenance category and lets the user go on to book a
 * technician. init reads the category from the "type" extra, fills the car spinner from LocalCache
 * and binds an empty goods list to the adapter; getData then runs GetMaintenanceProjectTask. Its
 * onPostExecute fills goodsList and copies the task's labour and total prices into workprice and
 * totalprice. Tapping the booking view packs goodsList, those prices and the spinner's current car
 * into a KeepOrder for TechnicianListActivity, so the order carries whatever the last finished
 * load and the last selection left.
 */
package com.mibetix.car.client.maintenance.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.util.ListViewUtil;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.KeepOrder;
import com.mibetix.car.client.data.entity.MyCar;
import com.mibetix.car.client.keep.activity.TechnicianListActivity;
import com.mibetix.car.client.keep.entity.Goods;
import com.mibetix.car.client.maintenance.adapter.MaintenanceProjectAdapter;
import com.mibetix.car.client.maintenance.task.GetMaintenanceProjectTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 保养项目的界面
 * 
 */
public class MaintenanceProjectActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener {
	/**
	 * Category id from the "type" extra, passed to GetMaintenanceProjectTask as mtid.
	 */
	private String type;
	private TextView tv_partners;// 工时费
	private TextView tv_totalprice;// 总价格
	private TextView tv_yuyuejishi;// 预约技师
	private ListView listView;// 项目ListView
	private List<Goods> goodsList;// 项目
	private MaintenanceProjectAdapter adapter;// 储存对应的项目的适配器
	private View view;// 隐藏的布局
	private List<MyCar> myCars;
	/**
	 * Car attached to the order. It starts as the first cached car and is replaced by
	 * onItemSelected; it stays null when the cache holds no cars.
	 */
	private MyCar currentMyCar;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_maintenanceproject);

	}

	@Override
	public void init() {
		type = getIntent().getStringExtra("type");// 获取保养项目的类型
		view = findViewById(R.id.view);// 隐藏的布局
		setMyCars();
		tv_partners = (TextView) findViewById(R.id.activity_maintenanceproject_partners);
		tv_totalprice = (TextView) findViewById(R.id.activity_maintenanceproject_totalprice);
		tv_yuyuejishi = (TextView) findViewById(R.id.activity_maintenanceproject_yuyuejishi);
		listView = (ListView) findViewById(R.id.activity_maintenanceproject_listview);
		goodsList = new ArrayList<Goods>();
		adapter = new MaintenanceProjectAdapter(this, goodsList);
		listView.setAdapter(adapter);
		findViewById(R.id.back).setOnClickListener(this);
		tv_yuyuejishi.setOnClickListener(this);

		getData();
	}

	/**
	 * Builds the spinner labels from each car's carInfo in cache order, so spinner position n
	 * matches myCars index n, which onItemSelected relies on.
	 */
	private void setMyCars() {
		Spinner spinner = (Spinner) findViewById(R.id.spinner);
		myCars = LocalCache.getInstance(this).getMyCars();
		List<String> carNames = new ArrayList<String>();
		for (MyCar myCar : myCars) {
			// Only the first car in the list becomes the default selection.
			if (currentMyCar == null) {
				currentMyCar = myCar;
			}
			carNames.add(myCar.carInfo);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, carNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);
	}

	private void getData() {
		// The list is cleared before the request, so a reload does not append onto earlier
		// results.
		goodsList.clear();
		adapter.notifyDataSetChanged();
		// run() starts the task on a background pool (see GetMaintenanceProjectTask.run), while
		// the overridden callbacks run on the UI thread.
		new GetMaintenanceProjectTask(type) {
			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(MaintenanceProjectActivity.this);
				dialog.show();
				// The price section stays hidden unless the load returns a list.
				view.setVisibility(View.GONE);
			}

			@Override
			protected void onPostExecute(List<Goods> result) {
				dialog.dismiss();
				// A null result covers both an empty response and any network or parse exception
				// in the task. In that case the list stays empty and the price fields keep their
				// earlier values.
				if (result == null) {
					Toast.makeText(MaintenanceProjectActivity.this, "暂时没有养护项目，请期待！",
							Toast.LENGTH_SHORT).show();
				} else {
					view.setVisibility(View.VISIBLE);// 获取数据成功，把数据填充到布局
					goodsList.addAll(result);
					adapter.notifyDataSetChanged();
					// 动态计算listview的高度
					ListViewUtil.setListViewHeightBasedOnChildren(listView);// 自动修改高度

					// 工时费
					tv_partners.setText("工时费：￥" + partners);

					// 总费用
					totalprice = total;
					// partners and total are fields of the task that doInBackground filled before
					// this callback runs.
					workprice = partners;
					tv_totalprice.setText("总价：￥" + total);
				}
			}
		}.run();
	}

	// 总费用
	private String totalprice;
	/**
	 * Prices stay as the strings the server sent; both are null until a load succeeds.
	 */
	private String workprice;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.activity_maintenanceproject_yuyuejishi:
			// The order object goes into the intent as an extra, so TechnicianListActivity
			// receives the goods list, prices and car together.
			Intent intent = new Intent(this, TechnicianListActivity.class);
			KeepOrder keepOrder = new KeepOrder();
			keepOrder.goods = goodsList;
			keepOrder.keepType = "0402";// 保养类型
			keepOrder.totalprice = totalprice;
			keepOrder.workprice = workprice;
			keepOrder.discount = 1;// 无折扣
			keepOrder.myCar = currentMyCar;
			intent.putExtra("keepOrder", keepOrder);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes myCars directly because the spinner adapter was built from myCars in
		// the same order.
		currentMyCar = myCars.get(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
