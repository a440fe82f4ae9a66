/*
 * Lists the signed-in user's mall orders in a pull-to-refresh list filtered by three tabs, with
 * the all-orders tab and state "-1" selected at start. Tab clicks, refresh and load-more adjust
 * currentPageNum and state and then call getData. getData runs GetMallOrderListTask, appends the
 * page to mallOrderList, which the adapter shares, and stores the reported page count in pages.
 * Tapping an order passes only its order number to MallOrderDetailsActivity, and both back paths
 * start MainTabHostActivity with type 3.
 */
package com.mibetix.car.client.myrainbow.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.util.SmartLog;
import com.zaldavex.library.widget.PullToRefreshListView;
import com.mibetix.car.client.MainTabHostActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.myrainbow.adapter.MallOrderListAdapter;
import com.mibetix.car.client.myrainbow.entity.MallOrder;
import com.mibetix.car.client.myrainbow.task.GetMallOrderListTask;

import java.util.ArrayList;
import java.util.List;

public class MallOrderListActivity extends BaseActivity implements
		PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnLoadMoreListener,
		AdapterView.OnItemClickListener {
	private PullToRefreshListView listview;
	private List<MallOrder> mallOrderList;
	private MallOrderListAdapter adapter;
	private String userID;
	private TextView tv_all_order, tv_nopayment_order, tv_payment_order;
	private int currentPageNum = 1;
	private int pageSize = 10;
	/**
	 * Page count from the last response; 0 before the first reply, which lets getData's first
	 * request through.
	 */
	private int pages;
	/**
	 * State code sent with each request; it changes only in init and in the tab clicks.
	 */
	private String state;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_mallorderlist);
	}

	@Override
	public void init() {
		userID = LocalCache.getInstance(this).getUserInfo().getUserID();
		tv_all_order = (TextView) findViewById(R.id.all_order);
		tv_nopayment_order = (TextView) findViewById(R.id.nopayment);
		tv_payment_order = (TextView) findViewById(R.id.payment);

		listview = (PullToRefreshListView) findViewById(R.id.listview);
		mallOrderList = new ArrayList<>();
		adapter = new MallOrderListAdapter(this, mallOrderList);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);

		listview.setLoadMoreEnable(true);
		listview.setOnRefreshListener(this);
		listview.setLoadMoreListener(this);
		listview.setEmptyView(findViewById(R.id.listview_null));

		findViewById(R.id.back).setOnClickListener(this);
		tv_all_order.setOnClickListener(this);
		// The all-orders tab starts selected to match the initial state "-1" set just below.
		tv_all_order.setSelected(true);
		tv_nopayment_order.setOnClickListener(this);
		tv_payment_order.setOnClickListener(this);
		state = "-1";
		getData();

	}

	private void getData() {
		String pageSizeStr = String.valueOf(pageSize);
		String pageNum = String.valueOf(currentPageNum);
		String ordtype = "0403";
		// With pages 4, page 4 is fetched and page 5 gets the end-of-list toast; before any reply,
		// pages is 0 and the request always goes ahead.
		if (pages == 0 || currentPageNum <= pages) {
			SmartLog.i("cbw", state + "  " + userID + "  " + ordtype);
			// Captured so that a reply for a tab that is no longer selected can be dropped.
			final String orderState = state;

			new GetMallOrderListTask(userID, pageSizeStr, pageNum, state,
					ordtype) {
				private ProgressDialog dialog;

				@Override
				protected void onPreExecute() {
					dialog = new ProgressDialog(MallOrderListActivity.this);
					dialog.setMessage("正在加载订单信息...");
					dialog.show();
				}

				@Override
				protected void onPostExecute(List<MallOrder> result) {
					dialog.dismiss();
					listview.onRefreshComplete();
					listview.onLoadMoreComplete();
					// The indicators are already stopped by this point, so a dropped reply still
					// ends the spinner without touching the new tab's list.
					if (!orderState.equals(state)) {
						return;// 已切换到其他标签
					}
					if (result != null) {
						mallOrderList.addAll(result);
						
					}
					// Logs every order held so far, not only the page just added.
					for (int i = 0; i < mallOrderList.size(); i++) {
						 SmartLog.i("cbw",String.valueOf(mallOrderList.size())
										 +"  "+mallOrderList.get(i).getOrderno());
						}
					adapter.notifyDataSetChanged();
					// Integer.valueOf throws NumberFormatException if the reported page count is
					// not a plain integer.
					pages = Integer.valueOf(strPages);
				}

			}.run();
		} else {
			Toast.makeText(getApplicationContext(), "已经到最后了", Toast.LENGTH_SHORT)
					.show();
			// No request starts on this path, so the load-more indicator has to be stopped here.
			listview.onLoadMoreComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			back();
			break;
		case R.id.nopayment:
			tv_nopayment_order.setSelected(true);
			tv_payment_order.setSelected(false);
			tv_all_order.setSelected(false);

			// Every tab case follows the same order: select only this tab, set its state, go back
			// to page 1 and empty the list before fetching.
			state = "0";
			currentPageNum = 1;
			mallOrderList.clear();
			adapter.notifyDataSetChanged();
			getData();
			break;
		case R.id.payment:
			tv_payment_order.setSelected(true);
			tv_all_order.setSelected(false);
			tv_nopayment_order.setSelected(false);

			state = "1";
			currentPageNum = 1;
			mallOrderList.clear();
			adapter.notifyDataSetChanged();
			getData();
			break;
		case R.id.all_order:
			tv_all_order.setSelected(true);
			tv_nopayment_order.setSelected(false);
			tv_payment_order.setSelected(false);

			state = "-1";
			currentPageNum = 1;
			mallOrderList.clear();
			adapter.notifyDataSetChanged();
			getData();
			break;
		default:
			break;
		}

	}

	@Override
	public void onLoadMore() {
		// Advances only while within range; e.g. with pages 2, page 1 goes to 2 and fetches, then
		// 2 goes to 3 and gets the end toast.
		if (currentPageNum <= pages) {
			currentPageNum++;
		}
		getData();
	}

	@Override
	public void onRefresh() {
		// Starts over from page 1 with the current tab's state, emptying the shown list first.
		currentPageNum = 1;
		mallOrderList.clear();
		adapter.notifyDataSetChanged();
		getData();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MallOrder mallOrder = (MallOrder) parent.getItemAtPosition(position);
		Intent intent = new Intent(MallOrderListActivity.this,
				MallOrderDetailsActivity.class);
		// Only the order number is passed, and the details screen fetches the rest with it.
		intent.putExtra("ordno", mallOrder.getOrderno());
		startActivity(intent);

	}

	/**
	 * 点击返回键的方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled, so holding the key doesn't start the tab host
		// repeatedly.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			back();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void back() {
		Intent intent = new Intent(MallOrderListActivity.this,
				MainTabHostActivity.class);
		// CLEAR_TOP reuses an existing MainTabHostActivity in the task and removes the activities
		// above it, this one included.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("type", 3);
		startActivity(intent);
	}

}
