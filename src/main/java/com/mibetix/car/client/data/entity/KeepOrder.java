/*
 * Groups what one maintenance order carries (service, car, cleaning choice, discount, fees, parts
 * list and technician) in public fields; prices are strings except the double discount.
 */
package com.mibetix.car.client.data.entity;

import com.zaldavex.library.entity.BaseEntity;
import com.mibetix.car.client.keep.entity.Goods;
import com.mibetix.car.client.keep.entity.Keep;
import com.mibetix.car.client.keep.entity.TechnicianDetails;

import java.util.List;

/**
 * 保养订单中心
 *
 */
public class KeepOrder extends BaseEntity {
	private static final long serialVersionUID = 1L;
	
	public Keep keep;//服务种类
	public MyCar myCar;//爱车信息
	public String needclean;//是否选择清洁
	public String keepType;//保养种类
	public String cleanPrice;//洗车价格
	public String discountname;//优惠卷、会员码等名字
	public double discount;//优惠卷、会员码等的价格
	public String workprice;//工时费
	public String totalprice;//总价格
	public List<Goods> goods;//配件商品
	public TechnicianDetails technicianDetails;//技师信息
	/**
	 * Unlike the other fields it is private; reach it through getOrderNumber and setOrderNumber.
	 */
	private String orderNumber;
	 
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	
}
