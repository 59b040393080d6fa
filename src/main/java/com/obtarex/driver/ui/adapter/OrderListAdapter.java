/*
 * Binds order rows to a recycled layout and lets the driver open in-app driving directions to an
 * order's pickup point. getView caches each row's views in a ViewHolder kept as the view tag, and
 * gives each row a click handler that calls navigateToOrder. navigateToOrder fills the shared
 * naviPoint destination from the order's "longitude,latitude" string, or by geocoding the address
 * when that string fails the validity check. It then calls locateAndNavigate, which takes one
 * location fix for the driver and, on success, launches ShowDriveRouteActivity through
 * openDriveRoute. naviPoint is one field for the whole adapter, so each request overwrites the
 * previous one's values.
 */
package com.obtarex.driver.ui.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.obtarex.driver.ui.activity.navi.ShowDriveRouteActivity;
import com.obtarex.driver.ui.holder.ViewHolder;
import com.obtarex.driver.util.DateUtils;
import com.obtarex.driver.util.Logger;
import com.obtarex.driver.util.StringUtils;
import com.obtarex.driver.util.ToastUtils;

import java.util.List;

/**
 * 订单列表适配器
 */
public class OrderListAdapter extends BaseAdapter {
	private static final String TAG = OrderListAdapter.class.getSimpleName();
	public Context context;
	public List<OrderListItem> items;
	/**
	 * Holds the views of the row most recently bound by getView and is reassigned on every call,
	 * so it only has meaning inside getView.
	 */
	public ViewHolder holder;
	/**
	 * navigateToOrder and locateAndNavigate fill this record in place, and openDriveRoute sends it
	 * as the "entity" extra.
	 */
	public NaviPointBean naviPoint = new NaviPointBean();
	
	private GeocodeManager geocodeManager;

	public OrderListAdapter(Context context, List<OrderListItem> items) {
		this.context = context;
		// Kept by reference and read directly by getCount and getView, so it must not be null.
		this.items = items;
		
		//构造GeocodeManager
		geocodeManager = GeocodeManager.getInstance(context);
	}

	public void setItems(List<OrderListItem> items) {
		this.items = items;
		// Replacing the reference alone would not redraw anything; notifyDataSetChanged makes the
		// list rebind its visible rows.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once and cached in the tag. Recycled rows skip the findViewById
		// calls.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_find_order_item, parent, false);
			holder = new ViewHolder();
			holder.showOrderMapLayout = (LinearLayout) convertView.findViewById(R.id.ll_show_order_map);
			holder.orderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
			holder.orderStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
			holder.startAddress = (TextView) convertView.findViewById(R.id.tv_start_address);
			holder.endAddress = (TextView) convertView.findViewById(R.id.tv_end_address);
			holder.orderType = (TextView) convertView.findViewById(R.id.tv_order_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the click listener below keeps this position's order even after the
		// view is recycled for another row.
		final OrderListItem order = items.get(position);
		holder.orderTime.setText(DateUtils.formatTimeRange(order.getOrderTime(), "60"));

		// Only type "P", in any case, shows passenger counts with its own background. Every other
		// type, including null, shows the goods label.
		if("P".equalsIgnoreCase(order.getOrderType())) {
			holder.orderType.setText(buildPassengerText(order));
			holder.orderType.setBackgroundResource(R.drawable.bg_order_list_together_car_type);
		} else {
			holder.orderType.setText("物单");
			holder.orderType.setBackgroundResource(R.drawable.bg_order_list_goods_car_type);
		}

		holder.startAddress.setText(order.getStartCity() + "  " + order.getStartAddressDetail());
		holder.endAddress.setText(order.getEndCity() + "  " + order.getEndAddressDetail());

		// A new listener is set on each bind and replaces the one left from the row's previous
		// position.
		holder.showOrderMapLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateToOrder(order);
			}
		});
		return convertView;
	}

	/**
	 * 导航至订单的上车地点
	 * @param order
	 */
	public void navigateToOrder(OrderListItem order){

		//设置目的地的名称
		naviPoint.name = order.getStartAddressDetail();

		//获取客户下单时的起点经纬度坐标信息
		String latLngStr = order.getStartLatLng();	//经度,纬度

		AmapLocationUtil locationUtil = AmapLocationUtil.getInstance(context);
		boolean validLatLngStr = locationUtil.isValidLatLngString(latLngStr);
		
		//如果不合法则请求地理编码服务,获取相应的经纬度
		if (validLatLngStr){
			//解析出经度和纬度
			Logger.debug(TAG, "传递的订单信息中的经纬度是ok的");
			// The string is longitude first: for "116.4,39.9", lngLat[0] is 116.4 and lngLat[1] is
			// 39.9. An empty part becomes 0, and a part that is not a number makes parseDouble
			// throw.
			String[] lngLat = latLngStr.split(",");
			double lat = 0,lng = 0;
			lat = StringUtils.isNullOrEmpty(lngLat[1]) ?  0 : Double.parseDouble(lngLat[1]);
			lng = StringUtils.isNullOrEmpty(lngLat[0]) ?  0 : Double.parseDouble(lngLat[0]);
			// The destination latitude goes into altitude and the longitude into heading. This
			// leaves latitude and longitude free for the driver's position, which
			// locateAndNavigate sets.
			naviPoint.altitude = lat;
			naviPoint.heading = lng;

			//定位当前经纬度，并执行导航功能
			locateAndNavigate();
		}
		else {
			Logger.debug(TAG, "传递的订单信息中的经纬度是不合法的");

			String city = order.getStartCity();		//起点
			// District and detail are joined with no separator and geocoded within the start city.
			String targetAddress = order.getStartDistrict()+order.getStartAddressDetail();
			geocodeManager.geocodeAddress(city,targetAddress);
			// On success the geocoded point replaces the destination and the flow goes on to
			// locateAndNavigate. On failure it only logs and shows a toast, and nothing is
			// launched.
			geocodeManager.setListener(new GeocodeCallback() {
				@Override
				public void onGeocodeResult(boolean success, double latitude, double longitude) {
					if(success){
						naviPoint.altitude = latitude; 	//以地理编码为主
						naviPoint.heading = longitude;	//以地理编码为主

						//定位当前经纬度，并执行导航功能
						locateAndNavigate();
					}else{
						Logger.error(TAG , "无法获取乘客上车的GPS位置信息");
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
		// Each call builds its own client. The options and the listener must be in place before
		// startLocation at the end of the method.
		final AMapLocationClient client = new AMapLocationClient(context);
		AmapLocationUtil locationUtil = AmapLocationUtil.getInstance(context);
		locationUtil.applyOnceOption(client,true);
		client.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				if (location != null) {
					// Error code 0 marks a usable fix. Any other code, or a null location, ends
					// with a retry toast and no navigation.
					if (location.getErrorCode() == 0) {
						// The client is created per request and is released here on the first
						// result: with a fix before navigation starts, else before the retry toast.
						client.stopLocation();
						client.onDestroy();

						//设置开始地点的经纬度
						naviPoint.latitude = location.getLatitude();
						naviPoint.longitude = location.getLongitude();

						openDriveRoute();	//执行导航功能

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
	 * 跳转至导航页面
	 */
	public void openDriveRoute(){
		Intent intent = new Intent(context, ShowDriveRouteActivity.class);
		intent.putExtra("entity", naviPoint);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Logger.debug(TAG, "传递的地址为:"+naviPoint.name );
		context.startActivity(intent);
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
}
