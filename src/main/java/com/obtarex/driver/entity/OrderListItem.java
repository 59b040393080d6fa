package com.obtarex.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单列表中的一条订单 (OrderListParser 解析 orderlist.action 的 data 数组得到)
 */
public class OrderListItem implements Parcelable {
    private String orderId, orderNo, copeAmount, orderStatus, orderType, pMemberQty, cMemberQty, arriveTime;
    private String departureCity, departureRegion, beginAddress, arrivalCity, arrivalRegion, endAddress;
    private String sumDiscountAmount, sumSpendAmount, sumSettlementAmount, passengerName, passengerTel;
    private String departureDate, departureDateRedict, money, type, isPaid, startLatLng, endLatLng;
    private boolean called; // 是否已呼叫乘客

    public OrderListItem(String orderId, String orderNo, String copeAmount, String orderStatus, String orderType,
            String pMemberQty, String cMemberQty, String arriveTime, String departureCity, String departureRegion,
            String beginAddress, String arrivalCity, String arrivalRegion, String endAddress, String sumDiscountAmount,
            String sumSpendAmount, String sumSettlementAmount, String passengerName, String passengerTel,
            String departureDate, String departureDateRedict, String money, String type, String isPaid,
            boolean isSelected, String startLatLng, String endLatLng) {
        this.orderId = orderId;
        this.orderNo = orderNo;
        this.copeAmount = copeAmount;
        this.orderStatus = orderStatus;
        this.orderType = orderType;
        this.pMemberQty = pMemberQty;
        this.cMemberQty = cMemberQty;
        this.arriveTime = arriveTime;
        this.departureCity = departureCity;
        this.departureRegion = departureRegion;
        this.beginAddress = beginAddress;
        this.arrivalCity = arrivalCity;
        this.arrivalRegion = arrivalRegion;
        this.endAddress = endAddress;
        this.sumDiscountAmount = sumDiscountAmount;
        this.sumSpendAmount = sumSpendAmount;
        this.sumSettlementAmount = sumSettlementAmount;
        this.passengerName = passengerName;
        this.passengerTel = passengerTel;
        this.departureDate = departureDate;
        this.departureDateRedict = departureDateRedict;
        this.money = money;
        this.type = type;
        this.isPaid = isPaid;
        this.called = isSelected;
        this.startLatLng = startLatLng;
        this.endLatLng = endLatLng;
    }

    protected OrderListItem(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readByte() != 0, in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Same order as the constructor arguments, read back by OrderListItem(Parcel).
        for (String s : new String[] { orderId, orderNo, copeAmount, orderStatus, orderType, pMemberQty, cMemberQty,
                arriveTime, departureCity, departureRegion, beginAddress, arrivalCity, arrivalRegion, endAddress,
                sumDiscountAmount, sumSpendAmount, sumSettlementAmount, passengerName, passengerTel, departureDate,
                departureDateRedict, money, type, isPaid }) {
            out.writeString(s);
        }
        out.writeByte((byte) (called ? 1 : 0));
        out.writeString(startLatLng);
        out.writeString(endLatLng);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderListItem> CREATOR = new Creator<OrderListItem>() {
        @Override
        public OrderListItem createFromParcel(Parcel in) {
            return new OrderListItem(in);
        }

        @Override
        public OrderListItem[] newArray(int size) {
            return new OrderListItem[size];
        }
    };

    public String getOrderId() { return orderId; }
    public String getSuborderId() { return orderId; }
    public String getStatus() { return orderStatus; }
    public String getOrderType() { return orderType; }
    public String getOrderTime() { return departureDate; }
    public String getCost() { return money; }
    public String getAdultNum() { return pMemberQty; }
    public String getAdultCount() { return pMemberQty; }
    public String getChildNum() { return cMemberQty; }
    public String getChildCount() { return cMemberQty; }
    public String getStartCity() { return departureCity; }
    public String getStartDistrict() { return departureRegion; }
    public String getStartAddress() { return beginAddress; }
    public String getStartAddressDetail() { return beginAddress; }
    public String getEndCity() { return arrivalCity; }
    public String getEndDistrict() { return arrivalRegion; }
    public String getEndAddress() { return endAddress; }
    public String getEndAddressDetail() { return endAddress; }
    public String getPassengerPhone() { return passengerTel; }
    public String getStartLatLng() { return startLatLng; }
    public String getStartLocation() { return startLatLng; }
    public String getEndLatLng() { return endLatLng; }
    public String getEndLocation() { return endLatLng; }
    public boolean isCalled() { return called; }
    public void setCalled(boolean called) { this.called = called; }
}
