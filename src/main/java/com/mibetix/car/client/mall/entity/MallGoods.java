/*
 * Product data for the mall. MallOrderActivity computes the order amount as price times quantity
 * plus either kd_price for express delivery or workprice for on-site installation. Prices are
 * doubles used directly in that arithmetic. The seleted flag is a plain boolean with no logic in
 * this class.
 */
package com.mibetix.car.client.mall.entity;

import com.zaldavex.library.entity.BaseEntity;

public class MallGoods extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String pic;
	private String shortDesc;	//简介
	/**
	 * Unit price; multiplied by the quantity at checkout and formatted to two decimals for display
	 * and saving.
	 */
	private double price;
	private double kd_price;	//快递费
	private double workprice;	//工时费
	private String brand;	//品牌名称
	private String brandId;
	private boolean seleted;	//是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getShortDesc() {
		return shortDesc;
	}

	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getKd_price() {
		return kd_price;
	}

	public void setKd_price(double kd_price) {
		this.kd_price = kd_price;
	}

	public double getWorkprice() {
		return workprice;
	}

	public void setWorkprice(double workprice) {
		this.workprice = workprice;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public boolean isSeleted() {
		return seleted;
	}

	public void setSeleted(boolean seleted) {
		this.seleted = seleted;
	}
}
