/*
 * Holds a technician's profile in private fields behind getters and setters, and builds one from a
 * JSON object through getTechnicianDetailsFromJson.
 */
package com.mibetix.car.client.keep.entity;

import com.zaldavex.library.entity.BaseEntity;

import org.json.JSONObject;

public class TechnicianDetails extends BaseEntity{
	private static final long serialVersionUID = 1L;
	private String name;
	private String workage;
	private String brand;
	/**
	 * level is a double filled by optDouble, while workage stays a String.
	 */
	private double level;
	private String skill;
	private String certlist;
	public String getSkill() {
		return skill;
	}
	public void setSkill(String skill){
		this.skill=skill;
	}
	public String getCertlist() {
		return certlist;
	}
	public void setCertlist(String certlist) {
		this.certlist = certlist;
	}

	private String id;
	private String pic;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getWorkage() {
		return workage;
	}
	public void setWorkage(String workage) {
		this.workage = workage;
	}
	public double getLevel() {
		return level;
	}
	public void setLevel(double d) {
		this.level = d;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
	
	/**
	 * A null json gives null. Otherwise every field is filled with optString or optDouble, so a
	 * missing string key becomes an empty string and a missing or non-numeric level becomes NaN,
	 * with no exception thrown.
	 */
	public static TechnicianDetails getTechnicianDetailsFromJson(JSONObject json){
		if(json == null){
			return null;
		}
		TechnicianDetails details = new TechnicianDetails();
		details.setName(json.optString("name"));  
		details.setWorkage(json.optString("workage")); 
		details.setBrand(json.optString("brand")); 
		details.setLevel(json.optDouble("level")); 
		details.setId(json.optString("id")); 
		details.setPic(json.optString("pic")); 
		details.setSkill(json.optString("skill")); 
		details.setCertlist(json.optString("certlist")); 
		return details;
	}  
}
