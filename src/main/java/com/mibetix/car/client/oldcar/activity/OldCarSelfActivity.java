/*
 * Lists the user's own cars for sale with pull-to-refresh and page-by-page loading, and lets the
 * user delete one or add a new one. A refresh resets page to 1 so that getData replaces the list,
 * while load-more calls getData for the next page and appends; both paths share the page counter
 * and the oldCars list given to the adapter. A tap toggles a row's delete button, a long press
 * deletes the car on the server and then drops it from the list, and the footer opens
 * AddOldCarActivity.
 */
package com.mibetix.car.client.oldcar.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.entity.OldCar;
import com.mibetix.car.client.oldcar.adapter.OldCarSellAdapter;
import com.mibetix.car.client.oldcar.task.DeleteOldCarTask;
import com.mibetix.car.client.oldcar.task.GetSelfOldCarTask;
import com.mibetix.car.client.widget.OldCarPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OldCarSelfActivity extends BaseActivity implements
		OldCarPullToRefreshListView.OnRefreshListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		OldCarPullToRefreshListView.OnLoadMoreListener {

	private OldCarPullToRefreshListView listView;

	private OldCarSellAdapter adapter;
	private List<OldCar> oldCars;

	/**
	 * Next page to fetch; it advances only after a page arrives, so a failed load-more retries the
	 * same page.
	 */
	private int page = 1;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_old_car_self);
	}

	@Override
	public void init() {

		listView = (OldCarPullToRefreshListView) findViewById(R.id.listview);
		oldCars = new ArrayList<OldCar>();
		adapter = new OldCarSellAdapter(this, oldCars);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setLoadMoreEnable(true);
		listView.setLoadMoreListener(this);
		listView.getFoot_add().setOnClickListener(this);

		findViewById(R.id.home).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads from page 1 each time the screen becomes visible, so a car added in
		// AddOldCarActivity shows up on return.
		listView.clickRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.home:
			finish();
			break;
		case R.id.foot:
			startActivity(new Intent(this, AddOldCarActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any exception, such as a row whose tag is not an ItemCache, leaves the row unchanged.
		try {
			OldCarSellAdapter.ItemCache itemCache = (OldCarSellAdapter.ItemCache) view.getTag();
			if (itemCache.b_delete.getVisibility() == View.VISIBLE) {
				itemCache.b_delete.setVisibility(View.GONE);
			} else {
				itemCache.b_delete.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onRefresh() {
		page = 1;
		getData();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		final OldCar oldCar = (OldCar) parent.getItemAtPosition(position);
		new AlertDialog.Builder(this).setTitle("删除")
				.setMessage("删除卖车信息吗？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						new DeleteOldCarTask(oldCar.getId()) {
							private ProgressDialog dialog;

							@Override
							protected void onPreExecute() {
								dialog = new ProgressDialog(
										OldCarSelfActivity.this);
								dialog.setMessage("删除中...");
								dialog.show();
							}

							@Override
							protected void onPostExecute(String result) {
								dialog.dismiss();
								// An empty result counts as a failed delete and leaves the list as
								// it is.
								if (TextUtils.isEmpty(result)) {
									Toast.makeText(OldCarSelfActivity.this,
											"删除失败", Toast.LENGTH_SHORT).show();
								} else {
									oldCars.remove(oldCar);
									adapter.notifyDataSetChanged();
									Toast.makeText(OldCarSelfActivity.this,
											"删除成功", Toast.LENGTH_SHORT).show();
								}
							}

						}.run();
					}
				}).setNegativeButton("取消", null).show();

		// Returning true consumes the long press, so the row does not also get an item click.
		return true;
	}

	@Override
	public void onLoadMore() {
		getData();
	}

	private void getData() {
		// Captures the page that was asked for, so the callback clears, appends and advances by
		// that value rather than by whatever page holds later.
		final int requestPage = page;
		new GetSelfOldCarTask(requestPage) {
			@Override
			protected void onPostExecute(List<OldCar> result) {
				// Both spinners are stopped whatever the outcome, since one callback serves both
				// refresh and load-more.
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
				if (result != null) {
					if (requestPage == 1) {
						oldCars.clear();
					}
					oldCars.addAll(result);
					adapter.notifyDataSetChanged();
					// For example, a successful load of page 2 sets page to 3.
					page = requestPage + 1;
				} else if (requestPage != 1) {
					Toast.makeText(OldCarSelfActivity.this, "已经到最后一页了",
							Toast.LENGTH_SHORT).show();
				}

			};
		}.run();
	}
}
