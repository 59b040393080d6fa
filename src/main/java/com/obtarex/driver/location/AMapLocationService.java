/*
 * Runs a foreground service that keeps two AMap location clients running, one in Device_Sensors
 * mode and one in Hight_Accuracy mode, and uploads each successful fix through NetAPI with that
 * mode name as a tag. onCreate registers the reset receiver, creates both clients and the
 * StatusHelper, and shows the ongoing notification. Each onStartCommand shows the notification
 * again and configures and starts the clients on background threads, using intervals read from
 * preferences. stopLocating runs from the reset broadcast and from onDestroy. It destroys and
 * nulls both clients, removes the notification, stops the StatusHelper and broadcasts
 * AppConstants.serviceDestroyedBroadcast, so the next start command builds fresh clients.
 */
package com.obtarex.driver.location;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.obtarex.driver.R;
import com.obtarex.driver.common.AppConstants;
import com.obtarex.driver.net.NetAPI;
import com.obtarex.driver.ui.activity.index.WelcomeActivity;
import com.obtarex.driver.util.AppHelper;
import com.obtarex.driver.util.Logger;
import com.obtarex.driver.util.PreferenceUtils;
import com.obtarex.driver.util.StatusHelper;

/**
 * AMap定位服务
 */
public class AMapLocationService extends Service {

    private static final String TAG = AMapLocationService.class.getSimpleName();
    /**
     * Holds this class's fully qualified name as a plain string.
     */
    public static String CLASS_NAME = "com.obtarex.driver.location.AMapLocationService";
    /**
     * Created in initLocationClients and rebuilt by startGpsLocation's thread when null.
     * stopLocating destroys it and sets it to null, so the field is written from the main thread
     * and from worker threads.
     */
    public AMapLocationClient gpsClient = null;
    /**
     * Follows the same lifecycle as gpsClient, but is rebuilt by startNetworkLocation.
     */
    public AMapLocationClient networkClient = null;

    // 重置广播接收器
    private ResetReceiver resetReceiver;

    /**
     * Created in initLocationClients. startLocating starts it and stopForegroundService stops it,
     * so every start or reset pairs one start with one stop.
     */
    private StatusHelper statusHelper;

    @Override
    public void onCreate() {
        // onDestroy unregisters this receiver unconditionally, so it has to be registered once
        // here for each service instance.
        registerResetReceiver();
        // Must run before the first onStartCommand, because startLocating calls
        // statusHelper.start() and would throw if statusHelper were still null.
        initLocationClients();
        startForegroundNotification();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command configures and starts the clients again. It builds new clients only
        // when stopLocating has set them to null.
        // A reset removed the foreground state without destroying the service, so show it again.
        startForegroundNotification();
        startLocating();
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, which restarts locating with the stored intervals.
        return START_STICKY;
    }

    // 注册重置广播接收器
    public void registerResetReceiver() {
        resetReceiver = new ResetReceiver();
        IntentFilter filter = new IntentFilter();
        // A sender must use exactly this action string to reach ResetReceiver.
        filter.addAction("com.obtarex.driver.amap.reset.location.action");
        registerReceiver(resetReceiver, filter);
    }

    // 初始化定位客户端
    public void initLocationClients() {
        statusHelper = new StatusHelper(this);

        gpsClient = new AMapLocationClient(getApplicationContext());
        networkClient = new AMapLocationClient(getApplicationContext());
    }

    // 开启前台状态栏提示
    public void startForegroundNotification() {
        android.support.v7.app.NotificationCompat.Builder builder = new android.support.v7.app.NotificationCompat.Builder(this);
        Notification notification;

        Intent notificationIntent = new Intent(this, WelcomeActivity.class);
        notificationIntent.setFlags(34);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        builder.setTicker("开始搜索GPS")
                .setContentTitle("示例约车,随约随走")
                .setContentText("示例司机")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setSmallIcon(R.drawable.app_logo_36)
                .setPriority(Notification.PRIORITY_MAX);
        notification = builder.build();

        // Reusing notification id 2 means repeated calls from onStartCommand replace the same
        // notification instead of adding another.
        startForeground(2, notification);
    }

    // 通过定位客户端启动定位的服务(包括GPS定位)
    public void startLocating() {
        statusHelper.start();
        // 获取定位信息上传的时间间隔
        int gpsInterval = PreferenceUtils.loadInt(AppConstants.userInfoSpName, AppHelper.getAppContext(), AppConstants.syncIntervalGpsKey, 0);
        int networkInterval = PreferenceUtils.loadInt(AppConstants.userInfoSpName, AppHelper.getAppContext(), AppConstants.syncIntervalNetworkKey, 0);

        // The four branches cover every combination of the two values. If neither is set, both
        // clients run every 5 s. If both are set, each client uses its own value. If only one is
        // set, only that client starts. For example, gps=10 and network=0 runs just the GPS client
        // every 10 s.
        if (gpsInterval <= 0 && networkInterval <= 0) {
            startGpsLocation(5);
            startNetworkLocation(5);
        } else if (gpsInterval > 0 && networkInterval > 0) {
            startGpsLocation(gpsInterval);
            startNetworkLocation(networkInterval);
        } else if (gpsInterval <= 0 && networkInterval > 0) {
            startNetworkLocation(networkInterval);
        } else if (gpsInterval > 0 && networkInterval <= 0) {
            startGpsLocation(gpsInterval);
        }
    }

    // 开启网络定位
    public void startNetworkLocation(int interval) {

        // Options are applied and the client is started on a new thread. Each start command spawns
        // another thread, and the captured interval fixes this run's setting.
        new Thread() {
            @Override
            public void run() {
                AMapLocationClientOption networkLocationOption = new AMapLocationClientOption();
                // This client is configured in Hight_Accuracy mode, and uploads are tagged with
                // that same name.
                networkLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                networkLocationOption.setNeedAddress(true);
                networkLocationOption.setOnceLocation(false);
                networkLocationOption.setWifiActiveScan(true);
                networkLocationOption.setMockEnable(false);
                // The interval is in milliseconds, so 5 becomes 5000 ms between fixes.
                // setOnceLocation(false) keeps the updates repeating.
                networkLocationOption.setInterval(interval * 1000);
                // The client is null only after stopLocating has destroyed it, so a start after a
                // reset builds a new one.
                if (networkClient == null) {
                    networkClient = new AMapLocationClient(getApplicationContext());
                }
                networkClient.setLocationOption(networkLocationOption);

                // Only fixes with error code 0 are uploaded. A null result is ignored, and any
                // other code is logged with its error info.
                networkClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        if (null != aMapLocation) {
                            //解析定位结果
                            if (aMapLocation.getErrorCode() == 0) {
                                // 上传定位信息
                                NetAPI.getInstance(AMapLocationService.this).uploadPosition(aMapLocation, "Hight_Accuracy");
                            } else {
                                Logger.e("AmapError", "location Error, ErrCode:"
                                        + aMapLocation.getErrorCode() + ", errInfo:"
                                        + aMapLocation.getErrorInfo());
                            }
                        }
                    }
                });
                networkClient.startLocation();
            }
        }.start();

    }

    // 开启GPS定位
    public void startGpsLocation(int intervel) {

        new Thread() {
            @Override
            public void run() {
                AMapLocationClientOption gpsLocationOption = new AMapLocationClientOption();
                // Same setup as the network client, but in Device_Sensors mode, and fixes are
                // uploaded with the tag "Device_Sensors".
                gpsLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
                gpsLocationOption.setNeedAddress(true);
                gpsLocationOption.setOnceLocation(false);
                gpsLocationOption.setWifiActiveScan(true);
                gpsLocationOption.setMockEnable(false);
                gpsLocationOption.setInterval(intervel * 1000);


                // The client is recreated here after stopLocating has nulled it.
                if (gpsClient == null) {
                    gpsClient = new AMapLocationClient(getApplicationContext());
                }
                gpsClient.setLocationOption(gpsLocationOption);
                gpsClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        if (null != aMapLocation) {
                            //解析定位结果
                            if (aMapLocation.getErrorCode() == 0) {
                                // 上传定位信息
                                NetAPI.getInstance(AMapLocationService.this).uploadPosition(aMapLocation, "Device_Sensors");
                            } else {
                                Logger.e("AmapError", "location Error, ErrCode:"
                                        + aMapLocation.getErrorCode() + ", errInfo:"
                                        + aMapLocation.getErrorInfo());
                            }
                        }
                    }
                });

                gpsClient.startLocation();
            }
        }.start();
    }

    // 停止定位、移除通知、发送广播通知
    public void stopLocating() {
        // Each client is stopped, destroyed and then nulled, so the null checks in the start
        // methods know to build a replacement.
        if (gpsClient != null) {
            gpsClient.stopLocation();
            gpsClient.onDestroy();
            gpsClient = null;
        }
        if (networkClient != null) {
            networkClient.stopLocation();
            networkClient.onDestroy();
            networkClient = null;
        }

        // 去掉前台提示
        stopForegroundService();

        // The broadcast goes out on every stop, including a reset where the service itself keeps
        // running.
        Intent intent = new Intent();
        intent.setAction(AppConstants.serviceDestroyedBroadcast);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // Unregistering first keeps a late reset broadcast from calling stopLocating on clients
        // that onDestroy is already tearing down.
        unregisterReceiver(resetReceiver);
        stopLocating();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only driven by start commands.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * 停止前台服务 - 去掉通知
     */
    public void stopForegroundService() {
        // Passing true removes the notification as well as the foreground state.
        stopForeground(true);
        statusHelper.stop();
    }

    /**
     * The inner class has access to the enclosing service's stopLocating. A reset stops the
     * clients and the notification but not the service, and a later start command resumes
     * locating.
     */
    class ResetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 停止定位服务
            stopLocating();
        }
    }
}
