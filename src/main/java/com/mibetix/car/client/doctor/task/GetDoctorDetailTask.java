/*
 * Fetches the detail of one service request in the background and writes the parsed result into
 * the DoctorOrder passed to the constructor. Callers therefore read the result from that object
 * once the task has finished, not from a return value. The response's "funcchecks" and
 * "goodschecks" key/value objects become two StringItem lists, each with its remark entry pulled
 * out. Its "app" array of objects, whose values are URL arrays, is flattened into PicItems. Any
 * exception is printed and swallowed, so fields set before the failure stay set and later ones
 * keep their earlier values.
 */
package com.mibetix.car.client.doctor.task;

import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.task.BaseTask;
import com.mibetix.car.client.doctor.entity.DoctorOrder;
import com.mibetix.car.client.doctor.entity.PicItem;
import com.mibetix.car.client.doctor.entity.StringItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取车辆医生详细信息
 * 
 */
public class GetDoctorDetailTask extends BaseTask {

	private DoctorOrder order;

	public GetDoctorDetailTask(DoctorOrder order) {
		this.order = order;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
			String ret = HttpUtil.get("http://203.0.113.10/api/doctor/getdocinfo?servid=" + order.getServerId());

			// A null or empty response leaves the order untouched.
			if (!TextUtils.isEmpty(ret)) {
				JSONObject ret_json = new JSONObject(ret);
				
				JSONObject string1JsonObject = ret_json.optJSONObject("funcchecks");
				List<StringItem> stringItems1 = new ArrayList<StringItem>();
				if(string1JsonObject != null) {
					for (Iterator<String> it = string1JsonObject.keys(); it.hasNext();) {
						StringItem item = new StringItem();
						String key = it.next();
						item.setTitle(key);
						item.setName(string1JsonObject.optString(key, ""));
						// Matched exactly, including the full-width colon. This value becomes
						// remark1 and is kept out of the list.
						if(key.equals("备注：")) {
							order.setRemark1(item.getName());
						} else {
							stringItems1.add(item);
						}
					}
				}
				// Set even when "funcchecks" is absent, giving an empty list rather than null.
				order.setStringItems1(stringItems1);
				
				JSONObject string2JsonObject = ret_json.optJSONObject("goodschecks");
				List<StringItem> stringItems2 = new ArrayList<StringItem>();
				if(string2JsonObject != null) {
					for (Iterator<String> it = string2JsonObject.keys(); it.hasNext();) {
						StringItem item = new StringItem();
						String key = it.next();
						item.setTitle(key);
						item.setName(string2JsonObject.optString(key, ""));
						if(key.equals("备注：")) {
							order.setRemark2(item.getName());
						} else {
							stringItems2.add(item);
						}
					}
				}
				order.setStringItems2(stringItems2);
				
				JSONArray picJsonArray = ret_json.optJSONArray("app");
				List<PicItem> picItems = new ArrayList<PicItem>();
				// Example: app = [{"前":["a","b"]},{"后":["c"]}] yields three PicItems titled 前, 前
				// and 后, with URLs a, b and c.
				if (picJsonArray != null && picJsonArray.length() > 0) {
					for (int i = 0; i < picJsonArray.length(); i++) {
						JSONObject picJsonObject = picJsonArray.optJSONObject(i);
						// Each element must be an object whose values are arrays. Otherwise the
						// resulting exception reaches the catch below and setPicItems is skipped.
						for (Iterator<String> it = picJsonObject.keys(); it.hasNext();) {
							String key = it.next();
							JSONArray itemArray = picJsonObject.optJSONArray(key);
							
							for (int j = 0; j < itemArray.length(); j++) {
								PicItem item = new PicItem();
								item.setTitle(key);
								item.setUrl(itemArray.optString(j));
								picItems.add(item);
							}
						}
					}
				}
				order.setPicItems(picItems);
			}
			
		} catch (Exception e) {
			// Failures are only logged, and the caller gets no error signal beyond the order's
			// unchanged fields.
			e.printStackTrace();
		}
		return null;
	}

}
