/*
 * One child category of a MallType, holding only id, picture and name strings.
 */
package com.mibetix.car.client.mall.entity;

import com.zaldavex.library.entity.BaseEntity;

public class SubMallType extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String id;
	private String pic;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
