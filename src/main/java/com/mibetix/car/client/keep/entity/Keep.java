/*
 * Holds one maintenance offer: three Goods packages, each a list of Goods lists, plus cleaning,
 * work and total prices, discounts with their names, and reference strings. Many of these come in
 * base, gold and up-prefixed variants.
 */
package com.mibetix.car.client.keep.entity;

import com.zaldavex.library.entity.BaseEntity;

import java.util.List;

public class Keep extends BaseEntity{
	private static final long serialVersionUID = 1L;
	public List<List<Goods>> betterPackage;
	public List<List<Goods>> bestPackage;
	public List<List<Goods>> goodPackage;
	public double upworkprice;
	public String needClean;
	public String upref;
	public String goldref;
	public String baseref;
    public String desc;
    public double updiscount;
    public double golddiscount;
    public double basediscount;
    public double discount;
    public double cleanPrice;
    public double goldworkprice;
    public double baseworkprice;
    public double totworkprice;
    public String basediscname;
    public String golddiscname;
    public String updiscname;
    public String discname;
}
