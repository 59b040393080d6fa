/*
 * Aggregates figures across several vehicles: totals mirroring the per-vehicle fields of
 * SingleCarDesc, plus orderList, which holds those per-vehicle rows. As in that class, all totals
 * are strings that are never summed here, and nothing ties them to the sum of the rows. Instances
 * are filled either through the thirteen-argument constructor or through the no-arg constructor
 * and the setters.
 */
package com.obtarex.driver.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 多车的概况实体类
 */
public class TotalCarDesc implements Serializable {

    /**
     * Version 1 keeps serialized totals readable across field additions. Serializing also writes
     * orderList, so its list implementation must itself be serializable; each SingleCarDesc
     * element is.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Counterpart of SingleCarDesc.order_num; the other total fields likewise mirror that class's
     * fields one to one, with the date left out.
     */
    private String total_order_num;// 订单数量
    private String total_man_num;// 大人数量
    private String total_child_num;// 小孩数量
    private String total_goods_num;// 货物数量
    private String total_amount_fuel;// 油费
    private String total_amount_other;// 其他费用
    private String total_discount_coupon;// 优惠券
    private String total_discount_online_pay;// 在线支付优惠
    private String total_pay_cash;// 现金
    private String total_pay_alipay;// 支付宝
    private String total_pay_weixin;// 微信
    private String total_pay_personal;// 个人支付
    /**
     * Per-vehicle rows, held by reference, so edits to the list passed in or returned by
     * getOrderList are seen by this object too. This is null when the object is built with the
     * no-arg constructor and never given a list.
     */
    private List<SingleCarDesc> orderList;

    public TotalCarDesc() { }

    /**
     * The twelve total strings come first, in the same order as the fields, with orderList last;
     * all string parameters share one type, so a swapped pair compiles unnoticed.
     */
    public TotalCarDesc(String total_order_num, String total_man_num, String total_child_num, String total_goods_num,
                        String total_amount_fuel, String total_amount_other, String total_discount_coupon,
                        String total_discount_online_pay, String total_pay_cash, String total_pay_alipay,
                        String total_pay_weixin, String total_pay_personal, List<SingleCarDesc> orderList) {
        this.total_order_num = total_order_num;
        this.total_man_num = total_man_num;
        this.total_child_num = total_child_num;
        this.total_goods_num = total_goods_num;
        this.total_amount_fuel = total_amount_fuel;
        this.total_amount_other = total_amount_other;
        this.total_discount_coupon = total_discount_coupon;
        this.total_discount_online_pay = total_discount_online_pay;
        this.total_pay_cash = total_pay_cash;
        this.total_pay_alipay = total_pay_alipay;
        this.total_pay_weixin = total_pay_weixin;
        this.total_pay_personal = total_pay_personal;
        this.orderList = orderList;
    }



    public String getTotal_order_num() {
        return total_order_num;
    }

    public void setTotal_order_num(String total_order_num) {
        this.total_order_num = total_order_num;
    }

    public String getTotal_man_num() {
        return total_man_num;
    }

    public void setTotal_man_num(String total_man_num) {
        this.total_man_num = total_man_num;
    }

    public String getTotal_child_num() {
        return total_child_num;
    }

    public void setTotal_child_num(String total_child_num) {
        this.total_child_num = total_child_num;
    }

    public String getTotal_goods_num() {
        return total_goods_num;
    }

    public void setTotal_goods_num(String total_goods_num) {
        this.total_goods_num = total_goods_num;
    }

    public String getTotal_amount_fuel() {
        return total_amount_fuel;
    }

    public void setTotal_amount_fuel(String total_amount_fuel) {
        this.total_amount_fuel = total_amount_fuel;
    }

    public String getTotal_amount_other() {
        return total_amount_other;
    }

    public void setTotal_amount_other(String total_amount_other) {
        this.total_amount_other = total_amount_other;
    }

    public String getTotal_discount_coupon() {
        return total_discount_coupon;
    }

    public void setTotal_discount_coupon(String total_discount_coupon) {
        this.total_discount_coupon = total_discount_coupon;
    }

    public String getTotal_discount_online_pay() {
        return total_discount_online_pay;
    }

    public void setTotal_discount_online_pay(String total_discount_online_pay) {
        this.total_discount_online_pay = total_discount_online_pay;
    }

    public String getTotal_pay_cash() {
        return total_pay_cash;
    }

    public void setTotal_pay_cash(String total_pay_cash) {
        this.total_pay_cash = total_pay_cash;
    }

    public String getTotal_pay_alipay() {
        return total_pay_alipay;
    }

    public void setTotal_pay_alipay(String total_pay_alipay) {
        this.total_pay_alipay = total_pay_alipay;
    }

    public String getTotal_pay_weixin() {
        return total_pay_weixin;
    }

    public void setTotal_pay_weixin(String total_pay_weixin) {
        this.total_pay_weixin = total_pay_weixin;
    }

    public String getTotal_pay_personal() {
        return total_pay_personal;
    }

    public void setTotal_pay_personal(String total_pay_personal) {
        this.total_pay_personal = total_pay_personal;
    }

    /**
     * Returns the stored list itself, not a copy, so callers can add or remove rows in place.
     */
    public List<SingleCarDesc> getOrderList() {
        return orderList;
    }

    /**
     * Replaces the reference outright; the totals are not recomputed to match the new rows.
     */
    public void setOrderList(List<SingleCarDesc> orderList) {
        this.orderList = orderList;
    }

    /**
     * Static accessor returning the class constant 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }


    /**
     * Appends orderList through the list's own toString, which in turn prints each SingleCarDesc,
     * so the output grows with the number of rows; a null list prints as null.
     */
    @Override
    public String toString() {
        return "TotalCarDesc [total_order_num=" + total_order_num + ", total_man_num=" + total_man_num
                + ", total_child_num=" + total_child_num + ", total_goods_num=" + total_goods_num
                + ", total_amount_fuel=" + total_amount_fuel + ", total_amount_other=" + total_amount_other
                + ", total_discount_coupon=" + total_discount_coupon + ", total_discount_online_pay="
                + total_discount_online_pay + ", total_pay_cash=" + total_pay_cash + ", total_pay_alipay="
                + total_pay_alipay + ", total_pay_weixin=" + total_pay_weixin + ", total_pay_personal="
                + total_pay_personal + ", orderList=" + orderList + "]";
    }

     

}
