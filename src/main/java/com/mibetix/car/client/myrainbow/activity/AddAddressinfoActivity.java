/*
 * Shows one address passed in through the intent, lets the user pick a new city, and then saves
 * the edited address or deletes it on the server. init fills the fields from the Address. The city
 * picker reports back through onActivityResult, which writes the chosen city id into the same
 * Address object that saveAddressInfo later sends. The save and delete tasks each show a progress
 * dialog and close the screen only when their result equals "success".
 */
package com.mibetix.car.client.myrainbow.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.buycar.activity.SelectLocationActivity;
import com.mibetix.car.client.data.entity.Address;
import com.mibetix.car.client.data.entity.City;
import com.mibetix.car.client.myrainbow.task.DeleteUserAddressTask;
import com.mibetix.car.client.myrainbow.task.UpdateUserinfoAddressTask;
import com.mibetix.car.client.widget.ClearEditText;

public class AddAddressinfoActivity extends BaseActivity {

	private TextView tv_city;
	private ClearEditText et_zipcode;
	private ClearEditText et_detailedaddress;
	/**
	 * The address being edited, read from the "address" extra. The caller must supply it, because
	 * init dereferences it at once; its cityid is overwritten when a city is picked.
	 */
	private Address address;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_mych_addressinfo);
	}

	@Override
	public void init() {
		address = (Address) getIntent().getSerializableExtra("address");

		tv_city = (TextView) findViewById(R.id.activity_address_city);
		et_zipcode = (ClearEditText) findViewById(R.id.activity_myAccountaddress_zipcode);
		et_detailedaddress = (ClearEditText) findViewById(R.id.activity_myaccountaddress_detailedaddress);

		findViewById(R.id.back).setOnClickListener(this);
		tv_city.setOnClickListener(this);
		findViewById(R.id.activity_myaccountaddress_save).setOnClickListener(
				this);
		findViewById(R.id.activity_myaccountaddress_cancle).setOnClickListener(
				this);

		tv_city.setText(address.cityname);
		et_zipcode.setText(address.zipcode);
		et_detailedaddress.setText(address.name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Request code 1001 must match the check in onActivityResult, or the picked city is
		// ignored.
		case R.id.activity_address_city:
			Intent intent = new Intent(this, SelectLocationActivity.class);
			intent.putExtra("type", 2);
			startActivityForResult(intent, 1001);
			break;
		case R.id.activity_myaccountaddress_save:
			saveAddressInfo();
			break;
		case R.id.activity_myaccountaddress_cancle:
			deleteAddressInfo();
			break;
		}
	}

	/**
	 * Deletes the address by the id received in the intent, and is wired to the cancel-named
	 * button. Comparing against the literal first means a null result falls into the failure
	 * branch.
	 */
	private void deleteAddressInfo() {
		new DeleteUserAddressTask(address.id) {

			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(AddAddressinfoActivity.this);
				dialog.setMessage("正在删除地址信息...");
				dialog.show();
			}

			@Override
			protected void onPostExecute(String result) {
				dialog.dismiss();
				if ("success".equals(result)) {
					Toast.makeText(AddAddressinfoActivity.this, "地址信息已删除",
							Toast.LENGTH_SHORT).show();
					AddAddressinfoActivity.this.finish();
				} else {
					Toast.makeText(AddAddressinfoActivity.this,
							"地址信息删除失败,请重试", Toast.LENGTH_SHORT).show();
				}
			}
		}.run();
	}

	private void saveAddressInfo() {
		String city = tv_city.getText().toString().trim();
		String zipcode = et_zipcode.getText().toString().trim();
		String detailedaddress = et_detailedaddress.getText().toString().trim();
		// Checks run in the order city, zip code, detail, so only the first empty field is
		// reported and nothing is sent.
		if (TextUtils.isEmpty(city)) {
			Toast.makeText(this, "地区不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(zipcode)) {
			Toast.makeText(this, "邮编不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(detailedaddress)) {
			Toast.makeText(this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// The city text is only validated here; the city actually sent is address.cityid,
			// which is the original id unless onActivityResult replaced it.
			new UpdateUserinfoAddressTask(this, address.id, address.cityid,
					zipcode, detailedaddress) {

				private ProgressDialog dialog;

				@Override
				protected void onPreExecute() {
					dialog = new ProgressDialog(AddAddressinfoActivity.this);
					dialog.setMessage("正在保存地址信息...");
					dialog.show();
				}

				@Override
				protected void onPostExecute(String result) {
					dialog.dismiss();
					if ("success".equals(result)) {
						Toast.makeText(AddAddressinfoActivity.this, "地址修改成功",
								Toast.LENGTH_SHORT).show();
						AddAddressinfoActivity.this.finish();
					} else {
						Toast.makeText(AddAddressinfoActivity.this,
								"地址修改失败，请重试！", Toast.LENGTH_SHORT).show();
					}
				}
			}.run();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from request 1001 updates both the label and address.cityid; a
		// cancelled pick keeps the old city.
		if (resultCode == RESULT_OK && requestCode == 1001) {
			City city = (City) data.getSerializableExtra("city");
			tv_city.setText(city.getName());
			address.cityid = city.getId();
		}
	}

}
