/*
 * Shows the installed app's version name and version code, and closes when the back button is
 * tapped.
 */
package com.mibetix.car.client.buycar.activity;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.R;

/**
 * 关于（版本信息）
 */
public class AboutActivity extends BaseActivity {

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_about);
	}

	@Override
	public void init() {
		findViewById(R.id.back).setOnClickListener(this);
		TextView tv_about = (TextView) findViewById(R.id.about);
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			// For example, versionName 1.2 and versionCode 5 display as 版本：1.2（5）. If the lookup
			// throws, the warning is logged and the text keeps its layout value.
			tv_about.setText("版本：" + info.versionName + "（" + info.versionCode + "）");
		} catch (Exception e) {
			SmartLog.w(TAG, "getPackageInfo", e);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
