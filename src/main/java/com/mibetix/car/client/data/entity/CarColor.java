/*
 * Holds one car color's id, display name and hex value. It is filled from the color list response
 * and can be returned to a caller as an intent extra.
 */
package com.mibetix.car.client.data.entity;

import com.zaldavex.library.entity.BaseEntity;

public class CarColor extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String hex;	//颜色值 #RRGGBB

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

	public String getHex() {
		return hex;
	}

	public void setHex(String hex) {
		this.hex = hex;
	}
}
