/*
 * Lets the user pick a car brand from a list, with a side letter bar and a search box that scroll
 * the list but never filter it. The int extra "type" sets both the back button and what a tap
 * does. With 1, CarSeriesActivity opens for a result, and an OK result is passed on to this
 * screen's caller. With 2, the tapped brand goes straight back. Any other value just opens
 * CarSeriesActivity. init binds an empty list to CarBrandAdapter and then loads the brands.
 */
package com.mibetix.car.client.buycar.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldavex.library.activity.BaseActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.buycar.adapter.CarBrandAdapter;
import com.mibetix.car.client.buycar.task.GetBrandsTask;
import com.mibetix.car.client.data.entity.CarBrand;
import com.mibetix.car.client.widget.ClearEditText;
import com.mibetix.car.client.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌选择
 * 
 * @ClassName: SelectCarActivity
 * 
 */
public class SelectCarActivity extends BaseActivity implements SideBar.OnTouchingLetterChangedListener,TextWatcher,AdapterView.OnItemClickListener{
	private int type;
	private ListView brandListView;
	private CarBrandAdapter carBrandAdapter;
	private List<CarBrand> carBrandList;

	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_select_car);
	}

	public void init() {
		// A missing extra defaults to 0. Values other than 0, 1 or 2 leave the home button visible
		// but without a click listener.
		type =getIntent().getIntExtra("type", 0);
		
		if (type == 0) {
			findViewById(R.id.home).setOnClickListener(this);
		}else if (type == 1) {
			findViewById(R.id.home).setVisibility(View.GONE);
		}else if(type == 2){
			findViewById(R.id.home).setVisibility(View.GONE);
		}
		
		// This view closes the screen the same way as home, with no result set.
		findViewById(R.id.location).setOnClickListener(this);
		
		brandListView = (ListView) findViewById(R.id.carrable_listview);
		carBrandList = new ArrayList<CarBrand>();
		carBrandAdapter = new CarBrandAdapter(this, carBrandList);
		brandListView.setAdapter(carBrandAdapter);
		brandListView.setOnItemClickListener(this);
		brandListView.setEmptyView(findViewById(R.id.empty));

		SideBar sideBar = (SideBar) findViewById(R.id.carrable_sidrbar);
		sideBar.setOnTouchingLetterChangedListener(this);

		ClearEditText et_location = (ClearEditText) findViewById(R.id.carrable_edit);
		et_location.addTextChangedListener(this);

		getCarBrandsData();
	}

	/**
	 * 获取车品牌数据
	 */
	private void getCarBrandsData() {
		new GetBrandsTask() {
			@Override
			protected void onPostExecute(List<CarBrand> result) {
				// A null result keeps whatever brands are already shown.
				if (result != null) {
					carBrandList.clear();
					carBrandList.addAll(result);
					// recordIndex runs on each reload, before the list is refreshed and before any
					// letter lookup uses the new data.
					carBrandAdapter.recordIndex();
					carBrandAdapter.notifyDataSetChanged();
				}
			}
		}.run();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home:
			finish();
			break;
		case R.id.location:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onTouchingLetterChanged(String letter) {
		// 该字母首次出现的位置
		int position = carBrandAdapter.getFristNamePosition(letter);
		// A result of -1 means no brand matches the letter, and the scroll position is left alone.
		if (position != -1) {
			brandListView.setSelection(position);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString().trim();
		// An empty or blank query returns early and leaves the scroll position unchanged.
		if (TextUtils.isEmpty(text)){
			return;
		}
		
		// The full name is matched against the text as typed, and the short name against its
		// lower-case form. For example, "BM" tests whether a name starts with "BM" or a short name
		// starts with "bm". The first match in list order is scrolled to.
		String lowerString = text.toLowerCase();
		for (int x = 0; x < carBrandList.size(); x++) {
			CarBrand carBrand = carBrandList.get(x);
			if (carBrand.getName().startsWith(text) || carBrand.getShortName().startsWith(lowerString)) {
				brandListView.setSelection(x);
				break;
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		CarBrand carBrand = (CarBrand) parent.getItemAtPosition(position);
		
		// The type doubles as the request code, so requests use code 1 and the forwarded
		// CarSeriesActivity result comes back here.
		if (type == 1) {
			Intent i = new Intent(this, CarSeriesActivity.class);
			i.putExtra("carBrand", carBrand);
			i.putExtra("type", type);
			startActivityForResult(i, type);
		}else if(type == 2){
			Intent intent = new Intent();
			intent.putExtra("carBrand", carBrand);
			// The brand is returned to the caller under "carBrand" without opening the series
			// screen.
			setResult(RESULT_OK, intent);
			finish();
		}else{
			Intent i = new Intent(this, CarSeriesActivity.class);
			i.putExtra("carBrand", carBrand);
			startActivity(i);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only type 1 forwards the result, passing the returned Intent on unchanged. Cancelled
		// results and other types are ignored.
		if (resultCode == RESULT_OK) {
			if (type == 1) {
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}
}
