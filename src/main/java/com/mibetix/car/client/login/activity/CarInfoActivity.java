/*
 * Collects a car's brand, series, type, purchase period, plate, engine number, frame number and
 * mileage, and saves them through SaveCarInfoTask. The saved car goes back to the caller as a
 * MyCar. Brand, series and type are chosen in turn in separate picker activities under request
 * codes 1001, 1002 and 1003, and each level opens only after the level above it has been picked.
 * Picking a higher level clears the levels below it, so a series or type id left over from the old
 * brand cannot be saved with a new brand. The purchase period comes from a popup list shown under
 * its field.
 */
package com.mibetix.car.client.login.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.CarBrand;
import com.mibetix.car.client.data.entity.CarSerie;
import com.mibetix.car.client.data.entity.CarType;
import com.mibetix.car.client.data.entity.MyCar;
import com.mibetix.car.client.login.adapter.SpinnerAdapter;
import com.mibetix.car.client.login.task.SaveCarInfoTask;
import com.mibetix.car.client.widget.ClearEditText;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CarInfoActivity extends BaseActivity {

	private TextView tv_band;// 车品牌
	private TextView tv_serice;// 车系
	private TextView tv_type;// 车型
	private TextView tv_buycartime;// 购车时间
	private TextView tv_save;// 保存
	private ClearEditText et_carnumber; // 车牌号码
	private ClearEditText et_engineno;// 发动机号
	private ClearEditText et_horse_no; // 车驾号
	private TextView tv_mileage;// 当前行驶里程

	private CarBrand carBrand;
	private CarSerie carSeries;
	private CarType carType;

	/**
	 * onActivityResult fills these ids, and saveCarInfo checks the ids rather than the text in the
	 * fields.
	 */
	private String bandId;
	private String sericeId;
	private String typeId;

	private SpinnerAdapter adapter;
	/**
	 * Options for the purchase-period popup, rebuilt on each tap; the popup's item click reads the
	 * chosen entry from this list.
	 */
	private ArrayList<String> list;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_carinfo);
	}

	@Override
	public void init() {
		tv_band = (TextView) findViewById(R.id.activity_carinfo_band);
		tv_serice = (TextView) findViewById(R.id.activity_carinfo_series);
		tv_type = (TextView) findViewById(R.id.activity_carinfo_type);
		tv_buycartime = (TextView) findViewById(R.id.activity_carinfo_buycartime);
		tv_mileage = (TextView) findViewById(R.id.activity_carinfo_mileage);
		tv_save = (TextView) findViewById(R.id.activity_carinfo_save);
		et_carnumber = (ClearEditText) findViewById(R.id.activity_carinfo_license_plate_number);
		et_engineno = (ClearEditText) findViewById(R.id.activity_carinfo_engine_no);
		et_horse_no = (ClearEditText) findViewById(R.id.activity_carinfo_horse_no);
		findViewById(R.id.back).setOnClickListener(this);
		tv_band.setOnClickListener(this);
		tv_serice.setOnClickListener(this);
		tv_type.setOnClickListener(this);
		tv_buycartime.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.activity_carinfo_band:// 选中品牌
			Intent brandIntent = new Intent(this, CarBrandActivity.class);
			brandIntent.putExtra("type", 2);
			startActivityForResult(brandIntent, 1001);
			// The picker returns its result later, so series and type are cleared right away. The
			// user must pick them again even if the brand picker is cancelled.
			carSeries = null;
			sericeId = "";
			tv_serice.setText("");
			tv_serice.setHint("车系");
			carType = null;
			sericeId = "";
			tv_type.setText("");
			tv_type.setHint("车型");
			typeId = "";
			break;
		case R.id.activity_carinfo_series:// 车系
			// carBrand is set only by a brand result, so series stays locked until a brand has
			// come back.
			if (carBrand != null) {
				Intent serireIntent = new Intent(this,
						CarSeriesActivity.class);
				serireIntent.putExtra("type", 2);
				serireIntent.putExtra("carBrand", carBrand);
				startActivityForResult(serireIntent, 1002);
				// A new series makes the old type invalid, so the type text and its id are
				// cleared.
				carType = null;
				tv_type.setText("");
				tv_type.setHint("车型");
				typeId = "";
			} else {
				Toast.makeText(this, "请先选择品牌", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.activity_carinfo_type:
			if (carSeries != null) {
				Intent typeIntent = new Intent(this, CarTypeActivity.class);
				typeIntent.putExtra("type", 2);
				typeIntent.putExtra("carSeries", carSeries);
				startActivityForResult(typeIntent, 1003);
			} else {
				Toast.makeText(this, "请先选择车系", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.activity_carinfo_buycartime:
			list = new ArrayList<String>();
			list.add("1年以下");
			list.add("1—5年");
			list.add("5年以上");
			adapter = new SpinnerAdapter(this, list);
			// The field is both anchor and target: the popup hangs below it and the chosen text is
			// written back into it.
			showWindow(tv_buycartime, tv_buycartime);
			break;
		case R.id.activity_carinfo_save:
			saveCarInfo();
			break;
		default:
			break;
		}
	}

	private void saveCarInfo() {
		// The type name shown on screen is stored only in the returned MyCar and is not sent to
		// the task.
		final String type = tv_type.getText().toString().trim();
		final String carnum = et_carnumber.getText().toString().trim();
		final String enginenum = et_engineno.getText().toString().trim();
		final String skeletonnum = et_horse_no.getText().toString().trim();
		final String buydate = tv_buycartime.getText().toString().trim();
		final String mile = tv_mileage.getText().toString().trim();
		String userid = LocalCache.getInstance(this).getUserInfo().getUserID();

		// The checks run top to bottom and only the first missing value is reported; the task
		// starts only when every value is present.
		if (TextUtils.isEmpty(bandId)) {
			Toast.makeText(this, "品牌不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(sericeId)) {
			Toast.makeText(this, "车系不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(typeId)) {
			Toast.makeText(this, "车型不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(carnum)) {
			Toast.makeText(this, "车牌号码不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(enginenum)) {
			Toast.makeText(this, "发动机号不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(skeletonnum)) {
			Toast.makeText(this, "车驾号不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(buydate)) {
			Toast.makeText(this, "购车时间不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mile)) {
			Toast.makeText(this, "当前行驶里程不能为空", Toast.LENGTH_SHORT).show();
		} else {
			new SaveCarInfoTask(bandId, sericeId, typeId, carnum, enginenum, skeletonnum,
					buydate, mile, "0", userid) {

				private ProgressDialog dialog;

				@Override
				protected void onPreExecute() {
					dialog = new ProgressDialog(CarInfoActivity.this);
					dialog.setMessage("正在保存车辆信息。。。");
					dialog.show();
				};

				@Override
				protected void onPostExecute(String result) {
					dialog.dismiss();
					// A null result, or a reply without carid, dismisses the dialog and keeps the
					// activity open with no message; only a JSON parse error shows a toast.
					if (result != null) {
						try {
							JSONObject object = new JSONObject(result);
							String carinfoId = object.optString("carid");
							if (!TextUtils.isEmpty(carinfoId)) {
								MyCar car = new MyCar();
								car.carinfoId = carinfoId;
								car.brandId = CarInfoActivity.this.bandId;
								car.buyDate = buydate;
								car.carNum = carnum;
								car.engineNum = enginenum;
								// The returned car is always marked as not default here.
								car.isDefault = false;
								car.mile = mile;
								car.seriesId = CarInfoActivity.this.sericeId;
								car.skeletonNum = skeletonnum;
								car.typeid = CarInfoActivity.this.typeId;
								car.typeName = type;

								Intent intent = new Intent();
								intent.putExtra("myCar", car);
								setResult(RESULT_OK, intent);
								finish();
							}
						} catch (JSONException e) {
							Toast.makeText(CarInfoActivity.this, "服务器异常，稍后再试", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				}
			}.run();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Each code matches the picker launched in onClick. A brand result also blanks the
			// series field again, matching the clearing done on the brand tap.
			if (requestCode == 1001) {
				carBrand = (CarBrand) data.getSerializableExtra("carBrand");
				tv_band.setText(carBrand.getName());
				bandId = carBrand.getId();
				tv_serice.setText("");
				tv_serice.setHint("车系");
			} else if (requestCode == 1002) {
				carSeries = (CarSerie) data.getSerializableExtra("carSeries");
				tv_serice.setText(carSeries.getName());
				sericeId = carSeries.getId();
			} else if (requestCode == 1003) {
				carType = (CarType) data.getSerializableExtra("carType");
				tv_type.setText(carType.getTypeName());
				typeId = carType.getId();
			}
		}
	}

	public void showWindow(View view, final TextView txt) {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		LinearLayout layout = (LinearLayout) layoutInflater.inflate(
				R.layout.activity_registered_spinner, null, false);
		ListView listView = (ListView) layout.findViewById(R.id.lv_spinner);
		listView.setAdapter(adapter);
		final PopupWindow popupWindow = new PopupWindow(view);
		// The width matches the anchor view so the list lines up under the field.
		popupWindow.setWidth(view.getWidth());
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set together with outside-touchable and focusable so a touch
		// outside the popup can close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(view, 0, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row. It indexes list, the same list the adapter was built
				// from in onClick.
				txt.setText(list.get(arg2));
				popupWindow.dismiss();
			}
		});
	}
}
