/*
 * Car-review home screen: hot reviews in a grid, newest reviews in a list, and the entry to
 * writing a review. The scroll view stays invisible until the hot-review task returns data.
 * onResume reloads both sections whenever the screen comes back, resetting pageNum to 1 before the
 * newest-review request. The review button fetches the user's cars. With none, it opens
 * CarInfoActivity for a result and repeats the check on RESULT_OK, so a newly added car leads on
 * to ReviewCarActivity.
 */
package com.mibetix.car.client.reviewcar.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.util.ListViewUtil;
import com.zaldavex.library.widget.MyGridView;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.MyCar;
import com.mibetix.car.client.login.activity.CarInfoActivity;
import com.mibetix.car.client.reviewcar.adapter.ReviewCarMainGridViewAdapter;
import com.mibetix.car.client.reviewcar.adapter.ReviewCarMainListViewAdapter;
import com.mibetix.car.client.reviewcar.entity.HotCarReview;
import com.mibetix.car.client.reviewcar.entity.NewCarReview;
import com.mibetix.car.client.reviewcar.task.GetHotReviewCarTask;
import com.mibetix.car.client.reviewcar.task.GetMyCarsTask;
import com.mibetix.car.client.reviewcar.task.GetNewReviewCarTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReviewCarMainActivity extends BaseActivity {
	private TextView tv_reviewcar;

	/**
	 * Page passed to GetNewReviewCarTask. In this class it is only ever set to 1.
	 */
	private int pageNum;

	private ScrollView scrollview;

	private List<HotCarReview> hotCarReviews;

	private MyGridView gridview;

	private List<NewCarReview> newCarReviews;

	private ListView listview;

	private ReviewCarMainGridViewAdapter gridViewAdapter;

	private ReviewCarMainListViewAdapter listViewAdapter;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_reviewcarmain);
	}

	@Override
	public void init() {
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		// Kept hidden until hot reviews arrive, so an empty screen is never shown when that
		// request fails.
		scrollview.setVisibility(View.INVISIBLE);

		tv_reviewcar = (TextView) findViewById(R.id.reviewcar);

		gridview = (MyGridView) findViewById(R.id.gridview);
		// Each adapter keeps one list instance. Refreshes clear and refill it rather than
		// replacing it, and then notify the adapter.
		hotCarReviews = new ArrayList<HotCarReview>();
		gridViewAdapter = new ReviewCarMainGridViewAdapter(ReviewCarMainActivity.this,hotCarReviews);
		gridview.setAdapter(gridViewAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid item is the HotCarReview from the adapter. Its series ID goes out under
				// "seriesid" for ReviewListActivity.
				HotCarReview hotCarReview = (HotCarReview) parent.getItemAtPosition(position);
				Intent intent = new Intent(ReviewCarMainActivity.this, ReviewListActivity.class);
				intent.putExtra("seriesid", hotCarReview.getSeries_id());
				startActivity(intent);
			}
		});

		listview = (ListView) findViewById(R.id.listview);
		newCarReviews = new ArrayList<NewCarReview>();
		listViewAdapter = new ReviewCarMainListViewAdapter(ReviewCarMainActivity.this, newCarReviews);
		listview.setAdapter(listViewAdapter);

		findViewById(R.id.back).setOnClickListener(this);

		tv_reviewcar.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getHotData();
		// Set before getNewData because the task takes pageNum when it is constructed.
		pageNum = 1;
		getNewData();
	}

	private void getHotData() {
		new GetHotReviewCarTask() {

			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(ReviewCarMainActivity.this);
				dialog.setMessage("正在获取最热车评...");
				dialog.show();
			}

			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				// A null or empty result counts as a network problem. The toast shows and the
				// earlier grid items stay.
				if (getHotCarReviews() != null
						&& getHotCarReviews().size() != 0) {
					scrollview.setVisibility(View.VISIBLE);
					
					hotCarReviews.clear();
					hotCarReviews.addAll(getHotCarReviews());
					gridViewAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(ReviewCarMainActivity.this, "请检查您的网络设置",
							Toast.LENGTH_SHORT).show();
				}
			}

		}.run();
	}

	private void getNewData() {
		new GetNewReviewCarTask(pageNum) {
			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(ReviewCarMainActivity.this);
				dialog.setMessage("正在获取最新车评...");
				dialog.show();
			}

			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				// An empty result leaves the earlier rows in place and shows nothing.
				if (getNewCarReviews() != null
						&& getNewCarReviews().size() != 0) {
					newCarReviews.clear();
					newCarReviews.addAll(getNewCarReviews());
					listViewAdapter.notifyDataSetChanged();
					
					// Called after the adapter is notified, so the height is worked out from the
					// new rows.
					ListViewUtil.setListViewHeightBasedOnChildren(listview);
				}
			}

		}.run();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.reviewcar:
			reviewcar();
			break;
		default:
			break;
		}
	}

	private void reviewcar() {
		// The ID goes to the task as is, even when empty.
		String userid = LocalCache.getInstance(this).getUserInfo().getUserID();
		new GetMyCarsTask(userid) {
			@Override
			protected void onPostExecute(List<MyCar> result) {
				if (result == null || result.size() == 0) {
					Intent intent = new Intent(ReviewCarMainActivity.this,
							CarInfoActivity.class);
					// Request code 1 is the one onActivityResult checks to resume the review flow.
					startActivityForResult(intent, 1);
				} else {
					Intent intent = new Intent(ReviewCarMainActivity.this,
							ReviewCarActivity.class);
					// The cast only compiles the call; the runtime list must itself be
					// serializable. ReviewCarActivity reads it back under "myCars".
					intent.putExtra("myCars",(Serializable) result);
					startActivity(intent);
				}
			}

		}.run();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed car-adding screen does nothing, so the user stays here.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				reviewcar();
			}
		}
	}
}
