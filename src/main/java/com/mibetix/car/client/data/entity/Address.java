/*
 * Plain holder for one address record: public string fields for ids, city, receiver and default
 * flag, with no behaviour.
 */
package com.mibetix.car.client.data.entity;

import com.zaldavex.library.entity.BaseEntity;

public class Address extends BaseEntity {

	private static final long serialVersionUID = 1L;
	public String id;				// 地址id
	public String cityid;			// 城市id
	public String cityname;			// 城市名称
	public String name;				// 收货人
	public String isDefault;		// 是否为默认地址
	public String zipcode;			// 手机号码
	
}
