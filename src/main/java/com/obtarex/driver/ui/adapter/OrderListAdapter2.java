/*
 * Binds order rows with icon-font glyphs, status text, fare, the last digits of the passenger's
 * phone, and per-row call, SMS and navigation actions. The navigation button opens a
 * pickup/drop-off chooser, and the choice goes to navigateTo. navigateTo shows a loading dialog
 * and resolves the chosen point into the shared naviPoint, by parsing or by geocoding.
 * locateAndNavigate then takes one fix of the driver's position, dismisses the dialog and opens
 * showMapChooser, which routes through navigateWith to the in-app route screen or to an installed
 * external map app. naviPoint and loadingDialog are single adapter-wide fields, so a new request
 * overwrites the state of an earlier one.
 */
package com.obtarex.driver.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.obtarex.driver.R;
import com.obtarex.driver.entity.NaviPointBean;
import com.obtarex.driver.entity.OrderListItem;
import com.obtarex.driver.location.AmapLocationUtil;
import com.obtarex.driver.location.GeocodeCallback;
import com.obtarex.driver.location.GeocodeManager;
import com.obtarex.driver.ui.activity.index.HomeActivity;
import com.obtarex.driver.ui.activity.navi.MapCoordinateConverter;
import com.obtarex.driver.ui.activity.navi.ShowDriveRouteActivity;
import com.obtarex.driver.ui.activity.query.OrderListActivity;
import com.obtarex.driver.ui.activity.query.utils.OrderViewUtils;
import com.obtarex.driver.ui.holder.OrderViewHolder;
import com.obtarex.driver.ui.widget.dialog.ActionSheetDialog;
import com.obtarex.driver.ui.widget.dialog.DialogHelper;
import com.obtarex.driver.util.DateUtils;
import com.obtarex.driver.util.Logger;
import com.obtarex.driver.util.StringUtils;
import com.obtarex.driver.util.ToastUtils;

import java.util.List;

/**
 * 订单列表适配器
 */
public class OrderListAdapter2 extends BaseAdapter {
	private static final String TAG = OrderListAdapter2.class.getSimpleName();
	public Context context;
	public List<OrderListItem> orders;
	public OrderViewHolder holder;
	/**
	 * Holds the destination (altitude as latitude, heading as longitude) and the driver's origin
	 * (latitude and longitude) for the current request. navigateWith and openAppNavi read it only
	 * after locateAndNavigate has filled it.
	 */
	public NaviPointBean naviPoint = new NaviPointBean();
	/**
	 * Set in navigateTo, then dismissed and nulled by whichever callback ends the request first.
	 */
	public Dialog loadingDialog;
	private GeocodeManager geocodeManager;
	public Dialog dialog;
	public Dialog dialog2;

	public HomeActivity homeActivity ;
	public OrderListActivity orderListActivity ;
	public Typeface iconTypeface;
	/**
	 * Chooses the Context for the call confirmation: the adapter's context when true, otherwise
	 * orderListActivity.
	 */
	public boolean fromHome ;

	public boolean todayOrder ;

	public OrderListAdapter2(
			Context context,
			List<OrderListItem> orders,
			boolean fromHome,
			HomeActivity homeActivity,
			OrderListActivity orderListActivity,
			boolean todayOrder
	) {
		this.context = context;
		this.orders = orders;
		this.fromHome = fromHome;
		this.homeActivity = homeActivity;
		this.orderListActivity = orderListActivity;
		this.todayOrder = todayOrder;

		//构造GeocodeManager
		geocodeManager = GeocodeManager.getInstance(context);
		// 加载iconfont字体
		iconTypeface = Typeface.createFromAsset(this.context.getAssets(),
				"iconfont/iconfont.ttf");
	}

	/**
	 * The list and the flag are replaced together before the rows are redrawn.
	 */
	public void setOrders(List<OrderListItem> orders, boolean todayOrder) {
		this.orders = orders;
		this.todayOrder = todayOrder;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated and their views looked up only when no recycled view is offered. A
		// recycled view brings its cached OrderViewHolder from the tag.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_order_item_3, parent, false);
			holder = new OrderViewHolder();
			
			holder.timeIcon = (TextView) convertView.findViewById(R.id.i_time);
			holder.fromIcon = (TextView) convertView.findViewById(R.id.i_from);
			holder.toIcon = (TextView) convertView.findViewById(R.id.i_to);
			holder.peopleIcon = (TextView) convertView.findViewById(R.id.i_people);
			holder.naviIcon = (TextView) convertView.findViewById(R.id.i_navi);
			holder.callPassengerIcon = (TextView) convertView.findViewById(R.id.i_call_passenger);	//联系乘客小图标
			holder.smsIcon = (TextView) convertView.findViewById(R.id.i_sms);					//发送短信小图标

			// The glyph views show icon-font characters, so they need this typeface. Setting it at
			// inflation is enough because recycled rows keep it.
			holder.timeIcon.setTypeface(iconTypeface);
			holder.fromIcon.setTypeface(iconTypeface);
			holder.toIcon.setTypeface(iconTypeface);
			holder.peopleIcon.setTypeface(iconTypeface);
			holder.naviIcon.setTypeface(iconTypeface);
			holder.callPassengerIcon.setTypeface(iconTypeface);
			holder.smsIcon.setTypeface(iconTypeface);

			holder.orderTime = (TextView) convertView.findViewById(R.id.tv_order_time);		//用车时间
			holder.orderStatus = (TextView) convertView.findViewById(R.id.tv_order_status);	//订单状态
			holder.startAddress = (TextView) convertView.findViewById(R.id.tv_start_address);
			holder.endAddress = (TextView) convertView.findViewById(R.id.tv_end_address);
			holder.passengerPhone = (TextView) convertView.findViewById(R.id.tv_passenger_phone);
			holder.orderType = (TextView) convertView.findViewById(R.id.tv_order_type);
			holder.sendSmsLayout = (LinearLayout) convertView.findViewById(R.id.ll_send_sms);
			holder.callLayout = (LinearLayout) convertView.findViewById(R.id.ll_call);
			holder.naviLayout = (LinearLayout) convertView.findViewById(R.id.ll_navi);
			holder.isCalledView = (TextView) convertView.findViewById(R.id.tv_is_called);		//已呼叫乘客标记
			holder.orderCost = (TextView) convertView.findViewById(R.id.tv_order_cost);
			holder.orderMoney = (TextView) convertView.findViewById(R.id.tv_order_money);
			holder.sendSms = (TextView) convertView.findViewById(R.id.tv_send_sms);
			holder.passengerPhoneLast4Num = (TextView) convertView.findViewById(R.id.tv_passenger_phone_last_4_num);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}

		final OrderListItem order = orders.get(position);
		//是否已经打过电话
		if(order.isCalled()) {
			holder.isCalledView.setVisibility(View.VISIBLE);
		} else {
			holder.isCalledView.setVisibility(View.GONE);
		}
		//上车时间
		holder.orderTime.setText(DateUtils.formatTimeRange(order.getOrderTime(), "60"));
		//乘车人数拼接
		String passenger = "P".equalsIgnoreCase(order.getOrderType()) ? buildPassengerText(order) : "物单";
		holder.orderType.setText(passenger);

		//拼接上车地址和下车地址
		final String start =  order.getStartCity() + "  " + order.getStartAddressDetail();		//上车地址
		final String end   = order.getEndCity() + "  " + order.getEndAddressDetail();		//下车地址
		final String startAddressDetailStr = order.getStartAddressDetail();
		final String endAddressDetailStr = order.getEndAddressDetail();
		holder.startAddress.setText(start);
		holder.endAddress.setText(end);

		// Rounds half up, so "12.5" shows 13 and "12.4" shows 12. A null or non-numeric cost
		// throws NumberFormatException here and aborts the bind.
		long roundedCost = Math.round(Double.parseDouble(order.getCost()));
		holder.orderCost.setText("" + roundedCost);

		// Dispatch and Confirm share one label, and so do Cancel and Invalid. Any other status,
		// including null, leaves the text empty.
		String status = order.getStatus();
		String state = "";
		if("Dispatch".equalsIgnoreCase(status)
				||"Confirm".equalsIgnoreCase(status)) {
			state = "等待接驾";
		} else if("Finish".equalsIgnoreCase(status)) {
			state = "已到达";
		} else if("Aboard".equalsIgnoreCase(status)) {
			state = "行驶中";
		} else if("Cancel".equalsIgnoreCase(status)
				||"Invalid".equalsIgnoreCase(status)) {
			state = "已取消";
		}
		holder.orderStatus.setText(state);
		holder.orderMoney.setText(OrderViewUtils.formatNumber(Double.parseDouble(order.getCost())));

		// OrderViewUtils.isEndedStatus decides which statuses count as ended. Ended orders hide
		// the call, navigation and SMS buttons.
		boolean isEnded = OrderViewUtils.isEndedStatus(status);
		holder.callLayout.setVisibility(isEnded ? View.GONE : View.VISIBLE);							//是否显示呼叫乘客按钮
		holder.naviLayout.setVisibility(isEnded ? View.GONE : View.VISIBLE);							//是否显示导航按钮
		holder.sendSmsLayout.setVisibility(isEnded ? View.GONE : View.VISIBLE);							//是否显示发送短信按钮

		//点击呼叫乘客按钮触发
		holder.callLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callPassenger(order.getPassengerPhone(),order);
			}
		});
		//点击乘客手机号码触发
		if (!isEnded) {
			holder.passengerPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callPassenger(order.getPassengerPhone(), order);
				}
			});
		} else {
			holder.passengerPhone.setOnClickListener(null);
		}
		//设置联系人电话尾号
		String passengerPhoneEndNum =  order.getPassengerPhone().substring(7);
		holder.passengerPhoneLast4Num.setText("尾号 " + passengerPhoneEndNum);

		//点击发送短信按钮触发
		holder.sendSmsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bare address details are passed here, without the city prefix used for the
				// row text.
				DialogHelper.showSmsTemplateDialog(context,order.getOrderId(),order.getPassengerPhone(),startAddressDetailStr,endAddressDetailStr);
			}
		});

		//点击导航按钮触发
		holder.naviLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNavigationDialog(start,end,order);
			}
		});

		return convertView;
	}

	/**
	 * 弹出上下车地点选择框,然后导航至所选地点
	 * @param start		上车地点
	 * @param end		下车地点
	 * @param order
     */
	public void showNavigationDialog(String start,String end,OrderListItem order){
		// The chosen index goes to navigateTo together with the order captured for this row.
		DialogHelper.showSelectAddressDialog(context, start, end, new DialogHelper.SelectCallback() {
			@Override
			public void onSelect(int which) {
				Logger.debug("llyc_driver_tag","------回调:---"+which+"-----------");
				navigateTo(which,order);
			}
		});
	}

	/**
	 * 地址选择导航功能
	 * @param which		上下车地点,0表示上车地点,1表示下车地点
	 */
	public void navigateTo(int which,OrderListItem order){
		// The dialog stays up until the location callback or a geocoding failure dismisses it.
		loadingDialog = DialogHelper.createRefreshLoadingDialog(context);
		loadingDialog.show();

		//设置目的地的名称
		naviPoint.name = which == 0 ? order.getStartAddressDetail() : order.getEndAddressDetail();

		//获取客户下单时的经纬度坐标信息
		String latLngStr = which == 0 ? order.getStartLatLng() : order.getEndLatLng();	//经度,纬度
		Logger.debug("llyc_driver_tag","------需要导航的地址:---"+latLngStr+"-----------");

		AmapLocationUtil locationUtil = AmapLocationUtil.getInstance(context);
		boolean validLatLngStr = locationUtil.isValidLatLngString(latLngStr);

		//如果不合法则请求地理编码服务,获取相应的经纬度
		if (validLatLngStr){
			//解析出经度和纬度
			Logger.debug("llyc_driver_tag", "传递的订单信息中的经纬度是ok的");
			// Longitude comes first: "116.4,39.9" gives lng 116.4 and lat 39.9. An empty part
			// becomes 0, and a part that is not a number makes parseDouble throw.
			String[] lngLat = latLngStr.split(",");
			double lat = 0,lng = 0;
			lat = StringUtils.isNullOrEmpty(lngLat[1]) ?  0 : Double.parseDouble(lngLat[1]);
			lng = StringUtils.isNullOrEmpty(lngLat[0]) ?  0 : Double.parseDouble(lngLat[0]);
			naviPoint.altitude = lat;
			naviPoint.heading = lng;

			//定位当前经纬度，并执行导航功能
			locateAndNavigate();
		}
		else {
			Logger.debug("llyc_driver_tag", "传递的订单信息中的经纬度是不合法的");

			String city = which == 0 ? order.getStartCity() : order.getEndCity();		//上车或者下车
			// District and detail are joined with no separator and geocoded within the chosen
			// city.
			String targetAddress = which == 0 ? order.getStartDistrict()+order.getStartAddressDetail() : order.getEndDistrict()+order.getEndAddressDetail();
			geocodeManager.geocodeAddress(city,targetAddress);
			geocodeManager.setListener(new GeocodeCallback() {
				@Override
				public void onGeocodeResult(boolean success, double latitude, double longitude) {
					if(success){
						naviPoint.altitude = latitude; 	//以地理编码为主
						naviPoint.heading = longitude;	//以地理编码为主

						//定位当前经纬度，并执行导航功能
						locateAndNavigate();
					}else{
						// Dismissed here because a failed geocode never reaches locateAndNavigate,
						// which would otherwise close it.
						if(loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						ToastUtils.showToast("无法获取乘客上车的GPS位置信息");
					}
				}
			});
		}
	}

	/**
	 * 获取当前司机的地理位置信息
	 */
	public void locateAndNavigate() {
		final AMapLocationClient client = new AMapLocationClient(context);
		AmapLocationUtil locationUtil = AmapLocationUtil.getInstance(context);
		// Each call builds its own client. The options and the listener must be set before
		// startLocation at the end of the method.
		locationUtil.applyOnceOption(client, true);
		client.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				// The loading dialog closes on every result, success or not, before the chooser or
				// a toast appears.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}

				if (location != null) {
					if (location.getErrorCode() == 0) {
						// The client is created per request and is released on the first result:
						// with a fix before the map chooser opens, else before the retry toast.
						client.stopLocation();
						client.onDestroy();

						//设置开始地点的经纬度
						naviPoint.latitude = location.getLatitude();
						naviPoint.longitude = location.getLongitude();

						// The chooser opens only after a successful fix, so by then naviPoint
						// holds both endpoints.
						showMapChooser();

					} else {
						client.stopLocation();
						client.onDestroy();
						Logger.error("AmapError", "location Error, ErrCode:" + location.getErrorCode() + ", errInfo:"
								+ location.getErrorInfo());
						ToastUtils.showToast("获取不到当前位置,请重试");
					}
				} else {
					client.stopLocation();
					client.onDestroy();
					ToastUtils.showToast("获取不到当前位置,请重试");
				}

			}
		});

		client.startLocation();
	}

	/**
	 * 弹出内置导航、高德地图、百度地图选择框
	 */
	public void showMapChooser(){
		final String amapPackageName = "com.autonavi.minimap";
		final String baiduPackageName = "com.baidu.BaiduMap";
		// Installation is checked once, when the sheet is built, and the click handlers use these
		// captured values.
		final boolean hasAmap = isAppInstalled(amapPackageName);
		final boolean hasBaidu = isAppInstalled(baiduPackageName);

		final ActionSheetDialog dialog = new ActionSheetDialog(context).builder();
		// Apps that are not installed stay listed in gray. Tapping one shows a toast and leaves
		// the sheet open, while an installed choice navigates and then dismisses.
		dialog.setTitle("请选择导航地图").setCancelable(false).setCanceledOnTouchOutside(true)
				.addSheetItem("APP内置导航", ActionSheetDialog.SheetItemColor.Blue
						, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						dialog.dismiss();
						navigateWith("app");
					}
				})
				.addSheetItem(hasAmap ? "高德地图客户端" : "高德地图客户端 (未安装)", hasAmap ? ActionSheetDialog.SheetItemColor.Blue : ActionSheetDialog.SheetItemColor.Gray
						, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						//未安装该应用时提示不可使用
						if (hasAmap) {
							navigateWith("gaode");
							dialog.dismiss();
						} else {
							ToastUtils.showToast("高德地图客户端未安装,不可使用");
						}
					}
				})
				.addSheetItem(hasBaidu ? "百度地图客户端" : "百度地图客户端 (未安装)", hasBaidu ? ActionSheetDialog.SheetItemColor.Blue : ActionSheetDialog.SheetItemColor.Gray
				, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						//未安装该应用时提示不可使用
						if (hasBaidu) {
							navigateWith("baidu");
							dialog.dismiss();
						} else {
							ToastUtils.showToast("百度地图客户端未安装,不可使用");
						}
					}
				})
				.show();
	}

	/**
	 * 通过用户选择,调起应用进行导航
	 * @param mapType
	 */
	public void navigateWith(String mapType) {
		// equals is called on mapType, so a null value throws. An unrecognised type does nothing.
		if(mapType.equals("app")){			//内置导航
			openAppNavi();
		}else if(mapType.equals("baidu")){ 	//百度地图导航
			// Called with longitude (heading) and then latitude (altitude). The result is read as
			// [0] longitude and [1] latitude, and openBaiduNavi receives them in latitude,
			// longitude order.
			double[]baiduLngLat = MapCoordinateConverter.gcj02ToBd09(naviPoint.heading,naviPoint.altitude);
			Logger.debug("llyc_driver_tag","百度地图导航的经纬度>>>" + baiduLngLat[1] + "," + baiduLngLat[0]);
			openBaiduNavi(baiduLngLat[1]+"",baiduLngLat[0]+"");
		} else if(mapType.equals("gaode")){ //高德地图导航
			// This app receives the stored coordinates unconverted, latitude first.
			openGaodeNavi((naviPoint.altitude )+"", naviPoint.heading+"");
		}
	}

	/**
	 * 跳转至导航页面(执行APP的内置导航功能)
	 */
	public void openAppNavi(){
		Intent intent = new Intent(context, ShowDriveRouteActivity.class);
		intent.putExtra("entity", naviPoint);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Logger.debug(TAG, "传递的地址为:"+naviPoint.name);
		context.startActivity(intent);
	}

	/**
	 * 执行高德地图导航
	 * @param lat
	 * @param lon
     */
	public void openGaodeNavi(String lat,String lon){
		// Installation is checked again because this method can be called apart from the chooser.
		// Without the app nothing is launched and only a debug line is logged.
		if (isAppInstalled("com.autonavi.minimap")) {
			Logger.debug("llyc_driver_tag","手机中已安装了高德地图");

			String content = "androidamap://navi?sourceApplication=66司机&";
			String dev = 0+"";

			String term = "";
			// With lat "39.9" and lon "116.4" the query ends in "&lat=39.9&lon=116.4&dev=0".
			term += "lat="+lat;
			term += "&lon="+lon;
			term += "&dev="+dev;
			content += term;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			Logger.debug("llyc_driver_tag","手机中没有安装高德地图");
		}
	}

	/**
	 * 执行百度地图导航
	 * @param lat
	 * @param lon
     */
	public void openBaiduNavi(String lat,String lon){
		// Any exception while building or starting the intent, such as ActivityNotFoundException
		// when nothing handles the scheme, is caught and logged.
		try {
			if (isAppInstalled("com.baidu.BaiduMap")) {
				String content = "baidumap://map/navi?";

				String term = "";
				// The value is latitude then longitude, for example "location=39.9,116.4".
				term += "location=" + lat + "," + lon;
				content += term;

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				Logger.debug("llyc_driver_tag","百度地图客户端已经安装");
			} else {
				Logger.debug("llyc_driver_tag","没有安装百度地图客户端");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("llyc_driver_tag","调起百度地图客户端>>>Exception----"+e.toString());
		}
	}


	/**
	 * 判断应用是否已安装
	 * @param packageName
	 * @return
     */
	private boolean isAppInstalled(String packageName) {
		// An app counts as installed when the PackageManager knows the package.
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}



	/** 获取该订单的乘客人数信息 */
	public String buildPassengerText(OrderListItem order) {
		// Joins the counts that pass StringUtils.isPositiveInt. Adults "2" and children "1" give
		// "2 大人 , 1 小孩", children "1" alone gives "1 小孩", and neither gives an empty string.
		String adultNum = order.getAdultNum();
		String childNum = order.getChildNum();
		String passenger = "";

		boolean hasAdults = false;
		if(StringUtils.isPositiveInt(adultNum)) {
			hasAdults = true;
			passenger = adultNum + " 大人";
		}
		if(StringUtils.isPositiveInt(childNum)) {
			if(hasAdults) {
				passenger += " , ";
			}
			passenger += childNum + " 小孩";
		}
		return passenger;
	}


	/**
	 *
	 * @param phone			乘客电话号码
	 * @param order			订单信息
     */
	public void callPassenger(final String phone, final OrderListItem order){
		// Captured so the dial intent starts from the same Context that shows the dialog. When
		// fromHome is false this is orderListActivity, which must then be non-null.
		final Context dialogContext = fromHome ? context : orderListActivity;
		DialogHelper.showConfirmDialog(fromHome ? context : orderListActivity, "确认呼叫?", new DialogHelper.ConfirmCallback() {
			@Override
			public void onConfirm() {
				// The flag is stored on the order object, so the called marker survives row
				// recycling. The redraw shows it before the dialer opens.
				order.setCalled(true);
				notifyDataSetChanged();
				//执行呼叫功能
				Intent intent = new Intent();
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call itself.
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + phone));
				dialogContext.startActivity(intent);
			}
		});
	}
}
