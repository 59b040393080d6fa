/*
 * Shows a pushed order in a window that is full width and as tall as its content. onCreate injects
 * the views, reads the order id and a flag from the launching intent, then fetches the order
 * detail. The success callback parses the detail and fills the time and address views. When the
 * flag allows, a button opens the order detail screen and closes this one. A logged-out user is
 * sent to login instead.
 */
package com.obtarex.driver.msg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.obtarex.driver.R;
import com.obtarex.driver.common.AppConstants;
import com.obtarex.driver.entity.SubOrderDetail;
import com.obtarex.driver.net.NetAPI;
import com.obtarex.driver.ui.activity.query.OrderDescActivity2;
import com.obtarex.driver.ui.activity.query.utils.OrderViewUtils;
import com.obtarex.driver.ui.activity.user.LoginActivity;
import com.obtarex.driver.util.DateUtils;
import com.obtarex.driver.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiverActivity extends Activity {

    /**
     * Filled by ViewUtils.inject in onCreate; these fields stay null until then.
     */
    @ViewInject(R.id.i_time)
    public TextView timeText;
    @ViewInject(R.id.i_from)
    public TextView fromText;
    @ViewInject(R.id.i_to)
    public TextView toText;

    @ViewInject(R.id.tv_order_time)
    public TextView orderTimeText;
    @ViewInject(R.id.tv_start_address)
    public TextView startAddressText;
    @ViewInject(R.id.tv_end_address)
    public TextView endAddressText;
    @ViewInject(R.id.tv_look_orderitem)
    public TextView viewOrderItemButton;

    SubOrderDetail subOrder = null;

    /**
     * Decides whether bindOrder shows the view-order button; initViews replaces it with the intent
     * extra, which defaults to true.
     */
    public boolean needOrderItem = true ;
    /**
     * initViews replaces this with the intent's order id, which is null if the extra is missing.
     */
    public String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_receiver);
        // Must come before initViews, which sets typefaces on the injected views.
        com.lidroid.xutils.ViewUtils.inject(this);
        initViews();

        // initViews has just read orderId from the intent, so the fetched id is the intent's, not
        // the initial empty string.
        loadOrder(orderId);
    }

    public void initViews() {
        Window window = getWindow();
        // Zero padding with match-parent width and wrap-content height makes the window span the
        // screen width and only as tall as its content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // The asset icon font goes only on the three label views, not on the data views filled
        // later.
        Typeface font = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        timeText.setTypeface(font);
        fromText.setTypeface(font);
        toText.setTypeface(font);

        needOrderItem = getIntent().getBooleanExtra("is_need_orderitem", true);
        orderId = getIntent().getStringExtra("order_id");
    }

    public void loadOrder(final String orderId) {
        // When logged out, login opens and this activity stays up with no order data.
        if (NetworkUtils.isLoggedOut()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        NetAPI.getInstance(this).fetchOrderDetail(true, orderId,
                new NetAPI.SuccessCallback<JSONObject>() {
                    //根据subOrderID获取子订单的json数据
                    @Override
                    public void onSuccess(JSONObject detailJson) {
                        try {
                            // 缺少bill字段时抛出JSONException
                            detailJson.getJSONArray("bill");
                            subOrder = OrderViewUtils.parseSubOrderDetail(detailJson, orderId);
                            bindOrder();
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                },
                new NetAPI.ErrorCallback() {
                    // Errors are ignored; the views keep their layout text.
                    @Override
                    public void onError(String errorMessage) {
                    }
                });
    }

    public void bindOrder() {
        // subOrder is assigned just before bindOrder is called, so it is set here.
        orderTimeText.setText(DateUtils.formatTimeRange(subOrder.getOrderTime(), "60"));
        // Each address line joins the main address and its detail with two spaces.
        startAddressText.setText(subOrder.getStartAddress()+"  "+subOrder.getStartAddressDetail() );
        endAddressText.setText(subOrder.getEndAddress()+"  "+subOrder.getEndAddressDetail() );
        // Without the flag, the button keeps whatever visibility the layout gives it.
        if (needOrderItem) {
            viewOrderItemButton.setVisibility(View.VISIBLE);
            viewOrderItemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PushReceiverActivity.this, OrderDescActivity2.class);
                    // The orderId field, read from the intent, is sent as the order key along with
                    // a fixed type of 0 and a today flag of true.
                    intent.putExtra("suborderG", PushReceiverActivity.this.orderId);
                    intent.putExtra("order_type", 0);
                    intent.putExtra("is_today_order",true);
                    startActivityForResult(intent, AppConstants.requestCodeFirst);
                    finish();
                }
            });
        }
    }
}
