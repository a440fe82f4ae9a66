/*
 * Adds a series name and remark to the inherited brand fields; getCarSeriesFromJson builds one
 * from a JSON object, or returns null for a null object.
 */
package com.mibetix.car.client.data.entity;

import org.json.JSONObject;

public class CarSerie extends CarBrand {

	private static final long serialVersionUID = 1L;

	private String seriesName;							//车系名称

	private String remark;								//车系简介

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public static CarSerie getCarSeriesFromJson(JSONObject jsonObject, String seriesName) {
		CarSerie carSeries = null;
		if (jsonObject == null) {
			carSeries = null;
		} else {
			carSeries = new CarSerie();
			carSeries.setId(jsonObject.optString("id"));
			carSeries.setName(jsonObject.optString("name"));
			// Key "psname" fills the first name, "pname" the short name and "logox" the icon.
			carSeries.setFirstName(jsonObject.optString("psname"));
			carSeries.setShortName(jsonObject.optString("pname"));
			carSeries.setIcon(jsonObject.optString("logox"));
			// Not read from the JSON: every object gets whatever the caller passed, including
			// null.
			carSeries.setSeriesName(seriesName);
			carSeries.setRemark(jsonObject.optString("remark"));
		}
		return carSeries;
	}

}
