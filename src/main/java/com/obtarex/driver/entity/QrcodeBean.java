package com.obtarex.driver.entity;

import java.io.Serializable;

/**
 * The only constructor takes all four values. Public fields can still be changed afterwards.
 */
public class QrcodeBean implements Serializable {
    public String orderno;//订单编号
    public String ordername;//订单名称
    public String orderfee;//订单金额
    public String sign;//签名


    public QrcodeBean(String orderno, String ordername, String orderfee, String sign) {
        this.orderno = orderno;
        this.ordername = ordername;
        this.orderfee = orderfee;
        this.sign = sign;
    }
}
