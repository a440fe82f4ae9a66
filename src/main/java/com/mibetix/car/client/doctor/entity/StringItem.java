/*
 * Pairs a title with a value; DoctorDetailListViewAdapter shows both strings in one row.
 */
package com.mibetix.car.client.doctor.entity;

import com.zaldavex.library.entity.BaseEntity;

public class StringItem extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String title;
	private String name;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
