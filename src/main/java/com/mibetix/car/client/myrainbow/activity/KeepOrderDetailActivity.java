/*
 * Loads one maintenance order's details from the server and fills the screen according to the
 * order's state, then offers paying, reviewing or phoning. init reads the order from the intent,
 * binds the views and starts getData. The task that getData creates is kept in a field because
 * payKeepOrder later reads the car and total from it. A payment reported as successful leads to
 * notificationServer, which reports it and closes the screen; an accepted review also closes the
 * screen.
 */
package com.mibetix.car.client.myrainbow.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.util.ListViewUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.keep.adapter.KeepOrderAdapter;
import com.mibetix.car.client.keep.entity.Goods;
import com.mibetix.car.client.keep.task.PayKeepOrderSuccessTask;
import com.mibetix.car.client.myrainbow.entity.MallOrder;
import com.mibetix.car.client.myrainbow.task.GetKeepOrderDetailTask;
import com.mibetix.car.client.myrainbow.task.PayKeepOrderTask;
import com.mibetix.car.client.myrainbow.task.SendContentTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeepOrderDetailActivity extends BaseActivity {
	/**
	 * Holds the detail task once getData has created it; payKeepOrder depends on this field being
	 * set.
	 */
	private GetKeepOrderDetailTask task;
	private MallOrder order;
	private KeepOrderAdapter adapter;
	private TextView tv_car, tv_address, tv_technician, tv_state, tv_good_price,
			tv_time_price, tv_total_price, tv_order_number, tv_type_name,
			tv_discount_name, tv_discount_price, tv_service_start,
			tv_service_end, tv_service_time;
	private List<Goods> goodsList;
	private RatingBar ratingBar;
	private EditText et_content;
	private View layout1, layout2, layout3, layout4;
	private ListView listView;
	/**
	 * Maps the order's type code to the label shown in tv_type_name. For an unmapped code get
	 * returns null, and the concatenation then displays "null".
	 */
	private Map<String, String> keepTypeNameMap;
	/**
	 * Created in init on the thread that runs the activity, then handed to PayKeepOrderTask.
	 */
	private Handler handler;
	private RatingBar ratingbar3;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_keep_order_detail);
	}

	@Override
	public void init() {
		// The order extra must be present, because its order number and type feed every task on
		// this screen.
		order = (MallOrder) getIntent().getSerializableExtra("order");
		keepTypeNameMap = new HashMap<String, String>();
		keepTypeNameMap.put("0401", "快修服务");
		keepTypeNameMap.put("0402", "养护服务");
		keepTypeNameMap.put("0403", "商品购买");
		keepTypeNameMap.put("0404", "小保养服务");
		keepTypeNameMap.put("0405", "大保养服务");
		handler = new Handler();
		tv_service_start = (TextView) findViewById(R.id.service_start_time);
		tv_service_end = (TextView) findViewById(R.id.service_end_time);
		tv_service_time = (TextView) findViewById(R.id.service_time);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.ok).setOnClickListener(this);
		findViewById(R.id.ok2).setOnClickListener(this);
		findViewById(R.id.call).setOnClickListener(this);
		tv_car = (TextView) findViewById(R.id.car_info);
		tv_address = (TextView) findViewById(R.id.address);
		tv_order_number = (TextView) findViewById(R.id.order_number);
		tv_order_number.setText("订单编号：" + order.getOrderno());
		tv_technician = (TextView) findViewById(R.id.technician_info);
		tv_type_name = (TextView) findViewById(R.id.keep_info);
		tv_type_name.setText("购买项目："
				+ keepTypeNameMap.get(order.getOrder_type()));
		tv_state = (TextView) findViewById(R.id.state);
		tv_good_price = (TextView) findViewById(R.id.good_price);
		tv_time_price = (TextView) findViewById(R.id.time_price);
		tv_total_price = (TextView) findViewById(R.id.price);
		tv_discount_price = (TextView) findViewById(R.id.discount_price);
		tv_discount_name = (TextView) findViewById(R.id.discountname);
		listView = (ListView) findViewById(R.id.listview);
		goodsList = new ArrayList<Goods>();
		adapter = new KeepOrderAdapter(this, goodsList);
		listView.setAdapter(adapter);
		// Called once here for the empty list and again in getData after the list is refilled, so
		// the list's height follows its row count.
		ListViewUtil.setListViewHeightBasedOnChildren(listView);
		layout1 = findViewById(R.id.layout1);
		layout2 = findViewById(R.id.layout2);
		layout3 = findViewById(R.id.layout3);
		layout4 = findViewById(R.id.layout4);
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);
		et_content = (EditText) findViewById(R.id.et_content);
		ratingbar3 = (RatingBar) findViewById(R.id.ratingbar3);
		getData();
	}

	private void getData() {
		// Queries by order number, the cached user's id and the order type.
		task = new GetKeepOrderDetailTask(order.getOrderno(), LocalCache
				.getInstance(this).getUserInfo().getUserID(),
				order.getOrder_type()) {
			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(KeepOrderDetailActivity.this);
				dialog.setMessage("正在获取订单信息...");
				dialog.show();
			}

			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				tv_car.setText("服务车辆：" + getCar());
				tv_address.setText("服务地址：" + getAddressInfo());
				tv_technician.setText("预约技师：" + getTechnicianName());
				// The state string decides the panels. Each recognised state makes exactly one of
				// layout1 to layout4 visible, in red for unpaid and green otherwise. Served and
				// confirmed also show the service start, end and duration, and confirmed fills
				// ratingbar3 from the stored rating. An unrecognised state leaves the colour and
				// panels as the layout file sets them.
				tv_state.setText(getState());
				if ("未支付".equals(getState())) {
					tv_state.setTextColor(Color.RED);
					layout1.setVisibility(View.VISIBLE);
					layout2.setVisibility(View.GONE);
					layout3.setVisibility(View.GONE);
					layout4.setVisibility(View.GONE);
				} else if ("已服务".equals(getState())) {
					tv_state.setTextColor(Color.GREEN);
					layout1.setVisibility(View.GONE);
					layout2.setVisibility(View.VISIBLE);
					layout3.setVisibility(View.GONE);
					layout4.setVisibility(View.GONE);
					tv_service_start.setVisibility(View.VISIBLE);
					tv_service_end.setVisibility(View.VISIBLE);
					tv_service_time.setVisibility(View.VISIBLE);
					tv_service_start.setText("开始服务时间："
							+ getService_start());
					tv_service_end.setText("结束服务时间：" + getService_end());
					tv_service_time.setText("服务时长：" + getServtime() + "分钟");
				} else if ("已支付".equals(getState())) {
					tv_state.setTextColor(Color.GREEN);
					layout1.setVisibility(View.GONE);
					layout2.setVisibility(View.GONE);
					layout3.setVisibility(View.GONE);
					layout4.setVisibility(View.VISIBLE);
				} else if ("已确认".equals(getState())) {
					tv_state.setTextColor(Color.GREEN);
					layout1.setVisibility(View.GONE);
					layout2.setVisibility(View.GONE);
					layout3.setVisibility(View.VISIBLE);
					layout4.setVisibility(View.GONE);
					ratingbar3.setRating(getRating());
					tv_service_start.setVisibility(View.VISIBLE);
					tv_service_end.setVisibility(View.VISIBLE);
					tv_service_time.setVisibility(View.VISIBLE);
					tv_service_start.setText("开始服务时间："
							+ getService_start());
					tv_service_end.setText("结束服务时间：" + getService_end());
					tv_service_time.setText("服务时长：" + getServtime() + "分钟");
				} else if ("已发货".equals(getState())) {
					tv_state.setTextColor(Color.GREEN);
					layout1.setVisibility(View.GONE);
					layout2.setVisibility(View.GONE);
					layout3.setVisibility(View.GONE);
					layout4.setVisibility(View.VISIBLE);
				} else if ("技师已收货".equals(getState())) {
					tv_state.setTextColor(Color.GREEN);
					layout1.setVisibility(View.GONE);
					layout2.setVisibility(View.GONE);
					layout3.setVisibility(View.GONE);
					layout4.setVisibility(View.VISIBLE);
				} else if ("退款中".equals(getState())) {
					tv_state.setTextColor(Color.GREEN);
					layout1.setVisibility(View.GONE);
					layout2.setVisibility(View.GONE);
					layout3.setVisibility(View.GONE);
					layout4.setVisibility(View.VISIBLE);
				} else if ("已退款".equals(getState())) {
					tv_state.setTextColor(Color.GREEN);
					layout1.setVisibility(View.GONE);
					layout2.setVisibility(View.GONE);
					layout3.setVisibility(View.GONE);
					layout4.setVisibility(View.VISIBLE);
				}
				// Replaces the contents instead of appending; the adapter holds this same list, so
				// it then shows only this order's goods.
				goodsList.clear();
				goodsList.addAll(getGoods());
				adapter.notifyDataSetChanged();
				ListViewUtil.setListViewHeightBasedOnChildren(listView);
				tv_good_price.setText("配件总价：￥" + getPtotprice());
				tv_time_price.setText("服务费：￥" + getWorkprice());
				// A discount strictly between 0 and 1 means getTotal is already discounted, so the
				// original total is recovered by division. For example, a total of 80 with a
				// discount of 0.8 shows a total of 100 and a discounted price of 80. A discount of
				// 0, or of 1 or more, shows the total unchanged.
				if (getDiscount() > 0 && getDiscount() < 1) {
					tv_total_price.setText("总价：￥" + (getTotal() / getDiscount()));
					tv_discount_price.setVisibility(View.VISIBLE);
					tv_discount_price.setText("优惠价：" + getTotal());
				} else {
					tv_total_price.setText("总价：￥" + getTotal());
				}
				if (getDiscount() > 0 && getDiscount() < 1) {
					tv_discount_name.setVisibility(View.VISIBLE);
					tv_discount_name.setText("优惠折扣：" + getDiscname());
				}
			}
		};
		task.run();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ok:
			payKeepOrder();
			break;
		case R.id.call:
			goPhone();
			break;
		case R.id.ok2:
			sendContent();
			break;
		}
	}

	/**
	 * The trimmed text must be non-empty and at most 50 characters. The rating bar value and the
	 * fixed argument "7" are sent with it.
	 */
	private void sendContent() {
		String content = et_content.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "请输入评价内容！", Toast.LENGTH_SHORT).show();
		} else if (content.length() > 50) {
			Toast.makeText(this, "评价内容过长，请输入50字以内！", Toast.LENGTH_SHORT)
					.show();
		} else {
			new SendContentTask(order.getOrderno(), LocalCache.getInstance(
				this).getUserInfo().getUserID(),
				ratingBar.getRating(), content, "7") {
				private ProgressDialog dialog;

				@Override
				protected void onPreExecute() {
					dialog = new ProgressDialog(KeepOrderDetailActivity.this);
					dialog.setMessage("正在提交评论内容...");
					dialog.show();
				}

				@Override
				protected void onPostExecute(Void result) {
					dialog.dismiss();
					// On success the screen closes; on failure it stays open so the user can
					// submit again.
					if (isSuccess()) {
						Toast.makeText(
								KeepOrderDetailActivity.this,
								"提交评论内容成功！",
								Toast.LENGTH_SHORT).show();
						KeepOrderDetailActivity.this.finish();
					} else {
						Toast.makeText(KeepOrderDetailActivity.this,
								"提交评论内容失败，请重试！", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}.run();
		}
	}

	private void payKeepOrder() {
		// The car and amount come from the detail task, so this relies on getData having
		// completed.
		new PayKeepOrderTask(this, handler, task.getCar(),
				order.getOrderno(), String.valueOf(task.getTotal())) {

			@Override
			protected void onPostExecute(String result) {
				// An empty or null result does nothing. Otherwise the four characters at indices
				// 14 to 17 are read as the status code, so a non-empty result shorter than 18
				// characters throws StringIndexOutOfBoundsException.
				if (!TextUtils.isEmpty(result)) {
					// status code embedded in the payment result string
					String pay_status = result.substring(14, 18);
					SmartLog.i(KeepOrderDetailActivity.this.TAG, "支付宝返回信息：" + pay_status);
					// Only 9000 leads on to notificationServer; every other code just shows its
					// message and leaves the screen open.
					if (pay_status.equals("9000")) {
						Toast.makeText(KeepOrderDetailActivity.this, "支付成功",
								Toast.LENGTH_SHORT).show();
						notificationServer();
					} else if (pay_status.equals("4000")) {
						Toast.makeText(KeepOrderDetailActivity.this, "系统异常",
								Toast.LENGTH_SHORT).show();
					} else if (pay_status.equals("4001")) {
						Toast.makeText(KeepOrderDetailActivity.this, "订单参数错误",
								Toast.LENGTH_SHORT).show();
					} else if (pay_status.equals("6001")) {
						Toast.makeText(KeepOrderDetailActivity.this, "用户取消支付",
								Toast.LENGTH_SHORT).show();
					} else if (pay_status.equals("6002")) {
						Toast.makeText(KeepOrderDetailActivity.this, "网络连接异常",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(KeepOrderDetailActivity.this, "其他错误",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}.run();
	}

	/**
	 * Starts the success report and finishes straight away, without waiting for or checking its
	 * result.
	 */
	private void notificationServer() {
		new PayKeepOrderSuccessTask(order.getOrderno(), LocalCache.getInstance(
				this).getUserInfo().getUserID()).run();
		finish();
	}

	private void goPhone() {
		try {
			Intent intent = new Intent("android.intent.action.DIAL", Uri
					.parse("tel:400-000-0000"));
			// Any exception from starting the dialer, such as ActivityNotFoundException, is logged
			// and ignored rather than crashing the screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			SmartLog.w(TAG, "goPhone", e);
		}
	}

}
