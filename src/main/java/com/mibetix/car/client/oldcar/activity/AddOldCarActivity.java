/*
 * Collects and publishes a used-car listing. The form holds two photo galleries, a car type, city
 * and colour chosen on other screens, and typed price, mileage, registration date, owner name and
 * phone. Picker results come back through onActivityResult under request codes 4, 5 and 6, which
 * store carType, city and carColor and copy their names into the matching text views. Codes 0/1
 * and 10/11 append photo paths to the first and second image list. publish checks the fields in
 * screen order, then an AsyncTask uploads every image, collects the returned paths as form fields
 * and posts the listing.
 */
package com.mibetix.car.client.oldcar.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.ImageUtil;
import com.zaldavex.library.util.SmartLog;
import com.zaldavex.library.util.Verification;
import com.mibetix.car.client.MainActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.buycar.activity.CarBrandActivity;
import com.mibetix.car.client.buycar.activity.CarColorActivity;
import com.mibetix.car.client.buycar.activity.SelectLocationActivity;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.CarColor;
import com.mibetix.car.client.data.entity.CarType;
import com.mibetix.car.client.data.entity.City;
import com.mibetix.car.client.data.entity.User;
import com.mibetix.car.client.oldcar.adapter.AddOldCar2Adapter;
import com.mibetix.car.client.oldcar.adapter.AddOldCarAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AddOldCarActivity extends BaseActivity {

	/**
	 * Shows imageList; each of its paths is later uploaded and sent as pic1, pic2, … in list
	 * order.
	 */
	private Gallery gallery;

	/**
	 * Local file paths of the car photos; publish refuses to run while this is empty.
	 */
	private List<String> imageList;

	private AddOldCarAdapter adapter;

	private Gallery gallery2;

	/**
	 * Document photo paths; publish needs at least two, and index 0 is sent as driving_licence
	 * while every later one is sent as car_household.
	 */
	private List<String> imageList2;

	private AddOldCar2Adapter adapter2;

	/**
	 * Not typed into: its text comes only from the car-type picker result (request 4), and publish
	 * uses its emptiness to tell whether a type was chosen.
	 */
	private TextView tv_name;

	private EditText et_price;

	/**
	 * Filled from the city picker result (request 5); publish checks its text, but the uploaded id
	 * and name come from the city field.
	 */
	private TextView et_location;

	private EditText et_km;

	private TextView et_color;

	private EditText et_time;

	private EditText et_contact;

	private EditText et_phone;

	/**
	 * Set by request 4; its id is required before the colour picker can open and is sent as
	 * typeid.
	 */
	private CarType carType;
	
	private City city;
	
	/**
	 * Cleared whenever a new car type arrives, because the colour list is requested for one car
	 * type id.
	 */
	private CarColor carColor;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_add_old_car);
	}

	@Override
	public void init() {
		findViewById(R.id.home).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.add_old_car_publish).setOnClickListener(this);

		gallery = (Gallery) findViewById(R.id.gallery);
		imageList = new ArrayList<String>();
		// The adapter gets this same list instance, so appending a path and calling
		// notifyDataSetChanged is enough to show it.
		adapter = new AddOldCarAdapter(this, imageList);
		gallery.setAdapter(adapter);

		gallery2 = (Gallery) findViewById(R.id.gallery2);
		imageList2 = new ArrayList<String>();
		adapter2 = new AddOldCar2Adapter(this, imageList2);
		gallery2.setAdapter(adapter2);

		tv_name = (TextView) findViewById(R.id.add_old_car_name);
		tv_name.setOnClickListener(this);

		et_price = (EditText) findViewById(R.id.add_old_car_price);

		et_location = (TextView) findViewById(R.id.add_old_car_location);
		et_location.setOnClickListener(this);

		et_km = (EditText) findViewById(R.id.add_old_car_km);

		et_color = (TextView) findViewById(R.id.add_old_car_color);
		et_color.setOnClickListener(this);

		et_time = (EditText) findViewById(R.id.add_old_car_time);

		et_contact = (EditText) findViewById(R.id.add_old_car_contact);

		et_phone = (EditText) findViewById(R.id.add_old_car_phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.home:
			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP brings an existing MainActivity instance forward and finishes every
			// activity above it, this one included.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.add_old_car_name:
			startSelectCarActivity();
			break;
		case R.id.add_old_car_location:
			startLocationActivity();
			break;
		case R.id.add_old_car_color:
			startSelectCarColorActivity();
			break;
		case R.id.add_old_car_publish:
			publish();
			break;
		}

	}

	/**
	 * Colours are fetched per car type, so this stays blocked until a type with a non-empty id has
	 * been chosen; the choice returns under request code 6.
	 */
	private void startSelectCarColorActivity() {
		if (carType == null || TextUtils.isEmpty(carType.getId())) {
			Toast.makeText(this, "请您先选择车型！", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, CarColorActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("carTypeId", carType.getId());
		startActivityForResult(intent, 6);
	}

	private void startLocationActivity() {
		Intent intent = new Intent(this, SelectLocationActivity.class);
		intent.putExtra("type", 1);
		startActivityForResult(intent, 5);
	}

	private void startSelectCarActivity() {
		Intent intent = new Intent(this, CarBrandActivity.class);
		intent.putExtra("type", 1);
		startActivityForResult(intent, 4);
	}

	/**
	 * Each check shows a toast and returns on the first failure. With one car photo and one
	 * document photo, for example, only the document-photo hint appears. The phone must also pass
	 * Verification.isMobile before anything is uploaded.
	 */
	private void publish() {
		if (imageList.size() == 0) {
			Toast.makeText(this, R.string.upload_image_hint, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (imageList2.size() < 2) {
			Toast.makeText(this, R.string.upload_image_hint_1,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Kept final because the anonymous task below reads these values on its background thread.
		final String name = tv_name.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "请您选择车辆信息！", Toast.LENGTH_SHORT).show();
			return;
		}
		final String price = et_price.getText().toString().trim();
		if (TextUtils.isEmpty(price)) {
			Toast.makeText(this, "请您输入预售价格！", Toast.LENGTH_SHORT).show();
			return;
		}
		String location = et_location.getText().toString().trim();
		if (TextUtils.isEmpty(location)) {
			Toast.makeText(this, "请您选择所在城市！", Toast.LENGTH_SHORT).show();
			return;
		}
		final String km = et_km.getText().toString().trim();
		if (TextUtils.isEmpty(km)) {
			Toast.makeText(this, "请您输入行驶里程！", Toast.LENGTH_SHORT).show();
			return;
		}
		String color = et_color.getText().toString().trim();
		if (TextUtils.isEmpty(color)) {
			Toast.makeText(this, "请您选择车辆颜色！", Toast.LENGTH_SHORT).show();
			return;
		}
		final String time = et_time.getText().toString().trim();
		if (TextUtils.isEmpty(time)) {
			Toast.makeText(this, "请您输入上牌时间！", Toast.LENGTH_SHORT).show();
			return;
		}
		final String contact = et_contact.getText().toString().trim();
		if (TextUtils.isEmpty(contact)) {
			Toast.makeText(this, "请您输入车主姓名！", Toast.LENGTH_SHORT).show();
			return;
		}
		final String phone = et_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "请您输入联系电话！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!Verification.isMobile(phone)) {
			Toast.makeText(this, "联系电话格式错误，请您输入正确的手机号码！",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The progress dialog doubles as the cancel control. Cancelling it calls cancel(true), and
		// AsyncTask then skips onPostExecute, so only the cancel toast is shown.
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(AddOldCarActivity.this);
				dialog.show();
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel(true);
                        Toast.makeText(AddOldCarActivity.this, "您已取消上传操作！", Toast.LENGTH_SHORT).show();
                    }
                });
			}

			@Override
			protected String doInBackground(Void... params) {
				// Any exception, including a reply that is not valid JSON, is logged and leaves
				// result null, which onPostExecute reports as a failed publish.
				String result = null;
				try {
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					User user = LocalCache.getInstance(AddOldCarActivity.this).getUserInfo();
					list.add(new BasicNameValuePair("userid", user.getUserID()));
					list.add(new BasicNameValuePair("typeid",carType.getId()));
					list.add(new BasicNameValuePair("contact", contact));
					list.add(new BasicNameValuePair("phone", phone));
					list.add(new BasicNameValuePair("yjprice", price));
					list.add(new BasicNameValuePair("city", city.getId()));
					list.add(new BasicNameValuePair("cityname", city.getName()));
					list.add(new BasicNameValuePair("sdate", time));
					list.add(new BasicNameValuePair("color", carColor.getId()));
					list.add(new BasicNameValuePair("colorname", carColor.getName()));
					list.add(new BasicNameValuePair("mileage", km));

					// Uploads run one after another. An empty upload reply aborts the whole
					// publish by returning null, so nothing is posted with a partial photo set.
					// Three photos give pic1, pic2 and pic3, each taken from the reply's "path"
					// field.
					for (int i = 0; i < imageList.size(); i++) {
						String imagePath = imageList.get(i);
						String urlPath = ImageUtil.uploadImageFile("http://203.0.113.10/api/upload", imagePath);
						if (TextUtils.isEmpty(urlPath)) {
							return null;
						} else {
							list.add(new BasicNameValuePair("pic" + (i + 1), new JSONObject(urlPath).optString("path")));
						}
					}
					
					// first image is the driving licence, the rest the household register
					for (int i = 0; i < imageList2.size(); i++) {
						String imagePath = imageList2.get(i);
						String urlPath = ImageUtil.uploadImageFile("http://203.0.113.10/api/upload", imagePath);
						if (TextUtils.isEmpty(urlPath)) {
							return null;
						} else {
							// Only index 0 gets its own key. With three document photos the
							// request carries one driving_licence and two car_household pairs.
							if(i == 0){
								list.add(new BasicNameValuePair("driving_licence", new JSONObject(urlPath).optString("path")));
							}else{
								list.add(new BasicNameValuePair("car_household", new JSONObject(urlPath).optString("path")));
							}
						}
					}
					// Reached only after every image in both lists uploaded successfully.
					result = HttpUtil.post("http://203.0.113.10/api/oldcar/createcarold", list);
				} catch (Exception e) {
					SmartLog.w(TAG, "doInBackground", e);
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				// The dialog is dismissed first on every outcome. An empty result, a status other
				// than "success" and an unparsable reply all show the same retry toast. Only
				// success closes the screen.
				dialog.dismiss();
				if(TextUtils.isEmpty(result)){
					Toast.makeText(AddOldCarActivity.this, "发布失败，请重试！", Toast.LENGTH_SHORT).show();
				}else{
					try {
						JSONObject object = new JSONObject(result);
						String status = object.optString("status");
						if(status.equals("success")){
							Toast.makeText(AddOldCarActivity.this, "二手车信息发布成功，请等待审核通过", Toast.LENGTH_SHORT).show(); 
							finish();
						}else{
							Toast.makeText(AddOldCarActivity.this, "发布失败，请重试！", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(AddOldCarActivity.this, "发布失败，请重试！", Toast.LENGTH_SHORT).show();
						SmartLog.w(TAG, "publish", e);
					}
				}

			}

		};
		// From Honeycomb on, plain execute() runs tasks one at a time on a single shared thread;
		// the thread-pool executor lets this upload run alongside other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed picker leaves every earlier selection untouched.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == 0) {
			// The camera result carries no path here; the adapter is asked for the file path it
			// prepared before the capture started.
			imageList.add(adapter.getPhotoPath());
			adapter.notifyDataSetChanged();
		} else if (requestCode == 1) {
			// A gallery pick returns a content URI, which is resolved to a file path through the
			// MediaStore DATA column. When the query gives no row, the cursor is closed and
			// nothing is added.
			Uri selectedImage = data.getData();
			if (null != selectedImage) {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor c = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				if (c == null || !c.moveToFirst()) {
					if (c != null) c.close();
					return;
				}
				int columnIndex = c
						.getColumnIndex(filePathColumn[0]);
				String picturePath = c.getString(columnIndex);
				c.close();
				imageList.add(picturePath);
				adapter.notifyDataSetChanged();
			}
		} else if (requestCode == 4) {
			// A new type invalidates the old colour id, so both the object and its shown name are
			// cleared; publish will then stop at the colour check.
			carType = (CarType) data.getSerializableExtra("carType");
			tv_name.setText(carType.getTypeName());
			carColor = null;
			et_color.setText("");
		} else if (requestCode == 5) {
			city = (City) data.getSerializableExtra("city");
			et_location.setText(city.getName());
		} else if (requestCode == 10) {
			// Same camera handling as request 0, but for the document gallery and its adapter.
			imageList2.add(adapter2.getPhotoPath());
			adapter2.notifyDataSetChanged();
		} else if (requestCode == 11) {
			Uri selectedImage = data.getData();
			if (null != selectedImage) {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor c = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				if (c == null || !c.moveToFirst()) {
					if (c != null) c.close();
					return;
				}
				int columnIndex = c
						.getColumnIndex(filePathColumn[0]);
				String picturePath = c.getString(columnIndex);
				c.close();
				imageList2.add(picturePath);
				adapter2.notifyDataSetChanged();
			}
		} else if (requestCode == 6) {
			// The returned colour belongs to the carType chosen before the picker opened, because
			// the picker was given that type's id.
			carColor = (CarColor) data.getSerializableExtra("carColor");
			et_color.setText(carColor.getName());
		}
	}

}
