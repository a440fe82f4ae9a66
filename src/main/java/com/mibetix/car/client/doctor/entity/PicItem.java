/*
 * Pairs a caption with an image URL; DoctorDetailGridviewAdapter loads the URL into a cell's image
 * and shows the title beside it.
 */
package com.mibetix.car.client.doctor.entity;

import com.zaldavex.library.entity.BaseEntity;

public class PicItem extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
