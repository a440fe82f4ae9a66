/*
 * Lists the Goods passed by the caller and returns the tapped one. The caller must pass the list
 * under "goods" and may pass a MyCar under "info" for the header line. A tap sets RESULT_OK with
 * the chosen item under "good" and closes the screen. Back closes it without setting a result, so
 * the caller receives the default cancelled code.
 */
package com.mibetix.car.client.keep.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldavex.library.activity.BaseActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.entity.MyCar;
import com.mibetix.car.client.keep.adapter.SelectGoodAdapter;
import com.mibetix.car.client.keep.entity.Goods;

import java.util.List;

/**
 * 选择可替换的配件，返回 "good"
 */
public class SelectGoodActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_select_good);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void init() {
		findViewById(R.id.back).setOnClickListener(this);

		// The car is optional; without one, the header line is hidden rather than shown empty.
		MyCar myCar = (MyCar) getIntent().getSerializableExtra("info");
		TextView tv_car = (TextView) findViewById(R.id.car_info);
		if (myCar == null) {
			tv_car.setVisibility(View.GONE);
		} else {
			tv_car.setText("保养车辆：" + myCar.carInfo);
		}

		// The list arrives as a Serializable extra, which forces the unchecked cast; it goes to
		// the adapter as received.
		List<Goods> goods = (List<Goods>) getIntent().getSerializableExtra("goods");
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(new SelectGoodAdapter(this, goods));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The item comes from the adapter, so the chosen Goods object travels back serialized
		// inside the result intent.
		intent.putExtra("good", (Goods) parent.getItemAtPosition(position));
		setResult(RESULT_OK, intent);
		finish();
	}
}
