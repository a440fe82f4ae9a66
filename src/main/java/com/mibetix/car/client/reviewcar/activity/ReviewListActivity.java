/*
 * Shows the reviews for one car series, named by the "seriesid" extra. Above a pull-to-refresh
 * list it shows the series name, picture and review count. init wires the views and loads the
 * reviews once through GetReviewCarListTask. The header fields change only when that task returns
 * a non-empty review list. The review button repeats the home screen's flow: fetch the user's
 * cars, open CarInfoActivity for a result when there are none, and otherwise hand them to
 * ReviewCarActivity.
 */
package com.mibetix.car.client.reviewcar.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.widget.PullToRefreshListView;
import com.mibetix.car.client.CarClientApplication;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.MyCar;
import com.mibetix.car.client.login.activity.CarInfoActivity;
import com.mibetix.car.client.reviewcar.adapter.ReviewListAdapter;
import com.mibetix.car.client.reviewcar.entity.NewCarReview;
import com.mibetix.car.client.reviewcar.task.GetMyCarsTask;
import com.mibetix.car.client.reviewcar.task.GetReviewCarListTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReviewListActivity extends BaseActivity {

	private TextView tv_car_series;

	private TextView tv_car_reciewno;

	private TextView tv_reviewcar;

	private ImageView iv_car_img;

	private PullToRefreshListView listview;

	private List<NewCarReview> newCarReviewList;

	private ReviewListAdapter adapter;

	private String seriesId;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_reviewlist);
	}

	@Override
	public void init() {
		// Null when the extra is missing; getData then makes no request.
		seriesId = getIntent().getStringExtra("seriesid");

		tv_car_series = (TextView) findViewById(R.id.car_series);

		tv_car_reciewno = (TextView) findViewById(R.id.car_reciewno);

		iv_car_img = (ImageView) findViewById(R.id.car_img);

		tv_reviewcar = (TextView) findViewById(R.id.reviewcar);

		listview = (PullToRefreshListView) findViewById(R.id.listview);
		newCarReviewList = new ArrayList<NewCarReview>();
		adapter = new ReviewListAdapter(ReviewListActivity.this,newCarReviewList);
		listview.setAdapter(adapter);

		findViewById(R.id.back).setOnClickListener(this);

		tv_reviewcar.setOnClickListener(this);

		getData();
	}

	private void getData() {
		// With an empty series ID, the list and header stay as the layout left them.
		if (!TextUtils.isEmpty(seriesId)) {
			new GetReviewCarListTask(seriesId) {
				private ProgressDialog dialog;

				@Override
				protected void onPreExecute() {
					dialog = new ProgressDialog(ReviewListActivity.this);
					dialog.setMessage("正在获取車评列表...");
					dialog.show();
				}

				@Override
				protected void onPostExecute(Void result) {
					dialog.dismiss();
					// When no reviews come back, the header is left untouched too, even if the
					// task set the name, picture or count.
					if (getNewCarReviews() != null && getNewCarReviews().size() != 0) {
						if (!TextUtils.isEmpty(seriesName)) {
							tv_car_series.setText(seriesName);
						}

						// Each header field is set only when its value is non-empty, so a missing
						// value keeps the previous text or image.
						if (!TextUtils.isEmpty(pic)) {
							CarClientApplication.disPlayUrIImage(pic,iv_car_img);
						}

						if (!TextUtils.isEmpty(commentsNum)) {
							// commentsNum is a string, so "12" shows as "12条评论".
							tv_car_reciewno.setText(commentsNum + "条评论");
						}

						// The adapter holds this same list, so it is cleared and refilled in place
						// before notifying.
						newCarReviewList.clear();
						newCarReviewList.addAll(getNewCarReviews());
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
		String userid = LocalCache.getInstance(this).getUserInfo().getUserID();
		new GetMyCarsTask(userid) {
			@Override
			protected void onPostExecute(List<MyCar> result) {
				if (result == null || result.size() == 0) {
					Intent intent = new Intent(ReviewListActivity.this,
							CarInfoActivity.class);
					startActivityForResult(intent, 1);
				} else {
					Intent intent = new Intent(ReviewListActivity.this,
							ReviewCarActivity.class);
					intent.putExtra("myCars",(Serializable) result);
					startActivity(intent);
				}
			}

		}.run();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the startActivityForResult call in reviewcar.
		if (resultCode == RESULT_OK && requestCode == 1) {
			reviewcar();// 添加车辆后继续点评
		}
	}
}
