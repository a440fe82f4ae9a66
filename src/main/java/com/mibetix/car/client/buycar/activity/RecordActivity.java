/*
 * Shows browsing records for the locally cached user ID in a pull-to-refresh list that loads one
 * page at a time. init binds an empty list to the adapter and requests the first page. A pull
 * refresh resets the page counter to 1, while load-more requests whatever the counter holds. Each
 * task callback stops both indicators, replaces the rows for page 1 or appends them for later
 * pages, and advances the counter unless a later page comes back empty.
 */
package com.mibetix.car.client.buycar.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.widget.PullToRefreshListView;
import com.mibetix.car.client.R;
import com.mibetix.car.client.buycar.adapter.RecordAdapter;
import com.mibetix.car.client.buycar.task.GetRecordTask;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录Activity
 * 
 * @ClassName: RecordActivity
 * 
 */
public class RecordActivity extends BaseActivity implements
		PullToRefreshListView.OnRefreshListener,PullToRefreshListView.OnLoadMoreListener {

	/**
	 * 浏览记录列表
	 */
	private PullToRefreshListView recordListView;
	/**
	 * 浏览历史适配器
	 */
	private RecordAdapter recordAdapter;
	/**
	 * 浏览历史记录列表
	 */
	private List<Record> recordList;

	private String userID;
	/**
	 * 数据查询 页码
	 */
	private int count = 1;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_record);
	}

	@Override
	public void init() {
		// With an empty user ID, getData never starts a task, so the list stays on its empty view.
		userID = LocalCache.getInstance(this).getUserInfo().getUserID();

		findViewById(R.id.home).setOnClickListener(this);
		recordListView = (PullToRefreshListView) findViewById(R.id.record_listview);
		recordList = new ArrayList<Record>();
		recordAdapter = new RecordAdapter(this, recordList);
		recordListView.setAdapter(recordAdapter);
		recordListView.setLoadMoreEnable(true);
		
		recordListView.setOnRefreshListener(this);
		recordListView.setLoadMoreListener(this);

		recordListView.setEmptyView(findViewById(R.id.listview_null));
		getData();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home:
			finish();
			break;
		default:
			break;
		}
	}

	public void onLoadMore() {
		getData();
	}

	public void onRefresh() {
		// Starting over from page 1 also makes the callback clear the old rows before adding the
		// new ones.
		count = 1;
		getData();
	}

	private void getData(){
		if (!TextUtils.isEmpty(userID)) {
			// The requested page is captured here, so the callback uses the page it asked for even
			// if onRefresh resets count before the result arrives.
			final int page = count;
			new GetRecordTask(userID, page) {
				@Override
				protected void onPostExecute(List<Record> result) {
					// Both are stopped because one callback serves pull refresh and load-more
					// alike.
					recordListView.onRefreshComplete();
					recordListView.onLoadMoreComplete();
					
					// On a null result, the rows and count are left as they were.
					if (result != null) {
						if(page == 1){
							recordList.clear();
						}
						// An empty first page still takes the else branch, so count moves from 1
						// to 2.
						if(result.size() == 0 && page > 1){
							Toast.makeText(RecordActivity.this,"已经是最后一页", Toast.LENGTH_SHORT).show();
						}else{
							recordList.addAll(result);
							recordAdapter.notifyDataSetChanged();
							RecordActivity.this.count = page + 1;
						}
					}
				}
			}.run();
		}
	} 
}
