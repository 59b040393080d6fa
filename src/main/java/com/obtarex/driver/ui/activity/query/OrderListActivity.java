/*
 * Lists orders for one status and date range, with pull-to-refresh. The constructor creates the
 * orders list, which the item click listener and OrderListAdapter2 share. initData registers an
 * SMS receiver, reads the extras into orderStatus, the dates and the title, sets up pulling from
 * the top and loads. loadOrders sends the user to LoginActivity when a login is needed. Otherwise
 * it clears the list and fetches; success refills the list and sets the title with a row count,
 * while error shows the no-orders text. The receiver is unregistered in onDestroy.
 */
package com.obtarex.driver.ui.activity.query;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obtarex.driver.R;
import com.obtarex.driver.common.AppConstants;
import com.obtarex.driver.entity.OrderListItem;
import com.obtarex.driver.net.NetAPI;
import com.obtarex.driver.receiver.SendSmsReceiver;
import com.obtarex.driver.ui.adapter.OrderListAdapter2;
import com.obtarex.driver.ui.activity.user.LoginActivity;
import com.obtarex.driver.ui.base.BaseActivity;
import com.obtarex.driver.util.DateUtils;
import com.obtarex.driver.util.Logger;
import com.obtarex.driver.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 此活动展示历史订单和指定日期段内查询到的订单列表
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	@ViewInject(R.id.layout_left)
	private RelativeLayout leftLayout;

	@ViewInject(R.id.tv_center_title)
	private TextView centerTitle;

	@ViewInject(R.id.layout_right)
	private LinearLayout rightLayout;

	@ViewInject(R.id.tv_right_title)
	private TextView rightTitle;

	@ViewInject(R.id.lv_orders_item)
	private PullToRefreshListView ordersListView;

	@ViewInject(R.id.tv_no_orders)
	private TextView noOrdersText;

	private OrderListAdapter2 adapter;
	/**
	 * One list shared with the adapter and the click listener and refilled in place; it must not
	 * be reassigned.
	 */
	private List<OrderListItem> orders;
	private int orderStatus;
	private String startDate;
	private String endDate;
	// 标题: 近一个月或自定义日期段内的未完成/已完成订单
	private String title;
	protected static final String LOG_TAG = "llyc_driver_tag";
	protected SendSmsReceiver smsReceiver;

	/**
	 * Creating the list here means it already exists when initData hands it to the listener and
	 * the adapter.
	 */
	public OrderListActivity() {
		orders = new ArrayList<OrderListItem>();
		title = "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initWindow() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_history_orders2);
		ViewUtils.inject(this);
	}

	@Override
	protected void initData() {
		// Paired with unregisterSmsReceiver in onDestroy.
		registerSmsReceiver();
		readIntentExtras();
		ordersListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ordersListView.setOnRefreshListener(this);
		ordersListView
				.setOnItemClickListener(new OrderItemClickListener(this, orders,
						false));
		// The adapter is not attached here; the first successful load attaches it, so until then
		// the list view has no adapter.
		adapter = new OrderListAdapter2(this, orders, false, null, this, false);
		loadOrders();
	}

	@Override
	protected void initTitleBar() {
		leftLayout.setOnClickListener(this);
		rightLayout.setVisibility(View.VISIBLE);
		rightLayout.setOnClickListener(this);
		rightTitle.setText("查询");
	}

	private void readIntentExtras() {
		// Missing extras read as 0, meaning 未完成 status and the one-month title; for example,
		// status 1 without custom_query gives "近一个月已完成订单".
		orderStatus = getIntent().getExtras().getInt("order_status");
		startDate = getIntent().getExtras().getString("start_date");
		endDate = getIntent().getExtras().getString("end_date");
		String type = orderStatus == 0 ? "未完成" : "已完成";
		if(getIntent().getExtras().getInt("custom_query") == 0) {
			title = "近一个月" + type + "订单";
		}
		else {
			String monthDay = DateUtils.formatDateToMonthDay(startDate)
					+ "至" + DateUtils.formatDateToMonthDay(endDate);
			title = monthDay + type + "订单";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_left:
			finish();
			break;
		case R.id.layout_right:
			Intent intent = new Intent(this, CustomQueryActivity.class);
			// 0 puts CustomQueryActivity in order mode, so its query opens this activity again
			// with the chosen dates.
			intent.putExtra(AppConstants.queryOrderOrCarKey, 0);
			intent.putExtra(AppConstants.ordersStatusKey, orderStatus);// 传入未完成,已完成的状态
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Hides the empty-state text while the reload is in flight.
		noOrdersText.setVisibility(View.GONE);
		loadOrders();
		// After 3000 ms, if the refresh indicator is still showing because neither callback ended
		// it, this ends it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (ordersListView.isRefreshing()) {
					adapter.notifyDataSetChanged();
					ordersListView.onRefreshComplete();
				}
			}
		}, 3000);
	}

	public void loadOrders() {
		// When a login is needed, the fetch is skipped and the current rows stay as they are.
		if (NetworkUtils.needLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
		}
		else {
			// Clears and notifies at once so old rows disappear while the request runs.
			if (orders.size() > 0) {
				orders.clear();
				adapter.notifyDataSetChanged();
			}
			// The status is sent as its decimal string, for example "0".
			NetAPI.getInstance(this).fetchOrderList("" + orderStatus,
					startDate, endDate,
					new NetAPI.SuccessCallback<List<OrderListItem>>() {

						@Override
						public void onSuccess(List<OrderListItem> result) {
							// Reverses the server list in place, so rows show in the opposite
							// order to the response.
							Collections.reverse(result); 
							// Cleared again, so overlapping loads do not stack their rows.
							orders.clear();
							orders.addAll(result);
							// The adapter is attached here, on each successful load.
							ordersListView.setAdapter(adapter);
							noOrdersText.setVisibility(View.GONE);
							// Appends the row count, for example "近一个月未完成订单(3)" for three orders.
							centerTitle.setText(title + "(" + orders.size()
									+ ")");
							adapter.notifyDataSetChanged();
							if (ordersListView.isRefreshing()) {
								ordersListView.onRefreshComplete();
							}

						}
					}, new NetAPI.ErrorCallback() {

						@Override
						public void onError(String error) {
							// The title is shown without a count; the rows were already cleared in
							// loadOrders, so the list is empty behind the no-orders text.
							centerTitle.setText(title);
							adapter.notifyDataSetChanged();
							noOrdersText.setVisibility(View.VISIBLE);
							if (ordersListView != null
									&& ordersListView.isRefreshing()) {
								ordersListView.onRefreshComplete();
							}
						}
					});
		}
	}

	/**
	 * 接受回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log(LOG_TAG, "----收到了回调----" + "requestCode==" + requestCode
				+ ",resultCode=" + resultCode);
		switch (requestCode) {
		case AppConstants.requestCodeFirst:
			// Only requestCodeFirst with resultCode 55 triggers a reload; any other result is just
			// logged.
			if (resultCode == 55) {
				loadOrders();
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The Umeng session calls are paired across onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterSmsReceiver();
	}

	protected void registerSmsReceiver() {
		IntentFilter filter = new IntentFilter(SendSmsReceiver.SEND_ACTION);
		smsReceiver = new SendSmsReceiver();
		registerReceiver(smsReceiver, filter);
	}

	protected void unregisterSmsReceiver() {
		unregisterReceiver(smsReceiver);
	}
}
