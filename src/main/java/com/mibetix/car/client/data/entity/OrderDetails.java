/*
 * Holds the timing and status text of one order and builds it from a JSON object in
 * getOrderDetailsFromJson, whose keys match the field names one for one.
 */
package com.mibetix.car.client.data.entity;

import com.zaldavex.library.entity.BaseEntity;

import org.json.JSONObject;

/**
 * 订单详情实体
 *
 */
public class OrderDetails extends BaseEntity {
	
	private static final long serialVersionUID = 1L;
	private String thedate;//预定金支付时间
	private String thebdate;//商定价格时间
	private String mess1;//订单状态说明文字
	/**
	 * mess2 to mess4 are further text strings read from keys of the same name; nothing in this
	 * class gives them separate meaning.
	 */
	private String mess2;
	private String mess3;
	private String mess4;
	public String getThedate() {
		return thedate;
	}
	public void setThedate(String thedate) {
		this.thedate = thedate;
	}
	public String getThebdate() {
		return thebdate;
	}
	public void setThebdate(String thebdate) {
		this.thebdate = thebdate;
	}
	public String getMess1() {
		return mess1;
	}
	public void setMess1(String mess1) {
		this.mess1 = mess1;
	}
	public String getMess2() {
		return mess2;
	}
	public void setMess2(String mess2) {
		this.mess2 = mess2;
	}
	public String getMess3() {
		return mess3;
	}
	public void setMess3(String mess3) {
		this.mess3 = mess3;
	}
	public String getMess4() {
		return mess4;
	}
	public void setMess4(String mess4) {
		this.mess4 = mess4;
	}
	
	/**
	 * Returns null for a null argument; otherwise each of the six fields is copied with optString,
	 * so an absent key gives an empty string rather than null.
	 */
	public static OrderDetails getOrderDetailsFromJson(JSONObject jsonObject) {
		OrderDetails orderDetails = null;
		if (jsonObject == null) {
			orderDetails = null;
		} else {
			orderDetails = new OrderDetails();
			orderDetails.setThedate(jsonObject.optString("thedate"));
			orderDetails.setThebdate(jsonObject.optString("thebdate"));
			orderDetails.setMess1(jsonObject.optString("mess1"));
			orderDetails.setMess2(jsonObject.optString("mess2"));
			orderDetails.setMess3(jsonObject.optString("mess3"));
			orderDetails.setMess4(jsonObject.optString("mess4"));
		}
		
		return orderDetails;
	}
	
	
}
