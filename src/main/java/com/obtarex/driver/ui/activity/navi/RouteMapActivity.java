/*
 * Shows the driver's current position and the pickup or drop-off points of a list of orders on an
 * AMap map, and can plan a driving route through collected points with AMapNavi. onCreate wires
 * the views, reads the orders from the launching intent and installs this activity as the map's
 * location source, so the map calls activate, which starts an AMapLocationClient whose fixes come
 * back through onLocationChanged. The first successful fix clears the map, draws the driver and
 * the orders of the checked tab, and switching tabs redraws the same way. Each order point is
 * either parsed from a coordinate string or geocoded by AttemptGeocodeManager, and every drawn
 * point is added to the shared boundsBuilder, after which the camera is refitted. onPause stops
 * location and resets hasLocated so the next fix redraws everything.
 */
package com.obtarex.driver.ui.activity.navi;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStaticInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.autonavi.tbt.NaviStaticInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obtarex.driver.R;
import com.obtarex.driver.util.Logger;
import com.obtarex.driver.util.StringUtils;
import com.obtarex.driver.util.ToastUtils;
import com.obtarex.driver.entity.MarkerBean;
import com.obtarex.driver.entity.OrderListItem;
import com.obtarex.driver.location.AmapLocationUtil;
import com.obtarex.driver.location.AttemptGeocodeManager;
import com.obtarex.driver.location.AttemptGeocodeCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own location listener, as the map's location source and as the navigation listener,
 * so all map, location and route callbacks land on this one instance.
 */
public class RouteMapActivity extends Activity
implements AMapLocationListener, LocationSource, AMapNaviListener
{
    private static final String logTag = "llyc_driver_tag.RouteMapActivity";
    /**
     * Both colour constants are assigned in the static block at the end of the class, which is
     * where a static final field without an initializer must be set.
     */
    private static final int strokeColor;
    private static final int shadowColor;
    /**
     * Injected by ViewUtils.inject in onCreate; this and the other annotated views are null until
     * that call.
     */
    @ViewInject(R.id.layout_left)
    private RelativeLayout backLayout;
    @ViewInject(R.id.tv_center_title)
    private TextView titleView;

    @ViewInject(R.id.rg_select_passenger_point)
    private RadioGroup pointRadioGroup;
    @ViewInject(R.id.rb_start_point)
    private RadioButton startPointButton;
    @ViewInject(R.id.rb_end_point)
    private RadioButton endPointButton;

    /**
     * The driver's marker; it is re-created after every aMap.clear and only moved on later fixes,
     * so the else branch of onLocationChanged relies on the first-fix branch having set it.
     */
    private Marker currentMarker;

    private AMap aMap;//地图实体类
    /**
     * Set by activate and cleared by deactivate; while it is null, onLocationChanged ignores every
     * fix.
     */
    private OnLocationChangedListener locationChangedListener;
    /**
     * Collects every point drawn since the last clear; after each point is added the bounds are
     * rebuilt and the camera is moved to fit all of them with 100 pixels of padding.
     */
    private LatLngBounds.Builder boundsBuilder;
    /**
     * Shared navigation instance; the listener added in onCreate is removed in onDestroy.
     */
    private AMapNavi aMapNavi;
    private RouteOverLay routeOverLay;
    private AttemptGeocodeManager locationHelper;

    /**
     * Last successful fix, null until the first one arrives, which is why the tab listener checks
     * it before drawing or including it.
     */
    private LatLng currentLatLng;

    /**
     * Distinguishes the first fix, which redraws the whole map, from later ones, which only move
     * the marker; onPause sets it back to false.
     */
    private boolean hasLocated = false;
    private MapView mapView = null;
    /**
     * Both are created lazily in activate and released in deactivate.
     */
    public AMapLocationClientOption locationOption = null;
    public AMapLocationClient locationClient = null;

    /**
     * Input lists for calculateDriveRoute; startPoints holds only the driver position of the first
     * fix, since it is cleared just before that point is added.
     */
    private ArrayList<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();
    private ArrayList<NaviLatLng> endPoints = new ArrayList<NaviLatLng>();
    private ArrayList<NaviLatLng> wayPoints = new ArrayList<NaviLatLng>();

    /**
     * Replaced in onCreate by the intent extra; if the extra is missing this becomes null, and
     * addOrderMarkers then catches the resulting exception and draws no order points.
     */
    private List<OrderListItem> orderList = new ArrayList<OrderListItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi_routemap);
        ViewUtils.inject(this);
        backLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        titleView.setText("乘客位置分布");

        // Redraws the map from scratch whenever the passenger tab changes.
        pointRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,int checkedId)
            {
                // A fresh builder means the camera fits only the points of the newly chosen tab,
                // not those of the previous one.
                if(boundsBuilder!=null)
                {
                    boundsBuilder=null;
                }
                boundsBuilder = new LatLngBounds.Builder();
                // Clearing removes every marker drawn so far, including the driver's, so it is
                // added back right after when a fix is known.
                aMap.clear();
                if(currentLatLng!=null)
                {
                    currentMarker = aMap.addMarker(buildMarkerOptions(new MarkerBean(currentLatLng,"",""),"red"));
                }
                switch (checkedId) {
                    // Only the start tab includes the driver position in the bounds; on the end
                    // tab the camera fits the drop-off points alone.
                    case R.id.rb_start_point://起点
                        if (currentLatLng != null)
                        {
                            boundsBuilder.include(currentLatLng);
                        }
                        // The checked button gets the black selector and text colour and the other
                        // one the blue style; the end case below swaps the same four calls.
                        startPointButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_solid_black));
                        endPointButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_solid_blue_pressed));
                        startPointButton.setTextColor(getResources().getColor(R.color.black_text_color_2));
                        endPointButton.setTextColor(getResources().getColor(R.color.black_d));
                        addOrderMarkers(orderList,0);
                        break;
                    case R.id.rb_end_point://终点
                        endPointButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_solid_black));
                        startPointButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_solid_blue_pressed));
                        endPointButton.setTextColor(getResources().getColor(R.color.black_text_color_2));
                        startPointButton.setTextColor(getResources().getColor(R.color.black_d));
                        addOrderMarkers(orderList,1);
                        break;
                }
            }
        });

        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 此方法必须调用
        // Must run before the first location fix, since onLocationChanged draws from this list.
        orderList = getIntent().getParcelableArrayListExtra("orderList");
        // On a new activity aMap is always null here, so the map is taken from the view and the
        // location layer is enabled, which makes the map call activate.
        if (aMap == null)
        {
            aMap = mapView.getMap();
            setupLocationStyle();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);//不显示放大缩小按钮

        boundsBuilder = new LatLngBounds.Builder();

        // Geocoder used by addOrderMarker for orders whose coordinate string is not valid.
        locationHelper = AttemptGeocodeManager.getInstance(this);

        //初始化AMapNavi,设置Navi监听,计算路径技能均在AMapNavi中
        aMapNavi = AMapNavi.getInstance(this);
        if (aMapNavi != null)
        {
            aMapNavi.addAMapNaviListener(this);
        }
        // Created without a path; the path is set and drawn once a route calculation succeeds.
        routeOverLay = new RouteOverLay(aMap,null,getApplicationContext());
    }

    /**
     * Receives fixes from the AMapLocationClient started in activate; an error code of 0 is
     * treated as success and anything else is only logged.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation)
    {
        if (locationChangedListener != null && aMapLocation != null)
        {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0)
            {
                currentLatLng = new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude());
                // Only the first successful fix after creation or after onPause redraws the map:
                // it clears what was drawn before, adds the driver marker, fits the camera, records
                // the route start and draws the order points of the tab shown. Later fixes only
                // move the existing marker.
                if(!hasLocated)
                {
                    hasLocated = true;
                    aMap.clear();
                    boundsBuilder = new LatLngBounds.Builder();
                    startPoints.clear();
                    currentMarker = aMap.addMarker(buildMarkerOptions(new MarkerBean(currentLatLng,"",""),"red"));
                    boundsBuilder.include(currentLatLng);
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(),100));
                    startPoints.add(toNaviLatLng(currentLatLng));
                    // The point type follows the checked tab, 1 for the end tab and 0 otherwise,
                    // so a redraw after resuming keeps the tab the user was on.
                    addOrderMarkers(orderList,endPointButton.isChecked() ? 1 : 0);
                }
                else
                {
                    currentMarker.setPosition(currentLatLng);
                }
            }
            else
            {
                // Failures leave currentLatLng and the map as they were.
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * Draws the orders in list order with labels starting at 1, so the third item is shown as "3".
     * Any exception, such as a null list or a malformed coordinate, ends the loop there; markers
     * already added stay on the map and the rest are not drawn.
     */
    public void addOrderMarkers(List<OrderListItem> _mapPointList,int _pointType)
    {
        Logger.debug(logTag,"------addMapPointList------");
        try
        {
            int index = 0;
            for(OrderListItem item : _mapPointList)
            {
                addOrderMarker(this,_pointType,item,index + 1);
                index ++;
            }
        }
        catch (Exception e)
        {
            Logger.debug(logTag,"------addMapPointList------Exception>>>" + e.toString());
        }
    }

    /**
     *
     * @param _context
     * @param _pointType 点的类型（ 0 起点；1 终点）
     * @param _order 订单信息
     * @param _orderIndex 订单序号
     */
    public void addOrderMarker(Context _context,int _pointType,OrderListItem _order,int _orderIndex)
    {
        Logger.debug(logTag,"------------" + _orderIndex + "------------");
        // Any point type other than 0 selects the end location.
        String latLng_str = _pointType == 0 ? _order.getStartLocation() : _order.getEndLocation();
        // 传递的latlng是合法的情况
        if(AmapLocationUtil.getInstance(_context).isValidLatLngString(latLng_str))
        {
            Logger.debug(logTag,"传递的订单信息中的经纬度是ok的");
            // 格式为 "经度,纬度"
            String[] latlng_array = latLng_str.split(",");
            // The string is longitude first, so "113.70,34.77" gives latitude 34.77 from index 1
            // and longitude 113.70 from index 0; an empty part becomes 0.
            double latitude = StringUtils.isNullOrEmpty(latlng_array[1]) ? 0d : Double.parseDouble(latlng_array[1]);
            double longitude = StringUtils.isNullOrEmpty(latlng_array[0]) ? 0d : Double.parseDouble(latlng_array[0]);
            LatLng pointLatLng = new LatLng(latitude,longitude);
            MarkerBean marker = new MarkerBean(pointLatLng,(_orderIndex+""),"1大人");
            // Passing "" as the colour makes createMarkerView write the order number into the
            // label.
            aMap.addMarker(buildMarkerOptions(marker,""));
            boundsBuilder.include(pointLatLng);
            // Refits the camera after each point, so the view grows as more orders are drawn.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(),100));
        }
        else // 传递的latlng是非法的情况（只的是地址传递的是中文的情况）
        {
            Logger.debug(logTag,"传递的订单信息中的经纬度是不合法的");
            // Geocoding uses the city plus the district and street address joined with no
            // separator.
            String city = _pointType == 0 ? _order.getStartCity() : _order.getEndCity();
            String address = _pointType == 0 ? _order.getStartDistrict() + _order.getStartAddress() : _order.getEndDistrict() + _order.getEndAddress();
            locationHelper.geocodeAddress(city, address);
            // The callback draws the point exactly as the coordinate branch does; on failure only
            // the result code is logged and the order gets no marker. It captures _orderIndex, so
            // the label matches the order that started the request.
            locationHelper.setListener(new AttemptGeocodeCallback()
            {
                @Override
                public void onGeocodeAttemptResult(int _code, boolean isSuccess,double _latitude,double _longitude)
                {
                    Logger.debug(logTag,"------------" + _code + "------------" );
                    if(isSuccess)
                    {
                        LatLng pointLatLng = new LatLng(_latitude,_longitude);
                        MarkerBean marker = new MarkerBean(pointLatLng,(_orderIndex+""),"1大人");
                        aMap.addMarker(buildMarkerOptions(marker,""));
                        boundsBuilder.include(pointLatLng);
                        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(),100));
                    }
                }
            });
        }
    }

    /**
     * Draws six fixed markers labelled 1 to 6 and fits the camera to them; the first four become
     * waypoints and the sixth the end point, while the fifth is only drawn. Points are appended,
     * so a second call repeats them in the route lists.
     */
    public void addTestMarkers()
    {
        LatLng startLatLng1 = new LatLng(34.776655,113.706271);
        LatLng startLatLng2 = new LatLng(34.751856,113.666461);
        LatLng startLatLng3 = new LatLng(34.785324,113.662793);
        LatLng startLatLng4 = new LatLng(34.784700,113.680034);
        LatLng startLatLng5 = new LatLng(34.747529,113.642608);

        LatLng endLatLng1 = new LatLng(34.763390,113.703396);


        MarkerBean startMarker1 = new MarkerBean(startLatLng1,"1","1大人");
        MarkerBean startMarker2 = new MarkerBean(startLatLng2,"2","1大人");
        MarkerBean startMarker3 = new MarkerBean(startLatLng3,"3","1大人");
        MarkerBean startMarker4 = new MarkerBean(startLatLng4,"4","1大人");
        MarkerBean startMarker5 = new MarkerBean(startLatLng5,"5","1大人");

        MarkerBean endMarker1 = new MarkerBean(endLatLng1,"6","1大人");

        aMap.addMarker(buildMarkerOptions(startMarker1,""));
        aMap.addMarker(buildMarkerOptions(startMarker2,""));
        aMap.addMarker(buildMarkerOptions(startMarker3,""));
        aMap.addMarker(buildMarkerOptions(startMarker4,""));
        aMap.addMarker(buildMarkerOptions(startMarker5,""));

        aMap.addMarker(buildMarkerOptions(endMarker1,""));


        boundsBuilder.include(startLatLng1);
        boundsBuilder.include(startLatLng2);
        boundsBuilder.include(startLatLng3);
        boundsBuilder.include(startLatLng4);
        boundsBuilder.include(startLatLng5);

        boundsBuilder.include(endLatLng1);

        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(),100));

        wayPoints.add(toNaviLatLng(startLatLng1));
        wayPoints.add(toNaviLatLng(startLatLng2));
        wayPoints.add(toNaviLatLng(startLatLng3));
        wayPoints.add(toNaviLatLng(startLatLng4));

        endPoints.add(toNaviLatLng(endLatLng1));
    }

    public void resetRoute()
    {

    }

    /**
     * Copies latitude and longitude into the navigation SDK's point type, which
     * calculateDriveRoute expects.
     */
    public NaviLatLng toNaviLatLng(LatLng _latLng)
    {
        return new NaviLatLng(_latLng.latitude,_latLng.longitude);
    }

    /**
     * The icon is rendered from the inflated marker view; the marker is flat, fixed in place and
     * its info window sits 5 pixels above the default.
     */
    public MarkerOptions buildMarkerOptions(MarkerBean _markerInfo,String pointColor)
    {
        MarkerOptions ops = new MarkerOptions();
        ops.icon(BitmapDescriptorFactory.fromView(createMarkerView(_markerInfo,pointColor)));
        ops.position(_markerInfo.latLng);
        ops.visible(true);
        ops.setFlat(true);
        ops.draggable(false);
        ops.setInfoWindowOffset(0,-5);
        return ops;
    }

    /**
     * Same settings as buildMarkerOptions, but the icon is the driver drawable instead of a
     * rendered view.
     */
    public MarkerOptions buildDriverMarkerOptions(LatLng _driverLatLng)
    {
        MarkerOptions ops = new MarkerOptions();
        ops.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.map_icon_driver)));
        ops.position(_driverLatLng);
        ops.visible(true);
        ops.setFlat(true);
        ops.draggable(false);
        ops.setInfoWindowOffset(0,-5);
        return ops;
    }

    /**
     * Inflates a fresh view and loads the icon font from assets on every call. The value "red"
     * only recolours the icon and leaves the text label as inflated; any other value writes the
     * marker number into the label. pointColor must not be null, since equals is called on it.
     */
    protected View createMarkerView(MarkerBean _marker,String pointColor)
    {
        View marker = getLayoutInflater().inflate(R.layout.layout_marker, null);
        Typeface iconFont = Typeface.createFromAsset(getAssets(),"iconfont/iconfont.ttf");
        TextView iconTV = (TextView)marker.findViewById(R.id.i_point);
        iconTV.setTypeface(iconFont);
        if(pointColor.equals("red"))
        {
            iconTV.setTextColor(Color.parseColor("#00AAFF"));
        }
        else
        {
            TextView tv = (TextView) marker.findViewById(R.id.tv_info);
            tv.setText(_marker.num);
        }

        return marker;
    }

    /**
     * 设置一些amap的属性
     */
    private void setupLocationStyle()
    {
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(1);// 设置定位的类型为定位模式
    }

    /**
     * Called by the map when its location layer starts. The client is created only when none
     * exists, so a repeated call just swaps the listener and keeps the running client.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener)
    {
        locationChangedListener = listener;
        if (locationClient == null)
        {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 启动定位
            locationClient.startLocation();
        }
    }

    /**
     * Stops and destroys the client and nulls it, so the next activate builds a new one.
     */
    @Override
    public void deactivate()
    {
        locationChangedListener = null;
        if (locationClient != null)
        {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * Removing the listener stops the shared AMapNavi instance from calling into this destroyed
     * activity.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (aMapNavi != null)
        {
            aMapNavi.removeAMapNaviListener(this);
        }
        mapView.onDestroy();
        if(null != locationClient)
        {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Location stops while paused; resetting hasLocated makes the first fix after the next
     * activation redraw the map.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        mapView.onPause();
        deactivate();
        hasLocated = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Uses the three point lists as they stand and passes 0 as the last argument unchanged. A
     * false return only shows a toast; on success the route arrives asynchronously through
     * onCalculateRouteSuccess.
     */
    public void calculateDriveRoute()
    {
        Logger.debug(logTag,"----开始搜索路径规划方案----");
        boolean isSuccess = aMapNavi.calculateDriveRoute(startPoints, endPoints,wayPoints,0);
        if(!isSuccess)
        {
            ToastUtils.showToast("isSuccess=false");
        }
        else
        {
            Logger.debug(logTag,"----isSuccess=true----");
        }
    }

    /**
     * This callback and the other navigation callbacks below have empty bodies, except
     * onCalculateRouteSuccess.
     */
    @Override
    public void onCalculateRouteFailure(int i)
    {

    }

    @Override
    public void onInitNaviFailure()
    {

    }

    @Override
    public void onInitNaviSuccess()
    {

    }

    @Override
    public void onStartNavi(int i)
    {

    }

    @Override
    public void onTrafficStatusUpdate()
    {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation)
    {

    }

    @Override
    public void onGetNavigationText(int i, String s)
    {

    }

    @Override
    public void onEndEmulatorNavi()
    {

    }

    @Override
    public void onArriveDestination()
    {

    }

    @Override
    public void onArriveDestination(NaviStaticInfo naviStaticInfo)
    {

    }

    @Override
    public void onArriveDestination(AMapNaviStaticInfo aMapNaviStaticInfo)
    {

    }

    /**
     * Draws the computed route and zooms the map to it; when the SDK has no path, it only logs and
     * leaves the map unchanged.
     */
    @Override
    public void onCalculateRouteSuccess()
    {
        Logger.debug(logTag,"----onCalculateRouteSuccess----");
        AMapNaviPath path = aMapNavi.getNaviPath();
        if (path == null)
        {
            Logger.debug(logTag,"----naviPath == null----");
            return;
        }
        routeOverLay.setAMapNaviPath(path);
        routeOverLay.addToMap();
        routeOverLay.zoomToSpan();
    }

    @Override
    public void onReCalculateRouteForYaw()
    {

    }

    @Override
    public void onReCalculateRouteForTrafficJam()
    {

    }

    @Override
    public void onArrivedWayPoint(int i)
    {

    }

    @Override
    public void onGpsOpenStatus(boolean b)
    {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo)
    {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat)
    {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo)
    {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo)
    {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo)
    {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo)
    {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross)
    {

    }

    @Override
    public void hideCross()
    {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1)
    {

    }

    @Override
    public void hideLaneInfo()
    {

    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] ints)
    {

    }

    @Override
    public void notifyParallelRoad(int i)
    {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos)
    {

    }


    /**
     * Runs once when the class loads, giving the two colour constants their ARGB values.
     */
    static
    {
        strokeColor = Color.argb(180, 3, 145, 255);// 圆形边框颜色
        shadowColor = Color.argb(10, 0, 0, 180);// 圆形填充颜色
    }
}
