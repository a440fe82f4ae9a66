/*
 * Lists car brands in rows of three and pads each group so that it starts on a new row. init
 * connects the list view to an adapter over a shared list, then fetches the brands in the
 * background and rebuilds that list on success. The "type" extra is passed to the adapter, and it
 * also decides whether a result from the next screen is forwarded back.
 */
package com.mibetix.car.client.buycar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zaldavex.library.activity.BaseActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.buycar.adapter.CarBrandAdapter2;
import com.mibetix.car.client.buycar.task.GetBrandsTask;
import com.mibetix.car.client.data.entity.CarBrand;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌选择（每行3个车标）
 * type 0 买车；1 二手车选车型；2 表单返回品牌；3 二手车筛选车系
 */
public class CarBrandActivity extends BaseActivity {
	private int type;
	private List<CarBrand> carBrandList;
	private CarBrandAdapter2 adapter;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_car_brand);
	}

	@Override
	public void init() {
		type = getIntent().getIntExtra("type", 0);
		findViewById(R.id.back).setOnClickListener(this);

		ListView listView = (ListView) findViewById(R.id.listview);
		carBrandList = new ArrayList<CarBrand>();
		adapter = new CarBrandAdapter2(this, carBrandList, type);
		listView.setAdapter(adapter);

		// A null result leaves the list as it was.
		new GetBrandsTask() {
			@Override
			protected void onPostExecute(List<CarBrand> result) {
				if (result != null) {
					carBrandList.clear();
					// The last item is always a real brand when it is compared, because padding is
					// added only just before a new brand. For example, if group A has 4 brands,
					// then when the first B brand arrives, fill adds 2 blanks and B starts at
					// index 6.
					for (CarBrand carBrand : result) {
						// 每组补齐空项，使组内个数为3的倍数
						if (!carBrandList.isEmpty() && !carBrand.getBrandseries().equals(carBrandList.get(carBrandList.size() - 1).getBrandseries())) {
							fill();
						}
						carBrandList.add(carBrand);
					}
					fill();
					adapter.notifyDataSetChanged();
				}
			}
		}.run();
	}

	/**
	 * Appends empty brands until the cumulative size is a multiple of 3. For example, size 7 gets
	 * 2 blanks to reach 9, and an empty list stays empty.
	 */
	private void fill() {
		while (carBrandList.size() % 3 != 0) {
			carBrandList.add(new CarBrand());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	/** 将车系/车型页面的返回结果传回上一页面 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only types 1 and 3 pass the result upward and close; any other type ignores it.
		if (resultCode == RESULT_OK && (type == 1 || type == 3)) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
