/*
 * Turns a vehicle statistics JSON response into a TotalCarDesc holding overall totals and one
 * SingleCarDesc per entry of "orders". Unlike the other parsers it checks a "status" field and
 * shows no messages. It returns null for any status other than "1" and for any JSON error.
 */
package com.obtarex.driver.parser;

import com.obtarex.driver.util.Logger;
import com.obtarex.driver.entity.SingleCarDesc;
import com.obtarex.driver.entity.TotalCarDesc;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the raw BaseParser, so parse returns Object; parseTotalCar gives the typed value.
 */
public class TotalCarParser extends BaseParser {
    private static final String TAG = TotalCarParser.class.getSimpleName();

    @Override
    public Object parse(String src) {
        return parseTotalCar(src);
    }


    @Override
    protected String getBaseUrl() {
        return "";
    }


    public TotalCarDesc parseTotalCar(String src){
        TotalCarDesc totalCarDesc = null;
        try {
            // Logs the whole raw response at error level before parsing.
            Logger.error(TAG,"响应流为:"+src);
            JSONObject jsonObj = new JSONObject(src);
            // getString throws when "status" is missing, so a response without it returns null
            // through the catch.
            if (jsonObj.getString("status").equals("1")){
                List<SingleCarDesc> dataList = null;
                // Every total uses optString, so a missing one becomes "" rather than failing; the
                // values stay strings and are never checked as numbers.
                String totalOrderNum = jsonObj.optString("total_order_num");
                String totalManNum = jsonObj.optString("total_man_num");
                String totalChildNum = jsonObj.optString("total_child_num");
                String totalGoodsNum = jsonObj.optString("total_goods_num");
                String totalAmountFuel = jsonObj.optString("total_amount_fuel");
                String totalAmountOther = jsonObj.optString("total_amount_other");
                String totalDiscountCoupon = jsonObj.optString("total_discount_coupon");
                String totalDiscountOnlinePay = jsonObj.optString("total_discount_online_pay");
                String totalPayCash = jsonObj.optString("total_pay_cash");
                String totalPayAlipay = jsonObj.optString("total_pay_alipay");
                String totalPayWeixin = jsonObj.optString("total_pay_weixin");
                String totalPayPersonal = jsonObj.optString("total_pay_personal");
                dataList = new ArrayList<SingleCarDesc>();
                // "orders" is required: if it is missing, the totals read above are discarded and
                // the method returns null. An empty array gives a TotalCarDesc with an empty list,
                // e.g. for {"status":"1","orders":[]}.
                JSONArray array = jsonObj.getJSONArray("orders");
                for (int j = 0; j < array.length(); j++){
                    JSONObject childJson = array.getJSONObject(j);

                    // Per-order fields are likewise optional strings, kept in the array's order.
                    String orderDate = childJson.optString("order_date");
                    String orderNum = childJson.optString("order_num");
                    String manNum = childJson.optString("man_num");
                    String childNum = childJson.optString("child_num");
                    String goodsNum = childJson.optString("goods_num");
                    String orderAmountFuel = childJson.optString("order_amount_fuel");
                    String orderAmountOther = childJson.optString("order_amount_other");
                    String orderDiscountCoupon = childJson.optString("order_discount_coupon");
                    String orderDiscountOnlinePay = childJson.optString("order_discount_online_pay");
                    String orderPayCash = childJson.optString("order_pay_cash");
                    String orderPayAlipay = childJson.optString("order_pay_alipay");
                    String orderPayWeixin = childJson.optString("order_pay_weixin");
                    String orderPayPersonal = childJson.optString("order_pay_personal");
                    dataList.add(new SingleCarDesc(orderDate,orderNum,manNum,
                                      childNum,goodsNum,orderAmountFuel,orderAmountOther,orderDiscountCoupon,
                                      orderDiscountOnlinePay,orderPayCash,orderPayAlipay,orderPayWeixin,
                                      orderPayPersonal));
                }

               // Built only after every order has parsed, so a failure in any element leaves
               // totalCarDesc null.
               totalCarDesc = new TotalCarDesc(totalOrderNum,totalManNum,totalChildNum,totalGoodsNum,
                                               totalAmountFuel,totalAmountOther,totalDiscountCoupon,
                                               totalDiscountOnlinePay, totalPayCash,totalPayAlipay,
                                               totalPayWeixin,totalPayPersonal,dataList);
            }

        } catch (JSONException e) {
            // The error is only printed; the caller sees just the null return.
            e.printStackTrace();
        }
        return totalCarDesc;
    }
}
