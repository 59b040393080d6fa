/*
 * Public-field cache of one order row's map layout and its five text views.
 */
package com.obtarex.driver.ui.holder;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 订单列表(list_find_order_item)一行的控件缓存, 由OrderListAdapter填充
 */
public class ViewHolder {
	public LinearLayout showOrderMapLayout;
	public TextView orderTime;
	public TextView orderStatus;
	public TextView startAddress;
	public TextView endAddress;
	public TextView orderType;
}
