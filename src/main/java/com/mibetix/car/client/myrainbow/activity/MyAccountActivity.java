/*
 * Shows the signed-in user's name, email and phone, first from the locally cached User and then
 * from the account task's JSON reply, and links to screens for cars, addresses, car orders, keep
 * orders and mall orders. init wires each clickable view to onClick and then calls getData. The
 * phone row opens ValidationPhoneAcvtivity with request code 0, and onActivityResult reloads the
 * account when that code comes back. The phone field is shared by init, the task callback and
 * onClick, which forwards it as the "phone" extra.
 */
package com.mibetix.car.client.myrainbow.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.R;
import com.mibetix.car.client.buycar.activity.OrderCarActivity;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.User;
import com.mibetix.car.client.myrainbow.task.GetMyAccountTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountActivity extends BaseActivity{

	private TextView tv_username;
	private TextView tv_email;
	private TextView tv_phone;
	/**
	 * Number sent to the phone-change screen; it is set from the cache in init and overwritten by
	 * each account reply.
	 */
	private String phone;

	@Override
	public void setContentView(){
		setContentView(R.layout.activity_myaccount);
	}

	@Override
	public void init(){
		tv_username = (TextView) findViewById(R.id.activity_myaccount_username);
		tv_email = (TextView) findViewById(R.id.activity_myaccount_email);
		tv_phone = (TextView) findViewById(R.id.activity_myaccount_phone);
		
		tv_phone.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.activity_myaccount_cars).setOnClickListener(this);
		findViewById(R.id.activity_myaccount_addresses).setOnClickListener(this);
		findViewById(R.id.activity_myaccount_buycar).setOnClickListener(this);
		findViewById(R.id.activity_myaccount_keep).setOnClickListener(this);
		findViewById(R.id.activity_myaccount_mall).setOnClickListener(this);
		
		// The cached user fills the labels before any reply arrives, and getData below may then
		// replace them.
		User user = LocalCache.getInstance(this).getUserInfo();
		tv_phone.setText("手机号："+user.getPhone());
		tv_email.setText("邮箱："  +user.getEmail());
		tv_username.setText("姓名：" +user.getUserName());
		phone = user.getPhone();
			
		getData();
	}
	
	private void getData() {
		String userid = LocalCache.getInstance(this).getUserInfo().getUserID();
		SmartLog.i(TAG, userid);
		new GetMyAccountTask(this,userid) {
			@Override
			protected void onPostExecute(String result){
				if(result != null){
					try {
						JSONObject jsonObject = new JSONObject(result);
						SmartLog.i(MyAccountActivity.this.TAG, result);
						// optString returns "" for a missing key. phone is assigned before the
						// emptiness check, so it changes even when the labels below keep their old
						// text.
						phone = jsonObject.optString("phone");
						String username = jsonObject.optString("name");
						String email = jsonObject.optString("email");
						String hidephone = jsonObject.optString("hidephone");
						// The labels are replaced only when all three values are non-empty;
						// otherwise the cached text stays. The phone label shows hidephone, while
						// the phone field keeps phone.
						if(!TextUtils.isEmpty(hidephone)&& 
						   !TextUtils.isEmpty(email ) &&
						   !TextUtils.isEmpty(username)){
							tv_phone.setText("手机号："+hidephone);
							tv_email.setText("邮箱："  +email);
							tv_username.setText("姓名：" +username);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}.run();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Request code 0 is the one onClick uses for the phone screen. resultCode is not checked,
		// so the reload also runs after the user cancels.
		switch(requestCode){
			case 0:
				getData();
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v){
		switch(v.getId()){
			case R.id.back:
				finish();
				break;
			case R.id.activity_myaccount_phone:
				//修改手机
				Intent intent = new Intent(this, ValidationPhoneAcvtivity.class);
				intent.putExtra("phone", phone);
				startActivityForResult(intent,0);
				break;
			case R.id.activity_myaccount_cars:
				Intent intentcar = new Intent(this,MyAccountCarActivity.class);
				startActivity(intentcar);
				break;
			case R.id.activity_myaccount_addresses:
				Intent intentaddress = new Intent(this,MyAccountAddressActivity.class);
				startActivity(intentaddress);
				break;
			case R.id.activity_myaccount_buycar:
				startActivity(new Intent(this,OrderCarActivity.class));
				break;
			case R.id.activity_myaccount_keep:
				startActivity(new Intent(this,KeepOrderListActivity.class));
				break;
			case R.id.activity_myaccount_mall:
				startActivity(new Intent(this,MallOrderListActivity.class));
				break;
		}
	}
}
