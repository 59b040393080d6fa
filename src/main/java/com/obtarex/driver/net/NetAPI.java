/*
 * Wraps the driver app's server calls (login, profile, WeChat QR code, passenger SMS, orders,
 * payments, trip summary and location upload) behind one lazily created singleton. Most methods
 * build a parameter map seeded by NetworkUtils base or auth params, send it through
 * VolleyRequestManager, dismiss any loading dialog in the listener, then parse the JSON or hand it
 * to a parser class and report through SuccessCallback, ErrorCallback or a toast. The static
 * context last passed to getInstance is shared by every method for dialogs and preferences, so
 * getInstance must be called with a live context before using the result. uploadPosition instead
 * posts through NetworkClient.httpPost and reports nothing back.
 */
package com.obtarex.driver.net;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.obtarex.driver.common.AppConstants;
import com.obtarex.driver.common.MyApplication;
import com.obtarex.driver.entity.OrderListItem;
import com.obtarex.driver.entity.QrcodeBean;
import com.obtarex.driver.entity.TotalCarDesc;
import com.obtarex.driver.entity.UserBean;
import com.obtarex.driver.entity.UserLoginResponseBean;
import com.obtarex.driver.parser.LoginParser;
import com.obtarex.driver.parser.NetworkClient;
import com.obtarex.driver.parser.OrderListParser;
import com.obtarex.driver.parser.TotalCarParser;
import com.obtarex.driver.parser.UserInfoParser;
import com.obtarex.driver.ui.widget.dialog.DialogHelper;
import com.obtarex.driver.util.AppHelper;
import com.obtarex.driver.util.DesCipher;
import com.obtarex.driver.util.DeviceInfo;
import com.obtarex.driver.util.DeviceUtils;
import com.obtarex.driver.util.Logger;
import com.obtarex.driver.util.NetworkUtils;
import com.obtarex.driver.util.PreferenceUtils;
import com.obtarex.driver.util.StringUtils;
import com.obtarex.driver.util.ToastUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetAPI {
	protected static final String TAG = "llyc_driver_tag.NetAPI";
	/**
	 * Built once, in the constructor, from the context given to the first getInstance call; later
	 * calls reuse it.
	 */
	public static DeviceInfo deviceInfo;
	/**
	 * Re-read from deviceInfo on every getInstance call, then sent by login under the "version"
	 * key.
	 */
	public static String imei;
	/**
	 * These three device fields are computed once, when the singleton is built, and are sent only
	 * by login.
	 */
	public String osName = DeviceUtils.getOsName();
	public String sdkVersion = DeviceUtils.getSdkVersion();
	public String phoneModel = DeviceUtils.getPhoneModel();
	/**
	 * Overwritten by every getInstance call, so dialogs and preferences use the most recent
	 * caller's context, including inside listeners of requests started earlier.
	 */
	private static Context context;
	private static NetAPI instance;
	/**
	 * Shared by login, updateOrderStatus and payCash; each listener dismisses whatever the field
	 * holds at that moment and sets it to null.
	 */
	public ProgressDialog progressDialog;

	/**
	 * Reads the static context, so it relies on getInstance assigning context before constructing.
	 */
	private NetAPI() {
		deviceInfo = new DeviceInfo(context);
	}

	/**
	 * Synchronized so two threads cannot both see a null instance and build two singletons.
	 */
	public static synchronized NetAPI getInstance(Context mContext) {
		// Must run before the constructor, which passes context to DeviceInfo.
		context = mContext;
		if (instance == null) {
			instance = new NetAPI();
		}
		imei = deviceInfo.getImei();
		return instance;
	}

	/**
	 * sCallback fires whenever the parser returns a bean, including a bean whose success flag is
	 * false, so the caller must check userInfo.success; only a null parse or a network failure
	 * goes to eCallback.
	 */
	public void login(final String mobile,final String password,final SuccessCallback<UserLoginResponseBean> sCallback, final ErrorCallback eCallback) {
		progressDialog = DialogHelper.showProgressDialog(context,"登录中...");
		Map<String, String> params = new HashMap<String, String>();
		// Login seeds base params only, unlike most calls here, which use addAuthParams.
		NetworkUtils.addBaseParams(params);

		// Only the request carries this encrypted form; the local saves after a successful login
		// use the password argument.
		String encryptedPassword = DesCipher.encryptWithKey(password,"CHANGEME");
		params.put("phone", mobile);
		params.put("passwd", encryptedPassword);
		params.put("token", "123123");
		params.put("os", osName);
		params.put("sdkversion", sdkVersion);
		params.put("model", phoneModel);
		params.put("version", imei);
		Logger.d("llyc_driver_tag", "用户登录>>>getUniqueID" + "【imei=" + imei + "】");
		VolleyRequestManager.getInstance(AppHelper.getAppContext()).postRequest(AppConstants.loginUrl,params,new VolleyRequestManager.SuccessListener() {
					@Override
					public void onSuccess(String response) {
						// Dismissed before parsing so the dialog closes whatever the response
						// holds.
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						LoginParser loginParser = new LoginParser();
						UserLoginResponseBean userInfo = loginParser.parseLogin(response);
						if (userInfo != null) {
							// On success the account is recorded in three places: MyApplication,
							// the per-mobile passwordFile entry and the single autoUserName entry.
							if (userInfo.success) {
								MyApplication mApp = MyApplication.getInstance();
								mApp.saveLoginInfo(userInfo.id, mobile);
								saveString(mobile, password);
								// autoUserName keeps one mobile/password pair, replaced on each
								// successful login, whereas passwordFile keeps one entry per
								// mobile number.
								SharedPreferences mySharedPreferences = context.getSharedPreferences("autoUserName", Activity.MODE_PRIVATE);
								Editor editor = mySharedPreferences.edit();
								editor.putString("mobile", mobile);
								editor.putString("password", password);
								editor.commit();
							} 				
							sCallback.onSuccess(userInfo);
						} else {
							// A response the parser cannot turn into a bean is reported with an
							// empty message.
							eCallback.onError("");
						}
					}
				},
				new VolleyRequestManager.ErrorListener() {
					@Override
					public void onError(String error) {
						// The dialog must be dismissed on the error path too, or it stays on
						// screen.
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
							progressDialog = null;
						}						
						eCallback.onError(error);
					}
				});

	}
	/**
	 * Stores the password under the mobile number as key, so logging in with a second number adds
	 * an entry rather than replacing the first; commit writes synchronously.
	 */
	public void saveString(String mobile, String pass) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences("passwordFile", Activity.MODE_PRIVATE);
		Editor editor = mySharedPreferences.edit();
		editor.putString(mobile, pass).commit();
	}
	/**
	 * 获取用户信息
	 */
	public void fetchUserInfo(final SuccessCallback<UserBean> sCallback) {
		// sCallback is called only when the parser returns a non-null bean; a failed parse or
		// network error calls nothing, so a caller must not wait on a result.
		Map<String, String> params = new HashMap<String, String>();
		NetworkUtils.addAuthParams(params);
		VolleyRequestManager.getInstance(AppHelper.getAppContext()).postRequest(AppConstants.vcardUrl, params,
				new VolleyRequestManager.SuccessListener() {

					@Override
					public void onSuccess(String response) {
						UserInfoParser parser = new UserInfoParser();
						UserBean userInfo = parser.parseUserInfo(response);
						if (userInfo != null) {
							sCallback.onSuccess(userInfo);
						}						
					}
				},
				new VolleyRequestManager.ErrorListener() {

					@Override
					public void onError(String error) {
						// 获取失败时不做处理
					}
				});
	}

	/**
	 *  获取微信公众号推广扫描二维码
	 * @param scene
	 * @param sCallback
	 */
	public void fetchWeixinQrcode(String scene,final SuccessCallback<String> sCallback) {
		try {
			// Signs the request: the source is the timestamp and device label joined by a comma,
			// encrypted with DesCipher's second key, then URL-encoded so any reserved characters
			// survive in the query string.
			String timeStamp = NetworkUtils.getTimestamp();
	
			String deviceStr = "weixin_qrcode";
			String src = timeStamp + "," + deviceStr;
			String sign = DesCipher.encryptWithSecondKey(src);
			sign = urlEncode(sign);
	
			// scene is appended without urlEncode, so the caller must pass a value that is already
			// URL-safe; the timestamp sent here must match the one that was signed.
			String urlStr = AppConstants.serverUrl("http://www.driver-service.example:8008/api/wx_sub/qrcode") + "?scene_str=" + scene + "&sign=" + sign + "&time=" + timeStamp + "&device=" + deviceStr;
			Logger.d("llyc_driver_tag", "生成微信公众号推广二维码url:" + urlStr);
			getWeixinQrcodeUrl(urlStr,sCallback);
		} catch (Exception e) {
			// Any failure while building the URL reports success with an empty string, the same
			// signal getWeixinQrcodeUrl uses for "no QR code".
			sCallback.onSuccess("");
		}
	}

	/**
	 * Every outcome goes through sCallback: the qrcode value when code is 1, otherwise an empty
	 * string, so callers must treat "" as failure.
	 */
	private void getWeixinQrcodeUrl(String url,final SuccessCallback<String> sCallback) {
		VolleyRequestManager.getInstance(AppHelper.getAppContext()).getRequest(url,new VolleyRequestManager.SuccessListener() {

					@Override
					public void onSuccess(String response) {
						Logger.d("llyc_driver_tag", "生成微信公众号推广二维码:" + response);
						
						try {
							JSONObject jsonObj = new JSONObject(response);
							// getInt throws JSONException when "code" is missing or not numeric,
							// which falls to the catch below and yields "".
							int statusCode = jsonObj.getInt("code");
							if (statusCode == 1) {
								String qrcodeUrl = jsonObj.getString("qrcode");
								sCallback.onSuccess(qrcodeUrl);
							} else {
								sCallback.onSuccess("");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							sCallback.onSuccess("");
						}
					}

				},
				new VolleyRequestManager.ErrorListener() {

					@Override
					public void onError(String error) {
						sCallback.onSuccess("");
					}
				});
	}
	

	/**
	 * 发送短信给乘客
	 * @param orderID
	 * @param mobile
	 * @param smsContent
	 * @param sCallback
	 */
	public void sendOrderMessage(String orderID, String mobile, String smsContent,final SuccessCallback<String> sCallback, final ErrorCallback eCallback) {
		// Success means the response's "result" equals the string "1"; any other value, a missing
		// key or a network error calls eCallback with an empty message.
		String url = AppConstants.sendMemberSmsUrl;
		Map<String, String> params = new HashMap<String, String>();
		NetworkUtils.addAuthParams(params);
		params.put("orderID", orderID);
		params.put("memberMobile", mobile);
		params.put("content", smsContent);

		VolleyRequestManager.getInstance(AppHelper.getAppContext()).postRequest(url, params,
				new VolleyRequestManager.SuccessListener() {

					@Override
					public void onSuccess(String response) {
						Logger.d(TAG,"获取司机给乘客发送短信的常用模板:" + response);

						
						try {
							JSONObject jsonObj = new JSONObject(response);
							String result = jsonObj.getString("result");
							if ("1".equals(result)) {
								sCallback.onSuccess("");
							} else {
								eCallback.onError("");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							eCallback.onError("");
						}
					}

				},
				new VolleyRequestManager.ErrorListener() {

					@Override
					public void onError(String error) {
						eCallback.onError("");
					}
				});
	}

	/**
	 * 查询司机给乘客发送短信的常用模板
	 * @param sCallback
	 * @param eCallback
	 */
	public void fetchSmsTemplates(final SuccessCallback<String[]> sCallback, final ErrorCallback eCallback) {
		// The outer try covers exceptions thrown while issuing the request; every failure path
		// here passes null to eCallback rather than an empty string.
		try {
			String urlStr = AppConstants.driverSmsModelUrl;
	
			VolleyRequestManager.getInstance(AppHelper.getAppContext()).getRequest(urlStr,new VolleyRequestManager.SuccessListener() {

						@Override
						public void onSuccess(String response) {
							Logger.d(TAG,"获取司机给乘客发送短信的常用模板:" + response);
							try {
								JSONObject jsonObj = new JSONObject(response);
								int statusCode = jsonObj.getInt("code");
								// Only code 1 yields templates; for example
								// {"code":1,"list":["a","b"]} produces the array {"a","b"}, and an
								// empty list produces an empty array, not an error.
								if (statusCode == 1) {
									JSONArray jsonArray = jsonObj.getJSONArray("list");
									List<String> templateList = new ArrayList<String>();
									for (int k = 0; k < jsonArray.length(); k++) { 
										// JSONArray.getString coerces non-string elements, so a
										// numeric entry 5 becomes "5".
										String template = jsonArray.getString(k);
										templateList.add(template);
									}
									// Sized to the list so toArray fills this array instead of
									// allocating another.
									String[] templates = new String[templateList.size()];
									templates = templateList.toArray(templates);

									sCallback.onSuccess(templates);
								} else {
									eCallback.onError(null);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								eCallback.onError(null);
							}
						}
					},
					new VolleyRequestManager.ErrorListener() {

						@Override
						public void onError(String error) {
							eCallback.onError(null);
						}
					});
		} catch (Exception e) {
			eCallback.onError(null);
		}
	}

	/**
	 * Returns "" for null or empty input and also when encoding throws; for example "a b+c"
	 * becomes "a+b%2Bc".
	 */
	public static String urlEncode(String src) {
		String encoded = "";
		if (src != null && !src.equals("")) {
			try {		
				// getBytes uses the platform default charset and the bytes are then decoded as
				// UTF-8; where the default is UTF-8, as on Android, the text comes back unchanged.
				String utf8Text = new String(src.getBytes(), "UTF-8");
				encoded = URLEncoder.encode(utf8Text, "UTF-8");
			} catch (Exception e) {

			}
		}
		return encoded;
	}

	/**
	 *  异步查询订单列表
	 * @param orderType
	 * @param startdate
	 * @param enddate
	 * @param sCallback 
	 * @param eCallback
	 */
	public void fetchOrderList(String orderType, String startdate, String enddate,final SuccessCallback<List<OrderListItem>> sCallback, final ErrorCallback eCallback) {
		// The loading dialog is local to this call, unlike the shared progressDialog field, so
		// overlapping calls each dismiss their own dialog.
		final Dialog dialog = DialogHelper.createRefreshLoadingDialog(context);
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		NetworkUtils.addAuthParams(params);	
		params.put("order_status", orderType);
		params.put("start_date", startdate);
		params.put("end_date", enddate);
		Logger.d("--初始化司机信息--","order_status=" + orderType + "start_date=" +startdate + "end_date=" + enddate);

		VolleyRequestManager.getInstance(AppHelper.getAppContext()).postRequest(AppConstants.orderListUrl, params,
				new VolleyRequestManager.SuccessListener() {

					@Override
					public void onSuccess(String response) {
						Logger.d("llyc_driver_tag","获取到的订单列表数据:" + response);
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						OrderListParser mParser = new OrderListParser();
						List<OrderListItem> orderList = mParser.parseOrderList(response);
						// A null parse is reported with a fixed message, while a network failure
						// forwards the listener's error text.
						if (orderList != null) {	
							sCallback.onSuccess(orderList);
						} else {
							eCallback.onError("加载失败");
						}
					}
				},
				new VolleyRequestManager.ErrorListener( ) {

					@Override
					public void onError(String error) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						eCallback.onError(error);
					}
				});
	}

	/**
	 * 查询是否有在线支付活动优惠价
	 * @param orderId
	 * @param lineId
	 * @param sCallback
	 * @param eCallback
	 */
	public void fetchOnlineDiscount(String orderId, String lineId, final SuccessCallback<Integer> sCallback, final ErrorCallback eCallback) {
		// No base or auth params are added here; the request carries only the order and line ids.
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderid", orderId);
		params.put("lineid", lineId);

		VolleyRequestManager.getInstance(AppHelper.getAppContext()).postRequest(AppConstants.activityOnlinePayUrl, params,
				new VolleyRequestManager.SuccessListener() {

					@Override
					public void onSuccess(String response) {
						Logger.e(TAG, "获取到线上支付优惠价格为:" + response);
						int discountMoney = 0;
						try {
							JSONObject jsonObj = new JSONObject(response);
							// optString returns "" when the key is absent, and parseInt("") throws
							// NumberFormatException, so a missing discount goes to eCallback; "5"
							// yields 5, while "5.0" also fails to parse.
							String discount = jsonObj.optString("discountmoney");
							discountMoney = Integer.parseInt(discount);
							sCallback.onSuccess(discountMoney);
						} catch (JSONException | NumberFormatException e) {
							e.printStackTrace();
							eCallback.onError("");
						}
						
					}
				},
				new VolleyRequestManager.ErrorListener() {

					@Override
					public void onError(String error) {

						eCallback.onError(error);
					}
				});
	}

	/**
	 * 检查是否享受过在线支付优惠价格
	 * @param orderId
	 * @param sCallback
	 */
	public void checkDiscountShared(String orderId, final SuccessCallback<Integer> sCallback) {
		// sCallback receives 1, 2 or 3 only when result is "1" and data is one of those strings;
		// any other data value calls nothing at all, and every failure path only shows a toast, so
		// the caller may never hear back.
		Map<String, String> params = new HashMap<String, String>();
		NetworkUtils.addAuthParams(params);
		params.put("orderid", orderId);

		VolleyRequestManager.getInstance(AppHelper.getAppContext()).postRequest(AppConstants.checkOnlinePayUrl, params,
				new VolleyRequestManager.SuccessListener() {

					@Override
					public void onSuccess(String response) {
						Logger.e(TAG, "检查是否享受过在线支付优惠价格:" + response);				
						try {
							JSONObject jsonObj = new JSONObject(response);
							String result = jsonObj.getString("result");
							if ("1".equals(result)) {
								String data = jsonObj.optString("data");
								if ("1".equals(data)) {
									sCallback.onSuccess(1);
								} else if ("2".equals(data)) {
									// Data "2" shows a toast before the callback, so the screen
									// reacting to 2 should not show its own duplicate message.
									ToastUtils.showToastMessage("您已经支付过了,无需重复支付,请刷新当前界面!");
									sCallback.onSuccess(2);
								} else if ("3".equals(data)) {
									sCallback.onSuccess(3);
								}
							} else {
								ToastUtils.showToast("请求错误,请重试");
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.showToast("请求错误,请重试");
						}
					}
				},
				new VolleyRequestManager.ErrorListener() {

					@Override
					public void onError(String error) {
						ToastUtils.showToast("请求错误,请重试");
					}
				});
	}

	/**
	 * 修改订单的运行状态
	 * @param smallOrderId  订单id
	 * @param orderStatus  订单状态 
	 * @param sCallback
	 */
	public void updateOrderStatus(String smallOrderId, String orderStatus,final SuccessCallback<Boolean> sCallback) {
		// Uses the shared progressDialog field, so starting this while login or payCash is still
		// pending replaces the reference those listeners will dismiss.
		progressDialog = DialogHelper.showProgressDialog(context,"修改状态中...");
		Map<String, String> params = new HashMap<String, String>();
		NetworkUtils.addAuthParams(params);
		params.put("orderid", smallOrderId);
		params.put("orderstatus", orderStatus);

		VolleyRequestManager.getInstance(AppHelper.getAppContext()).postRequest(AppConstants.updateOrderStatusUrl, params,
				new VolleyRequestManager.SuccessListener() {

					@Override
					public void onSuccess(String response) {	
						Log.i(TAG, "修改订单状态:" + response);		
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						try {
							JSONObject jsonObj = new JSONObject(response);
							String status = jsonObj.getString("result");
							// sCallback only ever receives true; a non-"1" result shows the
							// server's error.msg as a toast and calls nothing.
							if ("1".equals(status)) {
								sCallback.onSuccess(true);
							} else {
								// getJSONObject throws when "error" is missing, which falls to the
								// catch and its generic toast.
								JSONObject error = jsonObj.getJSONObject("error");
								String errorNo = error.getString("code");
								ToastUtils.showToast(error.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showToast("数据出错,请稍候重试");
						}
					}

				},
				new VolleyRequestManager.ErrorListener() {

					@Override
					public void onError(String error) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						ToastUtils.showToast("服务器响应错误,请稍候重试");
					}
				});
	}

	/**
	 * 获取订单的应付款信息
	 * @param smallOrderId
	 * @param payType
	 * @param sCallback
	 */
	public void fetchPayContent(final String smallOrderId,final String payType,final SuccessCallback<String> sCallback) {	
		// The loading dialog is shown before the request and dismissed first in both listeners.
		final Dialog dialog = DialogHelper.createRefreshLoadingDialog(context);
		dialog.show();

		Map<String, String> params = new HashMap<String, String>();
		NetworkUtils.addAuthParams(params);
		params.put("orderid", smallOrderId);
		params.put("payType", payType);

		VolleyRequestManager.getInstance(AppHelper.getAppContext()).postRequest(AppConstants.orderPayableAmountUrl, params,
				new VolleyRequestManager.SuccessListener() {

					@Override
					public void onSuccess(String response) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							JSONObject jsonObj = new JSONObject(response);
							String result = jsonObj.getString("result");
							// On result "1" the "data" value is passed on as a string; every
							// failure shows a toast and calls no callback.
							if ("1".equals(result)) {
								String data = jsonObj.getString("data"); 
								sCallback.onSuccess(data);
							} else {
								// payType must not be null, since equals is called on it;
								// "onLinePay" chooses the QR-code failure toast and any other
								// value the payable-amount toast.
								if (payType.equals("onLinePay")) {
									ToastUtils.showToast("获取支付二维码失败,请重试");
								} else {
									ToastUtils.showToast("获取应付金额失败,请重试");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (payType.equals("onLinePay")) {
								ToastUtils.showToast("获取支付二维码失败,请重试");
							} else {
								ToastUtils.showToast("获取应付金额失败,请重试");
							}
						}
					}
				},
				new VolleyRequestManager.ErrorListener() {

					@Override
					public void onError(String error) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (payType.equals("onLinePay")) {
							ToastUtils.showToast("获取支付二维码失败,请重试");
						} else {
							ToastUtils.showToast("获取应付金额失败,请重试");
						}
					}
				});
	}

	/**
	 * 请求订单支付要生成二维码的内容
	 * @param url
	 * @param qrcodeBean
	 * @param sCallback
	 * @param eCallback
	 */
	public void requestPayQrcode(String url,QrcodeBean qrcodeBean,final SuccessCallback<String> sCallback, final ErrorCallback eCallback) {
		// Posts to the caller's url with only the bean's four fields, including its precomputed
		// sign; no base or auth params are added.
		final Dialog dialog = DialogHelper.createRefreshLoadingDialog(context);
		dialog.show();

		Map<String, String> params = new HashMap<String, String>();
		params.put("orderno", qrcodeBean.orderno);
		params.put("ordername", qrcodeBean.ordername);
		params.put("orderfee", qrcodeBean.orderfee);
		params.put("sign", qrcodeBean.sign);

		VolleyRequestManager.getInstance(AppHelper.getAppContext()).postRequest(url, params,
				new VolleyRequestManager.SuccessListener() {

					@Override
					public void onSuccess(String response) {
						Log.i(TAG, "请求生成支付二维码:" + response);
						
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}	
						// An empty or null response dismisses the dialog and calls neither
						// callback.
						if (!StringUtils.isNullOrEmpty(response)) {
							JSONObject jsonObj;
							try {
								jsonObj = new JSONObject(response);
								if (jsonObj != null) {
									// return_code is trimmed before comparing, so " success "
									// still matches; a value other than "fail" or "success" calls
									// neither callback.
									String statusCode = jsonObj.getString("return_code").trim();
									if ("fail".equals(statusCode)) {
										ToastUtils.showToast("获取支付二维码链接失败!");
										eCallback.onError("");
									} else if ("success".equals(statusCode)) {
										// On success the trimmed return_msg is passed on as the
										// payment link to encode into the QR code.
										String weixinUrl = jsonObj.getString("return_msg").trim();
										sCallback.onSuccess(weixinUrl);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtils.showToast("获取支付二维码链接失败!");
								eCallback.onError("");
							}							
						}
					}
				},
				new VolleyRequestManager.ErrorListener() {

					@Override
					public void onError(String error) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						ToastUtils.showToast("服务器响应错误,请检查网络连接");
						eCallback.onError(error);
					}
				});
	}

	/**
	 *  现金支付
	 * @param smallOrderId
	 * @param sCallback
	 */
	public void payCash(String smallOrderId, final SuccessCallback<Boolean> sCallback) {
		// Follows the same pattern as updateOrderStatus: shared progressDialog, sCallback(true) on
		// result "1", and toasts only on every failure.
		progressDialog = DialogHelper.showProgressDialog(context,"请求现金支付...");
	
		Map<String, String> params = new HashMap<String, String>();
		NetworkUtils.addAuthParams(params);
		params.put("orderid", smallOrderId);

		VolleyRequestManager.getInstance(AppHelper.getAppContext()).postRequest(AppConstants.orderPayCashUrl, params,
				new VolleyRequestManager.SuccessListener() {

					@Override
					public void onSuccess(String response) {		
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
							progressDialog = null;
						}		
						try {
							JSONObject jsonObj = new JSONObject(response);
							String mResult = jsonObj.getString("result");
							if ("1".equals(mResult)) {
								sCallback.onSuccess(true);
							} else {
								JSONObject error = jsonObj.getJSONObject("error");
								String errorNo = error.getString("code");
								ToastUtils.showToast(error.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showToast("支付失败");
						}
					}
				},
				new VolleyRequestManager.ErrorListener() {

					@Override
					public void onError(String error) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						ToastUtils.showToast("支付失败,请检查网络连接");
					}
				});
	}

	/**
	 * 查询订单的所有详细信息
	 * @param isShowDialog
	 * @param orderID
	 * @param sCallback
	 * @param eCallback
	 */
	public void fetchOrderDetail(final boolean isShowDialog, String orderID, final SuccessCallback<JSONObject> sCallback, final ErrorCallback eCallback) {
		// The dialog is always created but shown and dismissed only when isShowDialog is true, so
		// background refreshes can reuse this call silently.
		final Dialog dialog = DialogHelper.createRefreshLoadingDialog(context);
		if (isShowDialog) {
			dialog.show();
		}

		Map<String, String> params = new HashMap<String, String>();
		NetworkUtils.addAuthParams(params);
		params.put("smallorderid", orderID);

		VolleyRequestManager.getInstance(AppHelper.getAppContext()).postRequest(AppConstants.subOrderDetailUrl, params,
				new VolleyRequestManager.SuccessListener() {

					@Override
					public void onSuccess(String response) {
						Logger.d("llyc_driver_tag","订单详情:" + response);
						if (isShowDialog) {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}												
						try {
							JSONObject jsonObj = new JSONObject(response);
							String result = jsonObj.getString("result");
							// On result "1" the nested "data" object is returned; otherwise the
							// server's error.msg is toasted and eCallback gets an empty message.
							if ("1".equals(result)) { 
								JSONObject jsonObject = jsonObj.getJSONObject("data");
								sCallback.onSuccess(jsonObject);
							} else {
								JSONObject error = jsonObj.getJSONObject("error");
								String errorNo = error.getString("code");
								ToastUtils.showToast(error.getString("msg"));
								eCallback.onError("");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showToast("加载失败");
							eCallback.onError("");
						}
					}
				},
				new VolleyRequestManager.ErrorListener() {

					@Override
					public void onError(String error) {
						if (isShowDialog) {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
						// Network failures also pass an empty message, so callers cannot tell
						// network errors from server errors by the text.
						ToastUtils.showToast("加载失败,请检查网络连接");
						eCallback.onError("");
					}
				});

	}

	/**
	 *  查询汇总的出车信息
	 * @param startdate
	 * @param enddate
	 * @param sCallback
	 * @param eCallback
	 */
	public void fetchCarDesc(String startdate, String enddate, final SuccessCallback<TotalCarDesc> sCallback, final ErrorCallback eCallback) {
		// Shows a loading dialog for the request and dismisses it in both listeners before
		// anything else.
		final Dialog dialog = DialogHelper.createRefreshLoadingDialog(context);
		dialog.show();

		Map<String, String> params = new HashMap<String, String>();
		NetworkUtils.addAuthParams(params);
		params.put("startdate", startdate);
		params.put("enddate", enddate);

		VolleyRequestManager.getInstance(AppHelper.getAppContext()).postRequest(AppConstants.dayCarRecordUrl, params,
				new VolleyRequestManager.SuccessListener() {

					@Override
					public void onSuccess(String response) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
														
						TotalCarParser mParser = new TotalCarParser();
						TotalCarDesc newTotalCarDesc = mParser.parseTotalCar(response);
						// A null result from TotalCarParser is treated as "no trip data": a toast
						// plus eCallback with a fixed message.
						if (newTotalCarDesc != null) {								
							sCallback.onSuccess(newTotalCarDesc);
						} else {
							ToastUtils.showToast("查不到出车信息");
							eCallback.onError("加载失败");
						}
					}
				},
				new VolleyRequestManager.ErrorListener() {

					@Override
					public void onError(String error) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						ToastUtils.showToast("加载失败");
						eCallback.onError(error);
					}
				});		
	}

	/**
	 * Some methods also use this for failure: fetchWeixinQrcode delivers "" through it, and
	 * checkDiscountShared encodes outcomes as 1, 2 or 3.
	 */
	public interface SuccessCallback<D> {
		void onSuccess(D object);
	}

	/**
	 * The message varies by method: server text, an empty string, a fixed text or null in
	 * fetchSmsTemplates.
	 */
	public interface ErrorCallback {
		void onError(String errorMessage);
	}
	
	/**
	 * 更新司机位置信息
	 * 
	 * @param location
	 */
	public void uploadPosition(AMapLocation location,String locationMode) {
		// Nothing is sent unless a user id is stored under "user_id", so uploads stop after logout
		// clears it.
		String uid = PreferenceUtils.loadString("useinfo_sp_name", AppHelper.getAppContext(), "user_id", "");
		if (!StringUtils.isNullOrEmpty(uid)) {
			// Sent through NetworkClient.httpPost called directly, not VolleyRequestManager; every
			// exception is only printed, so the caller gets no result or error.
			try {
				float speed = 0.0f;
				if (location.hasSpeed()) {
					speed = location.getSpeed();
				}
				// Missing speed or accuracy defaults to 0.0; for example speed 3.5 and accuracy
				// 10.0 give "3.5_10.0", and neither value present gives "0.0_0.0".
				float accuracy = 0.0f;
				if (location.hasAccuracy()) {
					accuracy = location.getAccuracy();
				}
				String speedAccuracy = speed + "_" + accuracy;
				double mlatitude = location.getLatitude();
				double mlongitude = location.getLongitude();
				
				Map<String, String> params = new HashMap<String, String>();
				NetworkUtils.addBaseParams(params);
				params.put("brand", NetworkUtils.getBrand());
				params.put("lat", "" + mlatitude);
				params.put("lng", "" + mlongitude);
				params.put("speed_accuracy", speedAccuracy);
				params.put("uid", uid);
				params.put("location_provider", locationMode);
				Logger.d("--------amapLocation.getProvider()--------", location.getProvider());
				if (location.getProvider().equals("gps")) {	
					location.getBearing();
				} 
				String result = NetworkClient.httpPost(AppConstants.uploadGpsAltUrl, params);
				// The reply is checked only for being non-empty, and then only to write a log
				// line.
				if (result != null && result.length() > 0) {
					Logger.e(TAG, locationMode + "-----success__uploadPosition(" + mlatitude + ","+ mlongitude + ")---");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}


		}
	}
}
