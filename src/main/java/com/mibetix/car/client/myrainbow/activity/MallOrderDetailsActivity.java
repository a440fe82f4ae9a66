/*
 * Shows one order's details, fetched by the "ordno" intent extra, and lets the user pay or view
 * shipping. init binds the views and calls getData, whose task result replaces mallOrderDetails
 * and triggers setData. setData fills the text views, builds goods and sets combined, and pay
 * later hands both to PayMallOrderTask. The pay button or the logistics row is only wired and
 * shown by setData, so onClick sees their ids only after the details have loaded. When the payment
 * result is the success code, MallOrderPaySuccess notifies the server and the screen closes.
 */
package com.mibetix.car.client.myrainbow.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.mall.entity.MallGoods;
import com.mibetix.car.client.mall.task.MallOrderPaySuccess;
import com.mibetix.car.client.mall.task.PayMallOrderTask;
import com.mibetix.car.client.myrainbow.entity.MallOrderDetails;
import com.mibetix.car.client.myrainbow.task.GetMallOrderDetailsTask;

public class MallOrderDetailsActivity extends BaseActivity {

	private TextView tv_orderno, tv_name, tv_goodsname, tv_paystate,
			tv_goodsprice, tv_goodsnum, tv_totalprice, tv_courierfees,
			tv_serviceprice, tv_combined, tv_pay, tv_logistics;
	private String userID, ordno;
	private MallOrderDetails mallOrderDetails;
	private LinearLayout ly_logistics_info;
	/**
	 * Order total parsed in setData; it stays 0.0 until the details load and is the amount passed
	 * to the payment task.
	 */
	private double combined;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_mallorderdetails);
	}

	/**
	 * Built in setData with only the goods name set; null until the details arrive.
	 */
	private MallGoods goods;
	private Handler Handler;

	@Override
	public void init() {
		Handler = new Handler();
		// Keeps the field non-null until the task result replaces it.
		mallOrderDetails = new MallOrderDetails();

		userID = LocalCache.getInstance(this).getUserInfo().getUserID();
		ordno = getIntent().getStringExtra("ordno");

		tv_orderno = (TextView) findViewById(R.id.orderno);
		tv_name = (TextView) findViewById(R.id.name);
		tv_goodsname = (TextView) findViewById(R.id.goodsname);
		tv_paystate = (TextView) findViewById(R.id.paystate);
		tv_goodsprice = (TextView) findViewById(R.id.price);
		tv_goodsnum = (TextView) findViewById(R.id.goodsnum);
		tv_totalprice = (TextView) findViewById(R.id.totalprice);
		tv_courierfees = (TextView) findViewById(R.id.courierfees);
		tv_serviceprice = (TextView) findViewById(R.id.serviceprice);
		tv_combined = (TextView) findViewById(R.id.combined);
		tv_logistics = (TextView) findViewById(R.id.logistics);

		findViewById(R.id.back).setOnClickListener(this);

		tv_orderno.setText("订单编号：" + ordno);

		tv_name.setText("购买项目：" + "商城产品");
		getData();
	}

	private void getData() {

		if (!TextUtils.isEmpty(userID) || !TextUtils.isEmpty(ordno)) {
			new GetMallOrderDetailsTask(userID, ordno) {
				private ProgressDialog dialog;

				@Override
				protected void onPreExecute() {
					dialog = new ProgressDialog(MallOrderDetailsActivity.this);
					dialog.setMessage("正在加载订单信息...");
					dialog.show();
				}

				@Override
				protected void onPostExecute(MallOrderDetails result) {
					dialog.dismiss();

					// On a null result the screen keeps only the order number and item label set
					// in init.
					if (result != null) {
						mallOrderDetails = result;
						setData();

					}
				}

			}.run();
		}
	}

	private void setData() {

		// The state is compared with the literal paid text: that value shows the logistics row,
		// any other non-empty state shows the pay button, and an empty state shows neither.
		if (!TextUtils.isEmpty(mallOrderDetails.getState())) {
			if (mallOrderDetails.getState().equals("已支付")) {
				ly_logistics_info = (LinearLayout) findViewById(R.id.logistics_info);
				ly_logistics_info.setOnClickListener(this);
				ly_logistics_info.setVisibility(View.VISIBLE);
				tv_logistics.setText("物流公司：" + mallOrderDetails.getLogistics_info());
				tv_paystate.setText("已支付");
				tv_paystate.setTextColor(Color.rgb(3, 153, 50));

			} else {
				tv_pay = (TextView) findViewById(R.id.pay);
				tv_pay.setOnClickListener(this);
				tv_pay.setVisibility(View.VISIBLE);
			}
		}

		tv_goodsname.setText(mallOrderDetails.getGoodsname());

		goods = new MallGoods();
		goods.setName(mallOrderDetails.getGoodsname());
		tv_goodsnum.setText("数量：" + mallOrderDetails.getGoodscount());
		tv_goodsprice.setText("单价：" + mallOrderDetails.getGoodsprice());
		// Goods total is count times unit price as doubles; e.g. count 2 and price 15.5 show 31.0.
		tv_totalprice.setText("配件总价："
				+ Double.valueOf(mallOrderDetails.getGoodscount())
				* Double.valueOf(mallOrderDetails.getGoodsprice()));
		// A fee of exactly 0 hides its line, and the same rule applies to the service fee below.
		if (mallOrderDetails.getKd_price() == 0) {
			tv_courierfees.setVisibility(View.GONE);
		} else {
			tv_courierfees.setVisibility(View.VISIBLE);
			tv_courierfees.setText("快递费：" + mallOrderDetails.getKd_price());
		}
		if (mallOrderDetails.getService_price() == 0) {
			tv_serviceprice.setVisibility(View.GONE);
		} else {
			tv_serviceprice.setVisibility(View.VISIBLE);
			tv_serviceprice.setText("上门服务费："
					+ mallOrderDetails.getService_price());
		}

		// The displayed total is the server's total price, not a sum of the lines above.
		combined = Double.valueOf(mallOrderDetails.getTotal_price());
		tv_combined.setText("合计：" + combined);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.pay:
			pay();
			break;
		case R.id.logistics_info: {
			Intent intent = new Intent(MallOrderDetailsActivity.this,
					LogisticsInfoActivity.class);
			intent.putExtra("mallOrderDetails", mallOrderDetails);
			startActivity(intent);
		}
			break;
		default:
			break;
		}

	}

	private void pay() {
		// Uses the goods and combined values that setData fills in; the pay button only appears
		// after setData has run.
		new PayMallOrderTask(this, Handler, goods, ordno, combined) {
			@Override
			protected void onPreExecute() {

			}

			@Override
			protected void onPostExecute(String result) {
				// the four-digit status code sits at a fixed offset of the payment result
				String s = result.substring(14, 18);
				SmartLog.i(MallOrderDetailsActivity.this.TAG, "支付宝返回信息：" + s);
				// Only 9000 notifies the server and closes the screen; each other listed code
				// shows a toast, and any unlisted code shows nothing.
				if (s.equals("9000")) {
					Toast.makeText(MallOrderDetailsActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					notificationServer();

				} else if (s.equals("4000")) {
					Toast.makeText(MallOrderDetailsActivity.this, "系统异常",
							Toast.LENGTH_SHORT).show();
				} else if (s.equals("4001")) {
					Toast.makeText(MallOrderDetailsActivity.this, "订单参数错误",
							Toast.LENGTH_SHORT).show();
				} else if (s.equals("6001")) {
					Toast.makeText(MallOrderDetailsActivity.this, "用户取消支付",
							Toast.LENGTH_SHORT).show();
				} else if (s.equals("6002")) {
					Toast.makeText(MallOrderDetailsActivity.this, "网络连接异常",
							Toast.LENGTH_SHORT).show();
				} else if (s.equals("其他错误")) {
					Toast.makeText(MallOrderDetailsActivity.this, "其他错误",
							Toast.LENGTH_SHORT).show();
				}
			}

		}.run();
	}

	private void notificationServer() {
		// The server is notified before the screen closes.
		new MallOrderPaySuccess(ordno, userID).run();
		finish();
	}

}
