/*
 * Checkout screen for one MallGoods item, where the user sets quantity, delivery mode and address
 * and sees the price recomputed. An order number is fetched from CreateOrderId at start. The pay
 * button needs both an address id and that number, then saves the order through SaveMallOrderTask.
 * Only a "success" reply starts PayMallOrderTask. Whatever Alipay reports, the screen then opens
 * the order list and closes. The count, delivery mode and fee fields are shared by updatePrice,
 * saveOrder and pay, so updatePrice must run after every change for the saved and charged amounts
 * to match the screen.
 */
package com.mibetix.car.client.mall.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.CarClientApplication;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.Address;
import com.mibetix.car.client.data.entity.User;
import com.mibetix.car.client.keep.task.CreateOrderId;
import com.mibetix.car.client.mall.entity.MallGoods;
import com.mibetix.car.client.mall.task.MallOrderPaySuccess;
import com.mibetix.car.client.mall.task.PayMallOrderTask;
import com.mibetix.car.client.mall.task.SaveMallOrderTask;
import com.mibetix.car.client.myrainbow.activity.MallOrderListActivity;
import com.mibetix.car.client.myrainbow.activity.SelectUserAddressActivity;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * 商城下单：数量、配送方式、收货地址，保存订单后支付宝支付
 */
public class MallOrderActivity extends BaseActivity {

	/**
	 * Read from the "mallGoods" extra; init dereferences it at once, so a caller must always pass
	 * it.
	 */
	private MallGoods mallGoods;
	private String userid;
	/**
	 * Stays null until CreateOrderId returns a non-empty value; go_pay refuses to save while it is
	 * empty.
	 */
	private String ordno;
	/**
	 * Set from the first cached address at start or from the address picker's result; required
	 * before saving.
	 */
	private String addressId;
	/**
	 * Starts at 1 and never drops below it, because minus only decrements when count is above 1;
	 * plus has no upper bound.
	 */
	private int count = 1;
	/** 配送方式 1 快递 2 上门安装 */
	private String psway = "1";
	/**
	 * Recomputed together by updatePrice. Only the fee for the current delivery mode is non-zero,
	 * so in express mode smprice is 0.
	 */
	private double kdprice, smprice, total;

	private TextView tv_count, tv_goods_totalprice, tv_express_price,
			tv_totalprice, tv_paynum, tv_address;
	private View btn_express, btn_installation;
	private Handler handler;
	/**
	 * The "0.00" pattern always gives two decimals, so 12.5 becomes "12.50"; the same formatted
	 * strings are sent to the server.
	 */
	private DecimalFormat deft = new DecimalFormat("0.00");

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_mall_order);
	}

	@Override
	public void init() {
		// Created on the main thread in init and handed to PayMallOrderTask for the AliPay SDK.
		handler = new Handler();
		mallGoods = (MallGoods) getIntent().getSerializableExtra("mallGoods");
		// Assumes a cached user exists; userid is later sent with the saved order and with the
		// payment-success notice.
		User user = LocalCache.getInstance(this).getUserInfo();
		userid = user.getUserID();

		CarClientApplication.disPlayUrIImage(mallGoods.getPic(), (ImageView) findViewById(R.id.logo_order));
		((TextView) findViewById(R.id.tv_tradename)).setText(mallGoods.getName());
		((TextView) findViewById(R.id.tv_desc)).setText("单价：￥" + deft.format(mallGoods.getPrice()));
		((TextView) findViewById(R.id.tv_name)).setText("收货人：" + user.getUserName());
		((TextView) findViewById(R.id.tv_phone)).setText("联系电话：" + user.getPhone());
		((TextView) findViewById(R.id.tv_email)).setText("邮箱：" + user.getEmail());

		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_goods_totalprice = (TextView) findViewById(R.id.tv_goods_totalprice);
		tv_express_price = (TextView) findViewById(R.id.tv_express_price);
		tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);
		tv_paynum = (TextView) findViewById(R.id.tv_paynum);
		tv_address = (TextView) findViewById(R.id.tv_address);
		btn_express = findViewById(R.id.btn_express);
		btn_installation = findViewById(R.id.btn_installation);

		// Defaults to the first cached address; with none, addressId stays null and payment is
		// blocked until the user picks one.
		List<Address> addresses = LocalCache.getInstance(this).getUserAddresses();
		if (addresses.size() == 0) {
			tv_address.setText("收货地址：请选择收货地址");
		} else {
			addressId = addresses.get(0).id;
			tv_address.setText("收货地址：" + addresses.get(0).name);
		}

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_minus).setOnClickListener(this);
		findViewById(R.id.btn_plus).setOnClickListener(this);
		findViewById(R.id.go_pay).setOnClickListener(this);
		btn_express.setOnClickListener(this);
		btn_installation.setOnClickListener(this);
		tv_address.setOnClickListener(this);

		// Prices appear at once, while the order number arrives later in CreateOrderId's
		// onPostExecute and fills tv_paynum.
		updatePrice();
		getOrderId();
	}

	/** 获取订单号 */
	private void getOrderId() {
		// An empty or null result leaves ordno unset, so a later pay tap shows a message and calls
		// this method again.
		new CreateOrderId() {
			@Override
			protected void onPostExecute(String result) {
				if (!TextUtils.isEmpty(result)) {
					ordno = result;
					tv_paynum.setText("订单编号：" + result);
				}
			}
		}.run();
	}

	/** 计算价格 */
	private void updatePrice() {
		// Button selection and fee both follow psway. With a price of 100, count 2 and express fee
		// 10: goodsPrice is 200, kdprice 10, smprice 0, and total 210, shown as 210.00.
		btn_express.setSelected(psway.equals("1"));
		btn_installation.setSelected(psway.equals("2"));
		kdprice = psway.equals("1") ? mallGoods.getKd_price() : 0;
		smprice = psway.equals("2") ? mallGoods.getWorkprice() : 0;
		double goodsPrice = mallGoods.getPrice() * count;
		total = goodsPrice + kdprice + smprice;

		tv_count.setText(String.valueOf(count));
		tv_goods_totalprice.setText("商品金额：￥" + deft.format(goodsPrice));
		// The fee line shows whichever fee applies, so switching the mode swaps both its label and
		// its amount.
		tv_express_price.setText(psway.equals("1") ? "快递费：￥" + deft.format(kdprice)
				: "上门服务费：￥" + deft.format(smprice));
		tv_totalprice.setText("合计：￥" + deft.format(total));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_minus:
			if (count > 1) {
				count--;
				updatePrice();
			}
			break;
		case R.id.btn_plus:
			count++;
			updatePrice();
			break;
		case R.id.btn_express:
			psway = "1";
			updatePrice();
			break;
		case R.id.btn_installation:
			psway = "2";
			updatePrice();
			break;
		case R.id.tv_address:
			// Request code 1 is the one onActivityResult matches.
			startActivityForResult(new Intent(this, SelectUserAddressActivity.class), 1);
			break;
		case R.id.go_pay:
			// Checks the address first, then the order number. A missing number triggers a new
			// fetch so that a later tap can succeed.
			if (TextUtils.isEmpty(addressId)) {
				Toast.makeText(this, "请完善收货地址信息!", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(ordno)) {
				Toast.makeText(this, "获取订单号失败，请稍后再试", Toast.LENGTH_SHORT).show();
				getOrderId();
			} else {
				saveOrder();
			}
			break;
		default:
			break;
		}
	}

	/** 保存订单，成功后支付 */
	private void saveOrder() {
		// Sends the same two-decimal amount strings shown on screen, along with the user id, goods
		// id, count, address id, order number and delivery mode; "0403" is passed as given.
		new SaveMallOrderTask(userid, "0403", mallGoods.getId(), String.valueOf(count),
				deft.format(total), addressId, ordno, psway, deft.format(kdprice), deft.format(smprice)) {
			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				// The dialog is created on the main thread before the request and is dismissed
				// first in onPostExecute, whatever the outcome.
				dialog = new ProgressDialog(MallOrderActivity.this);
				dialog.setMessage("正在保存订单信息...");
				dialog.show();
			}

			@Override
			protected void onPostExecute(String result) {
				dialog.dismiss();
				try {
					// Only a JSON reply whose "message" is "success" moves on to payment. An
					// unparseable reply is logged and caught, and it falls through to the failure
					// toast, as does any other message.
					if ("success".equals(new JSONObject(result).optString("message"))) {
						pay();
						return;
					}
				} catch (Exception e) {
					SmartLog.w(MallOrderActivity.this.TAG, "保存订单失败", e);
				}
				Toast.makeText(MallOrderActivity.this, "保存订单失败", Toast.LENGTH_SHORT).show();
			}
		}.run();
	}

	private void pay() {
		// Passes the total last computed by updatePrice, so the amount charged equals the one
		// displayed and saved.
		new PayMallOrderTask(this, handler, mallGoods, ordno, total) {
			@Override
			protected void onPostExecute(String result) {
				// Takes the four characters at indices 14 to 17 of the SDK result and compares
				// them with the codes below; a value not listed shows no toast.
				String s = result.substring(14, 18);
				SmartLog.i(MallOrderActivity.this.TAG, "支付宝返回信息：" + s);
				if (s.equals("9000")) {
					Toast.makeText(MallOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					// Only this branch reports the payment to the server, through
					// MallOrderPaySuccess with the order number and user id.
					new MallOrderPaySuccess(ordno, userid).run();
				} else if (s.equals("4000")) {
					Toast.makeText(MallOrderActivity.this, "系统异常", Toast.LENGTH_SHORT).show();
				} else if (s.equals("4001")) {
					Toast.makeText(MallOrderActivity.this, "订单参数错误", Toast.LENGTH_SHORT).show();
				} else if (s.equals("6001")) {
					Toast.makeText(MallOrderActivity.this, "用户取消支付", Toast.LENGTH_SHORT).show();
				} else if (s.equals("6002")) {
					Toast.makeText(MallOrderActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
				}
				// 订单已保存，到订单列表查看或继续支付
				startActivity(new Intent(MallOrderActivity.this, MallOrderListActivity.class));
				// Runs for every outcome, including a cancelled payment, after the order list has
				// been opened.
				finish();
			}
		}.run();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes and cancelled picks are ignored, so the previous address stays.
		if (resultCode == RESULT_OK && requestCode == 1) {
			addressId = data.getStringExtra("addressInfoId");
			tv_address.setText("收货地址：" + data.getStringExtra("addressInfoName"));
		}
	}
}
