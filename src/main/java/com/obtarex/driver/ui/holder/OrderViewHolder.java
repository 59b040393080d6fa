/*
 * Public-field cache of one order row's views, so the adapter can keep looked-up views instead of
 * calling findViewById again. It also holds separate icon TextViews and the call, SMS and
 * navigation layouts.
 */
package com.obtarex.driver.ui.holder;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 订单列表(list_order_item_3)一行的控件缓存, 由OrderListAdapter2填充
 */
public class OrderViewHolder {
	public TextView timeIcon;
	public TextView fromIcon;
	public TextView toIcon;
	public TextView peopleIcon;
	public TextView naviIcon;
	public TextView callPassengerIcon;
	public TextView smsIcon;
	public TextView orderTime;
	public TextView orderStatus;
	public TextView startAddress;
	public TextView endAddress;
	public TextView passengerPhone;
	public TextView orderType;
	public TextView isCalledView;
	public TextView orderCost;
	public TextView orderMoney;
	public TextView sendSms;
	public TextView passengerPhoneLast4Num;
	public LinearLayout sendSmsLayout;
	public LinearLayout callLayout;
	public LinearLayout naviLayout;
}
