/*
 * Lets the user pick a region and type a zip code and a detailed address, then saves them through
 * SaveAddressInfoTask and returns the result to the caller. The region is chosen in
 * SelectLocationActivity under request code 1001. The chosen city's id is kept in addressinfoId
 * and passed as the task's first argument. When the server reply holds an address id, the activity
 * finishes with RESULT_OK, that id and the region and address text joined together.
 */
package com.mibetix.car.client.login.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.buycar.activity.SelectLocationActivity;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.City;
import com.mibetix.car.client.login.task.SaveAddressInfoTask;
import com.mibetix.car.client.widget.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressInfoActivity extends BaseActivity{

	private TextView tv_region;
	private ClearEditText et_zipcode;
	private ClearEditText et_detailedaddress;
	
	/**
	 * Set from the city returned by the region picker and passed to SaveAddressInfoTask.
	 */
	private String addressinfoId;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_addressinfo);
	}

	@Override
	public void init() {
		tv_region = (TextView) findViewById(R.id.activity_address_region);
		et_zipcode = (ClearEditText) findViewById(R.id.activity_address_zipcode);
		et_detailedaddress = (ClearEditText) findViewById(R.id.activity_address_detailedaddress);
		tv_region.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.activity_address_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.activity_address_region://select region
			Intent intent = new Intent(this,SelectLocationActivity.class);
			intent.putExtra("type", 2);
			startActivityForResult(intent, 1001);
			break;
		case R.id.activity_address_save://save address info
			saveAddressInfo();
			break;
		default:
			break;
		}
	}

	private void saveAddressInfo() {
		final String regin = tv_region.getText().toString().trim();
		final String zipcode = et_zipcode.getText().toString().trim();
		final String detailedaddress = et_detailedaddress.getText().toString().trim();
		// Every address saved here is sent as the default.
		String isdefault = "1";
		String userid = LocalCache.getInstance(this).getUserInfo().getUserID();
		
		// The checks run in order and only the first empty field is reported. Nothing is sent
		// until all three fields are filled.
		if (TextUtils.isEmpty(regin)) {
			Toast.makeText(this, "地区不能为空", Toast.LENGTH_SHORT).show();
		}else if (TextUtils.isEmpty(zipcode)) {
			Toast.makeText(this, "邮编不能为空", Toast.LENGTH_SHORT).show();
		}else if (TextUtils.isEmpty(detailedaddress)) {
			Toast.makeText(this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
		}else {
			new SaveAddressInfoTask(addressinfoId,zipcode,detailedaddress,isdefault,userid) {
				
				private ProgressDialog dialog;
				
				@Override
				protected void onPreExecute() {
					dialog = new ProgressDialog(AddressInfoActivity.this);
					dialog.setMessage("正在保存地址信息...");
					dialog.show();
				};
				
				@Override
				protected void onPostExecute(String result) {
					dialog.dismiss();
					// A null result, or a reply without addressid, only dismisses the dialog and
					// leaves the activity open with no message.
					if (result != null) {
						try {
							JSONObject object = new JSONObject(result);
							String addressinfoId = object.optString("addressid");
							if (!TextUtils.isEmpty(addressinfoId)) {
								Intent intent = new Intent();
								intent.putExtra("addressinfoId", addressinfoId);
								// The label joins region and detailed address with no separator
								// between them.
								intent.putExtra("addressinfo", regin + detailedaddress);
								setResult(RESULT_OK,intent);
								finish();
							}
						} catch (JSONException e) {
							Toast.makeText(AddressInfoActivity.this, "服务器异常，稍后再试", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				}
			}.run();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// A cancelled picker changes nothing. A RESULT_OK that lacks the city extra would throw at
		// getName.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1001) {
				City city = (City) data.getSerializableExtra("city");
				tv_region.setText(city.getName());
				addressinfoId = city.getId();
			}
		}
	}
}
