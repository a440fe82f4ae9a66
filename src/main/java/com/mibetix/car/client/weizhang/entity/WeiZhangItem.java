/*
 * One violation record held as string properties: place, car name, time, behaviour, points
 * deducted, fine and handling state, each with a plain getter and setter.
 */
package com.mibetix.car.client.weizhang.entity;

import com.zaldavex.library.entity.BaseEntity;

public class WeiZhangItem extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String address;	//违章地点
	private String carName;
	private String date;	//违章时间
	private String name;	//违章行为
	/**
	 * Points and fine are strings rather than numbers, so any arithmetic on them needs the caller
	 * to parse them and cope with non-numeric text.
	 */
	private String number;	//扣分
	private String price;	//罚款
	private String state;	//处理状态

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
