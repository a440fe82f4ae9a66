/*
 * A mall category with an id, a picture and a name, plus its SubMallType children. The child list
 * is stored and returned as given, and it is null until set.
 */
package com.mibetix.car.client.mall.entity;

import com.zaldavex.library.entity.BaseEntity;
import java.util.List;

public class MallType extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String id;
	private String pic;
	private String name;
	private List<SubMallType> subMallTypes;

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

	public List<SubMallType> getSubMallTypes() {
		return subMallTypes;
	}

	public void setSubMallTypes(List<SubMallType> subMallTypes) {
		this.subMallTypes = subMallTypes;
	}
}
