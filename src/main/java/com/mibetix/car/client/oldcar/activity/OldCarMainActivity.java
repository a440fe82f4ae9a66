/*
 * Hosts the used-car section as two tabs, each running its own activity: the buy tab shows
 * OldCarInfoActivity and the sell tab shows OldCarSelfActivity.
 */
package com.mibetix.car.client.oldcar.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.zaldavex.library.activity.IActivity;
import com.zaldavex.library.widget.TabView;
import com.mibetix.car.client.R;

public class OldCarMainActivity extends TabActivity implements IActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The IActivity steps are run here in order, and the layout must be in place before init,
		// since getTabHost reads the TabHost from the content view.
		setContentView();
		init();
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.tabhost);
	}

	@Override
	public void init() {
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost
				.newTabSpec(getString(R.string.old_car_title_buy))
				.setIndicator(
						TabView.getTabView(this,
								R.drawable.old_car_tab_info,
								R.string.old_car_tab_buy))
				.setContent(new Intent(this, OldCarInfoActivity.class)));

		tabHost.addTab(tabHost
				.newTabSpec(getString(R.string.old_car_title_sell))
				.setIndicator(
						TabView.getTabView(this,
								R.drawable.old_car_tab_sell,
								R.string.old_car_tab_sell))
				.setContent(new Intent(this, OldCarSelfActivity.class)));

	}

}
