/*
 * Holds one car brand's id, name, first letter, short name, logo and group name, with plain
 * getters and setters. CarBrandActivity uses instances with every field null as blanks to pad
 * rows.
 */
package com.mibetix.car.client.data.entity;

import com.zaldavex.library.entity.BaseEntity;

public class CarBrand extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String firstName;	//首字母
	private String shortName;	//拼音
	private String icon;	//品牌logo
	/**
	 * Set from the enclosing group's name. Brands in the same group share it, which is how group
	 * boundaries are found.
	 */
	private String brandseries;	//分组名称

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

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getBrandseries() {
		return brandseries;
	}

	public void setBrandseries(String brandseries) {
		this.brandseries = brandseries;
	}
}
