/*
 * Hosts the app's four top-level screens as tabs, and each tab runs its own activity from an
 * Intent. onCreate sets the layout and then calls init, which builds the tabs in a fixed order.
 * Because of that order, an integer "type" extra can pick a tab by its index. onNewIntent applies
 * the same extra when the running activity is reused.
 */
package com.mibetix.car.client;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.zaldavex.library.activity.IActivity;
import com.zaldavex.library.widget.TabView;
import com.mibetix.car.client.doctor.activity.DoctorListActivity;
import com.mibetix.car.client.myrainbow.activity.MyAccountActivity;
import com.mibetix.car.client.oldcar.activity.OldCarMainActivity;

/**
 * 主界面：首页、彩虹车博士、二手车、我的彩虹
 */
public class MainTabHostActivity extends TabActivity implements IActivity {

	/**
	 * Assigned in init; onNewIntent relies on it, so init must have run first.
	 */
	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView();
		init();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so later getIntent calls see the new extras instead of the
		// launch ones.
		setIntent(intent);
		tabHost.setCurrentTab(intent.getIntExtra("type", 0));
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_main_tabhost);
	}

	@Override
	public void init() {
		// Runs after setContentView, so it returns the TabHost of that layout.
		tabHost = getTabHost();
		addTab(R.drawable.tab_menu, R.string.main_tab_homepage, MainActivity.class);
		addTab(R.drawable.tab_drrainbowcar, R.string.main_tab_drrainbowcar, DoctorListActivity.class);
		addTab(R.drawable.tab_car, R.string.old_car_title_buy, OldCarMainActivity.class);
		addTab(R.drawable.tab_myrainbow, R.string.main_tab_myrainbow, MyAccountActivity.class);

		// type 选择显示的页面，3 为我的彩虹
		tabHost.setCurrentTab(getIntent().getIntExtra("type", 0));
	}

	/**
	 * Adds one tab whose tag is the label text, whose indicator is built from the icon and the
	 * label, and whose body is the given activity. The call order fixes each tab's index, so the
	 * "type" values depend on it.
	 */
	private void addTab(int icon, int text, Class<?> cls) {
		tabHost.addTab(tabHost.newTabSpec(getString(text))
				.setIndicator(TabView.getTabView(this, icon, text))
				.setContent(new Intent(this, cls)));
	}

}
