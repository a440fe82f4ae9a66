/*
 * Holds one vehicle's violation summary: the car name, the count, the amount owed, the points, and
 * the list of individual entries. The numbers are kept as strings. WeiZhangMainAdapter shows "0"
 * when the count, amount or points is null or the text "null". It hands the entry list to
 * WeiZhangItemAdapter when the vehicle's row is expanded.
 */
package com.mibetix.car.client.weizhang.entity;

import com.zaldavex.library.entity.BaseEntity;

import java.util.List;

public class WeiZhang extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private String carName;
    private String weiZhangCount;
    private String weiZhangPrice;
    private String weiZhangNumber;
    /**
     * This list is passed directly to WeiZhangItemAdapter each time the vehicle's row is bound
     * while expanded.
     */
    private List<WeiZhangItem> weiZhangItems;

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getWeiZhangCount() {
        return weiZhangCount;
    }

    public void setWeiZhangCount(String weiZhangCount) {
        this.weiZhangCount = weiZhangCount;
    }

    public String getWeiZhangPrice() {
        return weiZhangPrice;
    }

    public void setWeiZhangPrice(String weiZhangPrice) {
        this.weiZhangPrice = weiZhangPrice;
    }

    public String getWeiZhangNumber() {
        return weiZhangNumber;
    }

    public void setWeiZhangNumber(String weiZhangNumber) {
        this.weiZhangNumber = weiZhangNumber;
    }

    public List<WeiZhangItem> getWeiZhangItems() {
        return weiZhangItems;
    }

    public void setWeiZhangItems(List<WeiZhangItem> weiZhangItems) {
        this.weiZhangItems = weiZhangItems;
    }
}
