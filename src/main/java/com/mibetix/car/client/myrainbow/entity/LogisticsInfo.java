/*
 * One logistics tracking entry: a time string and content text, both stored as given with no
 * parsing.
 */
package com.mibetix.car.client.myrainbow.entity;

import com.zaldavex.library.entity.BaseEntity;

public class LogisticsInfo extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String time;
	private String content;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
