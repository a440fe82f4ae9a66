/*
 * Summary of a mall order with number, type, goods count and total price, all kept as strings.
 * Nothing here parses them, so any arithmetic on count or price needs the caller to convert them
 * first.
 */
package com.mibetix.car.client.myrainbow.entity;

import com.zaldavex.library.entity.BaseEntity;

public class MallOrder extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String orderno;	//订单号
	private String order_type;	//订单类型
	private String goodscount;	//商品数量
	private String total_price;	//总价

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getGoodscount() {
		return goodscount;
	}

	public void setGoodscount(String goodscount) {
		this.goodscount = goodscount;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
}
