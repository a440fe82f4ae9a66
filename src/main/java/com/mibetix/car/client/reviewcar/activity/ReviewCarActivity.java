/*
 * Lets the user choose one of their cars and post a short review of it. The car list arrives as
 * the serializable extra "myCars". setData shows the first car, and selectCarInfo with showWindow
 * opens a drop-down whose choice updates the shared index field and the shown car. published reads
 * the user ID from LocalCache, checks the text and the chosen car's four IDs, then runs
 * PostReviewCarTask. When the task's message is "success", it opens ReviewListActivity for that
 * car's series and closes itself.
 */
package com.mibetix.car.client.reviewcar.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.mibetix.car.client.CarClientApplication;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.MyCar;
import com.mibetix.car.client.login.adapter.SpinnerAdapter;
import com.mibetix.car.client.reviewcar.task.PostReviewCarTask;

import java.util.ArrayList;
import java.util.List;

public class ReviewCarActivity extends BaseActivity {

	private TextView tv_car_info;

	private TextView tv_car_series;

	private TextView tv_car_type;

	private TextView tv_published;

	private ImageView iv_car_img;

	private EditText et_text;

	private ListView listView;

	private SpinnerAdapter adapter;

	private List<MyCar> myCars;

	private ArrayList<String> list;

	private PopupWindow popupWindow;

	private LinearLayout layout;

	/**
	 * Position in myCars of the car shown and reviewed. It starts at 0 to match the car setData
	 * shows, and only a drop-down selection changes it.
	 */
	private int index;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_reviewcar);
	}

	@Override
	public void init() {
		tv_car_info = (TextView) findViewById(R.id.car_info);

		tv_car_series = (TextView) findViewById(R.id.car_series);

		tv_car_type = (TextView) findViewById(R.id.car_type);

		tv_published = (TextView) findViewById(R.id.published);

		iv_car_img = (ImageView) findViewById(R.id.car_img);

		et_text = (EditText) findViewById(R.id.edit);

		tv_car_info.setOnClickListener(this);

		tv_published.setOnClickListener(this);

		findViewById(R.id.back).setOnClickListener(this);

		// Runs after the views are found, because setData writes into them.
		setData();
	}

	private void setData() {
		// The unchecked cast trusts the sender to put a List of MyCar under "myCars". It yields
		// null when the extra is absent.
		myCars = (List<MyCar>) getIntent().getSerializableExtra("myCars");

		// With a null or empty list the views keep their layout defaults, and published later
		// refuses with the add-a-car toast.
		if (myCars != null && myCars.size() != 0) {
			tv_car_info.setText(myCars.get(0).carInfo);

			tv_car_series.setText(myCars.get(0).seriesName);

			tv_car_type.setText(myCars.get(0).typeName);

			CarClientApplication
					.disPlayUrIImage(myCars.get(0).pic, iv_car_img);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.car_info:
			selectCarInfo();
			break;
		case R.id.published:
			published();
			break;

		default:
			break;
		}
	}

	private void selectCarInfo() {
		// Without the extra there is nothing to choose from, so no drop-down appears.
		if (myCars == null) {
			return;
		}
		// The list is rebuilt on each open and kept in a field because the item click handler
		// reads labels from it. Its positions line up with myCars, so tapping row 2 picks
		// myCars.get(2).
		list = new ArrayList<String>();
		for (int i = 0; i < myCars.size(); i++) {
			list.add(myCars.get(i).carInfo);
		}

		adapter = new SpinnerAdapter(this, list);
		// The same view is both the anchor and the text target, so the chosen label replaces the
		// tapped text.
		showWindow(tv_car_info, tv_car_info);
	}

	private void published() {
		// If the cached user ID is empty, the click does nothing and shows no message.
		String userid = LocalCache.getInstance(this).getUserInfo().getUserID();

		if (!TextUtils.isEmpty(userid)) {
			String content = et_text.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
			} else if (content.length() > 50) {
				Toast.makeText(this, "评论内容过长，请输入50个字以内！",
						Toast.LENGTH_SHORT).show();
			} else if (myCars == null || myCars.isEmpty()) {
				Toast.makeText(this, "请先添加车辆信息", Toast.LENGTH_SHORT).show();
			} else {

				// The selected car's maker, brand, series and type IDs must all be non-empty. If
				// any is empty, the method returns without a toast and without posting.
				String makerid = myCars.get(index).makerId;
				if (!TextUtils.isEmpty(makerid)) {

					String brandid = myCars.get(index).brandId;
					if (!TextUtils.isEmpty(brandid)) {

						String seriesid = myCars.get(index).seriesId;
						if (!TextUtils.isEmpty(seriesid)) {

							String typeid = myCars.get(index).typeid;
							if (!TextUtils.isEmpty(typeid)) {
								// 如果以上条件都满足

								new PostReviewCarTask(userid, content, makerid,
										brandid, seriesid, typeid) {

									private ProgressDialog dialog;

									@Override
									protected void onPreExecute() {
										dialog = new ProgressDialog(
												ReviewCarActivity.this);
										dialog.setMessage("正在发表评论...");
										dialog.show();
									}

									@Override
									protected void onPostExecute(Void result) {
										dialog.dismiss();
										// message is filled by the task. An empty value and any
										// value other than "success" both give the same failure
										// toast, and the typed text stays for a retry.
										if (TextUtils.isEmpty(message)) {
											Toast.makeText(ReviewCarActivity.this,
													"发表评论失败，请稍后再试",
													Toast.LENGTH_SHORT).show();
										} else {
											if (message.equals("success")) {
												Intent intent = new Intent(ReviewCarActivity.this,ReviewListActivity.class);
												// The series ID is passed under "seriesid", the key
												// ReviewListActivity reads.
												intent.putExtra("seriesid", seriesid);
												startActivity(intent);
												// Closing this screen keeps Back from returning to
												// the already-posted form.
												finish();
											} else {
												Toast.makeText(ReviewCarActivity.this,
														"发表评论失败，请稍后再试",
														Toast.LENGTH_SHORT).show();
											}
										}
									}

								}.run();

							}
						}
					}
				}

			}

		}
	}

	public void showWindow(View view, final TextView txt) {
		// The content view and popup are created anew on every open, so the listener below always
		// sees the latest list and adapter.
		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_registered_spinner, null);
		listView = (ListView) layout.findViewById(R.id.lv_spinner);
		listView.setAdapter(adapter);
		popupWindow = new PopupWindow(view);
		// Width follows the anchor's current measured width, so the drop-down lines up under the
		// car label.
		popupWindow.setWidth(view.getWidth());
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// With a background set and outside touch plus focus enabled, a tap outside the popup can
		// close it, not just a selection.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(view, 0, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row's position. It indexes both list and myCars, which were
				// built in the same order.
				index = arg2;
				txt.setText(list.get(arg2));
				tv_car_info.setText(myCars.get(arg2).carInfo);

				tv_car_series.setText(myCars.get(arg2).seriesName);

				tv_car_type.setText(myCars.get(arg2).typeName);

				CarClientApplication
						.disPlayUrIImage(myCars.get(arg2).pic, iv_car_img);

				popupWindow.dismiss();
				// The field is cleared after dismissing; the next open builds a fresh popup.
				popupWindow = null;
			}
		});
	}
}
