/*
 * Lets the user choose a city from a list. A side letter bar and a prefix search box scroll the
 * list to a match without filtering it. With the int extra "type" at 0, the home button works. If
 * LocalCache holds a location city, it appears as a header row, and a tapped list city is saved as
 * the current city. Any other type hides home, adds no header and saves nothing. Every choice
 * returns the City under "city" with RESULT_OK and closes the screen. Because a header may sit
 * above the list, adapter positions are shifted by getHeaderViewsCount before scrolling.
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
import android.widget.TextView;

import com.zaldavex.library.activity.BaseActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.buycar.adapter.SelectLocationAdapter;
import com.mibetix.car.client.buycar.task.GetCtiysTask;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.City;
import com.mibetix.car.client.widget.ClearEditText;
import com.mibetix.car.client.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域选择
 * 
 * @ClassName: SelectLocationActivity
 * 
 */
public class SelectLocationActivity extends BaseActivity implements AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener,TextWatcher{
	private int type;
	private ListView listView;
	private SelectLocationAdapter adapter;
	private List<City> cityList;
	private View view_head;
	private City currentCity;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_select_location);
	}

	@SuppressLint("InflateParams")
	@Override
	public void init() {
		// A missing extra defaults to 0.
		type =getIntent().getIntExtra("type", 0);
		listView = (ListView) findViewById(R.id.cityselect_citylistview);
		
		View view_home = findViewById(R.id.home);
		if (type == 0) {
			view_home.setOnClickListener(this);
		}else{
			view_home.setVisibility(View.GONE);
		}
		
		if (type == 0) {
			currentCity = LocalCache.getInstance(this).getLocationCity();
			// Without a cached location city, no header is added, so view_head stays null.
			if (currentCity != null) {
				view_head = getLayoutInflater().inflate(R.layout.adapter_select_location_head, null);
				TextView tv_city = (TextView) view_head.findViewById(R.id.name);
				tv_city.setText(currentCity.getName());
				// Taps on the city name reach onClick as R.id.name, not onItemClick.
				tv_city.setOnClickListener(this);
				// The header stays hidden until the city list arrives, so it never shows alone
				// above an empty list.
				view_head.setVisibility(View.GONE);
				listView.addHeaderView(view_head);
			}
		}
		
		cityList = new ArrayList<City>();
		adapter = new SelectLocationAdapter(this, cityList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setEmptyView(findViewById(R.id.empty));
		SideBar sideBar = (SideBar) findViewById(R.id.carrable_sidrbar);
		sideBar.setOnTouchingLetterChangedListener(this);

		ClearEditText et_location = (ClearEditText) findViewById(R.id.carrable_edit);
		et_location.addTextChangedListener(this);
		findViewById(R.id.location).setOnClickListener(this);
		getCityData();
	}

	/**
	 * 获取城市数据
	 */
	private void  getCityData() {
		new GetCtiysTask(){
			@Override
			protected void onPostExecute(List<City> result) {
				// A null result keeps the current list, and the header stays hidden.
				if (result != null) {
					cityList.clear();
					cityList.addAll(result);
					// recordIndex runs before the refresh, so getFristNamePosition works from the
					// new list.
					adapter.recordIndex();
					// view_head is null when type is not 0 or no location city is cached.
					if (view_head != null) {
						view_head.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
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
			
		// Choosing the header's location city clears the saved current city, then returns the
		// location city.
		case R.id.name:
			LocalCache.getInstance(this).clearCurrentCity();
			setResultOk(currentCity);
			break;
			
		// Closes the screen like home, without setting a result.
		case R.id.location:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sets RESULT_OK with the city as the "city" extra and finishes, for both list and header
	 * choices.
	 */
	private void setResultOk(City city) {
		Intent intent = new Intent();
		intent.putExtra("city", city);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		City city =(City) parent.getItemAtPosition(position);
		
		// Only type 0 stores the pick as the current city; other types just return it.
		if (type == 0){
			LocalCache.getInstance(this).saveCurrentCity(city);
		}
		setResultOk(city);
	}
	
	@Override
	public void onTouchingLetterChanged(String letter) {
		// 该字母首次出现的位置
		int position = adapter.getFristNamePosition(letter);
		// A result of -1 means no city matches the letter, so the scroll position is left alone.
		if (position != -1) {
			// The adapter position is shifted past any header. For example, adapter position 5
			// with one header selects list row 6.
			listView.setSelection(position + listView.getHeaderViewsCount());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	
	@Override
	@SuppressLint("DefaultLocale")
	public void afterTextChanged(Editable s) {
		String text = s.toString().trim();
		// An empty or blank query leaves the scroll position unchanged.
		if (TextUtils.isEmpty(text))
			return;

		// The name is matched against the text as typed, and the short name against its lower-case
		// form. The first city in list order that matches is scrolled to, offset by the header
		// count.
		String lowerString = text.toLowerCase();
		for (int x = 0; x < cityList.size(); x++) {
			City city = cityList.get(x);
			if (city.getName().startsWith(text) || city.getShortName().startsWith(lowerString)) {
				listView.setSelection(x + listView.getHeaderViewsCount());
				break;
			}
		}
	}
}
