/*
 * Carries one goods or service item: display fields, a numeric count, ids, and a string flag for
 * whether the item can be deleted.
 */
package com.mibetix.car.client.keep.entity;

import com.zaldavex.library.entity.BaseEntity;

public class Goods extends BaseEntity{
	private static final long serialVersionUID = 1L;
	public String name;
	public String pic;
    public String price;
    public String capacity;
    public int count;
    public String singlecleanprice;
    public String workPrice;
    public String id;
    public String serviceID; 
    public int isnumdefine;
    public String isdelete; //1可以删除 0不可以删除
}
