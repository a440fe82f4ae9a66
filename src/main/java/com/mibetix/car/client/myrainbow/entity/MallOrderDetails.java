/*
 * Extends a mall order with delivery data: two logistics identifiers, a state, the goods name and
 * price, raw logistics text and two price amounts. It is a plain bean whose getters and setters
 * only read and write these fields.
 */
package com.mibetix.car.client.myrainbow.entity;

public class MallOrderDetails extends MallOrder {	
	/**
	 * Fixed serialization version for this subclass; changing it makes previously serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = 338633283175717363L;
	
	private String wlid; // 物流编号
	private String kdid; // 物流单号
	private String state;
	private String goodsname;
	private String goodsprice;
	private String logistics_info;
	/**
	 * Unlike goodsprice, these two prices are doubles and read as 0.0 until they are set.
	 */
	private double kd_price;
	private double service_price;
	
	public String getWlid() {
		return wlid;
	}
	public void setWlid(String wlid) {
		this.wlid = wlid;
	}
	public String getKdid() {
		return kdid;
	}
	public void setKdid(String kdid) {
		this.kdid = kdid;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getGoodsprice() {
		return goodsprice;
	}
	public void setGoodsprice(String goodsprice) {
		this.goodsprice = goodsprice;
	}
	public String getGoodsname() {
		return goodsname;
	}
	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}
	public String getLogistics_info() {
		return logistics_info;
	}
	public void setLogistics_info(String logistics_info) {
		this.logistics_info = logistics_info;
	}
	public double getKd_price() {
		return kd_price;
	}
	public void setKd_price(double kd_price) {
		this.kd_price = kd_price;
	}
	public double getService_price() {
		return service_price;
	}
	public void setService_price(double service_price) {
		this.service_price = service_price;
	}
	
	
}
