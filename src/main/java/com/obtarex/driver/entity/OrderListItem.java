/*
 * Parcelable order row built from a list response. The constructor keeps 16 of its 26 string
 * arguments plus the isSelected flag and drops the rest. Items are written by writeToParcel and
 * rebuilt through CREATOR and the Parcel constructor, and both must use the same field order.
 * Several getters are aliases that return the same field under two names.
 */
package com.obtarex.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单列表中的一条订单 (OrderListParser 解析 orderlist.action 的 data 数组得到)
 */
public class OrderListItem implements Parcelable {
    private String orderId, orderStatus, orderType, pMemberQty, cMemberQty, departureCity, departureRegion;
    private String beginAddress, arrivalCity, arrivalRegion, endAddress, passengerTel, departureDate, money;
    private String startLatLng, endLatLng;
    /**
     * Set from the constructor's isSelected argument and changed afterwards only through
     * setCalled; it travels in the parcel as one byte.
     */
    private boolean called; // 是否已呼叫乘客

    /**
     * 参数顺序与OrderListParser的调用一致, 未列为字段的参数界面不使用.
     */
    public OrderListItem(String orderId, String orderNo, String copeAmount, String orderStatus, String orderType,
            String pMemberQty, String cMemberQty, String arriveTime, String departureCity, String departureRegion,
            String beginAddress, String arrivalCity, String arrivalRegion, String endAddress, String sumDiscountAmount,
            String sumSpendAmount, String sumSettlementAmount, String passengerName, String passengerTel,
            String departureDate, String departureDateRedict, String money, String type, String isPaid,
            boolean isSelected, String startLatLng, String endLatLng) {
        this.orderId = orderId;
        this.orderStatus = orderStatus;
        this.orderType = orderType;
        this.pMemberQty = pMemberQty;
        this.cMemberQty = cMemberQty;
        this.departureCity = departureCity;
        this.departureRegion = departureRegion;
        this.beginAddress = beginAddress;
        this.arrivalCity = arrivalCity;
        this.arrivalRegion = arrivalRegion;
        this.endAddress = endAddress;
        this.passengerTel = passengerTel;
        this.departureDate = departureDate;
        this.money = money;
        // isSelected is stored as called; there is no separate selected field.
        this.called = isSelected;
        this.startLatLng = startLatLng;
        this.endLatLng = endLatLng;
    }

    /**
     * Reads the 16 strings in writeToParcel's order, then the flag. Reordering either side would
     * shift every later value into the wrong field.
     */
    protected OrderListItem(Parcel in) {
        this.orderId = in.readString();
        this.orderStatus = in.readString();
        this.orderType = in.readString();
        this.pMemberQty = in.readString();
        this.cMemberQty = in.readString();
        this.departureCity = in.readString();
        this.departureRegion = in.readString();
        this.beginAddress = in.readString();
        this.arrivalCity = in.readString();
        this.arrivalRegion = in.readString();
        this.endAddress = in.readString();
        this.passengerTel = in.readString();
        this.departureDate = in.readString();
        this.money = in.readString();
        this.startLatLng = in.readString();
        this.endLatLng = in.readString();
        // Any non-zero byte counts as true, which matches the 1 or 0 that writeToParcel writes.
        this.called = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Same order as read back by OrderListItem(Parcel).
        for (String s : new String[] { orderId, orderStatus, orderType, pMemberQty, cMemberQty, departureCity,
                departureRegion, beginAddress, arrivalCity, arrivalRegion, endAddress, passengerTel, departureDate,
                money, startLatLng, endLatLng }) {
            // writeString accepts null, so unset fields come back as null after the round trip.
            out.writeString(s);
        }
        // The flag is written last, as 1 for true and 0 for false.
        out.writeByte((byte) (called ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR; Android uses it to rebuild single items and arrays
     * of items from a Parcel.
     */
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
    /**
     * Alias of getOrderId: a row keeps no separate sub-order id, so both methods return orderId.
     */
    public String getSuborderId() { return orderId; }
    public String getStatus() { return orderStatus; }
    public String getOrderType() { return orderType; }
    public String getOrderTime() { return departureDate; }
    public String getCost() { return money; }
    /**
     * getAdultNum and getAdultCount return the same count, and getChildNum and getChildCount do
     * the same for children.
     */
    public String getAdultNum() { return pMemberQty; }
    public String getAdultCount() { return pMemberQty; }
    public String getChildNum() { return cMemberQty; }
    public String getChildCount() { return cMemberQty; }
    public String getStartCity() { return departureCity; }
    public String getStartDistrict() { return departureRegion; }
    public String getStartAddress() { return beginAddress; }
    /**
     * The start address and its detail both return beginAddress, because no separate detail is
     * kept; the end-address pair works the same way.
     */
    public String getStartAddressDetail() { return beginAddress; }
    public String getEndCity() { return arrivalCity; }
    public String getEndDistrict() { return arrivalRegion; }
    public String getEndAddress() { return endAddress; }
    public String getEndAddressDetail() { return endAddress; }
    public String getPassengerPhone() { return passengerTel; }
    public String getStartLatLng() { return startLatLng; }
    /**
     * The location aliases return the raw coordinate strings without parsing them.
     */
    public String getStartLocation() { return startLatLng; }
    public String getEndLatLng() { return endLatLng; }
    public String getEndLocation() { return endLatLng; }
    public boolean isCalled() { return called; }
    /**
     * The only setter, so called is the one field that can change after construction.
     */
    public void setCalled(boolean called) { this.called = called; }
}
