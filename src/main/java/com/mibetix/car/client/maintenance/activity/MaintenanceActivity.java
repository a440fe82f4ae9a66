/*
 * Shows a menu of five maintenance categories and opens the project list for whichever one is
 * tapped. init registers this activity as the click listener for each category view and the back
 * button. onClick maps the clicked view id to one of the category id strings, and startIntent
 * passes that string to MaintenanceProjectActivity under the "type" extra.
 */
package com.mibetix.car.client.maintenance.activity;

import android.content.Intent;
import android.view.View;

import com.zaldavex.library.activity.BaseActivity;
import com.mibetix.car.client.R;

public class MaintenanceActivity extends BaseActivity {
	/**
	 * These category id strings are sent as the "type" extra, and MaintenanceProjectActivity
	 * forwards them unchanged to GetMaintenanceProjectTask as mtid.
	 */
	private String fuelsystemId = "0301";// 燃油系统id
	private String engineId = "0302";// 发动机id
	private String airconditioningsystemI = "0303";// 空调系统id
	private String coolingsystemId = "0304";// 冷却系统id
	private String exhaustsystemId = "0305";// 排气系统id

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_maintenance);
	}

	@Override
	public void init() {
		findViewById(R.id.activity_maintenance_fuelsystem).setOnClickListener(
				this);
		findViewById(R.id.activity_maintenance_airconditioningsystem)
				.setOnClickListener(this);
		findViewById(R.id.activity_maintenance_coolingsystem)
				.setOnClickListener(this);
		findViewById(R.id.activity_maintenance_engine).setOnClickListener(this);
		findViewById(R.id.activity_maintenance_exhaustsystem)
				.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only ids registered in init reach this switch; any other id falls to the default branch
		// and does nothing.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.activity_maintenance_fuelsystem:
			startIntent(fuelsystemId);
			break;
		case R.id.activity_maintenance_engine:
			startIntent(engineId);
			break;
		case R.id.activity_maintenance_airconditioningsystem:
			startIntent(airconditioningsystemI);
			break;
		case R.id.activity_maintenance_coolingsystem:
			startIntent(coolingsystemId);
			break;
		case R.id.activity_maintenance_exhaustsystem:
			startIntent(exhaustsystemId);
			break;
		default:
			break;
		}
	}

	/**
	 * 启动界面
	 * 
	 * @param type
	 */
	private void startIntent(String type) {
		// The "type" key must match the key read in MaintenanceProjectActivity.init.
		Intent intent = new Intent(this, MaintenanceProjectActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

}
