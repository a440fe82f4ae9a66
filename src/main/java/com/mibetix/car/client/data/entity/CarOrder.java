/*
 * Holds one car purchase order as private fields with getters and setters, and builds it from a
 * server JSON object through getCarOrderFromJson. That factory is the only place here that knows
 * the JSON key for each field. Several keys differ from the field names, so a renamed server key
 * must be changed there. When a key is absent, string fields become empty rather than null, counts
 * become 0 and prices become NaN, following the org.json opt methods.
 */
package com.mibetix.car.client.data.entity;

import com.zaldavex.library.entity.BaseEntity;

import org.json.JSONObject;

/**
 * 我的订购据实体
 * 
 */
public class CarOrder extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 此处的status为是否获奖 获奖为后面字段
	 */
	private String status;
	private String desc;
	private String beginTime;
	private String endTime;
	private String isEnd;
	private String leftTime;
	/**
	 * Read from the JSON key "scount"; its getter and setter are named getsCount and setsCount.
	 */
	private int sCount;
	private int offerCount;
	private double lowPrice;
	private String cityName;
	private String seriesName;
	private String typeName;
	private String colorName;
	private String orderId;
	private String brandName;
	private String power;
	private String style;
	private String totaltime;
	private double deposit;
	private String orderNumber;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getIsEnd() {
		return isEnd;
	}

	public void setIsEnd(String isEnd) {
		this.isEnd = isEnd;
	}

	public String getLeftTime() {
		return leftTime;
	}

	public void setLeftTime(String leftTime) {
		this.leftTime = leftTime;
	}

	public int getsCount() {
		return sCount;
	}

	public void setsCount(int sCount) {
		this.sCount = sCount;
	}

	public int getOfferCount() {
		return offerCount;
	}

	public void setOfferCount(int offerCount) {
		this.offerCount = offerCount;
	}

	public double getLowPrice() {
		return lowPrice;
	}

	public void setLowPrice(double lowPrice) {
		this.lowPrice = lowPrice;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getColorName() {
		return colorName;
	}

	public void setColorName(String colorName) {
		this.colorName = colorName;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getTotaltime() {
		return totaltime;
	}

	public void setTotaltime(String totaltime) {
		this.totaltime = totaltime;
	}

	public double getDeposit() {
		return deposit;
	}

	public void setDeposit(double deposit) {
		this.deposit = deposit;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	/**
	 * Returns null for a null argument, otherwise a new order with every field set from the
	 * object; no key is required and none of the opt calls throw.
	 */
	public static CarOrder getCarOrderFromJson(JSONObject jsonObject) {
		CarOrder carOrder = null;
		if (jsonObject == null) {
			carOrder = null;
		} else {
			carOrder = new CarOrder();
			carOrder.setStatus(jsonObject.optString("status"));
			carOrder.setDesc(jsonObject.optString("desc"));
			carOrder.setBeginTime(jsonObject.optString("begintime"));
			carOrder.setEndTime(jsonObject.optString("endtime"));
			carOrder.setIsEnd(jsonObject.optString("isEnd"));
			carOrder.setLeftTime(jsonObject.optString("lefttime"));
			// optInt also accepts a numeric string, so "scount":"3" and "scount":3 both give 3; a
			// missing or non-numeric value gives 0.
			carOrder.setsCount(jsonObject.optInt("scount"));
			// The offer count is read from the key "sremess", not from a key matching its name.
			carOrder.setOfferCount(jsonObject.optInt("sremess"));
			// optDouble yields NaN for a missing key, so check with Double.isNaN before showing or
			// comparing lowPrice; deposit below behaves the same.
			carOrder.setLowPrice(jsonObject.optDouble("lprice"));
			carOrder.setCityName(jsonObject.optString("thecity"));
			carOrder.setSeriesName(jsonObject.optString("seriesname"));
			carOrder.setTypeName(jsonObject.optString("typename"));
			carOrder.setColorName(jsonObject.optString("colorname"));
			carOrder.setOrderId(jsonObject.optString("orderid"));
			// Brand name comes from "makername", power from "pl" and city name, above, from
			// "thecity".
			carOrder.setBrandName(jsonObject.optString("makername"));
			carOrder.setPower(jsonObject.optString("pl"));
			carOrder.setStyle(jsonObject.optString("style"));
			carOrder.setTotaltime(jsonObject.optString("totaltime"));
			carOrder.setDeposit(jsonObject.optDouble("deposit"));
			// orderNumber comes from "orderno" and is kept apart from orderId, which comes from
			// "orderid".
			carOrder.setOrderNumber(jsonObject.optString("orderno"));
		}
		return carOrder;
	}
}
