/*
 * Shows a summary of a maintenance or repair order, passed in as a KeepOrder extra, then saves the
 * order and pays for it. init reads the order, the cached user and the first saved address. It
 * labels the service type, sets the order type code, sums the part prices, shows the totals and
 * then requests an order number. Tapping ok needs an address ID; saveKeepOrder then sends the
 * order, and only a "success" reply starts the payment task. A "9000" payment result calls
 * notificationServer, which reports the payment and opens the order list. The address can be
 * replaced through SelectUserAddressActivity, whose reply arrives in onActivityResult.
 */
package com.mibetix.car.client.keep.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.util.ListViewUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.Address;
import com.mibetix.car.client.data.entity.KeepOrder;
import com.mibetix.car.client.data.entity.MyCar;
import com.mibetix.car.client.data.entity.User;
import com.mibetix.car.client.keep.adapter.KeepOrderAdapter;
import com.mibetix.car.client.keep.entity.Goods;
import com.mibetix.car.client.keep.entity.TechnicianDetails;
import com.mibetix.car.client.keep.task.CreateOrderId;
import com.mibetix.car.client.keep.task.PayKeepOrderSuccessTask;
import com.mibetix.car.client.keep.task.PayKeepOrderTask;
import com.mibetix.car.client.keep.task.SaveKeepOrderTask;
import com.mibetix.car.client.myrainbow.activity.KeepOrderListActivity;
import com.mibetix.car.client.myrainbow.activity.SelectUserAddressActivity;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KeepOrderActivity extends BaseActivity {

	private TextView tv_address,tv_order;
	private ListView listView;
	private User user;
	private Handler handler;
	/**
	 * Order number from CreateOrderId. It stays null until that request returns non-empty text,
	 * and it is sent as it stands with the saved order and the payment notice.
	 */
	private String orderno;
	
	/**
	 * 保存订单信息需要的参数
	 */
	private String userid;
	
	/**
	 * ID of the chosen service address. It starts as the first cached address and is replaced by
	 * onActivityResult; a null or empty value blocks saving in onClick.
	 */
	private String addressId;
	
	private MyCar myCar;
	
	private TechnicianDetails technicianDetails;
	
	
	private String carId;//车ID
	
	/**
	 * Parts total built in init as the sum of price times count. Being a field, it starts at 0,
	 * and it is sent later as ptprices.
	 */
	private double ptprice;//配件总价
	
	private List<Goods> goodsList;//配件清单
	
	/**
	 * Display name of the service, replaced in init according to keepType and handed to the
	 * payment task.
	 */
	private String keepName = "小保养";
	
	private List<Address> addresses;
	/**
	 * Order type sent with the save request. It stays "0401" unless keepType is "0101", "0102" or
	 * "0402", which set "0404", "0405" and "0402" in init.
	 */
	private String ordtype="0401";
	
	/**保养类型*/
	private String keepType;
	
	/**
	 * Order carried in from TechnicianDetailsActivity. init dereferences its goods, keepType and
	 * technicianDetails, so all three must be present.
	 */
	private KeepOrder keepOrder;
	
	@Override
	public void setContentView() {
		this.setContentView(R.layout.activity_keep_order);
	}

	@Override
	public void init() {
			
		userid = LocalCache.getInstance(this).getUserInfo().getUserID();
		
		keepOrder = (KeepOrder) getIntent().getSerializableExtra("keepOrder");
		
		goodsList = keepOrder.goods;
		
		keepType = keepOrder.keepType;
		
		// The car is optional: without it carId stays null and the car line is hidden.
		if (keepOrder.myCar != null) {
			myCar = keepOrder.myCar;
			carId = myCar.carinfoId;
		}
		
		if (keepOrder.technicianDetails!=null) {
			technicianDetails = keepOrder.technicianDetails;
		}
	

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.ok).setOnClickListener(this);

		TextView tv_car = (TextView) findViewById(R.id.car_info);
		
		if (myCar==null) {
			tv_car.setVisibility(View.GONE);
		}else {
			tv_car.setText("保养车辆："+ myCar.carInfo);
		}

		TextView tv_keep = (TextView) findViewById(R.id.keep_info);
		
		// keepType picks the label. A value matching no branch keeps the default name and ordtype,
		// and keepType must not be null because equals is called on it.
		if (keepType.equals("0101")) {
			keepName = getString(R.string.keep_main_small_keep);
			ordtype="0404";
		} else if (keepType.equals("0102")) {
			keepName = getString(R.string.keep_main_big_keep);
			ordtype="0405";
		} else if (keepType.equals("0001")) {
			keepName = getString(R.string.repair_main_text11);
		} else if (keepType.equals("0002")) {
			keepName = getString(R.string.repair_main_text1);
		} else if (keepType.equals("0003")) {
			keepName = getString(R.string.repair_main_text3);
		} else if (keepType.equals("0004")) {
			keepName = getString(R.string.repair_main_text9);
		} else if (keepType.equals("0005")) {
			keepName = getString(R.string.repair_main_text5);
		} else if (keepType.equals("0006")) {
			keepName = getString(R.string.repair_main_text6);
		} else if (keepType.equals("0007")) {
			keepName = getString(R.string.repair_main_text2);
		} else if (keepType.equals("0008")) {
			keepName = getString(R.string.repair_main_text10);
		} else if (keepType.equals("0009")) {
			keepName = getString(R.string.repair_main_text4);
		} else if (keepType.equals("0010")) {
			keepName = getString(R.string.repair_main_text7);
		} else if (keepType.equals("0011")) {
			keepName = getString(R.string.repair_main_text12);
		} else if (keepType.equals("0012")) {
			keepName = getString(R.string.repair_main_text8);
		} else if (keepType.equals("0402")) {
			keepName =  getString(R.string.keep_deep_keep);
			ordtype="0402";
		}
		
		tv_keep.setText("服务项目：" + keepName);
		
		
		
		TextView tv_technician = (TextView) findViewById(R.id.technician_info);
		tv_technician.setText("预约技师："+technicianDetails.getName());
		
		
		user = LocalCache.getInstance(this).getUserInfo();
		TextView tv_user = (TextView) findViewById(R.id.user_name);
		tv_user.setText("姓名：" + user.getUserName());

		TextView tv_phone = (TextView) findViewById(R.id.phone_info);
		tv_phone.setText("联系电话：" + user.getPhone());
		
		tv_address = (TextView) findViewById(R.id.address_info);
		
		addresses = LocalCache.getInstance(this).getUserAddresses();
		// With no cached address, addressId stays null, so ok shows a toast instead of saving
		// until an address is picked.
		if (addresses.size()==0) {
			tv_address.setText("服务地址：请您完善注册信息");
		} else {
			addressId = addresses.get(0).id;
			tv_address.setText("服务地址："+ addresses.get(0).name);
		}
		
		tv_address.setOnClickListener(this);
		
		tv_order = (TextView) findViewById(R.id.order_number);
		
		
		listView = (ListView) findViewById(R.id.listview);
		KeepOrderAdapter adapter = new KeepOrderAdapter(this, goodsList);
		listView.setAdapter(adapter);
		
		TextView tv_clean_price = (TextView) findViewById(R.id.clean_price);
		TextView tv_good_price = (TextView) findViewById(R.id.good_price);
		TextView tv_time_price = (TextView) findViewById(R.id.time_price);
		
		TextView tv_discountname = (TextView) findViewById(R.id.discountname);
		TextView tv_discount_price = (TextView) findViewById(R.id.discount_price);
		TextView tv_price = (TextView) findViewById(R.id.price);
		
		tv_time_price.setText("工时费：￥" + keepOrder.workprice);
	
		//原总价=优惠券后价格/折扣
		double originalPrice = Double.valueOf(keepOrder.totalprice)/keepOrder.discount;
		DecimalFormat deft = new DecimalFormat("0.00"); 
		// Each good adds price times count; for example, price "25.5" with count 2 plus price "10"
		// with count 1 gives 61.00. The label is rewritten on each pass, so the last write holds
		// the full sum, and an empty list leaves the label as the layout set it.
		if (goodsList.size()>0) {
			for (int i = 0; i < goodsList.size(); i++) {
				ptprice = ptprice + Double.valueOf(goodsList.get(i).price)*goodsList.get(i).count;
				tv_good_price.setText("配件总价：￥"+deft.format(ptprice));
			}
		}
		
		
		// The cleaning fee line is shown only when needclean is exactly "1"; otherwise it keeps
		// its layout visibility.
		if (keepOrder.needclean!=null || keepOrder.cleanPrice!=null) {
			if ("1".equals(keepOrder.needclean)) {
				tv_clean_price.setVisibility(View.VISIBLE);
				tv_clean_price.setText("清洗服务费：￥"+keepOrder.cleanPrice);
			}
		}
	
		// The discount name is shown only for a discount strictly between 0 and 1, the same range
		// that decides below whether the discounted price is shown.
		if (keepOrder.discount>0 && keepOrder.discount<1) {
			tv_discountname.setVisibility(View.VISIBLE);
			tv_discountname.setText("优惠折扣:"+keepOrder.discountname);
		} 
		
		// The total shows the price before the discount; for example, totalprice "90" with
		// discount 0.9 gives 100.00. deft rounds the value to two decimals.
		tv_price.setText("合计：￥"+deft.format(originalPrice));
		
		//优惠价
		if (keepOrder.discount>0 && keepOrder.discount<1) {
			tv_discount_price.setText("优惠价：￥"+deft.format(Double.valueOf(keepOrder.totalprice)));
		}else {
			tv_discount_price.setVisibility(View.GONE);
		}
		
		
		//获取订单号
		getOrderId();
		
		// handler is assigned here, before any click can reach saveKeepOrder, so PayKeepOrderTask
		// receives a non-null one.
		handler = new Handler();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Recomputes the goods list height from its rows each time the screen resumes.
		ListViewUtil.setListViewHeightBasedOnChildren(listView);
	}
	
	/**
	 * 获取订单号
	 */
	private void getOrderId(){
		new CreateOrderId() {
			
			private ProgressDialog dialog;
			
			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(KeepOrderActivity.this);
				dialog.setMessage("正在获取订单号...");
				dialog.show();
			}
			
			@Override
			protected void onPostExecute(String result) {
				dialog.dismiss();
				// An empty result leaves orderno null and the order number label unchanged.
				if (!TextUtils.isEmpty(result)) {
					orderno = result;
					tv_order.setText("订单编号：" + result);
				}
			}
		}.run();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ok:
			
			// The address ID must be set before saving; saveKeepOrder also checks the address
			// label for the placeholder text.
			if (addressId == null || addressId.equals("")) {
				Toast.makeText(getApplicationContext(), "请完善收货地址信息!", Toast.LENGTH_LONG).show();
			} else {
				//保存订单，成功后跳转到支付宝支付
				saveKeepOrder();
			}
			
			break;
		case R.id.address_info:
			Intent intent = new Intent(this, SelectUserAddressActivity.class);
			// Request code 1 is the code onActivityResult matches to read the chosen address.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	private void saveKeepOrder() {
		
		String addressdesc = tv_address.getText().toString().trim();
		
		// The placeholder text means no address has been shown, so nothing is sent.
		if (!addressdesc.equals("服务地址：请您完善注册信息")) {
			String partids="";
			// Each loop prepends, so goods A then B give "B,A," with a trailing comma. All three
			// lists are built the same way, which keeps IDs, counts and service IDs at matching
			// positions.
			for (int i = 0; i < goodsList.size(); i++) {
				partids=goodsList.get(i).id+","+partids;
			}
			SmartLog.i(TAG, partids);
			
			String partcounts="";
			for (int i = 0; i < goodsList.size(); i++) {
				partcounts=goodsList.get(i).count+","+partcounts;
			}
			
			String servids="";
			for (int i = 0; i < goodsList.size(); i++) {
				servids=goodsList.get(i).serviceID+","+servids;
				SmartLog.i("cbw", "快修服务ID:"+goodsList.get(i).serviceID);
			}
	
			
			
			//保存订单信息
			   String totalprice =  keepOrder.totalprice;
			   String carid = carId;
			   String techid = technicianDetails.getId();
			   String ptprices = String.valueOf(ptprice);
			   // Declared final so the save callback can store it on keepOrder.
			   final String ordno = orderno;
			   String workprice = keepOrder.workprice;
			   String needclean = keepOrder.needclean;
			   String cleanprice = keepOrder.cleanPrice;
			   new SaveKeepOrderTask(userid, ordtype, partids, partcounts, totalprice, addressId, carid, techid, ptprices, ordno, workprice, needclean, cleanprice,servids) {
					
					private ProgressDialog dialog;
					
					@Override
					protected void onPreExecute() {
						dialog = new ProgressDialog(KeepOrderActivity.this);
						dialog.setMessage("正在保存订单信息...");
						dialog.show();
					}
					
					@Override
					protected void onPostExecute(String result) {
						dialog.dismiss();
						if (result!=null) {
							try {
								JSONObject jo = new JSONObject(result);
								String str = jo.optString("message");
								// Only a message of exactly "success" goes on to payment. Other
								// messages and unparseable JSON show a failure toast, while a null
								// result shows nothing.
								if (str.equals("success")) {//保存成功
									Toast.makeText(KeepOrderActivity.this, "保存用户订单成功", Toast.LENGTH_SHORT).show();
									// The order number is stored on keepOrder before the payment
									// task is given that order.
									keepOrder.setOrderNumber(ordno);
									//支付订单
									new PayKeepOrderTask(KeepOrderActivity.this, handler, keepOrder, keepName) {
										
										@Override
										protected void onPreExecute() {
										}
										
										@Override
										protected void onPostExecute(String result) {
											if (!TextUtils.isEmpty(result)) {
												// The status code is the four characters at offsets
												// 14 to 17 of the payment result. Only 9000 leads on
												// to notificationServer; the other codes just show a
												// toast.
												String message = result.substring(14, 18);
												SmartLog.i(KeepOrderActivity.this.TAG, "支付宝返回信息："+message);
												if (message.equals("9000")) {
													Toast.makeText(KeepOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
													notificationServer();
												}else if (message.equals("4000")) {
													Toast.makeText(KeepOrderActivity.this, "系统异常", Toast.LENGTH_SHORT).show();
												}else if (message.equals("4001")) {
													Toast.makeText(KeepOrderActivity.this, "订单参数错误", Toast.LENGTH_SHORT).show();
												}else if (message.equals("6001")) {
													Toast.makeText(KeepOrderActivity.this, "用户取消支付", Toast.LENGTH_SHORT).show();
												}else if (message.equals("6002")) {
													Toast.makeText(KeepOrderActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
												}else {
													Toast.makeText(KeepOrderActivity.this, "其他错误", Toast.LENGTH_SHORT).show();
												}
											}
										}
									}.run();
								} else {//保存失败
									Toast.makeText(KeepOrderActivity.this, "保存用户订单失败", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								SmartLog.w(KeepOrderActivity.this.TAG, "保存订单失败", e);
								e.printStackTrace();
								Toast.makeText(KeepOrderActivity.this, "保存用户订单失败", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}.run();
		
		}else{
			Toast.makeText(this, "请完善服务地址信息！", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK updates the address, so a cancelled picker keeps the current addressId
		// and label.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				addressId = data.getStringExtra("addressInfoId");
				tv_address.setText("服务地址："+ data.getStringExtra("addressInfoName"));
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Runs after a 9000 payment result. It needs a non-empty user ID from the cached user; without
	 * one, nothing is sent and the screen does not move on.
	 */
	private void notificationServer(){
		final String mUrl = "http://203.0.113.10";
		String userid = user.getUserID();
		if (!TextUtils.isEmpty(userid)) {
			if (!TextUtils.isEmpty(mUrl)) {
				new PayKeepOrderSuccessTask(orderno, userid) {
					@Override
					protected void onPostExecute(String result) {
						if (!TextUtils.isEmpty(result)) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								String message = jsonObject.optString("message", "");
								if (!TextUtils.isEmpty(message)) {
									if (message.equals("success")) {
										//后台服务器调用成功
									}else {
										//后台服务器调用失败
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}.run();
			}
			// The order list opens as soon as the notice task is started, without waiting for its
			// result.
			Intent intent = new Intent(this, KeepOrderListActivity.class);
			startActivity(intent);
		}
	}

}
