/*
 * Fetches one order's details by order number, user id and order type, and parses the JSON reply
 * on a background thread. Each parsed value is stored in a field that callers read through the
 * getters. Those reads belong after doInBackground has finished, because until then the strings
 * are null, the numbers are zero and goods is empty. An empty reply leaves every field at these
 * defaults.
 */
package com.mibetix.car.client.myrainbow.task;

import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.task.BaseTask;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.keep.entity.Goods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商城的订单详情获取
 */
public class GetKeepOrderDetailTask extends BaseTask {
	
	private final String TAG = "GetMallOrderDetailsTask";
	private String car;
	private String addressInfo;
	private String technicianName;
	private String state;
	/**
	 * Parsed from the "se" key and narrowed from double to float.
	 */
	private float rating;
	/**
	 * Created empty in the constructor, so getGoods never returns null; parsing appends one entry
	 * per valid item.
	 */
	private List<Goods> goods;
	private double total;
	/**
	 * These values fall back to 0.0 or "" when their key is missing, but stay 0.0 or null if the
	 * reply is empty.
	 */
	private double cleanprice;
	private double ptotprice;
	private double workprice;
	private String needclean;
	private String discname;
	private double discount;
	private String service_start;
	private String service_end;
	private double servtime; 
	private String userId;
	private String orderNo;
	private String orderType;
	
	public GetKeepOrderDetailTask(String orderNo, String userId, String orderType) {
		this.orderNo = orderNo;
		this.userId = userId;
		this.orderType = orderType;
		this.goods = new ArrayList<Goods>();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			String url = "http://203.0.113.10/api/morder/vieword?ordno=" + orderNo + "&userid="
					+ userId+ "&ordtype=" + orderType;
			String result = HttpUtil.get(url);
			// A null or empty reply skips parsing entirely.
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				this.car = jsonObject.optString("car", "");
				this.addressInfo = jsonObject.optString("servaddr", "");
				this.technicianName = jsonObject.optString("tech", "");
				this.state = jsonObject.optString("state", "");
				// optDouble returns 0.0 when "se" is missing or not numeric, which gives a rating
				// of 0.
				this.rating = (float) jsonObject.optDouble("se", 0.0);
				JSONArray jsonarray = jsonObject.optJSONArray("list");
				// A missing "list" leaves goods empty, and non-object entries are skipped, so
				// three entries with one null give two goods.
				if (jsonarray != null) {
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject jsonitem = jsonarray.optJSONObject(i);
						if (jsonitem != null) {
							Goods g = new Goods();
							g.name = jsonitem.optString("name", "");
							g.price = jsonitem.optString("price", "");
							// The price is kept as text, while the count is an int that defaults
							// to 0.
							g.count = jsonitem.optInt("count", 0);
							this.goods.add(g);
						}
					}
				}
				this.ptotprice = jsonObject.optDouble("ptotprice", 0.0);
				this.workprice = jsonObject.optDouble("workprice", 0.0);
				this.total = jsonObject.optDouble("total", 0.0);
				this.discname = jsonObject.optString("discname", "");
				this.discount = jsonObject.optDouble("discount", 0.0);
				this.service_start = jsonObject.optString("start", "");
				this.service_end = jsonObject.optString("end", "");
				this.servtime = jsonObject.optDouble("servtime", 0.0);
				this.cleanprice = jsonObject.optDouble("cleanprice", 0.0);
				this.needclean = jsonObject.optString("needclean", "");
			}
		} catch (Exception e) {
			// A failure partway through keeps the fields parsed so far, so goods may be filled
			// while total is still 0.0.
			SmartLog.w(TAG, "获取商城订单列表失败", e);
		}
		// The results are carried by the fields, not by the return value.
		return null;
	}

	public String getCar() {
		return car;
	}

	public String getAddressInfo() {
		return addressInfo;
	}

	public String getTechnicianName() {
		return technicianName;
	}

	public String getState() {
		return state;
	}
	
	public List<Goods> getGoods() {
		return goods;
	}

	public double getTotal() {
		return total;
	}

	public double getCleanprice() {
		return cleanprice;
	}

	public double getPtotprice() {
		return ptotprice;
	}

	public double getWorkprice() {
		return workprice;
	}

	public String getNeedclean() {
		return needclean;
	}

	public float getRating() {
		return rating;
	}

	public String getDiscname() {
		return discname;
	}

	public double getDiscount() {
		return discount;
	}
	public String getService_start() {
		return service_start;
	}

	public String getService_end() {
		return service_end;
	}

	public double getServtime() {
		return servtime;
	}
	
	
}
