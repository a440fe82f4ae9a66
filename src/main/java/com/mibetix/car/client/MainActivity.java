/*
 * Drives the home screen: entry buttons open the feature screens, a label shows the chosen or
 * located city, and a ViewPager shows ads fetched from the server. AdTask loads the ad list in the
 * background and builds one image page per ad. It then starts an auto-advance loop in which run()
 * moves to the next page every two seconds through the shared handler; onResume restarts that loop
 * and onPause removes it. A second back press within two seconds closes the screen, and seven
 * quick taps on one view open the about screen.
 */
package com.mibetix.car.client;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.activity.WebActivity;
import com.zaldavex.library.adapter.ViewPagerAdapter;
import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.buycar.activity.AboutActivity;
import com.mibetix.car.client.buycar.activity.BuyCarMainActivity;
import com.mibetix.car.client.buycar.activity.SelectLocationActivity;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.Ad;
import com.mibetix.car.client.data.entity.City;
import com.mibetix.car.client.financial.activity.FinancialActivity;
import com.mibetix.car.client.fund.activity.FundMainActivity;
import com.mibetix.car.client.fund.activity.FundResultActivity;
import com.mibetix.car.client.fund.task.JudgeUserFoundTask;
import com.mibetix.car.client.keep.activity.KeepMainActivity;
import com.mibetix.car.client.oldcar.activity.OldCarMainActivity;
import com.mibetix.car.client.reviewcar.activity.ReviewCarMainActivity;
import com.mibetix.car.client.weizhang.activity.WeiZhangMainActivity;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, Runnable {

	/**
	 * Main-thread handler shared by the ad auto-advance loop; onPause and AdTask remove this
	 * activity's callbacks from it so only one loop stays queued.
	 */
	private Handler handler;

	private ImageView iv_default;
	private ViewPager viewPager;
	private TextView tv_location;

	/**
	 * Three page-indicator views; pages beyond the third get no indicator.
	 */
	private List<View> viewPagerImageViews;// viewPager对应按钮


	@Override
	public void setContentView() {
		setContentView(R.layout.activity_si_man_new);
		// 友盟升级
		if ("http://203.0.113.10".equals("http://203.0.113.10")) {
			UmengUpdateAgent.update(this);
		}

	}

	@Override
	public void init() {
		// userID is read once here and passed to JudgeUserFoundTask when the fund entry is tapped.
		userID = LocalCache.getInstance(this).getUserInfo().getUserID();
		handler = new Handler();
		findViewById(R.id.main_sellcar).setOnClickListener(this);
		findViewById(R.id.main_buycar).setOnClickListener(this);
		findViewById(R.id.main_illegal).setOnClickListener(this);
		findViewById(R.id.main_maintenance).setOnClickListener(this);
		findViewById(R.id.main_finance).setOnClickListener(this);
		findViewById(R.id.main_insurance).setOnClickListener(this);
		findViewById(R.id.main_self_comment).setOnClickListener(this);
		findViewById(R.id.main_fund).setOnClickListener(this);//二手车补贴申请

		iv_default = (ImageView) findViewById(R.id.main_bg_default);

		tv_location = (TextView) findViewById(R.id.location);
		tv_location.setOnClickListener(this);
		// Label fallback: the city the user picked, then the last located city, then a fixed
		// default.
		City city = LocalCache.getInstance(this).getCurrentCity();
		if (city == null) {// 当前城市为空
			City locationCity = LocalCache.getInstance(this)
					.getLocationCity();
			if (locationCity == null) {
				tv_location.setText("北京");
			} else {
				tv_location.setText(locationCity.getName());
			}
		} else {
			tv_location.setText(city.getName());
		}
		// ViewPager
		viewPagerImageViews = new ArrayList<View>();
		viewPagerImageViews.add(findViewById(R.id.viewpager_iv1));
		viewPagerImageViews.add(findViewById(R.id.viewpager_iv2));
		viewPagerImageViews.add(findViewById(R.id.viewpager_iv3));
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(this);
		// AdTask.run() picks the executor for the running Android version before starting the
		// fetch.
		new AdTask().run();

	}

	/**
	 * 显示使用时间提示
	 */
	private void showToast() {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String result = null;
				try {
					result = HttpUtil.get("http://203.0.113.10/api/user/ifcaninquiry");
					result = TextUtils.isEmpty(result) ? null : result;
				} catch (Exception e) {
					SmartLog.w(TAG, "使用时间提示出错", e);
					e.printStackTrace();
				}
				return result;
			}

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result != null) {
					try {
						JSONObject obj = new JSONObject(result);
						String state = obj.optString("status", "");
						String message = obj.optString("message", "");
						if (state.equals("false")) {
							Toast.makeText(MainActivity.this, message,
									Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否触发按键为back键
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at time t shows the toast and records t. A press at t+1500 ms is
			// within 2000 ms and finishes the screen, while one at t+2500 ms shows the toast
			// again.
			if ((System.currentTimeMillis() - exitTime) > 2000) { // System.currentTimeMillis()无论何时调用，肯定大于2000
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true; // 已处理
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_buycar:
			startActivity(new Intent(this, BuyCarMainActivity.class));
			break;

		case R.id.main_maintenance:
			startActivity(new Intent(this, KeepMainActivity.class));
			break;

		case R.id.main_sellcar:
			startActivity(new Intent(this, OldCarMainActivity.class));
			break;

		case R.id.main_illegal:
			startActivity(new Intent(this, WeiZhangMainActivity.class));// 违章查询
			break;

		case R.id.main_insurance:
			// The user ID goes in the uid query parameter, and the address is passed under the
			// "url" extra, the same key AdTask's click handler uses.
			startWebActivity("http://203.0.113.10/html/insurance/?uid="
					+ LocalCache.getInstance(this).getUserInfo().getUserID());
			break;

		case R.id.location:
			// The chosen city comes back through onActivityResult under REQUEST_CITY.
			startActivityForResult(new Intent(this,
					SelectLocationActivity.class), REQUEST_CITY);
			break;
		case R.id.main_finance:
			startActivity(new Intent(this, FinancialActivity.class));
			break;
		case R.id.main_self_comment:
			startActivity(new Intent(this, ReviewCarMainActivity.class));
			break;
		case R.id.main_fund://二手车补贴申请
			// The progress dialog opened in onPreExecute is dismissed before a screen is chosen.
			// FundResultActivity opens when isSuccess() reports an existing application, and
			// FundMainActivity otherwise.
			new JudgeUserFoundTask(userID) {
				private ProgressDialog dialog;

				@Override
				protected void onPreExecute() {
					dialog = new ProgressDialog(MainActivity.this);
					dialog.setMessage("正在获取申请信息...");
					dialog.show();
				}

				@Override
				protected void onPostExecute(Void result) {
					dialog.dismiss();
					if (isSuccess()) {//用户已申请二手车补贴
						startActivity(new Intent(MainActivity.this, FundResultActivity.class));
					} else {//用户未申请二手车补贴
						startActivity(new Intent(MainActivity.this,
								FundMainActivity.class));
					}
				}
			}.run();
			break;
		case R.id.setting://设置
			setServerUrl();
			break;
		case R.id.showVersion://显示版本
			showAbout();
			break;
		}
	}

	/**
	 * 展示版本信息
	 */
	private int rightCount;
	private long rightTime;

	private void showAbout() {
		// A gap of over two seconds since the last tap restarts the count, so AboutActivity opens
		// only after seven taps each within two seconds of the previous one; the count then
		// returns to zero.
		if (System.currentTimeMillis() - rightTime > 2000) {
			rightCount = 0;
		}
		rightCount += 1;
		rightTime = System.currentTimeMillis();
		if (rightCount == 7) {
			rightCount = 0;
			startActivity(new Intent(this, AboutActivity.class));
		}
	}

	/**
	 * 连续点击计数，满7次后清零
	 */
	private int leftCount;
	private long leftTime;
	private String userID;

	private void setServerUrl() {
		// Counts taps the same way as showAbout and wraps to zero on the seventh tap.
		if (System.currentTimeMillis() - leftTime > 2000) {
			leftCount = 0;
		}
		leftCount += 1;
		leftTime = System.currentTimeMillis();
		if (leftCount == 7) {
			leftCount = 0;
		}
	}

	private void startWebActivity(String url) {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply to REQUEST_CITY changes the label; it expects a Serializable City
		// under the "city" extra.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case REQUEST_CITY:
				City city = (City) data.getSerializableExtra("city");
				tv_location.setText(city.getName());
				break;
			}
			break;
		}
	}

	private final int REQUEST_CITY = 1;

	// ViewPager开始
	private class AdTask extends AsyncTask<Void, Void, List<Ad>> implements
			Runnable {

		@Override
		protected List<Ad> doInBackground(Void... params) {
			// Any network or parse failure leaves this list empty, which onPostExecute treats as
			// no ads, keeping the default background.
			List<Ad> imageList = new ArrayList<Ad>();
			try {
				String json = HttpUtil.get("http://203.0.113.10/api/indexads");
				if (!TextUtils.isEmpty(json)) {
					JSONObject object = new JSONObject(json);
					JSONArray datas = object.optJSONArray("datas");
					if (datas != null && datas.length() > 0) {
						for (int i = 0; i < datas.length(); i++) {
							// Entries that Ad.getAdFromJson turns into null are skipped, so the
							// page count can be below the array length.
							Ad ad = Ad.getAdFromJson(datas.optJSONObject(i));
							if (ad != null) {
								imageList.add(ad);
							}

						}
					}
				}
			} catch (Exception e) {
				SmartLog.w(TAG, "doInBackground", e);
			}
			return imageList;
		}

		@Override
		protected void onPostExecute(final List<Ad> result) {
			// With no ads nothing changes: the default background stays and the auto-advance loop
			// is not started.
			if (result.size() != 0) {
				List<View> imageViews = new ArrayList<View>();
				for (int i = 0; i < result.size(); i++) {
					ImageView imageView = new ImageView(MainActivity.this);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					CarClientApplication.disPlayUrIImage(result.get(i).getImageUrl(), imageView);

					final String linkUrl = result.get(i).getLinkUrl();

					if (TextUtils.isEmpty(linkUrl)) {
						// Ads without a link get no click handler; the others open their link in
						// WebActivity.
						imageView.setOnClickListener(null);

					} else {
						imageView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(MainActivity.this,
										WebActivity.class);
								intent.putExtra("url", linkUrl);
								startActivity(intent);
							}
						});

					}
					imageViews.add(imageView);
					// viewPagerImageViews 显示
					if (i < viewPagerImageViews.size()) {
						viewPagerImageViews.get(i).setVisibility(View.VISIBLE);
					}
				}
				// 隐藏默认背景图
				iv_default.setVisibility(View.GONE);
				ViewPagerAdapter adapter = new ViewPagerAdapter(imageViews);
				viewPager.setAdapter(adapter);
				// Removing first means that a loop already queued and this new one do not both
				// run.
				handler.removeCallbacks(MainActivity.this);
				handler.postDelayed(MainActivity.this, 2000);
			}
		}

		@SuppressLint("NewApi")
		@Override
		public void run() {
			// From Honeycomb on, this puts the fetch on the thread pool instead of the default
			// serial queue.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				execute();
			}
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		for (int i = 0; i < viewPagerImageViews.size(); i++) {
			// Marks only the indicator whose position matches the selected page; a page past the
			// third selects none.
			viewPagerImageViews.get(i).setSelected(i == index);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The loop restarts only once the pager has page views, which happens after AdTask has set
		// an adapter with at least one ad.
		if (viewPager.getChildCount() > 0) {
			// 自动轮播
			handler.postDelayed(this, 2000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		// Ends the loop if the pager has no page views yet.
		int childCount = viewPager.getChildCount();
		if (childCount == 0)
			return;

		int nextIndex = viewPager.getCurrentItem() + 1;
		// Wraps to the first page after the last one: with three ads, from page 2 the next index 3
		// is not below the count of 3, so page 0 is shown.
		viewPager.setCurrentItem(nextIndex >= viewPager.getAdapter().getCount() ? 0
				: nextIndex, true);

		// Reposts itself, so the pager advances every two seconds until onPause removes the
		// callback.
		handler.postDelayed(this, 2000);
	}

	// ViewPager结束
}
