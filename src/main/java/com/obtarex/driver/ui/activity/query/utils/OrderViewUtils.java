/*
 * Static helpers for an order-query screen: they turn server JSON into a SubOrderDetail, map order
 * and pay codes to Chinese display text, and fill LinearLayout containers with label/amount rows
 * for account and bill entries. Nothing is kept between calls except the constant pay-type map,
 * and each fill method clears its containers first, so calling it again replaces rows rather than
 * appending them. The JSON readers use getString for required keys and throw JSONException at the
 * first missing one, which can leave a container partly filled. Status checks compare codes
 * case-insensitively, except the "Dispatch" match.
 */
package com.obtarex.driver.ui.activity.query.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtarex.driver.R;
import com.obtarex.driver.entity.SubOrderDetail;
import com.obtarex.driver.util.Logger;
import com.obtarex.driver.util.ToastUtils;
import com.obtarex.driver.util.ViewFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderViewUtils {
    /**
     * Log tag used by parseSubOrderDetail; getSimpleName yields "OrderViewUtils".
     */
    private static final String tag = OrderViewUtils.class.getSimpleName();

    /**
     * Maps server pay-type keys to display labels. The double-brace initializer makes an anonymous
     * HashMap subclass that stays mutable. fillBillRows repeats the same five pairs in its own
     * if-chain instead of reading this map, so the two must be kept in step.
     */
    public static final Map<String, String> PAY_TYPE_LABELS = new HashMap<String, String>() {
        {
            put("alipay", "支付宝支付");
            put("weixin", "微信支付");
            put("cash", "现金支付");
            put("personal", "个人储值支付");
            put("business", "企业储值支付");
        }
    };

    /**
     * Wraps the label in a hint sentence and colors only the label with rgb(6, 183, 131). The span
     * starts at the label's first occurrence: after the four-character prefix "请使用 ", a
     * 3-character label gives start 4 and end 7. A label that also occurs inside the prefix would
     * color that earlier spot instead. A null label throws NullPointerException at indexOf.
     * SPAN_EXCLUSIVE_INCLUSIVE lets text inserted right after the label take on the color.
     */
    public static SpannableStringBuilder buildScanHint(String payTypeLabel) {
        String text = "请使用 " + payTypeLabel + " 扫描付款";
        int start = text.indexOf(payTypeLabel);
        int end = payTypeLabel.length() + start;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.rgb(6, 183, 131)),
                start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Only "Dispatch" is matched case-sensitively; "Finish", "Cancel" and "Miss" match in any
     * case. Everything else, including null, "dispatch" and "Invalid", gets the default label,
     * while isEndedStatus counts "Invalid" as ended.
     */
    public static String orderStatusText(String orderStatus) {
        if ("Dispatch".equals(orderStatus)) {
            return "待确认上车";
        }
        if ("Finish".equalsIgnoreCase(orderStatus)) {
            return "订单已完成";
        }
        if ("Cancel".equalsIgnoreCase(orderStatus) || "Miss".equalsIgnoreCase(orderStatus)) {
            return "订单已取消";
        }
        return "行驶中";
    }

    /**
     * The paid flag ("ispaied") as a label: "1" is paid, any other value unpaid.
     */
    public static String getPayStatusText(String isPay) {
        return "1".equals(isPay) ? "已支付" : "未支付";
    }

    /**
     * Checks the same four terminal codes as isEndedStatus, read from the detail's order status. A
     * null detail throws NullPointerException, and a null status returns false.
     */
    public static boolean isOrderEnded(SubOrderDetail subOrderDetail) {
        String orderStatus = subOrderDetail.getOrderStatus();
        return "Finish".equalsIgnoreCase(orderStatus) ||
                "Cancel".equalsIgnoreCase(orderStatus) ||
                "Miss".equalsIgnoreCase(orderStatus) ||
                "Invalid".equalsIgnoreCase(orderStatus);
    }

    public static boolean isEndedStatus(String status) {
        return "Finish".equalsIgnoreCase(status) ||
                "Cancel".equalsIgnoreCase(status) ||
                "Miss".equalsIgnoreCase(status) ||
                "Invalid".equalsIgnoreCase(status);
    }

    /**
     * True whenever the payable amount is not strictly positive: "0", "-2.5" and "NaN" all give
     * true, and "0.01" gives false. A null or non-numeric copeAmount throws from
     * Double.parseDouble.
     */
    public static boolean isAmountZero(SubOrderDetail subOrderDetail) {
        return !(Double.parseDouble(subOrderDetail.getCopeAmount()) > 0);
    }

    /**
     * Repeats the same discount phrase six times. Copies two to five are each preceded by ten
     * spaces, and the sixth is appended directly with no gap. For discount 5, each copy reads
     * "线上支付减5元!".
     */
    public static String onlineDiscountText(int discount) {
        return "线上支付减" + discount + "元!" +
                "          线上支付减" + discount + "元!" +
                "          线上支付减" + discount + "元!" +
                "          线上支付减" + discount + "元!" +
                "          线上支付减" + discount + "元!" +
                "线上支付减" + discount + "元!";
    }

    /**
     * All four row builders share this shape: a ViewFactory layout with the left text added before
     * the right one. They differ only in which ViewFactory text styles they pick.
     */
    public static RelativeLayout createTextRow(Context context, String left, String right) {
        RelativeLayout layout = ViewFactory.createLayout(context);
        TextView leftText = ViewFactory.createGrayText(context, left);
        TextView rightText = ViewFactory.createRightGrayText(context, right);
        layout.addView(leftText);
        layout.addView(rightText);
        return layout;
    }

    public static RelativeLayout createLabelAmountRow(Context context, String left, String right) {
        RelativeLayout layout = ViewFactory.createLayout(context);
        TextView leftText = ViewFactory.createBoldBlackText(context, left);
        TextView rightText = ViewFactory.createRightBoldTitleText(context, right);
        layout.addView(leftText);
        layout.addView(rightText);
        return layout;
    }


    public static RelativeLayout createLabelStatusRow(Context context, String left, String right) {
        RelativeLayout layout = ViewFactory.createLayout(context);
        TextView leftText = ViewFactory.createBoldBlackText(context, left);
        TextView rightText = ViewFactory.createRightBoldBlackText(context, right);
        layout.addView(leftText);
        layout.addView(rightText);
        return layout;
    }

    public static RelativeLayout createLabelDetailRow(Context context, String left, String right) {
        RelativeLayout layout = ViewFactory.createLayout(context);
        TextView leftText = ViewFactory.createBlackText(context, left);
        TextView rightText = ViewFactory.createRightBlackText(context, right);
        layout.addView(leftText);
        layout.addView(rightText);
        return layout;
    }

    /**
     * Expects json to hold an "error" object with string "code" and "msg"; a missing key throws
     * JSONException before anything is logged or shown. Both parts go to the debug log, and only
     * msg goes to the toast.
     */
    public static void handleErrorResponse(JSONObject json, Context context) throws JSONException {
        JSONObject errorObject = json.getJSONObject("error");
        String code = errorObject.getString("code");
        String msg = errorObject.getString("msg");
        Logger.debug("person-error", code + ":" + msg);
        ToastUtils.showToast(msg);
    }

    /**
     * Every key read with getString is required and throws JSONException if absent. Only
     * "start_latLng" and "end_latLng" use optString and fall back to "" when missing. Keys must
     * match the spelling written here exactly.
     */
    public static SubOrderDetail parseSubOrderDetail(JSONObject jsonObject, String orderNo) throws JSONException {
        new SubOrderDetail();
        String lineId = jsonObject.getString("lineid");
        String subOrderNo = jsonObject.getString("orderno");
        String orderStatus = jsonObject.getString("orderstatus");
        String isPaid = jsonObject.getString("ispaied");
        // copeAmount and the three sum values come from the nested "membrisumamount" object, which
        // is looked up again on each read. A missing nested object fails here first.
        String copeAmount = jsonObject.getJSONObject("membrisumamount").getString("copeamoney");
        String orderDate = jsonObject.getString("orderdate");
        String departureAddress = jsonObject.getString("departureaddress");
        String departureRegion = jsonObject.getString("departureregoin");
        String departureCity = jsonObject.getString("departurecity");
        String arrivalCity = jsonObject.getString("arrivalcity");
        String arrivalRegion = jsonObject.getString("arrivalregion");
        String arrivalAddress = jsonObject.getString("arrivaladdress");
        String departureDateRedict = jsonObject.getString("departuredateredict");
        String departureDate = jsonObject.getString("departuredate");
        String arrivalTime = jsonObject.getString("arrivaltime");
        String memberReq = jsonObject.getString("memberreq");
        String pMemberQty = jsonObject.getString("pmemberqty");
        String cMemberQty = jsonObject.getString("cmemberqty");
        String paperNo = jsonObject.getString("paperno");
        String passengerUid = jsonObject.getString("passengeruid");
        String passengerAvatar = jsonObject.getString("passengeravatar");
        String passengerName = jsonObject.getString("passengername");
        String passengerTel = jsonObject.getString("passengertel");
        String receiveName = jsonObject.getString("receivename");
        String receiveTel = jsonObject.getString("receivetel");
        String packageType = jsonObject.getString("packagetype");
        String payType = jsonObject.getString("paytype");
        String picture = jsonObject.getString("picture");
        String packageVolume = jsonObject.getString("packagevolume");
        String packageWeight = jsonObject.getString("packageweight");
        String packageAmount = jsonObject.getString("packageamount");
        String type = jsonObject.getString("type");
        String sumDiscountAmount = jsonObject.getJSONObject("membrisumamount").getString("sumdiscountamount");
        String sumSpendAmount = jsonObject.getJSONObject("membrisumamount").getString("sumspendamount");
        String sumSettlementAmount = jsonObject.getJSONObject("membrisumamount").getString("sumsettlementamount");
        String couponMoney = jsonObject.getString("couponmoney");
        String otherMoney = jsonObject.getString("ohercomney");
        String money = jsonObject.getString("money");
        String startLatLng = jsonObject.optString("start_latLng");
        String endLatLng = jsonObject.optString("end_latLng");
        // The constructor takes these Strings by position, so reordering the arguments still
        // compiles but stores values in the wrong fields. orderNo comes from the caller, while the
        // JSON "orderno" is passed as subOrderNo.
        SubOrderDetail subOrderDetail = new SubOrderDetail(lineId, orderNo, subOrderNo, orderStatus, isPaid,
                copeAmount, orderDate, departureAddress, departureRegion, departureCity, arrivalCity, arrivalRegion,
                arrivalAddress, departureDateRedict, departureDate, arrivalTime, memberReq, pMemberQty, cMemberQty,
                paperNo, passengerUid, passengerAvatar, passengerName, passengerTel, receiveName, receiveTel,
                packageType, payType, picture, packageVolume, packageWeight, packageAmount, type, sumDiscountAmount,
                sumSpendAmount, sumSettlementAmount, couponMoney, otherMoney, money, startLatLng, endLatLng);
        Logger.debug(tag, subOrderDetail.toString());
        return subOrderDetail;
    }

    /**
     * Rebuilds both containers from jsonArray. An entry whose accounttype equals "结算" exactly
     * shows its settlementamount in settlementContainer; any other entry shows its spendamount in
     * spendContainer. All five keys must exist in every entry, including those its branch does not
     * display. A non-numeric amount throws NumberFormatException after earlier rows have already
     * been added.
     */
    public static void fillAccountRows(Context context, JSONArray jsonArray, Context unused,
                                       LinearLayout spendContainer, LinearLayout settlementContainer) throws JSONException {
        spendContainer.removeAllViews();
        settlementContainer.removeAllViews();
        for (int i = 0; i < jsonArray.length(); i++) {
            String accounttype = jsonArray.getJSONObject(i).getString("accounttype");
            String accountname = jsonArray.getJSONObject(i).getString("accountname");
            String billtype = jsonArray.getJSONObject(i).getString("billtype");
            String settlementamount = jsonArray.getJSONObject(i).getString("settlementamount");
            String spendamount = jsonArray.getJSONObject(i).getString("spendamount");
            if (accounttype.equals("结算")) {
                RelativeLayout layout = ViewFactory.createLayout(context);
                TextView leftText = ViewFactory.createGrayText(context, accountname);
                // formatNumber drops a zero fraction: "12.0" shows as "12", and "12.50" as "12.5".
                TextView rightText = ViewFactory.createRightGrayText(context, formatNumber(Double.parseDouble(settlementamount)));
                layout.addView(leftText);
                layout.addView(rightText);
                settlementContainer.addView(layout);
            } else {
                RelativeLayout layout = ViewFactory.createLayout(context);
                TextView leftText = ViewFactory.createGrayText(context, accountname);
                TextView rightText = ViewFactory.createRightGrayText(context, formatNumber(Double.parseDouble(spendamount)));
                layout.addView(leftText);
                layout.addView(rightText);
                spendContainer.addView(layout);
            }
        }
    }

    /**
     * A whole value prints without its decimal part through the long cast (3.0 gives "3"). Any
     * fraction keeps Double's form (3.25 gives "3.25", 1e-7 gives "1.0E-7"). Whole values beyond
     * long's range are clamped by the cast.
     */
    public static String formatNumber(double value) {
        return value % 1 == 0 ? String.valueOf((long) value) : String.valueOf(value);
    }

    /**
     * Formats the same way as formatNumber after parsing. Null throws NullPointerException, and
     * non-numeric text throws NumberFormatException.
     */
    public static String formatNumberString(String value) {
        double numValue = Double.parseDouble(value);
        return numValue % 1 == 0 ? String.valueOf((long) numValue) : String.valueOf(numValue);
    }

    /**
     * Unlike fillAccountRows, settlement entries are added to normalContainer, and
     * settlementContainer is only toggled. It is hidden first and made visible if at least one
     * "结算" entry appears, so with no such entry it stays gone; it is not cleared here. Amounts are
     * shown as the raw string after "￥", without formatNumber.
     */
    public static void fillBillRows(JSONArray jsonArray, Context context,
                                    LinearLayout settlementContainer, LinearLayout normalContainer,
                                    LinearLayout spendContainer) throws JSONException {
        normalContainer.removeAllViews();
        spendContainer.removeAllViews();
        settlementContainer.setVisibility(View.GONE);
        for (int i = 0; i < jsonArray.length(); i++) {
            String accounttype = jsonArray.getJSONObject(i).getString("accounttype");
            String accountname = jsonArray.getJSONObject(i).getString("accountname");
            String billtype = jsonArray.getJSONObject(i).getString("billtype");
            String settlementamount = jsonArray.getJSONObject(i).getString("settlementamount");
            String spendamount = jsonArray.getJSONObject(i).getString("spendamount");
            if (accounttype.equals("结算")) {
                settlementContainer.setVisibility(View.VISIBLE);
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView leftText = new TextView(context);
                leftText.setTextColor(context.getResources().getColor(R.color.middle_gray));
                leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                // Uses the same five billtype labels as PAY_TYPE_LABELS. An unknown billtype
                // leaves the left text empty while the amount still shows.
                if (billtype.equals("alipay")) {
                    leftText.setText("支付宝支付");
                } else if (billtype.equals("weixin")) {
                    leftText.setText("微信支付");
                } else if (billtype.equals("cash")) {
                    leftText.setText("现金支付");
                } else if (billtype.equals("personal")) {
                    leftText.setText("个人储值支付");
                } else if (billtype.equals("business")) {
                    leftText.setText("企业储值支付");
                }
                leftText.setGravity(Gravity.LEFT);
                // Width 0 with weight 1 on both texts splits the row into equal halves, left- and
                // right-aligned.
                leftText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                layout.addView(leftText);
                TextView rightText = new TextView(context);
                rightText.setTextColor(context.getResources().getColor(R.color.jiesuan));
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                rightText.setText("￥" + settlementamount);
                rightText.setGravity(Gravity.RIGHT);
                rightText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                layout.addView(rightText);
                normalContainer.addView(layout);
            } else {
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView leftText = new TextView(context);
                leftText.setTextColor(context.getResources().getColor(R.color.middle_gray));
                leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                leftText.setText(accountname);
                leftText.setGravity(Gravity.LEFT);
                leftText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                layout.addView(leftText);
                TextView rightText = new TextView(context);
                rightText.setTextColor(context.getResources().getColor(R.color.jiesuan));
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                rightText.setText("￥" + spendamount);
                rightText.setGravity(Gravity.RIGHT);
                rightText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                layout.addView(rightText);
                spendContainer.addView(layout);
            }
        }
    }
}
