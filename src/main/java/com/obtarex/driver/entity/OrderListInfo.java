/*
 * Summarizes an order list: a flag saying whether the list was null, totals for orders, adults,
 * children and goods, and the order numbers already called. Fields are set through the full
 * constructor or the setters, and the class computes nothing itself.
 */
package com.obtarex.driver.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表的概况实体类
 */
public class OrderListInfo implements Serializable {
    /**
     * Fixed at 1 so serialized instances stay readable after compatible changes such as adding a
     * field, which then loads as its default value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Set independently of the other fields; nothing here derives it from order_is_called_list.
     */
    private boolean list_is_null;// 是否是null值
    private int order_total_count;
    private int adult_count;// 大人
    private int child_count;// 小孩
    private int goods_count;// 货物
    /**
     * Stored by reference in both the constructor and the setter, so later changes to the caller's
     * list show up here.
     */
    private List<String> order_is_called_list;// 被叫的订单号码列表

    public OrderListInfo() { }

    public OrderListInfo(boolean list_is_null, int order_total_count, int adult_count, int child_count, int goods_count,
                         List<String> order_is_called_list) {
        this.list_is_null = list_is_null;
        this.order_total_count = order_total_count;
        this.adult_count = adult_count;
        this.child_count = child_count;
        this.goods_count = goods_count;
        this.order_is_called_list = order_is_called_list;
    }

    public boolean isList_is_null() {
        return list_is_null;
    }

    public void setList_is_null(boolean list_is_null) {
        this.list_is_null = list_is_null;
    }

    public int getOrder_total_count() {
        return order_total_count;
    }

    public void setOrder_total_count(int order_total_count) {
        this.order_total_count = order_total_count;
    }

    public int getAdult_count() {
        return adult_count;
    }

    public void setAdult_count(int adult_count) {
        this.adult_count = adult_count;
    }

    public int getChild_count() {
        return child_count;
    }

    public void setChild_count(int child_count) {
        this.child_count = child_count;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(int goods_count) {
        this.goods_count = goods_count;
    }

    public List<String> getOrder_is_called_list() {
        return order_is_called_list;
    }

    public void setOrder_is_called_list(List<String> order_is_called_list) {
        this.order_is_called_list = order_is_called_list;
    }

    /**
     * Static, returning the class constant 1 rather than anything per instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    @Override
    public String toString() {
        return "OrderListInfo [list_is_null=" + list_is_null + ", order_total_count=" + order_total_count
                + ", adult_count=" + adult_count + ", child_count=" + child_count + ", goods_count=" + goods_count
                + ", order_is_called_list=" + order_is_called_list + "]";
    }
}
