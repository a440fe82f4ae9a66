/*
 * Wraps a pull-to-refresh list of used cars for one sort order, loading pages from OldCarShowTask
 * and opening a detail screen when a row is tapped. The constructor inflates the list and
 * registers this object as its refresh, load-more and item-click listener. Refresh and load-more
 * both go through getData, and differ only in the page held in pageNumber. onResume stores the
 * series filter and then refreshes the list.
 */
package com.mibetix.car.client.oldcar.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zaldavex.library.widget.PullToRefreshListView;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.entity.OldCar;
import com.mibetix.car.client.oldcar.activity.OldCarDetailActivity;
import com.mibetix.car.client.oldcar.adapter.OldCarAdapter;
import com.mibetix.car.client.oldcar.task.OldCarShowTask;

import java.util.ArrayList;
import java.util.List;

public class OldCarListView implements PullToRefreshListView.OnRefreshListener,
		AdapterView.OnItemClickListener, PullToRefreshListView.OnLoadMoreListener  {

	private PullToRefreshListView listView;
	private List<OldCar> oldCars;
	private OldCarAdapter adapter;
	private Context context;
	/**
	 * Sort order fixed at construction and sent unchanged with every page request.
	 */
	private int thesort;
	/**
	 * Next page to request: it starts at 1 and advances only after a page that returned data.
	 */
	private int pageNumber = 1;
	private String seriesid;

	public OldCarListView(Context context, int thesort) {
		this.context = context;
		this.thesort = thesort;
		listView = (PullToRefreshListView) LayoutInflater.from(context)
				.inflate(R.layout.pull_to_refresh_listview, null);
		oldCars = new ArrayList<OldCar>();
		adapter = new OldCarAdapter(context, oldCars);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setLoadMoreEnable(true);
		listView.setLoadMoreListener(this);
	}

	public View getListView() {
		return listView;
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes getData clear the old rows when the reply arrives.
		pageNumber = 1;
		getData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		OldCar oldCar = (OldCar) parent.getItemAtPosition(position);
		Intent intent = new Intent(context, OldCarDetailActivity.class);
		intent.putExtra("oldCar", oldCar);
		context.startActivity(intent);
	}

	@Override
	public void onLoadMore() {
		getData();
	}

	private void getData() {
		// Captures the page at request time, so the callback judges the reply against the page it
		// actually asked for even if pageNumber changes meanwhile.
		final int requestPage = pageNumber;
		new OldCarShowTask(requestPage, thesort, seriesid) {
			@Override
			protected void onPostExecute(List<OldCar> result) {
				// Both indicators are stopped whatever the outcome, because either gesture may
				// have started this request.
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
				// Page 1 is accepted even when empty, which clears the list. A null reply, or an
				// empty later page, counts as the end: with pageNumber 3 and an empty reply, the
				// rows and pageNumber stay as they are and only the toast appears.
				if (result != null && (requestPage == 1 || !result.isEmpty())) {
					if (requestPage == 1) {
						oldCars.clear();
					}
					oldCars.addAll(result);
					adapter.notifyDataSetChanged();
					pageNumber = requestPage + 1;
				} else {
					if (requestPage != 1) {
						Toast.makeText(context, "已经到最后一页了", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}.run();
	}

	public void onResume(String seriesid) {
		// The filter is stored before the refresh, so requests made after this call carry the new
		// series.
		this.seriesid = seriesid;
		listView.clickRefresh();
	}
}
