/*
 * Holds one car model's display fields as strings, and getCarTypeFromJson builds an instance from
 * one server JSON object. The group name is not read from that object; the caller supplies it, so
 * every item parsed for one group carries the same typeName.
 */
package com.mibetix.car.client.data.entity;

import com.zaldavex.library.entity.BaseEntity;
import org.json.JSONObject;

public class CarType extends BaseEntity {

	/**
	 * Fixed serialization version; changing it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String icon;
	private String gears;	//变速箱
	private String price;	//指导价(万)
	private String typeName;	//分组名称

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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getGears() {
		return gears;
	}

	public void setGears(String gears) {
		this.gears = gears;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * Returns null for null input. Each field comes from optString, so a missing key gives an
	 * empty string instead of an exception. The icon is read from the "pic" key, and typeName is
	 * copied from the argument.
	 */
	public static CarType getCarTypeFromJson(JSONObject jsonObject, String typeName) {
		if (jsonObject == null) {
			return null;
		}
		CarType carType = new CarType();
		carType.setId(jsonObject.optString("id"));
		carType.setName(jsonObject.optString("name"));
		carType.setIcon(jsonObject.optString("pic"));
		carType.setGears(jsonObject.optString("gears"));
		carType.setPrice(jsonObject.optString("price"));
		carType.setTypeName(typeName);
		return carType;
	}
}
