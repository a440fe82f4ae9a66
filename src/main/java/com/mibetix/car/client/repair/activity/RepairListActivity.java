/*
 * Shows repair pricing for one repair type against the user's cars. The launching intent supplies
 * the type code and a label, the type code picks the title, and a spinner lists the cached cars.
 * Selecting a car updates the KeepInfoView and runs GetRepairListTask, whose reply fills the
 * reference-usage text and the price view. Goods chosen on another screen come back through
 * onActivityResult with request code 1.
 */
package com.mibetix.car.client.repair.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldavex.library.activity.BaseActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.MyCar;
import com.mibetix.car.client.keep.entity.Goods;
import com.mibetix.car.client.keep.entity.Keep;
import com.mibetix.car.client.keep.view.KeepInfoView;
import com.mibetix.car.client.repair.task.GetRepairListTask;

import java.util.ArrayList;
import java.util.List;

public class RepairListActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener {

	private KeepInfoView keepInfoView;
	
	/**
	 * Repair type code from the intent, such as "0002". It selects the title and is sent as the
	 * service id in every price request.
	 */
	private String type;
	private List<MyCar> myCars;
	private MyCar currentMyCar;
	private TextView tv_info;
	/**
	 * Label read from the intent and passed unchanged to KeepInfoView.
	 */
	private String mainkeppType;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_repair_list);
	}

	@Override
	public void init() {
		findViewById(R.id.back).setOnClickListener(this);

		mainkeppType = getIntent().getStringExtra("keppType");
		type = getIntent().getStringExtra("type");
		TextView tv_title = (TextView) findViewById(R.id.title);
		// Each code from 0001 to 0012 maps to one title string. Any other code leaves the title as
		// the layout set it.
		if (type.equals("0001")) {
			tv_title.setText(R.string.repair_main_text11);
		} else if (type.equals("0002")) {
			tv_title.setText(R.string.repair_main_text1);
		} else if (type.equals("0003")) {
			tv_title.setText(R.string.repair_main_text3);
		} else if (type.equals("0004")) {
			tv_title.setText(R.string.repair_main_text9);
		} else if (type.equals("0005")) {
			tv_title.setText(R.string.repair_main_text5);
		} else if (type.equals("0006")) {
			tv_title.setText(R.string.repair_main_text6);
		} else if (type.equals("0007")) {
			tv_title.setText(R.string.repair_main_text2);
		} else if (type.equals("0008")) {
			tv_title.setText(R.string.repair_main_text10);
		} else if (type.equals("0009")) {
			tv_title.setText(R.string.repair_main_text4);
		} else if (type.equals("0010")) {
			tv_title.setText(R.string.repair_main_text7);
		} else if (type.equals("0011")) {
			tv_title.setText(R.string.repair_main_text12);
		} else if (type.equals("0012")) {
			tv_title.setText(R.string.repair_main_text8);
		}
		setMyCars();
		
		tv_info = (TextView) findViewById(R.id.keep_info);
		

		// Built after setMyCars, so currentMyCar already holds the first cached car when the view
		// receives it.
		keepInfoView = new KeepInfoView(this, type, true, mainkeppType);
		keepInfoView.setCarInfo(currentMyCar);
		((FrameLayout) findViewById(R.id.layout)).addView(keepInfoView
				.getView());

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, so a cancelled pick changes nothing. Request code 1
		// carries the chosen Goods under "good".
		if (resultCode == Activity.RESULT_OK) {
		switch (requestCode) {
		case 1:
			keepInfoView.changeList((Goods) data
					.getSerializableExtra("good"));
			break;

		default:
			break;
		}
		}
	}

	private void setMyCars() {
		Spinner spinner = (Spinner) findViewById(R.id.spinner);
		myCars = LocalCache.getInstance(this).getMyCars();
		List<String> carNames = new ArrayList<String>();
		// currentMyCar takes the first car in cache order. carNames is built in the same order as
		// myCars, so spinner positions equal myCars indices.
		for (MyCar myCar : myCars) {
			// 获取默认车辆的信息
			if (currentMyCar == null) {
				currentMyCar = myCar;
			}
			carNames.add(myCar.carInfo);
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, carNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		// Prices are loaded only from onItemSelected, so the first load depends on the spinner
		// reporting its initial selection to this listener.
		spinner.setOnItemSelectedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes myCars directly, which works because carNames was filled from it in
		// the same order.
		currentMyCar = myCars.get(position);
		keepInfoView.setCarInfo(currentMyCar);
		getData();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	private void getData() {
		// Each selection starts a new request that pairs the screen's type code with the selected
		// car's typeid.
		new GetRepairListTask(type, currentMyCar.typeid) {

			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				// The dialog is created in onPreExecute, on the UI thread. It is dismissed before
				// the result is examined, so it closes even when the result is null.
				dialog = new ProgressDialog(RepairListActivity.this);
				dialog.show();
			}

			@Override
			protected void onPostExecute(Keep result) {
				dialog.dismiss();
				// A null result leaves the previous text and prices on screen.
				if (result != null) {
					if (!TextUtils.isEmpty(result.desc)) {
						tv_info.setText("该车型参考用量："+result.desc);
					}
					keepInfoView.updateView(result.needClean ,result.cleanPrice, result.totworkprice ,
							result.discount ,result.discname, result.goodPackage);
				}
			}
		}.run();
	}

}
