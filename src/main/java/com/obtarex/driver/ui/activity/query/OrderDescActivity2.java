/*
 * Android screen that loads one sub-order from the server and lets the driver act on it: navigate
 * to the pickup point, call or text the passenger, move the order to aboard or finished, and
 * collect payment by cash, a WeChat QR code or an Alipay web page. onCreate reads the intent
 * extras, then loadOrderDetail fetches the JSON, parses it into subOrderDetail and hands off to
 * showOrderDetail and updateStatusView, which fill the views and install click handlers. Online
 * payments are confirmed by polling: taskTimer ticks call checkPayStatus, which posts
 * MSG_CHECK_PAY_STATUS to handler, which runs queryPayStatus, which posts MSG_PAY_SUCCESS once
 * nothing is left to pay. subOrderDetail is null until the first load succeeds, and every payment
 * and status method reads it. payPending controls whether an unpaid poll result is reported to the
 * driver.
 */
package com.obtarex.driver.ui.activity.query;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obtarex.driver.R;
import com.obtarex.driver.common.AppConstants;
import com.obtarex.driver.entity.NaviPointBean;
import com.obtarex.driver.entity.QrcodeBean;
import com.obtarex.driver.entity.SubOrderDetail;
import com.obtarex.driver.location.AmapLocationUtil;
import com.obtarex.driver.location.GeocodeCallback;
import com.obtarex.driver.location.GeocodeManager;
import com.obtarex.driver.net.NetAPI;
import com.obtarex.driver.net.NetAPI.ErrorCallback;
import com.obtarex.driver.net.NetAPI.SuccessCallback;
import com.obtarex.driver.receiver.SendSmsReceiver;
import com.obtarex.driver.ui.activity.navi.ShowDriveRouteActivity;
import com.obtarex.driver.ui.activity.query.utils.DoneCallback;
import com.obtarex.driver.ui.activity.query.utils.OrderViewUtils;
import com.obtarex.driver.ui.activity.query.utils.PaySigner;
import com.obtarex.driver.ui.activity.user.LoginActivity;
import com.obtarex.driver.ui.widget.dialog.DialogHelper;
import com.obtarex.driver.ui.widget.dialog.DialogHelper.CancelCallback;
import com.obtarex.driver.ui.widget.dialog.DialogHelper.ConfirmCallback;
import com.obtarex.driver.util.AppHelper;
import com.obtarex.driver.util.BitmapUtil;
import com.obtarex.driver.util.DateUtils;
import com.obtarex.driver.util.Logger;
import com.obtarex.driver.util.NetworkUtils;
import com.obtarex.driver.util.StringUtils;
import com.obtarex.driver.util.ToastUtils;
import com.obtarex.driver.timer.TaskTimer;

import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客单详情界面
 * 
 */
public class OrderDescActivity2 extends Activity implements OnClickListener
{
	/**
	 * Filled with bill rows by OrderViewUtils.fillAccountRows on each load, together with
	 * orderFeeLayout2.
	 */
	@ViewInject(R.id.layout_orderfee_4)
	private LinearLayout				orderFeeLayout4;

	/**
	 * The three payment option rows act as a radio group: select_pay selects exactly one, and each
	 * flow clears the selection again once its dialog is confirmed, cancelled or closed.
	 */
	@ViewInject(R.id.ll_cash_pay)
	private LinearLayout				cashPayLayout;

	@ViewInject(R.id.ll_ali_pay)
	private LinearLayout				aliPayLayout;

	@ViewInject(R.id.ll_weixin_pay)
	private LinearLayout				weixinPayLayout;

	/**
	 * Shown only when the final amount due is zero or less, that is, when nothing is left to
	 * collect.
	 */
	@ViewInject(R.id.i_is_pay)
	private TextView					isPayText;

	@ViewInject(R.id.i_weixin)
	private TextView					weixinText;

	@ViewInject(R.id.i_ali)
	private TextView					aliText;

	@ViewInject(R.id.i_cash)
	private TextView					cashText;

	/** 描述 */
	@ViewInject(R.id.i_desc)
	private TextView					descText;

	/** 订单号 */
	@ViewInject(R.id.i_orderno)
	private TextView					orderNoText;

	/** 联系乘客 */
	@ViewInject(R.id.i_call_passenger)
	private TextView					callPassengerText;

	@ViewInject(R.id.i_from_address)
	private TextView					fromAddressIcon;

	@ViewInject(R.id.i_to_address)
	private TextView					toAddressIcon;

	@ViewInject(R.id.i_go_pay_cash)
	private TextView					goPayCashText;

	@ViewInject(R.id.i_sms)
	private TextView					smsText;

	// ----------------------
	@ViewInject(R.id.tv_order_status)
	private TextView					orderStatusText;

	/** 出发地 */
	@ViewInject(R.id.tv_from_address)
	private TextView					fromAddressText;

	/** 目的地 */
	@ViewInject(R.id.tv_to_address)
	private TextView					toAddressText;

	/** 单号 */
	@ViewInject(R.id.tv_order_num)
	private TextView					orderNumText;

	/** 乘客备注 */
	@ViewInject(R.id.tv_remark)
	private TextView					remarkText;

	/** 打电话 和短信 */
	@ViewInject(R.id.ll_send_sms_and_call)
	private LinearLayout				sendSmsAndCallLayout;

	/** 发送短信 */
	@ViewInject(R.id.ll_send_sms)
	private LinearLayout				sendSmsLayout;

	/** 打电话 */
	@ViewInject(R.id.ll_call)
	private LinearLayout				callLayout;

	/** 车型--乘客信息--货物信息布局 */
	@ViewInject(R.id.ll_cartype_layout)
	private LinearLayout				cartypeLayout;

	/** 支付布局 */
	@ViewInject(R.id.ll_pay_layout)
	private LinearLayout				payLayout;

	/** 车型图标 */
	@ViewInject(R.id.i_cartype_iconfont)
	private TextView					cartypeIcon;

	/** 车型--乘客信息--货物信息标题 */
	@ViewInject(R.id.tv_cartype_title)
	private TextView					cartypeTitleText;

	/** 车型--乘客信息--货物信息内容 */
	@ViewInject(R.id.tv_cartype_content)
	private TextView					cartypeContentText;

	/**
	 * Reads "待支付" while money is still owed and "最终支付" once the amount due is zero or less.
	 */
	@ViewInject(R.id.tv_final_pay_money_title)
	private TextView					finalPayMoneyTitle;

	/** 最终支付金额 */
	@ViewInject(R.id.tv_final_pay_money)
	private TextView					finalPayMoneyText;

	/** 物品情况 打电话 */
	@ViewInject(R.id.tv_cartype_call)
	private TextView					cartypeCallText;

	// 进度对话框
	ProgressDialog						progressDialog;

	// ---------------------
	/** 上一个界面 传递的子订单id 参数 */
	private String						subOrderId;

	/** 订单类型 */
	private int							orderType;

	private String						orderIdCache;

	private static int					counter					= 0;

	/**
	 * Replaced on every successful load; null before the first one, so handlers that use it must
	 * run only after a load has finished.
	 */
	private SubOrderDetail				subOrderDetail;

	/** 异步生成支付二维码Dialog */
	private Dialog						qrcodeDialog;

	/** 查询是否支付成功对话框 */
	private Dialog						payWaitDialog;

	/** 支付宝网页支付请求dialog */
	private Dialog						alipayDialog;

	/** 提交请求进度框 */
	private Dialog						loadingDialog;

	/** ------------标题相关---开始------------- */
	/** 返回布局 */
	@ViewInject(R.id.layout_left)
	private RelativeLayout				leftLayout;

	/** 界面标题 */
	@ViewInject(R.id.tv_center_title)
	private TextView					centerTitleText;

	/**
	 * Acts as the refresh button; initView makes it visible and sets its title.
	 */
	@ViewInject(R.id.layout_right)
	private LinearLayout				rightLayout;

	@ViewInject(R.id.tv_right_title)
	private TextView					rightTitleText;

	@ViewInject(R.id.layout_orderfee_2)
	private LinearLayout				orderFeeLayout2;

	/** ------------标题相关---结束------------- */

	public NaviPointBean				naviPoint				= new NaviPointBean();

	// ------------------
	/*** 是否为今日订单 */
	private boolean						isTodayOrder			= true;

	/** 正在支付阿里/微信, 对话框自己会消失(dismiss), 即点击"已完成支付"时,true */
	private boolean						payPending				= false;

	/**
	 * Obtained once in initView; startNavi installs a new result listener on each call that has to
	 * geocode.
	 */
	private GeocodeManager				addressLocator;

	/*** ---------微信扫码支付界面消息--开始--------------- */
	protected static final int			MSG_SHOW_QRCODE			= 1;
	/**
	 * Message codes handled by handler; MSG_SHOW_QRCODE carries a String[] of {qrcode content, pay
	 * type} in obj.
	 */
	protected static final int			MSG_CHECK_PAY_STATUS	= 2;
	public static final int				MSG_PAY_SUCCESS			= 3;
	protected static final int			MSG_PAY_FAILED			= 4;

	/** Intent传递的识别码 */
	public static final String			UPDATE_ORDER_ID_KEY		= "update_order_desc_order_id";

	/** LOG日志 */
	private static final String			LOG_TAG					= "llyc_driver_tag";

	/** 定时任务类 */
	private TaskTimer					taskTimer				= TaskTimer.getInstance();
	/** 短信发送状态监听器 */
	protected SendSmsReceiver			smsReceiver;

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// ViewUtils.inject must follow setContentView, and initView must follow the injection
		// because it uses the injected views.
		super.onCreate(savedInstanceState);

		// 布局文件
		setContentView(R.layout.activity_order_desc2);

		// xUtils相关注入必须在contentView之后
		ViewUtils.inject(this);

		initView();

		// 获取上一层传递的参数
		subOrderId = getIntent().getStringExtra("suborderG");
		// 0 means a passenger order; any other value is treated as a goods order throughout the
		// screen.
		orderType = getIntent().getIntExtra("order_type", 0);
		centerTitleText.setText(orderType == 0 ? "客单详情" : "物单详情");

		// Defaults to true when the caller does not pass the extra.
		isTodayOrder = getIntent().getBooleanExtra("is_today_order", true);
		// 加载数据
		loadOrderDetail(subOrderId);
	}

	/**
	 * 
	 * 初始化数据
	 */
	private void initView()
	{
		// Paired with unregisterSmsReceiver in onDestroy; registering here ties the receiver to
		// this activity's lifetime.
		registerSmsReceiver();

		/** ------初始化本界面图标------- */
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"iconfont/iconfont.ttf");
		// These TextViews show icon glyphs, so they need the icon font from assets to render.
		isPayText.setTypeface(typeface);
		weixinText.setTypeface(typeface);
		aliText.setTypeface(typeface);
		cashText.setTypeface(typeface);

		descText.setTypeface(typeface);

		fromAddressIcon.setTypeface(typeface);
		toAddressIcon.setTypeface(typeface);

		cartypeIcon.setTypeface(typeface);
		orderNoText.setTypeface(typeface);
		goPayCashText.setTypeface(typeface);
		callPassengerText.setTypeface(typeface);
		smsText.setTypeface(typeface);

		/** 返回 */
		leftLayout.setOnClickListener(this);
		rightLayout.setVisibility(View.VISIBLE);
		rightLayout.setOnClickListener(this);
		rightTitleText.setText("刷新");

		/** 初始化进度条 */
		loadingDialog = DialogHelper.createLoadingDialog(this);

		/** 初始化地址解析器 */
		addressLocator = GeocodeManager.getInstance(this);
	}

	/**
	 * 显示本界面的数据
	 */
	private void showOrderDetail()
	{
		// Requires subOrderDetail to be set. Double.parseDouble on the final pay throws
		// NumberFormatException for a null or non-numeric value, and the JSONException catch in
		// loadOrderDetail does not handle it.
		AppHelper.getAppContext();

		// 实际支付金额
		double finalPay = Double.parseDouble(subOrderDetail.getFinalPay());
		// 支付状态
		String isPay = subOrderDetail.getPayStatus();
		// 订单编号
		String orderno = subOrderDetail.getOrderNo();

		OrderViewUtils.orderStatusText(subOrderDetail.getOrderStatus());

		// 订单备注
		String remark = subOrderDetail.getRemark();
		String takerPeopleNum = subOrderDetail.getAdultCount(); // 成人数量
		String takerChildNum = subOrderDetail.getChildCount(); // 儿童数量
		String goodsRemark = subOrderDetail.getGoodsRemark();// 货物备注
		String receivePhone = subOrderDetail.getReceiverPhone();// 收件人电话
		subOrderDetail.getFromDate();
		// 根据订单状态设置状态按钮
		updateStatusView(subOrderDetail.getOrderStatus());

		// 显示
		fromAddressText.setText(subOrderDetail.getFromCity() + "  "
				+ subOrderDetail.getFromAddress());
		toAddressText.setText(subOrderDetail.getToCity() + "  "
				+ subOrderDetail.getToAddress());
		orderNumText.setText(orderno);

		// For passenger orders a positive adult or child count means carpool; for example adult
		// "2" and child "0" gives "2 位成人, 0 位儿童". If both counts are zero it shows a private car.
		if (orderType == 0)
		{
			int adult = StringUtils.toInt(takerPeopleNum);
			int child = StringUtils.toInt(takerChildNum);
			if (adult > 0 || child > 0)
			{
				cartypeIcon.setText(getResources().getString(R.string.i_car_together));
				cartypeTitleText.setText("拼车: ");
				cartypeContentText.setText(takerPeopleNum + " 位成人, "
						+ takerChildNum + " 位儿童");
			}
			else
			{
				cartypeIcon.setText(getResources().getString(R.string.i_car_special));
				cartypeTitleText.setText("专车: ");
				cartypeContentText.setText("专车");
			}
		}

		// Goods orders show the goods remark and the receiver's phone, plus a call link to the
		// receiver.
		if (orderType != 0)
		{
			cartypeIcon.setText(getResources().getString(R.string.i_car_goods));
			cartypeTitleText.setText("托运: 收件人--");
			cartypeContentText.setText(goodsRemark + ", " + receivePhone);

			// The call link is hidden once the order status is an ended one.
			cartypeCallText.setVisibility(OrderViewUtils.isEndedStatus(subOrderDetail.getOrderStatus()) ? View.GONE : View.VISIBLE);
			cartypeCallText.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DialogHelper.showCallDialog(OrderDescActivity2.this, subOrderDetail.getReceiverPhone());
				}
			});
		}

		// An empty remark or one that is "0" after trimming, such as " 0 ", is shown as "无".
		remarkText.setText((StringUtils.isNullOrEmpty(remark) || remark.trim().equals("0")) ? "无"
				: remark);

		// The amount due decides the bottom area. For example 35.5 hides the paid icon, shows the
		// payment options and "待支付" with the formatted amount. 0 hides the options and shows the
		// pay status text instead.
		isPayText.setVisibility(finalPay <= 0 ? View.VISIBLE : View.GONE);
		payLayout.setVisibility(finalPay <= 0 ? View.GONE : View.VISIBLE);
		if (finalPay > 0)
		{
			finalPayMoneyTitle.setText("待支付");
			finalPayMoneyText.setText(""+ OrderViewUtils.formatNumber(finalPay));
		}
		else
		{
			finalPayMoneyTitle.setText("最终支付");
			finalPayMoneyText.setText(OrderViewUtils.getPayStatusText(isPay));
		}
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		// checkNetwork returns nothing, so the switch below runs whether or not it shows its
		// no-network toast.
		checkNetwork(v);

		switch (v.getId())
		{
			case R.id.layout_left: // 返回
				finish();
				break;
			case R.id.layout_right: // 刷新
				// Refresh reloads with subOrderId, as the payment callbacks do, so it also works
				// before the first detail has loaded.
				loadOrderDetail(subOrderId);
				break;
			// The guard skips navigation while no detail has loaded yet.
			case R.id.btn_start_navi: // 开始导航
				if (subOrderDetail != null)
				{
					startNavi(subOrderDetail);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 界面的底部布局里的 结款方式
	 * 
	 * @param v
	 */
	public void select_pay(View v)
	{
		// Each case marks its own option as selected, clears the other two, then asks the server
		// for the amount due in the chosen mode.
		switch (v.getId())
		{
			case R.id.ll_ali_pay: // 支付宝
				// 互斥
				cashPayLayout.setSelected(false);
				aliPayLayout.setSelected(true);
				weixinPayLayout.setSelected(false);

				// Online mode with paytype 1 leads to the Alipay web page in payOnline.
				String paymode = "onLinePay";
				int paytype = 1; // 0=微信, 1=支付宝
				String action = ""; // 固定空字符串
				requestPayContent(paymode, paytype, action);
				break;

			case R.id.ll_cash_pay: // 现金支付
				// 互斥
				cashPayLayout.setSelected(true);
				aliPayLayout.setSelected(false);
				weixinPayLayout.setSelected(false);

				// action "cashPay" sends the server's answer to onCashPay; the "finishOrder"
				// action used by updateStatusView sends it to finishOrder instead.
				paymode = "xianjin";
				paytype = 0; // 不予理睬
				action = "cashPay"; // 区别于选择完成订单的现金支付
				requestPayContent(paymode, paytype, action);
				Logger.d(LOG_TAG, "选择现金支付");
				break;
			case R.id.ll_weixin_pay: // 微信
				// 互斥
				cashPayLayout.setSelected(false);
				aliPayLayout.setSelected(false);
				weixinPayLayout.setSelected(true);

				paymode = "onLinePay";
				paytype = 0; // 0=微信, 1=支付宝
				action = ""; // 固定空字符串
				requestPayContent(paymode, paytype, action);
				break;
			default:
				break;
		}
	}

	/**
	 * 请求指定订单信息
	 * 
	 * @param orderId
	 *            订单编号
	 */
	public void loadOrderDetail(final String orderId)
	{
		// With an expired login no request is made; the login screen opens and this screen stays
		// as it is.
		if (NetworkUtils.isLoginExpired())
		{
			// 进入登录界面(新的Activity不用设置返回结果)
			Intent intent = new Intent(OrderDescActivity2.this, LoginActivity.class);
			OrderDescActivity2.this.startActivity(intent);
		}
		else
		{
			// A failure leaves the views showing whatever the previous load displayed.
			NetAPI.getInstance(this).fetchOrderDetail(true, orderId, new SuccessCallback<JSONObject>()
			{
				@Override
				public void onSuccess(JSONObject detailJson)
				{
					// Parsing must finish before showOrderDetail, which reads subOrderDetail; a
					// missing "bill" array throws JSONException and shows the load-failed toast.
					try
					{
						// 解析详情Json
						JSONArray bill = detailJson.getJSONArray("bill");
						// 订单信息
						subOrderDetail = OrderViewUtils.parseSubOrderDetail(detailJson, orderId);
						// 更新账单数据
						OrderViewUtils.fillAccountRows(AppHelper.getAppContext(), bill, AppHelper.getAppContext(), orderFeeLayout2, orderFeeLayout4);
						// 更新界面UI
						showOrderDetail();
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						ToastUtils.showToast("加载失败");
					}
				}
			}, new ErrorCallback()
			{
				// Errors are ignored here, so a failed refresh is silent.
				@Override
				public void onError(String msg)
				{
				}
			});
		}
	}

	/**
	 * 开始导航(准备工作)
	 * 
	 * @param subOrderDetail
	 */
	public void startNavi(SubOrderDetail subOrderDetail)
	{
		// The pickup address name goes into naviPoint before its coordinates are resolved, by
		// either branch.
		naviPoint.name = subOrderDetail.getFromAddress();

		String latLngStr = subOrderDetail.getFromLatLng();

		AmapLocationUtil locationUtil = AmapLocationUtil.getInstance(this);

		// A valid string is "longitude,latitude", so lngLat[0] is longitude and lngLat[1] latitude; for
		// example "116.39,39.90" gives lat 39.90 and lng 116.39.
		if (locationUtil.isValidLatLngString(latLngStr))
		{
			/* 合法的经纬度字符串 */
			Logger.d(LOG_TAG, "传递的订单信息中的经纬度是ok的");
			// An empty part becomes 0. The pickup latitude is stored in naviPoint.altitude and the
			// longitude in naviPoint.heading; latitude and longitude are filled later with the
			// driver's own position.
			String[] lngLat = latLngStr.split(",");

			// 纬度
			double lat = StringUtils.isNullOrEmpty(lngLat[1]) ? 0f : Double.parseDouble(lngLat[1]);
			// 经度
			double lng = StringUtils.isNullOrEmpty(lngLat[0]) ? 0f : Double.parseDouble(lngLat[0]);

			naviPoint.altitude = lat;
			naviPoint.heading = lng;

			locateCurrentPosition();
		}
		else
		{
			Logger.d(LOG_TAG, "传递的订单信息中的经纬度是不合法的");
			// When the order carries no usable coordinates, the pickup is geocoded from the city
			// plus district and address. On success it continues the same way as the branch above.
			String city = subOrderDetail.getFromCity();
			String place = subOrderDetail.getFromDistrict() +
					subOrderDetail.getFromAddress();
			// 根据地址解析出发地经纬度
			addressLocator.geocodeAddress(city, place);
			// On a failed geocode navigation stops with a toast, and the current position is not
			// requested.
			addressLocator.setListener(new GeocodeCallback()
			{
				@Override
				public void onGeocodeResult(boolean geocoded, double lat, double lng)
				{
					if (geocoded)
					{
						/* 已经获取到出发地的地理位置信息 */
						// 纬度
						naviPoint.altitude = lat;
						// 经度
						naviPoint.heading = lng;
						// 重复导航流程
						locateCurrentPosition();
					}
					else
					{
						Logger.e(LOG_TAG, "无法获取乘客上车的GPS位置信息");
						ToastUtils.showToast("无法获取乘客上车的GPS位置信息");
					}
				}
			});
		}
	}

	/**
	 * 先获取(刷新)当前的位置经纬度
	 */
	public void locateCurrentPosition()
	{
		// 单次返回
		final AMapLocationClient locationClient = new AMapLocationClient(OrderDescActivity2.this);
		// 配置定位参数
		AmapLocationUtil.getInstance(OrderDescActivity2.this).applyOnceOption(locationClient, true);
		// Each branch stops and destroys this client, so it is released whether or not a fix
		// arrives.
		locationClient.setLocationListener(new AMapLocationListener()
		{
			@Override
			public void onLocationChanged(AMapLocation aMapLocation)
			{
				if (null != aMapLocation)
				{
					// An error code of 0 means a valid fix; only then is navigation opened.
					if (aMapLocation.getErrorCode() == 0)
					{
						/* 取消定位, 清空客户端 */
						locationClient.stopLocation();
						locationClient.onDestroy();

						// 成功获取当前位置信息
						naviPoint.latitude = aMapLocation.getLatitude();
						naviPoint.longitude = aMapLocation.getLongitude();
						// 导航
						openNavi();
					}
					else
					{
						locationClient.stopLocation();
						locationClient.onDestroy();
						Logger.e("AmapError", "location Error, ErrCode:"
								+ aMapLocation.getErrorCode() + ", errInfo:"
								+ aMapLocation.getErrorInfo());
						ToastUtils.showToast("获取不到当前位置,请重试");
					}
				}
				else
				{
					locationClient.stopLocation();
					locationClient.onDestroy();
					ToastUtils.showToast("获取不到当前位置,请重试");
				}
			}
		});

		// 启动定位
		locationClient.startLocation();
	}

	/**
	 * 实际开始导航
	 */
	public void openNavi()
	{
		// naviPoint now holds both the pickup point and the current position; putExtra needs
		// NaviPointBean to be Serializable or Parcelable.
		Intent intent = new Intent(this, ShowDriveRouteActivity.class);
		intent.putExtra("entity", naviPoint);
		Logger.d(LOG_TAG, "传递的地址为:" + naviPoint.name);
		startActivity(intent);
	}

	/**
	 * 账单界面选择支付方式后，调用服务器方法，获取订单应付金额
	 * 
	 * @param paymode
	 *            onLinePay、xianjin 在线支付、现金支付
	 * @param paytype
	 *            0=微信, 1=支付宝
	 * @param action
	 *            如果是现金支付 cashPay--现金支付 finishOrder--完成订单
	 */
	public void requestPayContent(final String paymode, final int paytype, final String action)
	{
		// Requires a loaded subOrderDetail. No error callback is passed, so a failed amount
		// request does not reach any of the three flows.
		String orderId = subOrderDetail.getOrderId();

		NetAPI.getInstance(this).fetchPayContent(orderId, paymode, new SuccessCallback<String>()
		{

			@Override
			public void onSuccess(String payAmount)
			{
				// Online mode ignores action. Otherwise action picks cash collection or finishing;
				// for example ("xianjin", 0, "finishOrder") ends in finishOrder.
				if (paymode.equals("onLinePay"))
				{
					// 在线支付, 微信+支付宝
					payOnline(payAmount, paytype);
				}
				else if (action.equals("cashPay"))
				{
					// 现金支付
					onCashPay(payAmount);
				}
				else
				{
					// 完成订单时, 已经选择了现金支付
					finishOrder(payAmount);
				}
			}
		});
	}

	/**
	 * 在线支付调用接口
	 * 
	 * @param orderFee
	 *            支付金额
	 * @param payType
	 *            0=微信支付；1=支付宝支付
	 */
	private void payOnline(String orderFee, int payType)
	{
		// Stops any poll already running before a new payment attempt starts one of its own.
		taskTimer.cancel();

		String orderNo = subOrderDetail.getOrderNo();
		String orderName = subOrderDetail.getFromCity()
				+ "-" + subOrderDetail.getToCity();

		// 微信支付
		if (payType == 0)
		{
			// The signature is computed over the order number concatenated with the fee string;
			// for example "A1" and "12.00" are signed as "A112.00".
			String url = AppConstants.weixinPayUrl;
			// 支付安全签名
			String signCheck = PaySigner.sign(orderNo + orderFee);
			QrcodeBean qrcodeBean = new QrcodeBean(orderNo, orderName, orderFee, signCheck);

			Logger.e(LOG_TAG, "orderno=" + orderNo + "ordername=" + orderName + "orderfee=" + orderFee + "sign=" + signCheck);

			// 微信支付
			requestPayQrcode(qrcodeBean, url, "qrcode_pay_type_wx");
		}
		else
		{
			// 支付宝订单号 = 乘客订单号 + "_" + 当前时间
			String aliOrderno = orderNo + "_" + DateUtils.getCurrentTime();

			// Adding the current time to the order number gives each Alipay attempt a different
			// order number for the same order.
			String url = AppConstants.payHostUrl +
					"/web/pay/alipayweb?orderno=" + aliOrderno + "&ordername=" + orderName + "&orderfee="
					+ orderFee;

			// Confirm means the driver says payment is done: a single check runs with payPending
			// true, so an unpaid result shows a toast. Cancel closes everything. Done starts
			// polling every 2 s after a 1 s delay.
			alipayDialog = DialogHelper.showWebPayDialog(this, OrderViewUtils.buildScanHint("支付宝"), url, new ConfirmCallback()
			{
				@Override
				public void onConfirm()
				{
					aliPayLayout.setSelected(false);

					// 取消掉定时,查询支付结果
					taskTimer.cancel();
					payPending = true;

					if (loadingDialog != null)
					{
						loadingDialog.show();
					}

					checkPayStatus();
				}
			}, new CancelCallback()
			{
				@Override
				public void onCancel()
				{
					aliPayLayout.setSelected(false);
					closePayDialogs();
				}
			}, new DoneCallback()
			{
				@Override
				public void onDone()
				{
					aliPayLayout.setSelected(false);
					taskTimer.cancel();
					taskTimer.schedule(1000L, 2000L, new TimerTask()
					{
						@Override
						public void run()
						{
							payPending = false;
							checkPayStatus();
						}
					});
				}
			});
		}
	}

	/**
	 * 检测网络
	 * 
	 * @param v
	 */
	private void checkNetwork(View v)
	{// 检测网络
		boolean isConnected = NetworkUtils.isConnected(this);

		// The back button id skips the network check.
		if (v.getId() == R.id.btn_human_order_back)
		{
			return;
		}
		else if (!isConnected)
		{
			ToastUtils.showToast("网络不可用,请连接网络后重试");
			return;
		}
	}

	/**
	 * 乘客支付现金
	 * 
	 * @param total
	 *            应付金额
	 */
	private void onCashPay(String total)
	{
		// 标记选择为空
		cashPayLayout.setSelected(false);

		// Ended orders do not start cash collection; only the selection is cleared.
		if (OrderViewUtils.isOrderEnded(subOrderDetail))
		{
			return;
		}
		showCashConfirmDialog(total);
	}

	/**
	 * 点击现金后 显示收取现金 的对话框
	 * 
	 * @param amount
	 */
	public void showCashConfirmDialog(final String amount)
	{
		String message = String.format("确认已收到现金：\uffe5 %s", amount);
		DialogHelper.showConfirmDialog(this, message, new ConfirmCallback()
		{
			@Override
			public void onConfirm()
			{
				// An empty or non-positive amount is refused with a toast; a non-numeric string
				// makes parseDouble throw.
				if (StringUtils.isNullOrEmpty(amount) || Double.parseDouble(amount) <= 0) {
					ToastUtils.showToast("应付款为空,不可收款,请联系客服");
				}else {
					submitCashPay();
				}
			}
		});
	}

	/**
	 * 点击确定后, 调用此方法, 请求服务器说明现金支付
	 */
	public void submitCashPay()
	{
		String orderId = subOrderDetail.getOrderId();
		// On success it marks the order paid locally and reloads it with subOrderId, so the view
		// reflects the server's state.
		NetAPI.getInstance(this).payCash(orderId, new SuccessCallback<Boolean>()
		{
			@Override
			public void onSuccess(Boolean success)
			{
				setUpdateResult();
				subOrderDetail.setPayStatus("1");
				loadOrderDetail(subOrderId);
			}
		});
	}

	/**
	 * 设置返回码, 通知上一层界面刷新
	 */
	public void setUpdateResult()
	{
		// The same result code is set after a successful online payment in handler; the previous
		// screen can check for it to know it must refresh.
		OrderDescActivity2.this.setResult(0x37);
		Logger.d(LOG_TAG, "OrderDescActivity---->需要设置返回的响应码");
	}

	/**
	 * 设置乘客上车中/完成结款方式
	 */
	public void updateStatusView(String orderstatus)
	{
		// Requires subOrderDetail. The status text doubles as the action button, and its label,
		// click action, colour and background all depend on the order state.
		final String orderId = subOrderDetail.getOrderId();
		String orderTypeConfirm = "确认订单已完成";
		int color = R.color.orange_text_color;
		int drawable = R.drawable.selector_boder_commit;

		// A finished order shows its status text in grey, with no action on it; the call and SMS
		// row is only visible for unfinished orders.
		if (OrderViewUtils.isOrderEnded(subOrderDetail))
		{
			// Ended orders show their status in grey, with no click action, and hide the call and
			// SMS row.
			orderTypeConfirm = OrderViewUtils.orderStatusText(orderstatus);
			orderStatusText.setOnClickListener(null);
			sendSmsAndCallLayout.setVisibility(View.GONE);
			color = R.color.black_gray;
			drawable = R.color.color_gloable_bg;

		}
		else
		{
			// 确定上车
			if ("Dispatch".equals(orderstatus) || "Confirm".equals(orderstatus))
			{
				// Dispatched or confirmed orders offer the aboard step, worded for passengers or
				// goods, and it sends "Aboard" after confirmation.
				if (orderType == 0)
				{
					orderTypeConfirm = "确认乘客已上车";
				}
				else
				{
					orderTypeConfirm = "确认物品已取件";
				}

				final String message = orderTypeConfirm;

				orderStatusText.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						DialogHelper.showConfirmDialog(OrderDescActivity2.this, message, new ConfirmCallback()
						{
							@Override
							public void onConfirm()
							{
								// 状态值,更新界面
								updateOrderStatus(orderId, "Aboard");
							}
						});
					}
				});
			}
			else
			{
				// Any other unfinished status fetches the amount due in cash mode, so finishOrder
				// can refuse while money is still owed.
				orderTypeConfirm = "确认订单已完成";
				orderStatusText.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						requestPayContent("xianjin", 0, "finishOrder");
					}
				});
			}

			sendSmsAndCallLayout.setVisibility(View.VISIBLE);

			// 打电话
			callLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent();
					intent.setAction("android.intent.action.DIAL");
					intent.setData(Uri.parse("tel:"
							+ subOrderDetail.getPassengerPhone()));
					OrderDescActivity2.this.startActivity(intent);
				}
			});

			// 发送短信
			sendSmsLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DialogHelper.showSmsDialog(OrderDescActivity2.this, subOrderDetail.getOrderId(),
							subOrderDetail.getPassengerPhone(),
							subOrderDetail.getFromAddress(),
							subOrderDetail.getToAddress());
				}
			});
		}
		// Applied after the branches so every state gets its own label, colour and background.
		orderStatusText.setText(orderTypeConfirm);
		orderStatusText.setTextColor(getResources().getColor(color));
		orderStatusText.setBackground(getResources().getDrawable(drawable));
	}

	/**
	 * 点击完成按钮后 , 选择支付方式 走此方法
	 * 
	 * @param total
	 *            应付金额
	 * 
	 */
	public void finishOrder(String total)
	{
		// For example a total of "20.00" shows the unpaid toast and reloads, while "0" asks for
		// confirmation and then sends "Finish".
		double fee = Double.parseDouble(total);

		if (fee > 0)
		{
			ToastUtils.showToast("订单未支付,不能完成该订单!");
			loadOrderDetail(subOrderDetail.getOrderId()); // 刷新界面
			return;
		}

		final String orderId = subOrderDetail.getOrderId();
		DialogHelper.showConfirmDialog(this, "确认订单已完成?", new ConfirmCallback()
		{
			@Override
			public void onConfirm()
			{
				updateOrderStatus(orderId, "Finish");
			}
		});
	}

	/**
	 * 更新订单状态
	 * 
	 * @param orderId
	 *            由调用方提供
	 * @param orderstatus
	 *            由调用方提供
	 */
	public void updateOrderStatus(final String orderId, final String orderstatus)
	{
		NetAPI.getInstance(OrderDescActivity2.this).updateOrderStatus(orderId, orderstatus, new SuccessCallback<Boolean>()
		{
			@Override
			public void onSuccess(Boolean success)
			{
				// Only a true result updates the result code and reloads; false gives no feedback.
				if (success)
				{
					// 更新Fragment界面与详情界面的数据
					setUpdateResult();
					loadOrderDetail(orderId); // 刷新界面
				}
			}
		});
	}

	/**
	 * 禁用按钮
	 * 
	 * @param v
	 */
	public void disableButton(Button v)
	{
		// Swaps the background and enabled flag together so the look matches the state.
		v.setBackgroundResource(R.drawable.shape_mine_btn_pressed);
		v.setEnabled(false);
	}

	/**
	 * 启用按钮
	 * 
	 * @param v
	 */
	public void enableButton(Button v)
	{
		// Restores the normal background and enables the button again.
		v.setBackgroundResource(R.drawable.btn_commit_selector);
		v.setEnabled(true);
	}

	/**
	 * 生成支付二维码 若网络中断或错误,保持原界面不变;成功则加载二维码
	 * 
	 * @param qrcodeBean
	 *            当前订单的名称, 金额等信息
	 * @param url
	 *            生成二维码的服务器地址
	 * @param qrcodePayType
	 *            标识生成微信二维码或支付宝二维码
	 */
	public void requestPayQrcode(final QrcodeBean qrcodeBean, String url, final String qrcodePayType)
	{
		// The result is posted to handler so the bitmap and dialog are built on the thread that
		// owns handler, the main thread that created this activity.
		NetAPI.getInstance(this).requestPayQrcode(url, qrcodeBean, new SuccessCallback<String>()
		{
			@Override
			public void onSuccess(String qrcodeString)
			{
				// 收到从服务器返回的二维码内容, 交给handler生成图片
				Message msg = Message.obtain();
				// Order matters: index 0 is the QR content and index 1 the pay type, as handler
				// reads them.
				msg.obj = new String[] { qrcodeString, qrcodePayType };
				msg.what = MSG_SHOW_QRCODE;
				handler.sendMessage(msg);
			}
		}, new ErrorCallback()
		{
			@Override
			public void onError(String msg)
			{
				onQrcodeFailed();
			}
		});
	}

	/**
	 * 生成二维码对话框,并启动查询支付结果的定时任务
	 * 
	 * @param bitmap
	 *            二维码图片
	 * @param qrcodePayType
	 *            二维码支付类型
	 */
	public void showQrcodeDialog(Bitmap bitmap, final String qrcodePayType)
	{
		// 准备新的定时任务时,首先关闭原先生效的定时器
		taskTimer.cancel();

		// Polling starts before the dialog shows. Each tick resets payPending to false, so unpaid
		// results stay silent until the driver confirms.
		taskTimer.schedule(1000L, 2000L, new TimerTask()
		{
			@Override
			public void run()
			{
				/* 在没有点击"完成"之前需要持续轮询 */
				payPending = false;
				checkPayStatus();
			}
		});

		// Any pay type other than the WeChat one is titled as Alipay.
		String qrcodeTitle = "qrcode_pay_type_wx".equals(qrcodePayType) ? "微信" : "支付宝";

		qrcodeDialog = DialogHelper.showQrcodeDialog(this, OrderViewUtils.buildScanHint(qrcodeTitle), bitmap, new ConfirmCallback()
		{
			@Override
			public void onConfirm()
			{
				// 点击完成履行的方法
				weixinPayLayout.setSelected(false);

				// Setting payPending before closePayDialogs, which cancels the timer, makes this
				// last check the one that reports an unpaid result.
				payPending = true;

				closePayDialogs();

				/* 显示一个正在支付中的dialog框 */
				loadingDialog.show();

				checkPayStatus();
			}
		}, new CancelCallback()
		{

			@Override
			public void onCancel()
			{
				weixinPayLayout.setSelected(false);
				closePayDialogs();
			}
		});
	}

	/**
	 * 发送查询支付状态消息到handler
	 */
	public void checkPayStatus()
	{
		// Goes through handler so the status query is issued from the handler thread even when a
		// timer tick calls this.
		Message msg = new Message();
		msg.what = MSG_CHECK_PAY_STATUS;
		handler.sendMessage(msg);
	}

	/**
	 * 关闭支付相关对话框和定时任务
	 */
	public void closePayDialogs()
	{
		// Dismisses whichever payment dialog is showing and always cancels polling.
		if (qrcodeDialog != null && qrcodeDialog.isShowing())
		{
			qrcodeDialog.dismiss();
			// Only qrcodeDialog is cleared here; alipayDialog keeps its reference after dismiss.
			qrcodeDialog = null;
		}

		if (alipayDialog != null && alipayDialog.isShowing())
		{
			alipayDialog.dismiss();
		}
		taskTimer.cancel(); // 无论任何终止情况,都关闭定时任务
		onQrcodeFailed();
	}

	/**
	 * 二维码获取失败时调用
	 */
	public void onQrcodeFailed()
	{
	}

	/**
	 * 查询订单支付状态
	 */
	public void queryPayStatus()
	{
		// Queries by subOrderId. Paid means the amount to pay under "membrisumamount" is zero or
		// less. For example 0.00 posts MSG_PAY_SUCCESS; 12.5 shows a toast only when payPending is
		// true, and otherwise stays silent until the next tick.
		NetAPI.getInstance(this).fetchOrderDetail(false, subOrderId, new SuccessCallback<JSONObject>()
		{
			@Override
			public void onSuccess(JSONObject detailJson)
			{
				if (loadingDialog != null && loadingDialog.isShowing())
				{
					loadingDialog.dismiss();
				}

				try
				{
					JSONObject memberSumAmount = detailJson.getJSONObject("membrisumamount");
					double needPayNum = Double.parseDouble(memberSumAmount.getString("copeamoney"));

					// 查询订单是否已完成支付(成功)
					if (needPayNum <= 0)
					{
						/* 支付成功 */
						Message msg = Message.obtain();
						msg.what = MSG_PAY_SUCCESS;
						handler.sendMessage(msg);
					}
					else
					{
						if (payPending)
						{
							ToastUtils.showToast("还未完成支付,请等待...");
							return;
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}, new ErrorCallback()
		{
			@Override
			public void onError(String msg)
			{
				// The loading dialog is closed on failure too, so it never stays open after a
				// failed check.
				if (loadingDialog != null && loadingDialog.isShowing())
				{
					loadingDialog.dismiss();
				}
			}
		});
	}

	/*** handleMessage()处理接受到的Message消息 */
	private Handler	handler	= new Handler()
							{
								@Override
								public void handleMessage(android.os.Message msg)
								{
									String[] qrcodeAndPayType;
									switch (msg.what)
									{
										case MSG_SHOW_QRCODE: /* 显示二维码图片 */
											qrcodeAndPayType = (String[]) msg.obj;
											String result = qrcodeAndPayType[0];
											String payType = qrcodeAndPayType[1];
											// A null bitmap skips the dialog, so no polling
											// starts.
											Bitmap bitmap = BitmapUtil.createQrcodeBitmap(OrderDescActivity2.this, payType, result);
											if (bitmap != null)
											{
												showQrcodeDialog(bitmap, payType);
											}
											else
											{
												onQrcodeFailed();
											}

											break;
										case MSG_CHECK_PAY_STATUS: /* 检测支付宝,微信支付结果 */
											queryPayStatus();
											break;
										// Closing the dialogs also stops the timer, so a success
										// is handled once before the reload.
										case MSG_PAY_SUCCESS: /* 支付成功 */
											closePayDialogs();
											ToastUtils.showToast("订单支付成功!");
											// 刷新界面
											loadOrderDetail(subOrderId);
											OrderDescActivity2.this.setResult(0x37);
											break;
										case MSG_PAY_FAILED: /* 支付失败 */
											closePayDialogs();
											ToastUtils.showToast("支付失败");
											break;
										default:
											break;
									}
								}

							};

	/**
	 * 点击了返回键
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed()
	{
		// Each open payment dialog is dismissed with its polling stopped before the screen
		// finishes, so no timer keeps checking after leaving.
		if (qrcodeDialog != null && qrcodeDialog.isShowing())
		{
			qrcodeDialog.dismiss();
			taskTimer.cancel();
			Logger.e(LOG_TAG, "onBackPressed == 定时器任务已经关闭");
		}

		if (alipayDialog != null && alipayDialog.isShowing())
		{
			alipayDialog.dismiss();
			taskTimer.cancel();
			Logger.e(LOG_TAG, "onBackPressed == 定时器任务已经关闭");
		}
		Logger.d(LOG_TAG, "----onBackPressed----");

		// 支付方式选中取消
		cashPayLayout.setSelected(false);
		aliPayLayout.setSelected(false);
		weixinPayLayout.setSelected(false);
		finish();
	}

	/**
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		// Cancelling here keeps timer ticks from posting status checks after the activity is gone.
		taskTimer.cancel();
		unregisterSmsReceiver();
		Logger.d(LOG_TAG, "----onDestroy()----");
		super.onDestroy();
	}

	/**
	 * 注册短信状态发送监听器
	 */
	protected void registerSmsReceiver()
	{
		// Listens only for the SendSmsReceiver send action, for SMS sent from the SMS dialog.
		IntentFilter sendFilter = new IntentFilter(SendSmsReceiver.SEND_ACTION);
		smsReceiver = new SendSmsReceiver();
		registerReceiver(smsReceiver, sendFilter);
	}

	/**
	 * 注销发送状态监听器
	 */
	protected void unregisterSmsReceiver()
	{
		unregisterReceiver(smsReceiver);
	}
}
