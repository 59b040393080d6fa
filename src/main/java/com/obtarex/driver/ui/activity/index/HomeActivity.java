/*
 * Shows the driver's order list for a window of recent dates and a summary bar with order, adult,
 * child and goods counts. loadOrders fetches the list through NetAPI and fills the same orders
 * list that the adapter displays. It is re-run by pull-to-refresh, by EventBus MessageFlag and
 * MessageId events, by a broadcast carrying "update_order_list", and by a return from the details
 * screen with result code 55. Views must be injected before initViews runs. Receivers registered
 * in initViews and the EventBus registration from onStart are all released in onDestroy.
 */
package com.obtarex.driver.ui.activity.index;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obtarex.driver.R;
import com.obtarex.driver.common.AppConstants;
import com.obtarex.driver.util.NetworkUtils;
import com.obtarex.driver.util.Logger;
import com.obtarex.driver.util.DateUtils;
import com.obtarex.driver.util.ToastUtils;
import com.obtarex.driver.entity.OrderListItem;
import com.obtarex.driver.msg.MessageBody;
import com.obtarex.driver.msg.MessageFlag;
import com.obtarex.driver.msg.MessageId;
import com.obtarex.driver.net.NetAPI;
import com.obtarex.driver.net.NetAPI.ErrorCallback;
import com.obtarex.driver.net.NetAPI.SuccessCallback;
import com.obtarex.driver.receiver.SendSmsReceiver;
import com.obtarex.driver.ui.adapter.OrderListAdapter2;
import com.obtarex.driver.ui.activity.navi.RouteMapActivity;
import com.obtarex.driver.ui.activity.query.OrderDescActivity2;
import com.obtarex.driver.ui.activity.user.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends Activity implements OnItemClickListener {
	private static final String TAG = "llyc_driver_tag";
	@ViewInject(R.id.fl_view)
	private FrameLayout contentLayout;
	@ViewInject(R.id.swipRefresh)
	private SwipeRefreshLayout swipeRefresh;
	@ViewInject(R.id.gray_bg)
	private View grayBg;
	@ViewInject(R.id.ll_user_center)
	private LinearLayout userCenterLayout;
	@ViewInject(R.id.lv_home_order)
	private ListView orderListView;
	@ViewInject(R.id.ll_no_orders)
	private LinearLayout noOrdersLayout;
	@ViewInject(R.id.ll_show_no_network)
	private RelativeLayout noNetworkLayout;
	@ViewInject(R.id.ll_order_list_info)
	private LinearLayout orderListInfoLayout;//全部行程：3票 成人 4票 儿童
	@ViewInject(R.id.tv_unfinish_order_count)
	private TextView unfinishedOrderCount;
	@ViewInject(R.id.i_user_center)
	private TextView userCenterIcon;
	@ViewInject(R.id.i_warn)
	private TextView warnIcon;
	@ViewInject(R.id.i_arrow)
	private TextView arrowIcon;
	@ViewInject(R.id.i_add_people)
	private TextView addPeopleIcon;
	@ViewInject(R.id.tv_order_adult_count)
	private TextView adultCountView;
	@ViewInject(R.id.tv_order_child_count)
    private TextView childCountView;
	@ViewInject(R.id.tv_order_goods_count)
    private TextView goodsCountView;
	
	private OrderListAdapter2 orderAdapter;
	/**
	 * Time in milliseconds of the back press that last showed the exit toast; starting at 0 makes
	 * the first press always show the toast.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Created on the first showUserCenter call and reused after that.
	 */
	private LeftMenuPopup userCenterPopup;
	/**
	 * The same list instance is given to the adapter in initViews, so clearing or filling it here
	 * changes what the list view shows; it is also passed whole to RouteMapActivity.
	 */
	private List<OrderListItem> orders = new ArrayList<OrderListItem>();
	protected SendSmsReceiver smsReceiver;
	private OrderListReceiver orderReceiver;
	/**
	 * Passed to the adapter and to the details screen; the shown code never changes it from true.
	 */
	public boolean todayOrder=true;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_home);
		// Must run before initViews, because the ViewInject fields stay null until injection.
		ViewUtils.inject(this);
		initViews();
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs on every return to the foreground, but unregistering happens only in
		// onDestroy, and EventBus throws if the same subscriber registers twice.
		if(!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageFlag event){
        // An enabled flag hides the no-network banner and reloads; any other flag shows the banner
        // and leaves the list as it is.
        if(event.enabled){
        	noNetworkLayout.setVisibility(View.GONE);
        	//刷新订单并更新UI
        	loadOrders();
        }else{
        	noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageBody msg){
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageId event){
		// Every MessageId event reloads, whatever its id; the id is only logged.
		Logger.log(TAG, event.id);
        //刷新订单并更新UI
    	loadOrders();
    }

	private void initViews() {
		// Paired with unregisterSmsReceiver in onDestroy.
		registerSmsReceiver();
		Typeface iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
		addPeopleIcon.setTypeface(iconfont);
		warnIcon.setTypeface(iconfont);
		arrowIcon.setTypeface(iconfont);
		userCenterIcon.setTypeface(iconfont);
		
		userCenterLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showUserCenter();
			}
		});
		
		noNetworkLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Above API level 10 the general settings screen opens; on older devices the
                // wireless settings screen opens.
                if(Build.VERSION.SDK_INT>10){
                    startActivity(new Intent(
                            android.provider.Settings.ACTION_SETTINGS));
                }else{
                    startActivity(new Intent(
                            android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                }
            }
        });

		orderListInfoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    Intent intent = new Intent(HomeActivity.this,RouteMapActivity.class);
			    Bundle bundle=new Bundle();
				// The cast holds because orders is created as an ArrayList, and the bundle needs
				// its elements to be Parcelable.
				bundle.putParcelableArrayList("orderList",(ArrayList<? extends Parcelable>) orders);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		swipeRefresh.setColorSchemeColors(Color.RED);
        swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the empty view while the reload runs; the error callback shows it again.
                noOrdersLayout.setVisibility(View.GONE);
                loadOrders();
            }
        });
        // Both values are in pixels: a pull of 100 starts a refresh, and the spinner comes to rest
        // at 200.
        swipeRefresh.setDistanceToTriggerSync(100);
        swipeRefresh.setProgressViewEndTarget(false, 200);
		
		orderListView.setOnItemClickListener(this);
		orderAdapter = new OrderListAdapter2(this, orders,true,this,null,todayOrder);
		orderListView.setAdapter(orderAdapter);
		
		// Registered before the first load so that update broadcasts are not missed from this
		// point on.
		registerOrderReceiver();
		loadOrders();
	}

	private void registerOrderReceiver(){
		orderReceiver=new OrderListReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction(AppConstants.updateOrderListBroadcast);
		registerReceiver(orderReceiver,filter);
	}

	public void loadOrders() {
		// A true result means login is needed: refreshing stops, and the home screen closes and
		// the login screen opens instead of fetching, as in onResume.
		if (NetworkUtils.needsLogin()) {
		    swipeRefresh.setRefreshing(false);
			finish();
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		// The requested window runs from 30 days before today to 1 day after; on day D that is
		// D-30 to D+1, as formatted by DateUtils.
		String startDate = DateUtils.getDateOffsetDays(-30);
		String endDate = DateUtils.getDateOffsetDays(1);
		// Emptying the list and notifying the adapter at once keeps stale orders off the screen
		// while the request is in flight.
		if (orders.size() > 0) {
			orders.clear();
			orderAdapter.notifyDataSetChanged();
		}
		NetAPI.getInstance(this).fetchOrderList("0", startDate, endDate, new SuccessCallback<List<OrderListItem>>() {
			@Override
			public void onSuccess(List<OrderListItem> result) {
				noOrdersLayout.setVisibility(View.GONE);
				// Cleared again so that the list holds only this response, even if it was filled
				// after the request started.
				if(orders.size()>0){
                    orders.clear();
                }
				orders.addAll(result);
				orderAdapter.setOrders(orders,todayOrder);
				//更新汇总
				updateSummary(orders);
				swipeRefresh.setRefreshing(false);
			}
		}, new ErrorCallback() {
			@Override
			public void onError(String result) {
				// The list is already empty from the clear before the request, so the summary is
				// zeroed and the adapter redraws an empty list.
				noOrdersLayout.setVisibility(View.VISIBLE);
				showOrderCounts(0, 0, 0, 0);
				orderAdapter.setOrders(orders,todayOrder);
				swipeRefresh.setRefreshing(false);
			}
		});
	}
	
	/**
	 * Orders of type "P", in any case, add their adult and child counts; every other order counts
	 * as one goods item. For example, two P orders with adults 2 and 1 and children 0 and 1, plus
	 * one other order, give total 3, adults 3, children 1, goods 1. The counts must be decimal
	 * integer strings, because parseInt throws otherwise.
	 */
	private void updateSummary(List<OrderListItem> orders){
		int total = orders.size();
        int adultCount = 0;
        int childCount = 0;
        int goodsCount=0;
        for ( int i = 0; i < total ; i++ ) {
			OrderListItem orderItem = orders.get(i);
            if ( "P".equalsIgnoreCase(orderItem.getOrderType()) ) {
                adultCount += Integer.parseInt(orderItem.getAdultCount());
                childCount += Integer.parseInt(orderItem.getChildCount());
            }else {
            	goodsCount++;
            }
        }
        showOrderCounts(total, adultCount, childCount,goodsCount);
	}
	
	private void showOrderCounts(int total, int adultCount, int childCount,int goodsCount) {
		// With a total of 0, both the summary bar and the unfinished count are hidden.
		orderListInfoLayout.setVisibility(total <= 0 ? View.GONE : View.VISIBLE);
		unfinishedOrderCount.setVisibility(total > 0 ? View.VISIBLE : View.GONE);

		adultCountView.setText(adultCount+"");
		childCountView.setText(childCount+"");
		goodsCountView.setText(goodsCount+"");
		unfinishedOrderCount.setText(total+"");
	}

	/**
	 * 点击行程 跳转到行程详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is used directly as the index into orders.
		OrderListItem order = orders.get(position);
		// Type "P" is sent to the details screen as 0; any other type is sent as 1.
		int orderType = "P".equalsIgnoreCase(order.getOrderType()) ? 0 : 1;

		Intent intent = new Intent(HomeActivity.this, OrderDescActivity2.class);
		intent.putExtra("suborderG", order.getSuborderId());
		intent.putExtra("order_type", orderType);
		intent.putExtra("is_today_order", todayOrder);
		startActivityForResult(intent, AppConstants.requestCodeFirst);
		Logger.log("homeFragment---->点击查看详情", "传递的请求码为：50");
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(TAG, "----收到了回调----requestCode==" + requestCode + ",resultCode=" + resultCode);
        switch (requestCode) {
		case AppConstants.requestCodeFirst:
			// Only result code 55 reloads; any other result keeps the current list.
			if (resultCode==55) {
				loadOrders();
			}
			break;

		default:
			break;
		}
    }

	@Override
	public void onDestroy() {
		// Releases both receivers registered in initViews and the EventBus registration made in
		// onStart.
		unregisterReceiver(orderReceiver);
		unregisterSmsReceiver();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Like loadOrders, this closes the home screen before opening login, so returning from
        // login does not land here.
        if(NetworkUtils.needsLogin()){
            finish();
            startActivity(new Intent(this,LoginActivity.class));
        }
    }

	public void showUserCenter() {
		// A popup that is already showing is dismissed first, then shown again.
		if (userCenterPopup != null && userCenterPopup.isShowing()) {
			userCenterPopup.dismiss();
		}
		if (userCenterPopup == null) {
			userCenterPopup = new LeftMenuPopup(this);
		}
		// The gray overlay is shown before the popup and is hidden again by the dismiss listener.
		grayBg.setVisibility(View.VISIBLE);
		userCenterPopup.showAtLocation(contentLayout, Gravity.LEFT, 0, 0);
		// Set on every call; on dismiss it restores the window alpha to 1.0 and hides the overlay.
		userCenterPopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				grayBg.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Two presses within 2000 ms exit. For example, a press at t=5000 shows the toast and
		// stores 5000; a press at t=6500 gives 1500, which is not over 2000, so the activity
		// finishes.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
		    ToastUtils.showToast("再按一次退出");
		    lastBackPressTime = System.currentTimeMillis();
		} else {
		    finish();
		}
	}
	
	protected void registerSmsReceiver(){
        IntentFilter filter=new IntentFilter();
        filter.addAction(SendSmsReceiver.SEND_ACTION);
        smsReceiver=new SendSmsReceiver();
        registerReceiver(smsReceiver,filter);
    }
	
	protected void unregisterSmsReceiver(){
        this.unregisterReceiver(smsReceiver);
    }
	
	class OrderListReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is already filtered in registerOrderReceiver; this extra check means only
			// intents that carry the extra trigger a reload.
			if (intent.hasExtra("update_order_list")) {
				loadOrders();
			}
		}
	}

}
