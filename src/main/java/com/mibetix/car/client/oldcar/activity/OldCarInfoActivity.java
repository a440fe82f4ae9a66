/*
 * Shows four lists of used cars in a swipeable pager, one list per sort order, with four header
 * tabs that stay in step with the current page. The tab list and the page list are built in the
 * same order, so tab index i is page i: tapping a tab moves the pager, and swiping reselects the
 * tab through onPageSelected. The home button opens a brand picker for a result, and the chosen
 * series id is handed to all four lists on the next onResume.
 */
package com.mibetix.car.client.oldcar.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.adapter.ViewPagerAdapter;
import com.mibetix.car.client.R;
import com.mibetix.car.client.buycar.activity.CarBrandActivity;
import com.mibetix.car.client.data.entity.CarSerie;
import com.mibetix.car.client.oldcar.ui.OldCarListView;

import java.util.ArrayList;
import java.util.List;

public class OldCarInfoActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	private ViewPager viewPager;

	private String seriesid;

	private OldCarListView listView_1;
	private OldCarListView listView_2;
	private OldCarListView listView_3;
	private OldCarListView listView_4;

	/**
	 * Header tabs in page order: index i here is the tab for pager page i, so this order must
	 * match the order in which views are added below.
	 */
	private List<View> tvList;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_old_car_info);
	}

	@Override
	public void init() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.home).setOnClickListener(this);

		View tv_age = findViewById(R.id.old_car_buy_age);
		View tv_km = findViewById(R.id.old_car_buy_km);
		View tv_price = findViewById(R.id.old_car_buy_price);
		View tv_time = findViewById(R.id.old_car_buy_time);

		tv_age.setOnClickListener(this);
		tv_km.setOnClickListener(this);
		tv_price.setOnClickListener(this);
		tv_time.setOnClickListener(this);

		tvList = new ArrayList<View>();
		tvList.add(tv_price);
		tvList.add(tv_time);
		tvList.add(tv_age);
		tvList.add(tv_km);

		// Price is tab 0, which matches the pager's starting page 0.
		tv_price.setSelected(true);

		viewPager = (ViewPager) findViewById(R.id.old_car_buy_viewpager);

		// Second argument selects the sort order of each page's list
		List<View> views = new ArrayList<View>();
		// Pages are added in tab order: price gets sort 2, time 3, age 0 and km 1.
		listView_1 = new OldCarListView(this, 2);
		views.add(listView_1.getListView());
		listView_2 = new OldCarListView(this, 3);
		views.add(listView_2.getListView());
		listView_3 = new OldCarListView(this, 0);
		views.add(listView_3.getListView());
		listView_4 = new OldCarListView(this, 1);
		views.add(listView_4.getListView());

		ViewPagerAdapter adapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// seriesid is null until a series is picked; after a pick, Android has already run
		// onActivityResult when this runs, so all four lists reload with the new id.
		listView_1.onResume(seriesid);
		listView_2.onResume(seriesid);
		listView_3.onResume(seriesid);
		listView_4.onResume(seriesid);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.home:
			Intent intent = new Intent(this, CarBrandActivity.class);
			intent.putExtra("type", 3);
			// Request code 1 is the only one onActivityResult handles.
			startActivityForResult(intent, 1);
			break;
		default:
			if (v.getId() == R.id.old_car_buy_age
					|| v.getId() == R.id.old_car_buy_km
					|| v.getId() == R.id.old_car_buy_price
					|| v.getId() == R.id.old_car_buy_time) {
				// Marks only the tapped tab as selected and moves the pager to its index, which
				// also fires onPageSelected when the page changes.
				for (int i = 0; i < tvList.size(); i++) {
					View tv = tvList.get(i);
					if (tv.getId() == v.getId()) {
						tv.setSelected(true);
						viewPager.setCurrentItem(i);
					} else {
						tv.setSelected(false);
					}
				}
			}
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps exactly one tab selected, the one whose index equals the page reached by swiping
		// or by a tab tap.
		for (int i = 0; i < tvList.size(); i++) {
			View tv = tvList.get(i);
			if (i == position) {
				tv.setSelected(true);
			} else {
				tv.setSelected(false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				CarSerie caSerie = (CarSerie) data
						.getSerializableExtra("carSeries");
				seriesid = caSerie.getId();
				break;
			}
		}

	}

}
