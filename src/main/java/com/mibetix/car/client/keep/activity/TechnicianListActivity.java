/*
 * Lists technicians for a KeepOrder passed in as an extra and opens the chosen technician's
 * details. The car's brandId filters the request, except for keepType "0402", which clears it so
 * that all technicians are fetched. The same KeepOrder goes on unchanged to
 * TechnicianDetailsActivity, together with the picked technician's ID.
 */
package com.mibetix.car.client.keep.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldavex.library.activity.BaseActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.entity.KeepOrder;
import com.mibetix.car.client.data.entity.MyCar;
import com.mibetix.car.client.keep.adapter.TechnicianListAdapter;
import com.mibetix.car.client.keep.entity.Technician;
import com.mibetix.car.client.keep.task.GetTechnicianListTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 保养技师列表
 */
public class TechnicianListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private List<Technician> techniciansList;
	private TechnicianListAdapter adapter;
	
	private KeepOrder keepOrder;
	private MyCar myCar;
	
	/**
	 * Null when the order has no car, and passed to GetTechnicianListTask as it stands.
	 */
	private String brandId;
	
	@Override
	public void setContentView() {
		this.setContentView(R.layout.activity_technician_list);
	}

	@Override
	public void init() {
		
		keepOrder = (KeepOrder) getIntent().getSerializableExtra("keepOrder");

		if (keepOrder.myCar != null) {
			myCar = keepOrder.myCar;
			brandId = myCar.brandId;	
		}

		findViewById(R.id.back).setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);

		techniciansList = new ArrayList<Technician>();
		adapter = new TechnicianListAdapter(this, techniciansList);
		listView.setAdapter(adapter);
		
		findViewById(R.id.back).setOnClickListener(this);
		
		getData();
	}
	
	/**
	 *  加载数据
	 */
	private void getData(){
		
		if (keepOrder.keepType.equals("0402")) {//深度保养 查询所有技师
			brandId = "";
		}
		
		new GetTechnicianListTask(brandId) {
			
			private ProgressDialog dialog;
			
			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(TechnicianListActivity.this);
				dialog.show();
			}
			
			@Override
			protected void onPostExecute(List<Technician> result) {
				dialog.dismiss();
				// A null or empty result keeps the current list, which starts out empty.
				if (result!=null && result.size()!=0) {
					techniciansList.clear();
					techniciansList.addAll(result);
					adapter.notifyDataSetChanged();
				}
				
			}
		}.run();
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
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes through the adapter built on techniciansList, and the cast relies on it
		// returning Technician objects.
		Technician technician = (Technician) parent.getItemAtPosition(position);
		
		Intent intent = new Intent(this, TechnicianDetailsActivity.class);
		
		intent.putExtra("technicianId", technician.getId());
		intent.putExtra("keepOrder", keepOrder);
		
		startActivity(intent);
	}
}
