/*
 * Lets the user edit or delete one saved car passed in through the launching intent as the "myCar"
 * extra. init copies that object's fields into the views. Brand, series and type are chosen in
 * picker screens whose results come back through onActivityResult and are written straight into
 * the same object. Plate, engine, frame, purchase-time and mileage text are read back only when
 * saving. saveCarInfo validates in a fixed order and hands the changed object to an update task,
 * while delete sends only its id to a delete task; both close the screen on "success" and stay
 * open with a toast otherwise.
 */
package com.mibetix.car.client.myrainbow.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.buycar.activity.CarBrandActivity;
import com.mibetix.car.client.buycar.activity.CarSeriesActivity;
import com.mibetix.car.client.buycar.activity.CarTypeActivity;
import com.mibetix.car.client.data.entity.CarBrand;
import com.mibetix.car.client.data.entity.CarSerie;
import com.mibetix.car.client.data.entity.CarType;
import com.mibetix.car.client.data.entity.MyCar;
import com.mibetix.car.client.login.adapter.SpinnerAdapter;
import com.mibetix.car.client.myrainbow.task.DeleteUserCarTask;
import com.mibetix.car.client.myrainbow.task.UpdateCarInfoTask;
import com.mibetix.car.client.widget.ClearEditText;

import java.util.ArrayList;

/**
 * 修改车辆信息详情的页面
 * 
 */
public class UpdateCarInfoActivity extends BaseActivity {

	private ClearEditText et_carnumber;// 车牌号码
	private ClearEditText et_engineno;// 发动机号
	private ClearEditText et_horse_no;// 车架号
	/**
	 * Edited in place while the screen is open: picker results and checked text are written into
	 * it, and this whole object is what the update task receives.
	 */
	private MyCar myCar;
	private TextView tv_band;// 品牌
	private TextView tv_serice;// 车系
	private TextView tv_type;// 车型
	private TextView tv_buycartime;// 购车时间
	private TextView tv_mileage;// 当前行驶里程

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_update_car_info);
	}

	@Override
	public void init() {
		// Precondition: the caller must supply a MyCar under "myCar", because every setText below
		// reads from it.
		myCar = (MyCar) getIntent().getSerializableExtra("myCar");
		findViewById(R.id.activity_myaccountaddress_save).setOnClickListener(
				this);
		findViewById(R.id.activity_myaccountaddress_cancle).setOnClickListener(
				this);
		tv_band = (TextView) findViewById(R.id.activity_carinfo_band);
		tv_band.setText(myCar.brandName);
		tv_serice = (TextView) findViewById(R.id.activity_carinfo_series);
		tv_serice.setText(myCar.seriesName);
		tv_type = (TextView) findViewById(R.id.activity_carinfo_type);
		tv_type.setText(myCar.typeName);
		tv_buycartime = (TextView) findViewById(R.id.activity_carinfo_buycartime);
		tv_buycartime.setText(myCar.buyDate);
		tv_mileage = (TextView) findViewById(R.id.activity_carinfo_mileage);
		tv_mileage.setText(myCar.mile);
		et_carnumber = (ClearEditText) findViewById(R.id.activity_carinfo_license_plate_number);
		et_carnumber.setText(myCar.carNum);
		et_engineno = (ClearEditText) findViewById(R.id.activity_carinfo_engine_no);
		et_engineno.setText(myCar.engineNum);
		et_horse_no = (ClearEditText) findViewById(R.id.activity_carinfo_horse_no);
		et_horse_no.setText(myCar.skeletonNum);
		findViewById(R.id.back).setOnClickListener(this);
		tv_band.setOnClickListener(this);
		tv_serice.setOnClickListener(this);
		tv_type.setOnClickListener(this);
		tv_buycartime.setOnClickListener(this);

		// Choices for the purchase-time dropdown, built once here because showWindow reuses both
		// this list and the adapter each time it opens.
		list = new ArrayList<String>();
		list.add("1年以下");
		list.add("1—5年");
		list.add("5年以上");

		adapter = new SpinnerAdapter(this, list);
	}

	/**
	 * Shared with the item-click listener in showWindow, which maps a clicked position back to the
	 * text to show.
	 */
	private ArrayList<String> list;
	private SpinnerAdapter adapter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.activity_carinfo_band:
			Intent intent = new Intent(this, CarBrandActivity.class);
			// The same "type" value 2 is sent to all three pickers.
			intent.putExtra("type", 2);
			// Request codes 1001, 1002 and 1003 must match the branches in onActivityResult.
			this.startActivityForResult(intent, 1001);
			break;
		case R.id.activity_carinfo_series:
			Intent intent2 = new Intent(this, CarSeriesActivity.class);
			intent2.putExtra("type", 2);

			// The series picker gets only a brand holding the id stored on myCar, so it uses
			// whichever brand is current, including one picked moments before.
			CarBrand carBrand = new CarBrand();
			carBrand.setId(myCar.brandId);
			intent2.putExtra("carBrand", carBrand);
			this.startActivityForResult(intent2, 1002);
			break;
		case R.id.activity_carinfo_type:
			Intent intent3 = new Intent(this, CarTypeActivity.class);
			intent3.putExtra("type", 2);
			// Only the series id is passed; right after a new brand is picked, seriesId has been
			// cleared to an empty string, so that is what gets sent until a series is chosen.
			CarSerie carSeries = new CarSerie();
			carSeries.setId(myCar.seriesId);
			intent3.putExtra("carSeries", carSeries);
			this.startActivityForResult(intent3, 1003);
			break;
		case R.id.activity_carinfo_buycartime:
			// The purchase-time view is both the popup's anchor and the view that receives the
			// chosen text.
			showWindow(tv_buycartime, tv_buycartime);
			break;
		case R.id.activity_myaccountaddress_save:
			saveCarInfo();
			break;
		// The button with this id deletes the car rather than just closing the screen.
		case R.id.activity_myaccountaddress_cancle:
			delete();
			break;
		}
	}

	private void delete() {
		// Only the car's id is sent; the task's onPreExecute and onPostExecute bracket the request
		// with a progress dialog.
		new DeleteUserCarTask(myCar.carinfoId) {
			private ProgressDialog dialog;

			protected void onPreExecute() {
				dialog = new ProgressDialog(UpdateCarInfoActivity.this);
				dialog.setMessage("正在删除车辆信息...");
				dialog.show();

			};

			@Override
			protected void onPostExecute(String result) {
				dialog.dismiss();
				// Comparing from the literal means a null result also takes the failure branch.
				if ("success".equals(result)) {
					Toast.makeText(UpdateCarInfoActivity.this, "车辆信息已删除",
							Toast.LENGTH_SHORT).show();
					UpdateCarInfoActivity.this.finish();
				} else {
					Toast.makeText(UpdateCarInfoActivity.this, "车辆信息删除失败,请重试",
							Toast.LENGTH_SHORT).show();
				}
			};
		}.run();
	}

	private void saveCarInfo() {
		String carnum = et_carnumber.getText().toString().trim();
		String enginenum = et_engineno.getText().toString().trim();
		String skeletonnum = et_horse_no.getText().toString().trim();
		String buydate = tv_buycartime.getText().toString().trim();
		String mile = tv_mileage.getText().toString().trim();
		// Ids are checked rather than the shown names, because picking a higher level clears the
		// lower ids in onActivityResult.
		if (TextUtils.isEmpty(myCar.brandId)) {
			Toast.makeText(UpdateCarInfoActivity.this, "品牌不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// For example, after a new brand is picked seriesId is "", so saving stops here until a
		// series is chosen.
		if (TextUtils.isEmpty(myCar.seriesId)) {
			Toast.makeText(UpdateCarInfoActivity.this, "车系不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(myCar.typeid)) {
			Toast.makeText(UpdateCarInfoActivity.this, "车型不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(carnum)) {
			Toast.makeText(UpdateCarInfoActivity.this, "车牌号码不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Each text value is copied into myCar as soon as its own check passes, so a later failing
		// check leaves earlier fields already changed on the object, though nothing is sent.
		myCar.carNum = carnum;
		if (TextUtils.isEmpty(enginenum)) {
			Toast.makeText(UpdateCarInfoActivity.this, "发动机号不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}

		myCar.engineNum = enginenum;
		if (TextUtils.isEmpty(skeletonnum)) {
			Toast.makeText(UpdateCarInfoActivity.this, "车驾号不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}

		myCar.skeletonNum = skeletonnum;
		if (TextUtils.isEmpty(buydate)) {
			Toast.makeText(UpdateCarInfoActivity.this, "购车时间不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}

		myCar.buyDate = buydate;
		if (TextUtils.isEmpty(mile)) {
			Toast.makeText(UpdateCarInfoActivity.this, "当前行驶里程不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		myCar.mile = mile;
		// Reached only when all eight checks pass; the whole edited object is sent.
		new UpdateCarInfoTask(myCar) {
			private ProgressDialog dialog;

			protected void onPreExecute() {
				dialog = new ProgressDialog(UpdateCarInfoActivity.this);
				dialog.setMessage("正在修改车辆信息...");
				dialog.show();

			};

			@Override
			protected void onPostExecute(String result) {
				dialog.dismiss();
				if ("success".equals(result)) {
					Toast.makeText(UpdateCarInfoActivity.this, "车辆信息已修改",
							Toast.LENGTH_SHORT).show();
					UpdateCarInfoActivity.this.finish();
				} else {
					Toast.makeText(UpdateCarInfoActivity.this, "车辆信息修改失败,请重试",
							Toast.LENGTH_SHORT).show();
				}
			};
		}.run();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker that returns without RESULT_OK changes nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1001) {// 品牌
				CarBrand carBrand = (CarBrand) data
						.getSerializableExtra("carBrand");
				myCar.brandId = carBrand.getId();
				myCar.brandName = carBrand.getName();
				// A new brand invalidates the series and type beneath it, so their ids and names
				// are cleared and the views fall back to hints; the save checks then require new
				// choices.
				myCar.seriesId = "";
				myCar.seriesName = "";
				myCar.typeid = "";
				myCar.typeName = "";
				tv_band.setText(myCar.brandName);
				tv_serice.setText("");
				tv_serice.setHint("车系");
				tv_type.setText("");
				tv_type.setHint("车型");

			} else if (requestCode == 1002) {
				CarSerie carSeries = (CarSerie) data
						.getSerializableExtra("carSeries");
				myCar.seriesId = carSeries.getId();
				myCar.seriesName = carSeries.getName();
				// A new series likewise clears only the type.
				myCar.typeid = "";
				myCar.typeName = "";
				tv_serice.setText(myCar.seriesName);
				tv_type.setText("");
				tv_type.setHint("车型");
			} else if (requestCode == 1003) {
				CarType carType = (CarType) data
						.getSerializableExtra("carType");
				myCar.typeid = carType.getId();
				myCar.typeName = carType.getName();
				tv_type.setText(carType.getTypeName());
			}
		}
	}

	public void showWindow(View parent, final TextView txt) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.activity_registered_spinner, null);
		ListView lv = (ListView) layout.findViewById(R.id.lv_spinner);
		lv.setAdapter(adapter);
		final PopupWindow popupWindow = new PopupWindow(parent);// 最好设定宽高
		// The width is copied from the anchor so the dropdown lines up under it, while the height
		// wraps the list.
		popupWindow.setWidth(parent.getWidth());
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable together with the outside-touchable and focusable settings lets a
		// touch outside the popup close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(parent, 0, 0);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// The chosen text goes only into the view; it reaches myCar when saveCarInfo reads
				// the view back.
				txt.setText(list.get(position));
				popupWindow.dismiss();
			}
		});
	}// showWindow() end
}
