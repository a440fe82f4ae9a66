/*
 * Lists the user's cars from LocalCache, opens CarInfoActivity to add a car and
 * UpdateCarInfoActivity to edit a tapped one. The adapter shares myCarList, so getData refreshes
 * the view by clearing and refilling that same list and then notifying the adapter. onResume calls
 * getData each time the screen returns to the front, which picks up cars added or changed on the
 * other screens.
 */
package com.mibetix.car.client.myrainbow.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldavex.library.activity.BaseActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.MyCar;
import com.mibetix.car.client.login.activity.CarInfoActivity;
import com.mibetix.car.client.login.task.GetUserCarsTask;
import com.mibetix.car.client.myrainbow.adapter.MyAccountCarAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyAccountCarActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private MyAccountCarAdapter adapter;
	/**
	 * The adapter holds this same list, so it must be changed in place. If it were reassigned, the
	 * adapter would keep showing the old list.
	 */
	private List<MyCar> myCarList;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_mych_mycar);
	}

	@Override
	public void init() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.go_addcar).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.mych_mycarlist);
		listView.setEmptyView(findViewById(R.id.listview_null));
		myCarList = new ArrayList<>();
		adapter = new MyAccountCarAdapter(this, myCarList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.go_addcar:
			Intent CarInfoiIntent = new Intent(this, CarInfoActivity.class);
			startActivity(CarInfoiIntent);
			break;
		}
	}

	public void getData() {
		new GetUserCarsTask(this, LocalCache.getInstance(this).getUserInfo().getUserID()) {
			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				// The dialog is created here and dismissed in onPostExecute, so both callbacks
				// share one instance held in the field above.
				dialog = new ProgressDialog(MyAccountCarActivity.this);
				dialog.setMessage("正在获取您的车辆信息...");
				dialog.show();
			}

			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				myCarList.clear();
				// Cars come from LocalCache.getMyCars, not from the task's Void result, and
				// clearing first prevents duplicate rows on refetch.
				myCarList.addAll(LocalCache.getInstance(MyAccountCarActivity.this).getMyCars());
				adapter.notifyDataSetChanged();
			}
		}.run();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, UpdateCarInfoActivity.class);
		// The tapped MyCar is passed under the "myCar" key.
		intent.putExtra("myCar", (MyCar) parent.getItemAtPosition(position));
		startActivity(intent);
	}

}
