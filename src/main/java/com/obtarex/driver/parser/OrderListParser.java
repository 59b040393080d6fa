/*
 * Turns an order-list JSON response into a list of OrderListItem, one per element of "data", and
 * reports problems through ToastUtils.showToast. Any failure returns null instead of an empty
 * list, so callers must check for null. Failures include an error result, an empty list and
 * malformed JSON.
 */
package com.obtarex.driver.parser;

import com.obtarex.driver.util.ToastUtils;
import com.obtarex.driver.entity.OrderListItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Extends the raw BaseParser, so parse returns Object; use parseOrderList for a typed list.
 */
public class OrderListParser extends BaseParser {
    private static final String TAG = OrderListParser.class.getSimpleName();
    @Override
    public Object parse(String src) {
        return parseOrderList(src);
    }

    @Override
    protected String getBaseUrl() {
        return "";
    }

    public List<OrderListItem> parseOrderList(String src){
        List<OrderListItem> dataList = null;
        try {
            JSONObject jsonObj = new JSONObject(src);
            // optString turns a missing "result" into "", so an absent field is treated like an
            // error result.
            if (!"1".equals(jsonObj.optString("result"))){
                // If the error object is missing, getJSONObject throws and the catch shows the
                // generic failure toast instead of the server message.
                JSONObject errorObj = jsonObj.getJSONObject("error");
                String code = errorObj.optString("code");
                String msg = errorObj.optString("msg");
                ToastUtils.showToast(msg);
                return null;
            }

            // getJSONArray throws when "data" is absent or not an array, which also ends in the
            // generic failure toast.
            JSONArray array = jsonObj.getJSONArray("data");
            dataList = new ArrayList<>();
            if (array != null && array.length() > 0){
                for (int i = 0; i < array.length(); i++){
                    JSONObject childJson = array.getJSONObject(i);
                    // optString gives "" for missing fields, so absent plain order fields do not
                    // stop parsing.
                    String orderId = childJson.optString("orderid");
                    String orderNo = childJson.optString("orderno");
                    // Every order must contain a "membrisumamount" object, and one missing in any
                    // element fails the whole list, not just that order. The four amounts come
                    // from it; the other fields are read straight from the order.
                    String copeamount = childJson.getJSONObject("membrisumamount").optString("copeamoney");
                    String orderStatus = childJson.optString("orderstatus");
                    String ordertype = childJson.optString("ordertype");
                    String pmemberqty = childJson.optString("pmemberqty");
                    String cmemberqty = childJson.optString("cmemberqty");
                    String arrivetime = childJson.optString("arrivetime");
                    String departurecity = childJson.optString("departurecity");
                    String departureregoin = childJson.optString("departureregoin");
                    String begainaddress = childJson.optString("begainaddress");
                    String arrivalcity = childJson.optString("arrivalcity");
                    String arrivalregion = childJson.optString("arrivalregion");
                    String endaddress = childJson.optString("endaddress");
                    String sumdiscountamount = childJson.getJSONObject("membrisumamount").optString("sumdiscountamount");
                    String sumspendamount = childJson.getJSONObject("membrisumamount").optString("sumspendamount");
                    String sumsettlementamount = childJson.getJSONObject("membrisumamount").optString("sumsettlementamount");
                    String passengername = childJson.optString("passengername");
                    String passengertel = childJson.optString("passengertel");
                    String departuredate = childJson.optString("departuredate");
                    String departuredateredict = childJson.optString("departuredateredict");
                    String money = childJson.optString("money");
                    String type = childJson.optString("type");
                    String ispaied = childJson.optString("ispaied");
                    String startLatLng = childJson.optString("start_latLng");
                    String endLatLng = childJson.optString("end_latLng");
                    // Each item starts unselected.
                    boolean isSelected = false;
                    OrderListItem orderListItem = new OrderListItem(orderId, orderNo,copeamount,orderStatus,
                            ordertype,pmemberqty,cmemberqty,arrivetime,departurecity,departureregoin,begainaddress,
                            arrivalcity,arrivalregion,endaddress,sumdiscountamount,sumspendamount,sumsettlementamount,
                            passengername,passengertel,departuredate,departuredateredict,
                            money,type,ispaied,isSelected,startLatLng,endLatLng);
                    dataList.add(orderListItem);
                }
            }else {
                // An empty "data" array is reported as no orders and yields null; e.g.
                // {"result":"1","data":[]} returns null.
                ToastUtils.showToast("没有订单数据");
                dataList = null;
            }


        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast("加载失败");
            dataList = null;
        }
        return dataList;
    }
}
