/*
 * Loads the service requests for one user and car in the background into a list that callers read
 * afterwards through getOrders. Each response row becomes a DoctorOrder with only its summary
 * fields set. The serverId of a row is what GetDoctorDetailTask later needs to fill in the rest.
 * Errors are printed and swallowed, so the list keeps whatever rows were added before the failure.
 */
package com.mibetix.car.client.doctor.task;

import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.task.BaseTask;
import com.mibetix.car.client.doctor.entity.DoctorOrder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取车辆医生列表
 * 
 */
public class GetDoctorListTask extends BaseTask {

	private String userId;
	private String carId;
	private List<DoctorOrder> orders;

	public GetDoctorListTask(String userId, String carId) {
		this.userId = userId;
		this.carId = carId;
		// Created here so getOrders never returns null. It is simply empty when the request fails
		// or returns no rows.
		orders = new ArrayList<DoctorOrder>();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			String ret = HttpUtil.get("http://203.0.113.10/api/doctor/home?userid=" + userId + "&carid=" + carId);

			if (!TextUtils.isEmpty(ret)) {
				JSONObject ret_json = new JSONObject(ret);
				JSONArray array = ret_json.optJSONArray("rows");

				if (array != null && array.length() != 0) {
					JSONObject jsonObject;
					for (int i = 0; i < array.length(); i++) {
						jsonObject = array.optJSONObject(i);
						// Rows that are not JSON objects are skipped instead of stopping the loop.
						if (jsonObject == null)
							continue;

						DoctorOrder order = new DoctorOrder();
						// Missing fields default to empty strings rather than null.
						order.setServerId(jsonObject.optString("id", ""));
						order.setMile(jsonObject.optString("mile", ""));
						order.setOrdId(jsonObject.optString("ordid", ""));
						order.setServTime(jsonObject.optString("servtime", ""));
						order.setOrderType(jsonObject.optString("ordtype", ""));
						order.setQuestionCount(jsonObject.optString("qcount", ""));
						orders.add(order);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the live list that the task fills in place. Its contents are complete only after
	 * doInBackground returns.
	 */
	public List<DoctorOrder> getOrders() {
		return orders;
	}
}
