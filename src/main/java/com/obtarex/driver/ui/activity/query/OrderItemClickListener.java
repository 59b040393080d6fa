/*
 * Opens the order detail screen for a tapped list row and starts it for a result, so the calling
 * activity gets it back with AppConstants.requestCodeFirst. Position 0 is ignored, and every later
 * position maps to the list entry one index lower. The intent carries the order id, an order_type
 * of 0 or 1 and the today-order flag given to the constructor.
 */
package com.obtarex.driver.ui.activity.query;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obtarex.driver.common.AppConstants;
import com.obtarex.driver.entity.OrderListItem;
import com.obtarex.driver.util.Logger;

import java.util.List;

/**
 * 监听：点击item查看详情
 */
public class OrderItemClickListener implements AdapterView.OnItemClickListener {
    public Activity activity;
    /**
     * Read by position-1 indexing, so it must stay in step with the rows the adapter shows after
     * its first position.
     */
    public List<OrderListItem> items;
    public boolean todayOrder;

    public OrderItemClickListener(Activity activity, List<OrderListItem> items,
                                  boolean todayOrder) {
        super();
        this.activity = activity;
        this.items = items;
        this.todayOrder = todayOrder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug("MyOnItemClick---->点击查看详情", "position==" + position);
        // 点击查看详情
        if (position > 0) {
            OrderListItem item = items.get(position - 1);
            int orderType = 1;
            // order_type is 0 when getOrderType() is "P" in any case, otherwise 1.
            if ("P".equalsIgnoreCase(item.getOrderType())) {
                orderType = 0;
            }
            Intent intent = new Intent(activity, OrderDescActivity2.class);
            intent.putExtra("suborderG", item.getOrderId());
            intent.putExtra("order_type", orderType);
            intent.putExtra("is_today_order", todayOrder);
            // The result comes back through the activity's onActivityResult under this request
            // code.
            activity.startActivityForResult(intent, AppConstants.requestCodeFirst);
            Logger.debug("MyOnItemClick---->点击查看详情", "传递的请求码为：" + AppConstants.requestCodeFirst);
        }
    }
}
