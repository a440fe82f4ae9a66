/*
 * Lists the shipment tracking entries for the order passed in as the serializable extra
 * "mallOrderDetails". init binds the list to an adapter over logisticsInfosList and calls getData
 * once. getData runs GetLogisticsInfoTask with the order's wlid and kdid and replaces the list
 * contents with the result.
 */
package com.mibetix.car.client.myrainbow.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.zaldavex.library.activity.BaseActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.myrainbow.adapter.LogisticsInfoAdapter;
import com.mibetix.car.client.myrainbow.entity.LogisticsInfo;
import com.mibetix.car.client.myrainbow.entity.MallOrderDetails;
import com.mibetix.car.client.myrainbow.task.GetLogisticsInfoTask;

import java.util.ArrayList;
import java.util.List;

public class LogisticsInfoActivity extends BaseActivity {

	private ListView listview;
	private List<LogisticsInfo> logisticsInfosList;
	private LogisticsInfoAdapter adapter;
	private MallOrderDetails mallOrderDetails;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_logisticsinfo);
	}

	@Override
	public void init() {
		// The extra must be present; getData calls methods on it without checking for null.
		mallOrderDetails = (MallOrderDetails) getIntent().getSerializableExtra(
				"mallOrderDetails");

		findViewById(R.id.back).setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);

		logisticsInfosList = new ArrayList<>();
		adapter = new LogisticsInfoAdapter(this, logisticsInfosList);
		listview.setAdapter(adapter);

		getData();
	}

	private void getData() {

		String wlid = mallOrderDetails.getWlid();
		String kdid = mallOrderDetails.getKdid();

		// Unless both identifiers are non-empty, no request is made and the list stays empty.
		if (!TextUtils.isEmpty(kdid) && !TextUtils.isEmpty(wlid)) {
			new GetLogisticsInfoTask(wlid, kdid) {
				private ProgressDialog dialog;

				@Override
				protected void onPreExecute() {
					dialog = new ProgressDialog(LogisticsInfoActivity.this);
					dialog.setMessage("正在加载物流信息...");
					dialog.show();

				}

				@Override
				protected void onPostExecute(List<LogisticsInfo> result) {
					dialog.dismiss();

					// A null result keeps the current entries; any other result replaces them.
					if (result != null) {
						logisticsInfosList.clear();
						logisticsInfosList.addAll(result);
						adapter.notifyDataSetChanged();
					}

				}

			}.run();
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

}
