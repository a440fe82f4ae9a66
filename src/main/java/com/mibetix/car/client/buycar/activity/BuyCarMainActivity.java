/*
 * Hosts the car-buying screens as three tabs: brand selection, orders and inquiry records, each
 * run as its own activity. init builds the tabs in that order after the layout is set. The "type"
 * extra, read at launch and again in onNewIntent, picks the tab by that index.
 */
package com.mibetix.car.client.buycar.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.zaldavex.library.activity.IActivity;
import com.zaldavex.library.widget.TabView;
import com.mibetix.car.client.R;

/**
 * 买车：选车、订单、询价记录
 */
public class BuyCarMainActivity extends TabActivity implements IActivity {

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
		// Stores the new intent, so getIntent reflects the latest extras.
		setIntent(intent);
		tabHost.setCurrentTab(intent.getIntExtra("type", 0));
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_buy_car_main);
	}

	@Override
	public void init() {
		tabHost = getTabHost();
		addTab(R.drawable.tab_car, R.string.buy_car_select, CarBrandActivity.class);
		addTab(R.drawable.tab_order, R.string.buy_car_order, OrderCarActivity.class);
		addTab(R.drawable.tab_record, R.string.buy_car_record, RecordActivity.class);

		// type 选择显示的页面，1 为订单
		tabHost.setCurrentTab(getIntent().getIntExtra("type", 0));
	}

	/**
	 * Each tab's tag is its label string, and the order of the calls in init defines the indices
	 * that "type" selects.
	 */
	private void addTab(int icon, int text, Class<?> cls) {
		tabHost.addTab(tabHost.newTabSpec(getString(text))
				.setIndicator(TabView.getTabView(this, icon, text))
				.setContent(new Intent(this, cls)));
	}

}
