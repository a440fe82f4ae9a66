/*
 * Holds one user order (car description, amounts, ids and state strings) and builds it from a
 * server JSON object in getUserOrderFromJson. Fields are private with plain getters and setters.
 * The parser reads each value with an org.json opt method, so absent keys give empty strings or
 * NaN rather than exceptions.
 */
package com.mibetix.car.client.data.entity;

import com.zaldavex.library.entity.BaseEntity;

import org.json.JSONObject;

/**
 * 用户订单
 * 
 */
public class UserOrder extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private String cityName;				// 城市名字
	private String seriesName;				// 车系名字
	private String typeName;				// 车型名字
	private String colorName;				// 颜色名字
	private String brandName;				// 品牌名字
	private String power;					// 排量
	private String style;					// 车型
	private String totaltime;				// 交车周期
	private double zfprice;					// 支付金额	zfprice
	private double jsprice;					// 加速价格
	/**
	 * Filled from the JSON key "id"; orderNumber, below, comes from "orderno".
	 */
	private String orderID;
	private String orderNumber;
	/**
	 * Both state and paystate are kept as the raw strings the server sent; nothing here interprets
	 * them.
	 */
	private String state;					//订单状态
	private String paystate;
	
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

	public double getZfprice() {
		return zfprice;
	}

	public void setZfprice(double zfprice) {
		this.zfprice = zfprice;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public double getJsprice() {
		return jsprice;
	}

	public void setJsprice(double jsprice) {
		this.jsprice = jsprice;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPaystate() {
		return paystate;
	}

	public void setPaystate(String paystate) {
		this.paystate = paystate;
	}


	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}


	public static UserOrder getOrderFromJson() {
		return new UserOrder();
	}

	/**
	 * Returns null for a null argument; otherwise a new order with the fields set below copied
	 * from the object.
	 */
	public static UserOrder getUserOrderFromJson(JSONObject jsonObject) {
		UserOrder userOrder = null;
		if (jsonObject == null) {
			userOrder = null;
		} else {
			userOrder = new UserOrder();
			userOrder.setOrderNumber(jsonObject.optString("orderno"));
			userOrder.setOrderID(jsonObject.optString("id"));
			userOrder.setState(jsonObject.optString("state"));
			userOrder.setPaystate(jsonObject.optString("paystate"));
			// optDouble gives NaN for a missing jsprice or zfprice, so test with Double.isNaN
			// before adding or formatting these amounts; a value sent as the string "12.5" still
			// parses to 12.5.
			userOrder.setJsprice(jsonObject.optDouble("jsprice"));
			userOrder.setZfprice(jsonObject.optDouble("zfprice"));
			// City name is read from "cityname" here, whereas CarOrder reads it from "thecity".
			userOrder.setCityName(jsonObject.optString("cityname"));
			userOrder.setSeriesName(jsonObject.optString("seriesname"));
			userOrder.setTypeName(jsonObject.optString("typename"));
			userOrder.setColorName(jsonObject.optString("colorname"));
			// Brand name comes from "makername" and power from "pl", matching the keys CarOrder
			// uses for the same fields.
			userOrder.setBrandName(jsonObject.optString("makername"));
			userOrder.setPower(jsonObject.optString("pl"));
			userOrder.setStyle(jsonObject.optString("style"));

		}

		return userOrder;
	}

}
