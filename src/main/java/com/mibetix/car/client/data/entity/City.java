/*
 * Carries a city's id, names, province and optional location. getCityFromJson fills only the id,
 * name, province and the two short-name fields from JSON. Address, latitude and longitude keep
 * their defaults (null, 0.0 and 0.0) until a caller sets them.
 */
package com.mibetix.car.client.data.entity;

import com.zaldavex.library.entity.BaseEntity;
import org.json.JSONObject;

public class City extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String province;	//省份
	private String shortName;	//拼音(小写)
	private String firstName;	//首字母(大写)
	private String address;	//定位地址
	/**
	 * Latitude and longitude are primitives, so they read 0.0 rather than null until set; the JSON
	 * parser never sets them.
	 */
	private double latitude;
	private double longitude;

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

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Returns null for null input; otherwise missing keys become empty strings through optString.
	 * The "pname" key fills shortName and "psname" fills firstName. Address and coordinates are
	 * left unset, whatever type is passed.
	 */
	public static City getCityFromJson(JSONObject jsonObject, int type) {
		if (jsonObject == null) {
			return null;
		}
		City city = new City();
		city.setId(jsonObject.optString("id"));
		city.setName(jsonObject.optString("name"));
		city.setProvince(jsonObject.optString("province"));
		city.setShortName(jsonObject.optString("pname"));
		city.setFirstName(jsonObject.optString("psname"));
		return city;
	}
}
