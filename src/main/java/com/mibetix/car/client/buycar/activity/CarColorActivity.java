/*
 * Lets the user pick a body color for a car type, then either returns the color to the caller or
 * submits a price inquiry with it. init reads the type id from the extras, loads the colors in a
 * background task and fills the shared list on success. A tap then either finishes with the color
 * as the result (type 1) or runs an inquiry. The inquiry's order id is saved in LocalCache before
 * the inquiry screen opens.
 */
package com.mibetix.car.client.buycar.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.R;
import com.mibetix.car.client.buycar.adapter.CarColorsAdapter;
import com.mibetix.car.client.buycar.task.InquiryTask;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.CarColor;
import com.mibetix.car.client.data.entity.CarType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车身颜色选择
 * type 0 选色后询价；type 1 返回颜色（二手车）
 */
public class CarColorActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private int type;
	private String typeId;
	private CarType carType;
	private List<CarColor> carColorList;
	private CarColorsAdapter adapter;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_car_color);
	}

	@Override
	public void init() {
		type = getIntent().getIntExtra("type", 0);
		// Type 1 supplies only a "carTypeId" string. Any other type must supply a serialized
		// "carType", which inquiry also needs later.
		if (type == 1) {
			typeId = getIntent().getStringExtra("carTypeId");
		} else {
			carType = (CarType) getIntent().getSerializableExtra("carType");
			typeId = carType.getId();
		}
		findViewById(R.id.back).setOnClickListener(this);

		ListView listView = (ListView) findViewById(R.id.lv_colors);
		carColorList = new ArrayList<CarColor>();
		adapter = new CarColorsAdapter(this, carColorList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// A null result, which any failure in the fetch produces, leaves the list unchanged.
		new GetCarColorsTask(typeId) {
			@Override
			protected void onPostExecute(List<CarColor> result) {
				if (result != null) {
					carColorList.clear();
					carColorList.addAll(result);
					adapter.notifyDataSetChanged();
				}
			}
		}.run();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CarColor carColor = (CarColor) parent.getItemAtPosition(position);
		// Type 1 never reaches inquiry, so carType being unset in that mode is never used.
		if (type == 1) {
			Intent intent = new Intent();
			intent.putExtra("carColor", carColor);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			inquiry(carColor);
		}
	}

	/** 询价，成功后进入询价页面 */
	private void inquiry(CarColor carColor) {
		// The dialog is created in onPreExecute and dismissed first in onPostExecute, so it closes
		// on every outcome.
		new InquiryTask(this, carType.getId(), carColor.getId()) {
			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(CarColorActivity.this);
				dialog.setMessage("正在提交询价信息...");
				dialog.show();
			}

			@Override
			protected void onPostExecute(String result) {
				dialog.dismiss();
				String orderId = null;
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Only a "success" status yields an order id. A missing "orderid" gives an
					// empty string, and a response that fails to parse is logged; both cases end
					// in the failure toast.
					if ("success".equals(jsonObject.optString("status"))) {
						orderId = jsonObject.optString("orderid");
					}
				} catch (Exception e) {
					SmartLog.w(TAG, "inquiry", e);
				}
				if (TextUtils.isEmpty(orderId)) {
					Toast.makeText(CarColorActivity.this, "询价失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// The order id is saved before the inquiry screen starts with it as the "orderId"
				// extra.
				LocalCache.getInstance(CarColorActivity.this).saveOrderId(orderId);
				Intent intent = new Intent(CarColorActivity.this, InquiryIngActivity.class);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
			}
		}.run();
	}

	/** 获取车型的颜色列表 */
	private static class GetCarColorsTask extends AsyncTask<Void, Void, List<CarColor>> implements Runnable {
		private String typeId;

		public GetCarColorsTask(String typeId) {
			this.typeId = typeId;
		}

		@Override
		protected List<CarColor> doInBackground(Void... params) {
			try {
				JSONArray array = new JSONArray(HttpUtil.get("http://203.0.113.10/api/user/carcolors?typeid=" + typeId));
				List<CarColor> list = new ArrayList<CarColor>();
				// Each array element becomes one CarColor with an id, a name and a hex value. Any
				// exception, such as an element that is not an object, makes the whole result
				// null.
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					CarColor carColor = new CarColor();
					carColor.setId(obj.optString("id"));
					carColor.setName(obj.optString("name"));
					carColor.setHex(obj.optString("hex"));
					list.add(carColor);
				}
				return list;
			} catch (Exception e) {
				SmartLog.w("GetCarColorsTask", "doInBackground", e);
				return null;
			}
		}

		/**
		 * Uses the parallel thread pool on Honeycomb and later, and plain execute on older
		 * versions.
		 */
		@SuppressLint("NewApi")
		@Override
		public void run() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				execute();
			}
		}
	}
}
