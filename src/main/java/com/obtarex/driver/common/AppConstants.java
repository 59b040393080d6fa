/*
 * Holds the app's shared constants: intent actions and extra names, SharedPreferences file and key
 * names, handler message codes, and server endpoint URLs. Each endpoint URL is built once, when
 * the class initializes, by joining a host prefix and a path. The host prefix first goes through
 * serverUrl, so the driver.server system property can point every derived URL at another server.
 * The derived fields copy the host string at class load, so the property must be set before
 * AppConstants is first used. Later changes to the non-final hostUrl or payHostUrl fields do not
 * reach URLs already built.
 */
package com.obtarex.driver.common;

import java.util.Arrays;
import java.util.List;

public class AppConstants {
	public static final String onlinePayType = "onLinePay";
	public static final String cashPayType = "xianjin";
	public static final String cashPayAction = "cashPay";
	public static final String finishOrderAction = "finishOrder";
	public static final String logTagName = "llyc_driver_tag";
	public static final String logPath = "/log";
	public static final String logFileName = "log.txt";
	
	/**
	 * These are the Message.what codes handled in MyApplication's main handler. They must stay
	 * distinct because they are case labels of one switch there. msgCustomError has no case in
	 * that switch, so a message carrying it shows nothing.
	 */
	public static final int msgJsonParseError = 0x100000;
	public static final int msgResponseNull = 0x200000;
	public static final int msgListenerError = 0x300000;
	public static final int msgServerMessage = 0x400000;
	public static final int msgSendCodeSuccess = 0x050000;
	public static final int msgCustomError = 0x600000;
	
	public static final String crashLogDir = "llyc_driver_crash_log";
	public static final String debugLogDir = "llyc_driver_debug_log";
	
	public static final String updateOrderListAction = "update_order_list";
	public static final String updateOrderAction = "update_order";
	public static final String userLogoutAction = "user_logout";
	
	public static final String userInfoSpName = "useinfo_sp_name";
	public static final String userIdKey = "user_id";
	public static final String userPhoneKey = "user_phone";
	public static final String userIsLoginKey = "user_is_login";
	/**
	 * These key strings equal the JSON field names returned by the sync interval endpoint.
	 * MyApplication stores those values under these keys in the userInfoSpName file.
	 */
	public static final String syncIntervalGpsKey = "synch_time_interval_gps";
	public static final String syncIntervalNetworkKey = "synch_time_interval_network";
	
	public static final String appInfoSpName = "app_info_sp_name";
	public static final String loginSpName = "login_sp_name";
	public static final String isFirstUseKey = "is_first_use";
	public static final String isAutoLoginKey = "is_auto_login";
	
	public static final String signKey = "YOUR_SIGN_KEY"; //签名的key
	
	public static final String isByQueryKey = "is_by_query";
	
	public static final String qrcodePayTypeWx = "qrcode_pay_type_wx";
	public static final String qrcodePayTypeAli = "qrcode_pay_type_ali";
	
	public static final String billIdKey = "bill_id";
	public static final String billTypeKey = "bill_type";
	public static final String billFinishedKey = "bill_finished";
	public static final String billUnfinishKey = "bill_unfinish";
	
	public static final String reimbursementKey = "reimbursement";
	
	public static final String notificationContentKey = "notification_content";
	public static final String notificationTitleKey = "notification_title";
	
	public static final String qrcodeTypeKey = "qrcode_type";
	public static final String qrcodeTypeCardPay = "qrcode_type_card_pay";
	public static final String qrcodeTypeModifyStatus = "qrcode_type_modify_order_status";
	
	public static final int requestCodeFirst = 50;
	public static final int requestCodeSecond = 55;
	
	public static final String orderStatusKey = "order_status";
	public static final String startDateKey = "start_date";
	public static final String endDateKey = "end_date";
	public static final String customQueryKey = "custom_query";
	public static final String isTodayOrderKey = "is_today_order";
	
	private static final String tagName = AppConstants.class.getSimpleName();
	
	/**
	 * 系统属性 driver.server (如 http://127.0.0.1:8080) 设置时, 以它替换给定地址的 scheme://host[:port]; 未设置时用给定地址
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("driver.server");
		return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
	}
	
	/**
	 * Static fields initialize in textual order, so hostUrl must stay above apiBaseUrl and every
	 * URL built from it. If it were moved below them, those fields would read null and their text
	 * would start with "null".
	 */
	public static String hostUrl = serverUrl("https://driver.app.example");
	
	/**
	 * Ends in a slash, so each endpoint below appends only its action name.
	 */
	private static String apiBaseUrl = hostUrl + "/AppPortal/main/services/driver/";
	
	public static String payHostUrl = serverUrl("https://pay.app.example/pay"); //支付服务器
	
	//检查版本更新请求
	public static String checkVersionUrl = hostUrl + "/AppPortal/api/driver/hsapk/checkVersion.jsp";
	
	/**
	 * Action URLs that end in '?' take a query string appended directly. Those without it, such as
	 * checkOnlinePayUrl, sendAppInfoUrl or the .jsp pages, have no separator yet.
	 */
	public final static String verifyCodeUrl = apiBaseUrl + "verifycode.action?";
	public final static String sendMemberSmsUrl = apiBaseUrl + "sendMemberSMS.action?";
	public static String loginUrl = apiBaseUrl + "login.action?";
	public final static String logoutUrl = apiBaseUrl + "logout.action?";
	public final static String resetPasswordUrl = apiBaseUrl + "resetpasswd.action?";
	
	//名片
	public final static String vcardUrl = apiBaseUrl + "vcard.action?";
	public final static String setVcardUrl = apiBaseUrl + "setvcard.action?";
	
	/**
	 * Also passes through serverUrl, so driver.server redirects crash log uploads too, since the
	 * regex accepts the plain http scheme.
	 */
	public static String crashLogUploadUrl = serverUrl("http://203.0.113.10/uploadCrashLog/servlet/UploadFileServlet");
	
	public final static String uploadGpsUrl = apiBaseUrl + "uploadgps.action?"; //司机位置上传
	public final static String uploadGpsAltUrl = apiBaseUrl + "uploadgps.action?";
	public static String sendAppInfoUrl =  apiBaseUrl + "sendAppInfo";
	public static String updateAppTimeUrl =  apiBaseUrl + "updateAppTime";
	public final static String mediaServiceUrl = hostUrl + "/MediaServer/service/FileService?";
	
	//司机建议
	public final static String suggestUrl = apiBaseUrl + "suggest.action?";
	
	//订单
	public final static String orderListUrl = apiBaseUrl + "orderlist.action?";
	
	public final static String subOrderDetailUrl = apiBaseUrl + "suborderdetail.action?";
	public final static String passengerLocationUrl = apiBaseUrl + "passengerlocation.action?";
	
	public final static String dayCarRecordUrl = apiBaseUrl + "qrydaycarrecord.action?";
	public final static String scanOrderUrl = apiBaseUrl + "scanorder.action?";
	public final static String updateOrderStatusUrl = apiBaseUrl + "updateorderstatus.action?";
	
	public final static String commentOrderUrl = apiBaseUrl + "commentorder.action?";
	
	public final static String orderPayCashUrl = apiBaseUrl + "order_pay_cash.action?";
	
	public final static String orderPayableAmountUrl = apiBaseUrl + "qryOrderPayableAmount.action";
	
	/**
	 * Built from payHostUrl, so they keep its /pay path. With driver.server set to S, weixinPayUrl
	 * becomes S/pay/wap/pay/weixindynamicnativepay.
	 */
	public final static String weixinPayUrl = payHostUrl + "/wap/pay/weixindynamicnativepay";
	public final static String alipayUrl = payHostUrl + "/web/pay/alipaydynamiccodeweb";
	
	public final static String activityOnlinePayUrl = hostUrl + "/AppPortal/api/driver/qryActivityOnlinePay.jsp";
	
	public final static String checkOnlinePayUrl = apiBaseUrl + "checkOnLinePay.action";
	
	public final static String syncLocationIntervalUrl = hostUrl + "/AppPortal/api/driver/qrySynchLocationTimeInterval.jsp";
	
	public final static String saveJpushRegIdUrl = apiBaseUrl + "saveJdpushRegistrationId.action";
	
	public final static String syncTimeIntervalUrl = hostUrl + "/AppPortal/api/driver/qrySynchLocationTimeInterval.jsp";
	
	public final static String driverSmsModelUrl = hostUrl + "/AppPortal/api/driver/qryDriverSMSModel.jsp";
	
	/**
	 * Arrays.asList returns a fixed-size list backed by the array. set works, but add or remove
	 * throws UnsupportedOperationException.
	 */
	public static final List<String> adminUsers = Arrays.asList(new String[] { "admin", "admin1", "admin3", "admin4", "admin5",
        "admin6", "admin7", "admin8", "admin9", "admin10" });
	
	public static String orderItemKey = "order_item";
	public static String goodsOrderItemKey = "goods_order_item";
	public static String goodsOrderDescKey = "goods_order_desc";
	public static String showOrdersKey = "show_orders_key";
	public static String ordersStatusKey = "orders_status_key";
	public static String queryOrderOrCarKey = "query_order_or_car_key";
	public static String orderIsTodayKey = "order_is_today";
	
	/**
	 * Has three entries, so valid indexes run from 0 to 2.
	 */
	public static final String[] labels = {"未报账", "审核中", "已报账"};
	public static String cipherKey = "YOUR_CIPHER_KEY";
	public static String cipherSalt = "YOUR_CIPHER_KEY";
	public static String cipherKeyBackup = "YOUR_CIPHER_KEY_2";
	public static String voiceOrderAddAction = "voice_order_add";
	public static String voiceOrderModifyAction = "voice_order_modify";
	public static String voiceOrderDeleteAction = "voice_order_delete";
	public static String voiceOrderPayAction = "voice_order_pay";
	public static String requestDriverLocationAction = "request_driver_location";
	
	/**
	 * Full action strings for app broadcasts; a receiver's IntentFilter must use the identical
	 * string to get them.
	 */
	public static String updateOrderInfoBroadcast = "com.obtarex.driver.update.order.info.action";
	public static String updateOrderListBroadcast = "com.obtarex.driver.update.order.list.action";
	public static String updateOrderDescBroadcast = "com.obtarex.driver.update.order_desc.action";
	public static String paySuccessUpdateDescBroadcast = "com.obtarex.driver.pay.success.update.order_desc.action";
	public static String serviceDestroyedBroadcast = "com.obtarex.driver.service_destoryed_action";
}
