/*
 * Holds one car entry offered for trade-in, with seller contact, price, city, colour, mileage,
 * five picture strings and review state, and builds it from a server JSON object in getOldCar.
 * Every field has a plain getter and setter. getOldCar is the only code here that knows the JSON
 * key names, several of which differ from the field names. Absent keys leave strings empty, ints 0
 * and the price NaN, following the org.json opt methods.
 */
package com.mibetix.car.client.data.entity;

import com.zaldavex.library.entity.BaseEntity;

import org.json.JSONObject;

/**
 * 置换车辆实体
 * 
 */
public class OldCar extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private String id;
	private String userId;
	private String userName;
	private String brandName;
	private String seriesName;
	private String typeName;
	private String typeId;
	private String contact;
	private String phone;
	/**
	 * Filled from the JSON key "yjprice"; NaN when that key is absent.
	 */
	private double price;
	/**
	 * Holds the id read from key "city", while cityName comes from "cityname".
	 */
	private String cityId;
	private String cityName;
	/**
	 * Filled from key "sdate" and kept as the raw string; accessors are getsDate and setsDate.
	 */
	private String sDate;
	private String colorId;
	private String colorName;
	/**
	 * Kept as a string, so any mileage arithmetic needs parsing first.
	 */
	private String mile;
	private String message;
	private String pic1;
	private String pic2;
	private String pic3;
	private String pic4;
	private String pic5;
	/**
	 * Filled from the key "created", not from a key named thedate.
	 */
	private String theDate;
	/**
	 * Filled from key "state" as a raw string, separate from the integer verify_status.
	 */
	private String state;
	private int verify_status;//审核状态，1为已审核，2未审核，3为审核未通过
	private String verify_date;//审核时间
	private String verify_comments;//审核评论（审核不通过理由）
	private String driving_licence;//个人信息：驾驶证
	private String car_household;//个人信息：车辆户籍
	private int callcount;//联系次数
	
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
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

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getColorName() {
		return colorName;
	}

	public void setColorName(String colorName) {
		this.colorName = colorName;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getCityId() {
		return cityId;
	}

	/**
	 * The parameter is named city but stores the city id.
	 */
	public void setCityId(String city) {
		this.cityId = city;
	}

	public String getsDate() {
		return sDate;
	}

	public void setsDate(String sDate) {
		this.sDate = sDate;
	}

	public String getMile() {
		return mile;
	}

	public void setMile(String mile) {
		this.mile = mile;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}

	public String getPic3() {
		return pic3;
	}

	public void setPic3(String pic3) {
		this.pic3 = pic3;
	}

	public String getPic4() {
		return pic4;
	}

	public void setPic4(String pic4) {
		this.pic4 = pic4;
	}

	public String getPic5() {
		return pic5;
	}

	public void setPic5(String pic5) {
		this.pic5 = pic5;
	}

	public String getTheDate() {
		return theDate;
	}

	public void setTheDate(String theDate) {
		this.theDate = theDate;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getVerify_status() {
		return verify_status;
	}

	public void setVerify_status(int verify_status) {
		this.verify_status = verify_status;
	}

	public String getVerify_date() {
		return verify_date;
	}

	public void setVerify_date(String verify_date) {
		this.verify_date = verify_date;
	}

	public String getVerify_comments() {
		return verify_comments;
	}

	public void setVerify_comments(String verify_comments) {
		this.verify_comments = verify_comments;
	}

	public String getDriving_licence() {
		return driving_licence;
	}

	public void setDriving_licence(String driving_licence) {
		this.driving_licence = driving_licence;
	}

	public String getCar_household() {
		return car_household;
	}

	public void setCar_household(String car_household) {
		this.car_household = car_household;
	}
	
	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	public String getColorId() {
		return colorId;
	}

	public void setColorId(String colorId) {
		this.colorId = colorId;
	}
	
	
	public int getCallcount() {
		return callcount;
	}

	public void setCallcount(int callcount) {
		this.callcount = callcount;
	}

	/**
	 * Returns null for a null argument; otherwise a new OldCar with every field copied from the
	 * object. No key is required, so partial JSON still yields an object with defaults where keys
	 * are missing.
	 */
	public static OldCar getOldCar(JSONObject oldCarJsonObject) {
		OldCar oldCar = null;
		if (oldCarJsonObject == null) {
			oldCar = null;
		} else {
			oldCar = new OldCar();
			oldCar.setId(oldCarJsonObject.optString("id"));
			oldCar.setUserId(oldCarJsonObject.optString("userid"));
			oldCar.setUserName(oldCarJsonObject.optString("username"));
			oldCar.setBrandName(oldCarJsonObject.optString("brandname"));
			oldCar.setSeriesName(oldCarJsonObject.optString("seriesname"));
			oldCar.setTypeName(oldCarJsonObject.optString("typename"));
			oldCar.setTypeId(oldCarJsonObject.optString("typeid"));
			oldCar.setContact(oldCarJsonObject.optString("contact"));
			// Contact and phone are copied as raw strings with no format check.
			oldCar.setPhone(oldCarJsonObject.optString("phone"));
			oldCar.setPrice(oldCarJsonObject.optDouble("yjprice"));
			oldCar.setCityId(oldCarJsonObject.optString("city"));
			oldCar.setCityName(oldCarJsonObject.optString("cityname"));
			oldCar.setsDate(oldCarJsonObject.optString("sdate"));
			// Colour id comes from key "color" and mileage, below, from "mileage" as a string.
			oldCar.setColorId(oldCarJsonObject.optString("color"));
			oldCar.setColorName(oldCarJsonObject.optString("colorname"));
			oldCar.setMile(oldCarJsonObject.optString("mileage"));
			oldCar.setMessage(oldCarJsonObject.optString("message"));
			// Each of the five picture keys is read separately; an entry with fewer pictures
			// leaves the rest as empty strings.
			oldCar.setPic1(oldCarJsonObject.optString("pic1"));
			oldCar.setPic2(oldCarJsonObject.optString("pic2"));
			oldCar.setPic3(oldCarJsonObject.optString("pic3"));
			oldCar.setPic4(oldCarJsonObject.optString("pic4"));
			oldCar.setPic5(oldCarJsonObject.optString("pic5"));
			oldCar.setTheDate(oldCarJsonObject.optString("created"));
			oldCar.setState(oldCarJsonObject.optString("state"));
			// A missing verify_status gives 0, which matches none of the codes 1, 2 or 3 listed on
			// the field.
			oldCar.setVerify_status(oldCarJsonObject.optInt("verify_status"));
			oldCar.setVerify_comments(oldCarJsonObject.optString("verify_comments"));
			oldCar.setVerify_date(oldCarJsonObject.optString("verify_date"));
			oldCar.setDriving_licence(oldCarJsonObject.optString("driving_licence"));
			oldCar.setCar_household(oldCarJsonObject.optString("car_household"));
			// The explicit default 0 matches optInt's own default, so an absent callcount reads as
			// no contacts.
			oldCar.setCallcount(oldCarJsonObject.optInt("callcount",0));
		}
		return oldCar;
	}
}
