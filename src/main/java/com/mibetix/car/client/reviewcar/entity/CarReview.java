/*
 * Holds the two string properties shared by review entries, a picture value and a series name;
 * NewCarReview extends it with the review's own details.
 */
package com.mibetix.car.client.reviewcar.entity;

import com.zaldavex.library.entity.BaseEntity;

public class CarReview extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String pic;	//车系图片
	private String seriesName;	//车系名称

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}
}
