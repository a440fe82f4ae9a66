/*
 * Technician profile data, where getTechnicianFromJson maps JSON keys of the same names into each
 * field. Six fields are strings and the star level is a double.
 */
package com.mibetix.car.client.keep.entity;

import com.zaldavex.library.entity.BaseEntity;
import org.json.JSONObject;

public class Technician extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String pic;
	private String workage;	//工龄
	private String brand;	//擅长品牌
	private String certificate;	//证书
	private double level;	//星级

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

	public String getWorkage() {
		return workage;
	}

	public void setWorkage(String workage) {
		this.workage = workage;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getCertificate() {
		return certificate;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public double getLevel() {
		return level;
	}

	public void setLevel(double level) {
		this.level = level;
	}

	/**
	 * Returns null for null input; missing string keys become empty strings through optString.
	 */
	public static Technician getTechnicianFromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		Technician technician = new Technician();
		technician.setId(json.optString("id"));
		technician.setName(json.optString("name"));
		technician.setPic(json.optString("pic"));
		technician.setWorkage(json.optString("workage"));
		technician.setBrand(json.optString("brand"));
		technician.setCertificate(json.optString("certificate"));
		// optDouble returns NaN when "level" is missing or not numeric, unlike the string fields,
		// which fall back to an empty string. Code that shows stars from level must cope with NaN.
		technician.setLevel(json.optDouble("level"));
		return technician;
	}
}
