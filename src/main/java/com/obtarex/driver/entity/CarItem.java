/*
 * Holds one day's summary for a single vehicle, covering its date, order, passenger and goods
 * counts and cash, as plain strings. A no-arg constructor allows filling it field by field, and a
 * full constructor sets everything at once. No value is parsed or checked here.
 */
package com.obtarex.driver.entity;

import java.io.Serializable;

/**
 * 单车的概况实体类
 */
public class CarItem implements Serializable {
    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class shape;
     * adding or renaming a field makes older serialized CarItem data fail to load.
     */
    private String date;// 日期
    private String order_num;// 订单数量
    private String people_num;// 人数
    private String goods_num;// 货物数量
    private String cash;// 现金

    public CarItem() { }

    public CarItem(String date, String order_num, String people_num, String goods_num, String cash) {
        this.date = date;
        this.order_num = order_num;
        this.people_num = people_num;
        this.goods_num = goods_num;
        this.cash = cash;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getPeople_num() {
        return people_num;
    }

    public void setPeople_num(String people_num) {
        this.people_num = people_num;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    @Override
    public String toString() {
        return "CarItem [date=" + date + ", order_num=" + order_num + ", people_num=" + people_num + ", goods_num="
                + goods_num + ", cash=" + cash + "]";
    }
}
