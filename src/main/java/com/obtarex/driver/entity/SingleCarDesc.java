/*
 * Describes one vehicle's orders for a single date: counts of orders, adults, children and goods,
 * fuel and other charges, coupon and online-payment discounts, and amounts paid by cash, Alipay,
 * WeChat and personal payment. Every value is a string, so formatting and arithmetic on them
 * belong to callers; the class only stores, returns and prints them. TotalCarDesc holds a list of
 * these as the per-vehicle rows beneath its totals, each row mirroring one of its total fields
 * plus the date.
 */
package com.obtarex.driver.entity;

import java.io.Serializable;

/**
 * 单车的概况实体类
 */
public class SingleCarDesc implements Serializable {

    /**
     * Explicit version 1 keeps older serialized objects loadable when fields are added; the new
     * fields then read back as null.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Kept as a string as delivered; no date format is checked or converted here.
     */
    private String order_date;// 日期
    private String order_num;// 订单数量
    /**
     * Adults and children are counted in separate fields; no combined people count is stored.
     */
    private String man_num;// 大人数量
    private String child_num;// 小孩数量
    private String goods_num;// 货物数量

    /**
     * Charges, discounts and payments are separate string fields, so any relation between them,
     * such as charges less discounts matching the payments, is not enforced by this class.
     */
    private String order_amount_fuel;// 油费
    private String order_amount_other;// 其他费用
    private String order_discount_coupon;// 优惠券
    private String order_discount_online_pay;// 在线支付优惠
    private String order_pay_cash;// 现金
    private String order_pay_alipay;// 支付宝
    private String order_pay_weixin;// 微信
    private String order_pay_personal;// 个人支付

    /**
     * Leaves every field null until set, so callers reading a partially filled instance get null
     * from the getters.
     */
    public SingleCarDesc() { }

    /**
     * Assigns the thirteen arguments in declaration order; the charge, discount and payment
     * parameters all share one type, so swapping two of them at a call site compiles without
     * error.
     */
    public SingleCarDesc(String order_date, String order_num, String man_num, String child_num, String goods_num,
                         String order_amount_fuel, String order_amount_other, String order_discount_coupon,
                         String order_discount_online_pay, String order_pay_cash, String order_pay_alipay,
                         String order_pay_weixin, String order_pay_personal) {
        this.order_date = order_date;
        this.order_num = order_num;
        this.man_num = man_num;
        this.child_num = child_num;
        this.goods_num = goods_num;
        this.order_amount_fuel = order_amount_fuel;
        this.order_amount_other = order_amount_other;
        this.order_discount_coupon = order_discount_coupon;
        this.order_discount_online_pay = order_discount_online_pay;
        this.order_pay_cash = order_pay_cash;
        this.order_pay_alipay = order_pay_alipay;
        this.order_pay_weixin = order_pay_weixin;
        this.order_pay_personal = order_pay_personal;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getMan_num() {
        return man_num;
    }

    public void setMan_num(String man_num) {
        this.man_num = man_num;
    }

    public String getChild_num() {
        return child_num;
    }

    public void setChild_num(String child_num) {
        this.child_num = child_num;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getOrder_amount_fuel() {
        return order_amount_fuel;
    }

    public void setOrder_amount_fuel(String order_amount_fuel) {
        this.order_amount_fuel = order_amount_fuel;
    }

    public String getOrder_amount_other() {
        return order_amount_other;
    }

    public void setOrder_amount_other(String order_amount_other) {
        this.order_amount_other = order_amount_other;
    }

    public String getOrder_discount_coupon() {
        return order_discount_coupon;
    }

    public void setOrder_discount_coupon(String order_discount_coupon) {
        this.order_discount_coupon = order_discount_coupon;
    }

    public String getOrder_discount_online_pay() {
        return order_discount_online_pay;
    }

    public void setOrder_discount_online_pay(String order_discount_online_pay) {
        this.order_discount_online_pay = order_discount_online_pay;
    }

    public String getOrder_pay_cash() {
        return order_pay_cash;
    }

    public void setOrder_pay_cash(String order_pay_cash) {
        this.order_pay_cash = order_pay_cash;
    }

    public String getOrder_pay_alipay() {
        return order_pay_alipay;
    }

    public void setOrder_pay_alipay(String order_pay_alipay) {
        this.order_pay_alipay = order_pay_alipay;
    }

    public String getOrder_pay_weixin() {
        return order_pay_weixin;
    }

    public void setOrder_pay_weixin(String order_pay_weixin) {
        this.order_pay_weixin = order_pay_weixin;
    }

    public String getOrder_pay_personal() {
        return order_pay_personal;
    }

    public void setOrder_pay_personal(String order_pay_personal) {
        this.order_pay_personal = order_pay_personal;
    }


    /**
     * Static accessor for the class constant, always returning 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }


    /**
     * Lists all thirteen fields in declaration order; a null field appears as the word null.
     */
    @Override
    public String toString() {
        return "CarItem [order_date=" + order_date + ", order_num=" + order_num + ", man_num=" + man_num
                + ", child_num=" + child_num + ", goods_num=" + goods_num + ", order_amount_fuel=" + order_amount_fuel
                + ", order_amount_other=" + order_amount_other + ", order_discount_coupon=" + order_discount_coupon
                + ", order_discount_online_pay=" + order_discount_online_pay + ", order_pay_cash=" + order_pay_cash
                + ", order_pay_alipay=" + order_pay_alipay + ", order_pay_weixin=" + order_pay_weixin
                + ", order_pay_personal=" + order_pay_personal + "]";
    }



}
