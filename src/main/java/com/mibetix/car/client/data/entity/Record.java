/*
 * Holds one purchase record with image, maker, type name, a count and two prices, built from JSON
 * by getRecordFromJson.
 */
package com.mibetix.car.client.data.entity;

import com.zaldavex.library.entity.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订购据实体
 * 
 */
public class Record extends BaseEntity{

	private static final long serialVersionUID = 1L;
	
	private String typeimage;
	private String makername;
	private String typename;
	private int bjs;
	private double cjprice;
	private double jsprice;
	
	public String getTypeimage() {
		return typeimage;
	}
	public void setTypeimage(String typeimage) {
		this.typeimage = typeimage;
	}
	public String getMakername() {
		return makername;
	}
	public void setMakername(String makername) {
		this.makername = makername;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public int getBjs() {
		return bjs;
	}
	public void setBjs(int bjs) {
		this.bjs = bjs;
	}
	public double getCjprice() {
		return cjprice;
	}
	public void setCjprice(double cjprice) {
		this.cjprice = cjprice;
	}
	public double getJsprice() {
		return jsprice;
	}
	public void setJsprice(double jsprice) {
		this.jsprice = jsprice;
	}
	
	/**
	 * Unlike the other parsers here, this one is strict for three keys: a missing or non-numeric
	 * cjprice or jsprice, or a missing typeimage, throws JSONException and no record is returned.
	 * makername, typename and bjs stay lenient.
	 */
	public static Record getRecordFromJson(JSONObject jsonObject) throws JSONException{
		Record record = null;
		if(jsonObject == null){
			record = null;
		}else{
			record = new Record();
			record.setMakername(jsonObject.optString("makername"));
			record.setTypename(jsonObject.optString("typename"));
			// A missing bjs gives 0, not an exception.
			record.setBjs(jsonObject.optInt("bjs"));
			// getDouble also accepts numeric strings, so "cjprice":"9.5" gives 9.5.
			record.setCjprice(jsonObject.getDouble("cjprice"));
			record.setJsprice(jsonObject.getDouble("jsprice"));
			record.setTypeimage(jsonObject.getString("typeimage"));

		}
		return record;
	}
}
