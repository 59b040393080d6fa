/*
 * Serializable detail of one sub-order. The 41-argument constructor keeps 18 of its arguments and
 * drops the rest. Two getter families read the same fields: From/To names and Start/End names. The
 * two families differ on addresses: getFromAddress returns the street address, while
 * getStartAddress returns the city and getStartAddressDetail returns the street address.
 */
package com.obtarex.driver.entity;

import java.io.Serializable;

/**
 * 子订单详情实体类(suborderdetail接口的data), 由OrderViewUtils.parseSubOrderDetail构造.
 * 详情界面用 getFromXxx/getToXxx 读取, 推送弹窗用 getStartXxx/getEndXxx 读取同一份数据.
 */
public class SubOrderDetail implements Serializable {

    /**
     * A fixed version id, so a serialized instance still reads back after compatible changes to
     * the class; changing it makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String orderId;// 上一界面传入的订单id
    private String orderNo;// 订单编号
    private String orderStatus;
    private String payStatus;// ispaied
    private String copeAmount;// 应付金额
    private String departureDate;
    private String departureAddress;
    private String departureRegion;
    private String departureCity;
    private String arrivalCity;
    private String arrivalAddress;
    private String memberReq;// 乘客备注
    private String pMemberQty;
    private String cMemberQty;
    private String passengerTel;
    private String receiveName;
    private String receiveTel;
    /**
     * No end coordinate is kept, because the constructor drops its endLatLng argument.
     */
    private String startLatLng;// "经度,纬度"

    /**
     * Leaves every field null; afterwards only setPayStatus can fill one.
     */
    public SubOrderDetail() { }

    /**
     * 参数顺序与parseSubOrderDetail的调用一致, 未列为字段的参数界面不使用.
     */
    public SubOrderDetail(String lineId, String orderId, String subOrderNo, String orderStatus, String isPaid,
                          String copeAmount, String orderDate, String departureAddress, String departureRegion,
                          String departureCity, String arrivalCity, String arrivalRegion, String arrivalAddress,
                          String departureDateRedict, String departureDate, String arrivalTime, String memberReq,
                          String pMemberQty, String cMemberQty, String paperNo, String passengerUid,
                          String passengerAvatar, String passengerName, String passengerTel, String receiveName,
                          String receiveTel, String packageType, String payType, String picture, String packageVolume,
                          String packageWeight, String packageAmount, String type, String sumDiscountAmount,
                          String sumSpendAmount, String sumSettlementAmount, String couponMoney, String otherMoney,
                          String money, String startLatLng, String endLatLng) {
        this.orderId = orderId;
        // The sub-order number is stored as orderNo and read back by getOrderNo.
        this.orderNo = subOrderNo;
        this.orderStatus = orderStatus;
        // isPaid is kept as payStatus, the one field that setPayStatus can change later.
        this.payStatus = isPaid;
        this.copeAmount = copeAmount;
        // Of the date-like arguments only departureDate is kept; orderDate, departureDateRedict
        // and arrivalTime are dropped.
        this.departureDate = departureDate;
        this.departureAddress = departureAddress;
        this.departureRegion = departureRegion;
        this.departureCity = departureCity;
        this.arrivalCity = arrivalCity;
        this.arrivalAddress = arrivalAddress;
        this.memberReq = memberReq;
        this.pMemberQty = pMemberQty;
        this.cMemberQty = cMemberQty;
        this.passengerTel = passengerTel;
        this.receiveName = receiveName;
        this.receiveTel = receiveTel;
        this.startLatLng = startLatLng;
    }

    public String getOrderId() { return orderId; }
    public String getOrderNo() { return orderNo; }
    public String getOrderStatus() { return orderStatus; }
    public String getPayStatus() { return payStatus; }
    /**
     * The only setter, so payment status is the one field that can change after construction.
     */
    public void setPayStatus(String payStatus) { this.payStatus = payStatus; }
    public String getCopeAmount() { return copeAmount; }
    /** 还需支付的金额, 即应付金额 */
    public String getFinalPay() { return copeAmount; }
    public String getRemark() { return memberReq; }
    public String getAdultCount() { return pMemberQty; }
    public String getChildCount() { return cMemberQty; }
    /**
     * getGoodsRemark returns receiveName, not memberReq; getRemark is the getter that returns
     * memberReq.
     */
    public String getGoodsRemark() { return receiveName; }
    public String getReceiverPhone() { return receiveTel; }
    public String getPassengerPhone() { return passengerTel; }
    /**
     * Returns the coordinate string unparsed; there is no getter for the destination's
     * coordinates.
     */
    public String getFromLatLng() { return startLatLng; }
    public String getFromDate() { return departureDate; }
    public String getFromCity() { return departureCity; }
    public String getFromDistrict() { return departureRegion; }
    public String getFromAddress() { return departureAddress; }
    public String getToCity() { return arrivalCity; }
    public String getToAddress() { return arrivalAddress; }

    // 推送弹窗使用的命名
    public String getOrderTime() { return departureDate; }
    /**
     * Unlike the From/To getters, getStartAddress and getEndAddress return the city, and the
     * Detail variants return the street address.
     */
    public String getStartAddress() { return departureCity; }
    public String getStartAddressDetail() { return departureAddress; }
    public String getEndAddress() { return arrivalCity; }
    public String getEndAddressDetail() { return arrivalAddress; }

    @Override
    public String toString() {
        // Prints only ids, status, amounts and the route; phone numbers and receiver details are
        // not included.
        return "SubOrderDetail{orderId=" + orderId + ", orderNo=" + orderNo + ", orderStatus=" + orderStatus
                + ", payStatus=" + payStatus + ", copeAmount=" + copeAmount + ", from=" + departureCity + " "
                + departureAddress + ", to=" + arrivalCity + " " + arrivalAddress + "}";
    }
}
