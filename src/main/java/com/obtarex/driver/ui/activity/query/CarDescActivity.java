/*
 * Shows driving statistics and the trip list for a date range. initData reads start_date, end_date
 * and custom_query from the launching intent, sets the title and calls loadOrders. On success, the
 * NetAPI callback stores the totals, reverses the trip list, appends it to the shared orders list
 * and posts MSG_SHOW_LIST. The handler then fills the totals and the list, or hides the list and
 * shows a toast when there are no trips. On error every total is reset to "0", and the 查询 button
 * opens CustomQueryActivity in car-detail mode.
 */
package com.obtarex.driver.ui.activity.query;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obtarex.driver.R;
import com.obtarex.driver.common.AppConstants;
import com.obtarex.driver.common.MyApplication;
import com.obtarex.driver.entity.SingleCarDesc;
import com.obtarex.driver.entity.TotalCarDesc;
import com.obtarex.driver.net.NetAPI;
import com.obtarex.driver.ui.adapter.CarDescAdapter;
import com.obtarex.driver.ui.base.BaseActivity;
import com.obtarex.driver.util.DateUtils;
import com.obtarex.driver.util.StringUtils;
import com.obtarex.driver.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 出车详情页面
 */
public class CarDescActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String LOG_TAG = "llyc_driver_tag";

	/**
	 * 回到主线程，刷新界面
	 */
	protected static final int MSG_SHOW_LIST = 1;

	@ViewInject(R.id.layout_left)
	private RelativeLayout leftLayout;

	@ViewInject(R.id.tv_center_title)
	private TextView centerTitle;

	@ViewInject(R.id.layout_right)
	private LinearLayout rightLayout;

	@ViewInject(R.id.tv_right_title)
	private TextView rightTitle;

	@ViewInject(R.id.lv_show_desc)
	private ListView orderListView;

	@ViewInject(R.id.tv_total_order_num)
	private TextView totalOrderNum; // 订单总数

	@ViewInject(R.id.tv_total_man_num)
	private TextView totalManNum;// 成人总数

	@ViewInject(R.id.tv_total_child_num)
	private TextView totalChildNum;// 儿童总数

	@ViewInject(R.id.tv_total_goods_num)
	private TextView totalGoodsNum; // 货物总数

	@ViewInject(R.id.tv_total_amount_fuel)
	private TextView totalAmountFuel; // 油费总额

	@ViewInject(R.id.tv_total_amount_other)
	private TextView totalAmountOther;// 其他费用总额

	@ViewInject(R.id.tv_total_discount_coupon)
	private TextView totalDiscountCoupon;// 优惠券总额

	@ViewInject(R.id.tv_total_discount_online_pay)
	private TextView totalDiscountOnlinePay;// 线上支付优惠

	@ViewInject(R.id.tv_total_pay_cash)
	private TextView totalPayCash;// 总收取现金

	@ViewInject(R.id.tv_total_pay_alipay)
	private TextView totalPayAlipay;// 收取支付宝

	@ViewInject(R.id.tv_total_pay_weixin)
	private TextView totalPayWeixin;// 收取微信

	@ViewInject(R.id.tv_total_pay_personal)
	private TextView totalPayPersonal;// 线下收取个人

	private String startDate;
	private String endDate;
	private TotalCarDesc totalCarDesc; // 总出车统计
	/**
	 * One list instance, handed to CarDescAdapter in initData and refilled in place by loadOrders;
	 * reassigning it would detach the adapter from the data.
	 */
	private List<SingleCarDesc> orders = new ArrayList<SingleCarDesc>();
	private CarDescAdapter adapter; // 出车信息适配器

	/**
	 * Built with the no-argument constructor while the activity is created, so it is bound to the
	 * main looper and handleMessage runs on the UI thread; the success callback posts here instead
	 * of touching views itself.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_LIST:
				// fillTotals only runs when at least one trip came back; with an empty result the
				// total fields keep whatever text they already had.
				if (orders != null && orders.size() > 0) {
					orderListView.setVisibility(View.VISIBLE);
					fillTotals();
					adapter.setCarDescs(orders);
				}
				else {
					orderListView.setVisibility(View.GONE);
					ToastUtils.showToast("无出车信息");
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void initWindow() {
		// requestWindowFeature must come before setContentView, and injection must come after it
		// so the @ViewInject IDs resolve in the inflated layout; initTitleBar and initData both
		// rely on these views existing.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registering the activity with MyApplication is what lets the back button close it
		// through MyApplication.finishActivity.
		MyApplication.addActivity(this);
		MyApplication.setCurrentActivity(this);
		setContentView(R.layout.activity_query_car_desc);
		ViewUtils.inject(this);
	}

	@Override
	protected void initTitleBar() {
		leftLayout.setOnClickListener(this);
		rightLayout.setVisibility(View.VISIBLE);
		rightLayout.setOnClickListener(this);
		rightTitle.setText("查询");
	}

	@Override
	protected void initData() {
		adapter = new CarDescAdapter(this, orders);
		orderListView.setAdapter(adapter);
		// Requires the intent to carry extras; the two date strings are passed unchanged to the
		// request.
		startDate = getIntent().getExtras().getString("start_date");
		endDate = getIntent().getExtras().getString("end_date");
		// A missing custom_query reads as 0 and gives the fixed one-month title;
		// CustomQueryActivity always sends 1, which gives a title built from the start and end
		// dates joined by 至.
		if(getIntent().getExtras().getInt("custom_query") == 0) {
			centerTitle.setText("近一个月出车详情");
		} else {
			String text = DateUtils.formatDateToMonthDay(startDate)
					+ "至" + DateUtils.formatDateToMonthDay(endDate);
			centerTitle.setText(text + "出车详情");
		}
		loadOrders();
	}

	/**
	 * 填充总数统计
	 */
	public void fillTotals() {
		// totalCarDesc is assigned in the success callback before the message is posted, so it is
		// set by the time this runs; counts are shown as returned, while money fields go through
		// StringUtils.roundToString.
		totalOrderNum.setText(totalCarDesc.getTotal_order_num());
		totalManNum.setText(totalCarDesc.getTotal_man_num());
		totalChildNum.setText(totalCarDesc.getTotal_child_num());
		totalGoodsNum.setText(totalCarDesc.getTotal_goods_num());
		totalAmountFuel.setText(StringUtils.roundToString(totalCarDesc
				.getTotal_amount_fuel()));
		totalAmountOther.setText(StringUtils.roundToString(totalCarDesc
				.getTotal_amount_other()));
		totalDiscountCoupon.setText(StringUtils.roundToString(totalCarDesc
				.getTotal_discount_coupon()));
		totalDiscountOnlinePay.setText(StringUtils.roundToString(totalCarDesc
				.getTotal_discount_online_pay()));
		totalPayCash.setText(StringUtils.roundToString(totalCarDesc
				.getTotal_pay_cash()));
		totalPayAlipay.setText(StringUtils.roundToString(totalCarDesc
				.getTotal_pay_alipay()));
		totalPayWeixin.setText(StringUtils.roundToString(totalCarDesc
				.getTotal_pay_weixin()));
		totalPayPersonal.setText(StringUtils.roundToString(totalCarDesc
				.getTotal_pay_personal()));
	}
	
	/**
	 * 恢复为0
	 */
	private void resetTotals() {
		// Hides the list and writes "0" into all twelve total fields, the same fields fillTotals
		// fills.
		orderListView.setVisibility(View.GONE);
		setZeroText(totalOrderNum);
		setZeroText(totalManNum); 
		setZeroText(totalChildNum); 
		setZeroText(totalGoodsNum); 
		setZeroText(totalAmountFuel); 
		setZeroText(totalAmountOther); 
		setZeroText(totalDiscountCoupon); 
		setZeroText(totalDiscountOnlinePay); 
		setZeroText(totalPayCash); 
		setZeroText(totalPayAlipay); 
		setZeroText(totalPayWeixin); 
		setZeroText(totalPayPersonal); 
	}

	public void setZeroText(TextView textView) {
		textView.setText("0");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_left:		// 返回
			MyApplication.finishActivity(this);
			break;
		case R.id.layout_right:		// 查询,进入自定义日期段的出车详情查询
			Intent intent = new Intent(this, CustomQueryActivity.class);
			// A value of 1 makes CustomQueryActivity title itself for car details and open this
			// activity, not OrderListActivity, when the query is confirmed.
			intent.putExtra(AppConstants.queryOrderOrCarKey, 1);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 从联网获取数据后回主线程刷新界面
	 */
	public void loadOrders() {
		// Clears the previous rows before each fetch so a new result replaces, rather than
		// extends, the old one.
		if (orders != null && orders.size() >= 0) {
			orders.clear();
		}
		NetAPI.getInstance(this).fetchCarDesc(startDate, endDate,
				new NetAPI.SuccessCallback<TotalCarDesc>() {

					@Override
					public void onSuccess(TotalCarDesc result) {
						totalCarDesc = result;
						List<SingleCarDesc> orderList = totalCarDesc.getOrderList();
						// Reverses the server list in place before copying it, so rows appear in
						// the opposite order to the response.
						Collections.reverse(orderList);
						orders.addAll(orderList);
						Message msg = Message.obtain();
						msg.what = MSG_SHOW_LIST;
						handler.sendMessage(msg);
					}
				}, new NetAPI.ErrorCallback() {
					
					@Override
					public void onError(String error) {
						// orders was already emptied at the start of loadOrders, so notifying the
						// adapter leaves the list with no rows.
						resetTotals();
						adapter.notifyDataSetChanged();
					}
				});
	}
}
