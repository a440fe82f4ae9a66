/*
 * A mutable data holder for one car-doctor service request, filled in two stages on the same
 * instance. GetDoctorListTask sets the summary strings (serverId, mile, ordId, servTime,
 * orderType, questionCount) from a list row. GetDoctorDetailTask then reads serverId and writes
 * the three item lists and the two remarks back into this object. Every value is kept as text
 * exactly as received, with no parsing or validation, and each setter stores the reference it is
 * given.
 */
package com.mibetix.car.client.doctor.entity;

import com.zaldavex.library.entity.BaseEntity;
import com.mibetix.car.client.data.entity.MyCar;

import java.util.List;

/**
 * 车辆医生服务请求实体
 * 
 * @Filename : DoctorOrder.java
 */
public class DoctorOrder extends BaseEntity{
	private static final long serialVersionUID = 1L;
	/**
	 * 图片列表
	 */
	private List<PicItem> picItems;
	/**
	 * 功能检视列表
	 */
	private List<StringItem> stringItems1;
	/**
	 * 易损大件列表
	 */
	private List<StringItem> stringItems2;

	/**
	 * 备注1
	 */
	private String remark1;
	
	/**
	 * 备注2
	 */
	private String remark2;
	
	/**
	 * 我的车辆
	 */
	private MyCar myCar;
	
	/**
	 * 请求编号
	 */
	private String serverId;
	
	/**
	 * 行驶里程
	 */
	private String mile;
	
	/**
	 * 车辆医生流水号
	 */
	private String ordId;
	
	/**
	 * 服务时间
	 */
	private String servTime;
	
	/**
	 * 服务类型
	 */
	private String orderType;
	
	/**
	 * 问题数量
	 */
	private String questionCount;

	/**
	 * 图片列表
	 */
	public List<PicItem> getPicItems() {
		// Null until setPicItems is called. After the detail task has parsed a response it holds a
		// list, which may be empty.
		return picItems;
	}

	/**
	 * 图片列表
	 */
	public void setPicItems(List<PicItem> picItems) {
		this.picItems = picItems;
	}

	/**
	 * 功能检视列表
	 */
	public List<StringItem> getStringItems1() {
		// Never contains the entry keyed "备注：". The detail task moves that value into remark1
		// instead.
		return stringItems1;
	}
	
	/**
	 * 功能检视列表
	 */
	public void setStringItems1(List<StringItem> stringItems1) {
		this.stringItems1 = stringItems1;
	}
	
	/**
	 * 易损大件列表
	 */
	public List<StringItem> getStringItems2() {
		// Like stringItems1, the "备注：" entry is left out here and its value goes into remark2.
		return stringItems2;
	}
	
	/**
	 * 易损大件列表
	 */
	public void setStringItems2(List<StringItem> stringItems2) {
		this.stringItems2 = stringItems2;
	}

	/**
	 * 备注1
	 */
	public String getRemark1() {
		// Stays null when the detail response had no "备注：" key under "funcchecks".
		return remark1;
	}

	/**
	 * 备注1
	 */
	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}

	/**
	 * 备注2
	 */
	public String getRemark2() {
		return remark2;
	}
	
	/**
	 * 备注2
	 */
	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}
	
	/**
	 * 我的车辆
	 */
	public MyCar getMyCar() {
		return myCar;
	}
	
	/**
	 * 我的车辆
	 */
	public void setMyCar(MyCar myCar) {
		this.myCar = myCar;
	}
	
	/**
	 * 请求编号
	 */
	public String getServerId() {
		// Concatenated into the detail request URL as the servid parameter. It is an empty string
		// when the list row had no "id".
		return serverId;
	}
	
	/**
	 * 请求编号
	 */
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	
	/**
	 * 行驶里程
	 */
	public String getMile() {
		// Kept as the raw text from the response, so callers that need a number must parse it
		// themselves.
		return mile;
	}
	
	/**
	 * 行驶里程
	 */
	public void setMile(String mile) {
		this.mile = mile;
	}
	
	/**
	 * 车辆医生流水号
	 */
	public String getOrdId() {
		return ordId;
	}
	
	/**
	 * 车辆医生流水号
	 */
	public void setOrdId(String ordId) {
		this.ordId = ordId;
	}
	
	/**
	 * 服务时间
	 */
	public String getServTime() {
		return servTime;
	}
	
	/**
	 * 服务时间
	 */
	public void setServTime(String servTime) {
		this.servTime = servTime;
	}
	
	/**
	 * 服务类型
	 */
	public String getOrderType() {
		return orderType;
	}
	
	/**
	 * 服务类型
	 */
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	
	/**
	 * 问题数量
	 */
	public String getQuestionCount() {
		// A string, not a count. An empty value means the list row had no "qcount".
		return questionCount;
	}
	
	/**
	 * 问题数量
	 */
	public void setQuestionCount(String questionCount) {
		this.questionCount = questionCount;
	}
}
