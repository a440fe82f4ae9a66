/*
 * Presents a menu of twelve repair buttons. Each button opens RepairListActivity with its own
 * four-digit type code and a fixed label. The button numbers do not follow the codes in order
 * (repair1 sends 0002, repair11 sends 0001), so the switch in onClick is the only link between a
 * button and the list it opens. The back button closes the screen.
 */
package com.mibetix.car.client.repair.activity;

import android.content.Intent;
import android.view.View;

import com.zaldavex.library.activity.BaseActivity;
import com.mibetix.car.client.R;

public class RepairMainActivity extends BaseActivity {
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_repair_main);
	}

	@Override
	public void init() {
		// Every view registered here needs a matching case in onClick. Without one, its clicks
		// fall to the default branch and do nothing.
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.repair1).setOnClickListener(this);
		findViewById(R.id.repair2).setOnClickListener(this);
		findViewById(R.id.repair3).setOnClickListener(this);
		findViewById(R.id.repair4).setOnClickListener(this);
		findViewById(R.id.repair5).setOnClickListener(this);
		findViewById(R.id.repair6).setOnClickListener(this);
		findViewById(R.id.repair7).setOnClickListener(this);
		findViewById(R.id.repair8).setOnClickListener(this);
		findViewById(R.id.repair9).setOnClickListener(this);
		findViewById(R.id.repair10).setOnClickListener(this);
		findViewById(R.id.repair11).setOnClickListener(this);
		findViewById(R.id.repair12).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.repair1:
			goToListActivity("0002");
			break;
		case R.id.repair2:
			goToListActivity("0007");
			break;
		case R.id.repair3:
			goToListActivity("0003");
			break;
		case R.id.repair4:
			goToListActivity("0009");
			break;
		case R.id.repair5:
			goToListActivity("0005");
			break;
		case R.id.repair6:
			goToListActivity("0006");
			break;
		case R.id.repair7:
			goToListActivity("0010");
			break;
		case R.id.repair8:
			goToListActivity("0012");
			break;
		case R.id.repair9:
			goToListActivity("0004");
			break;
		case R.id.repair10:
			goToListActivity("0008");
			break;
		case R.id.repair11:
			goToListActivity("0001");
			break;
		case R.id.repair12:
			goToListActivity("0011");
			break;

		default:
			break;
		}
	}

	/**
	 * RepairListActivity.init reads both extras: "type" chooses its title and request, and
	 * "keppType" is handed to KeepInfoView.
	 */
	private void goToListActivity(String type) {
		Intent intent = new Intent(this, RepairListActivity.class);
		intent.putExtra("type", type);
		String keppType = "快修";
		intent.putExtra("keppType", keppType);
		startActivity(intent);
	}
	
	
}
