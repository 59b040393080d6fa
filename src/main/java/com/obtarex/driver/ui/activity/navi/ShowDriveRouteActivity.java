/*
 * Shows one driving route on an AMap MapView. onCreate reads the NaviPointBean extra and starts an
 * asynchronous drive-route search. onDriveRouteSearched then draws the first returned path with
 * DriveRouteOverlay and zooms the map to it. Each activity lifecycle callback forwards to the
 * matching MapView call.
 */
package com.obtarex.driver.ui.activity.navi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.obtarex.driver.R;
import com.obtarex.driver.entity.NaviPointBean;
import com.obtarex.driver.location.route.DriveRouteOverlay;
import com.obtarex.driver.util.Logger;
import com.obtarex.driver.util.ToastUtils;

/**
 * APP内置导航: 规划并显示从司机当前位置到目的地的驾车路线.
 * 参数"entity"(NaviPointBean): latitude/longitude 为司机当前位置, altitude/heading 为目的地纬度/经度, name 为目的地.
 */
public class ShowDriveRouteActivity extends Activity implements RouteSearch.OnRouteSearchListener {
	private static final String TAG = "llyc_driver_tag";
	/** 路线规划成功的返回码 */
	private static final int ROUTE_SUCCESS = 1000;

	private MapView mapView;
	private AMap aMap;
	private NaviPointBean naviPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_drive_route);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView needs its own onCreate with the saved state before getMap is called; the
		// other lifecycle calls are forwarded further down.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();

		naviPoint = getIntent().getParcelableExtra("entity");
		((TextView) findViewById(R.id.tv_center_title)).setText(getString(R.string.orders_route_title, naviPoint.name));
		findViewById(R.id.layout_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		RouteSearch routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		// The destination is carried in altitude and heading, so the second point is built from
		// those two, latitude first.
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
				new LatLonPoint(naviPoint.latitude, naviPoint.longitude),
				new LatLonPoint(naviPoint.altitude, naviPoint.heading));
		// Passes no waypoints, no avoid areas and an empty avoid-road; the result arrives later in
		// onDriveRouteSearched.
		routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, ""));
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		// A code other than 1000, a null result or an empty path list ends with a log entry and a
		// toast, and nothing is drawn.
		if (errorCode != ROUTE_SUCCESS || result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
			Logger.error(TAG, "驾车路线规划失败: " + errorCode);
			ToastUtils.showToast("未能规划出驾车路线");
			return;
		}
		// Only the first returned path is shown; any alternatives are ignored.
		DrivePath drivePath = result.getPaths().get(0);
		DriveRouteOverlay routeOverlay = new DriveRouteOverlay(this, aMap, naviPoint.name, drivePath,
				result.getStartPos(), result.getTargetPos());
		routeOverlay.addToMap();
		routeOverlay.zoomToFit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// The MapView is destroyed before super.onDestroy, so the map is released while the
		// activity is still alive.
		mapView.onDestroy();
		super.onDestroy();
	}
}
