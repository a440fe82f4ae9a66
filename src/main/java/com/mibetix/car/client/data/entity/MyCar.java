package com.mibetix.car.client.data.entity;

import com.zaldavex.library.entity.BaseEntity;

/**
 * 我的车型信息
 *
 */
public class MyCar extends BaseEntity {
	public String brandName;//品牌名>>>>>>>>>
	public String carNum;//车牌号>>>
	public String seriesName;//车系名
	public String typeName;//车型名，>>>>>>>>>>>>>>>>>
	public String buyDate;//购买时间
	public String mile;//里程、历程数>>>>>>>>>>
	public String carinfoId;//车辆ID(用于编辑或删除车辆)>>>>>>>>>
	public String brandId;//品牌ID(用户编辑)>>>>>>>>>>>>>>
	public String seriesId;//车系ID(用于编辑)
	public String typeid;//车型ID>>>>>>
	/**
	 * isDefault is a boolean here, while Address.isDefault is a String.
	 */
	public boolean isDefault;//默认车
	public String engineNum;//发动机号，>>>>>
	public String skeletonNum;//车架编号>>>>
	public String pic;//爱车图片>>>>>>>>>>>>>>>>>>>>>>
	public String carInfo;//备注信息>>>>>>>>>>>>>>>>
	public String makerId;//制造商id>>>>
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Leaves every field null and isDefault false until it is assigned.
	 */
	public MyCar(){
		
	}
}
