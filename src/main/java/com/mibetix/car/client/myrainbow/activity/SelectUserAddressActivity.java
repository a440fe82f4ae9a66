/*
 * Lets the user pick one of their saved addresses and hands it back to the calling activity as a
 * result. It reuses the address layout and adapter and refetches into the shared addressList on
 * each onResume, so an address created through the add button can be picked on return. A tap
 * returns the address id and name with RESULT_OK and closes the screen. Back closes it without
 * setting a result, so the caller gets Android's default RESULT_CANCELED.
 */
package com.mibetix.car.client.myrainbow.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldavex.library.activity.BaseActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.Address;
import com.mibetix.car.client.login.activity.AddressInfoActivity;
import com.mibetix.car.client.login.task.GetUserAddressTask;
import com.mibetix.car.client.myrainbow.adapter.MyAccountAddressAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectUserAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private MyAccountAddressAdapter adapter;
	private List<Address> addressList;
	@Override
	public void setContentView(){
		setContentView(R.layout.activity_mych_address);
	}

	@Override
	public void init(){
		findViewById(R.id.go_addaddress).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.mych_myaddresslist);
		listView.setEmptyView(findViewById(R.id.listview_null));
		addressList = new ArrayList<>();
		adapter = new MyAccountAddressAdapter(this,addressList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		getData();
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			// Once AddressInfoActivity closes, onResume reloads the list, so the new entry appears
			// in this picker.
			case R.id.go_addaddress:
				Intent intent = new Intent(this,AddressInfoActivity.class);
				startActivity(intent);
				break;
		}
	}
	
	public void getData() {
		new GetUserAddressTask(this,LocalCache.getInstance(this).getUserInfo().getUserID()){
			private ProgressDialog dialog;
			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(SelectUserAddressActivity.this);
				dialog.setMessage("正在获取您的地址信息...");
				dialog.show();
			};
			
			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				// The cache contents replace the list rather than being appended to it.
				addressList.clear();
				addressList.addAll(LocalCache.getInstance(SelectUserAddressActivity.this).getUserAddresses());
				adapter.notifyDataSetChanged();
			}
		}.run();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// position indexes addressList directly, which relies on the adapter showing that list in
		// the same order.
		Address address = addressList.get(position);
		// Only the id and name go back, so callers must read the "addressInfoId" and
		// "addressInfoName" keys.
		intent.putExtra("addressInfoId",address.id);
		intent.putExtra("addressInfoName",address.name);
		// The result has to be set before finish so that it reaches the caller's onActivityResult.
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
}
