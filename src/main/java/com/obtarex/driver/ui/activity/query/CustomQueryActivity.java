/*
 * Lets the user pick a start and end date and then opens either OrderListActivity or
 * CarDescActivity for that range. queryMode, read from the intent, chooses the target and the
 * title; in order mode, orderStatus is also read and passed on. Tapping a date row opens a
 * CalendarPopupWindow anchored to that row, and a picked date is checked against the other bound.
 * A valid date is stored in pickedDate and posted to the handler with the mode string, and the
 * handler updates both the text and the field. Both dates start as the current date.
 */
package com.obtarex.driver.ui.activity.query;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obtarex.driver.R;
import com.obtarex.driver.common.AppConstants;
import com.obtarex.driver.ui.base.BaseActivity;
import com.obtarex.driver.util.DateUtils;
import com.obtarex.driver.util.ToastUtils;

import java.text.ParseException;

/**
 * 自定义日期段查询订单、出车详情
 */
public class CustomQueryActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.layout_left)
	private RelativeLayout leftLayout;

	@ViewInject(R.id.tv_center_title)
	private TextView centerTitle;

	@ViewInject(R.id.rl_start_date)
	private RelativeLayout startDateLayout;

	@ViewInject(R.id.rl_end_date)
	private RelativeLayout endDateLayout;

	@ViewInject(R.id.tv_start_date)
	private TextView startDateText;// 开始日期
	
	@ViewInject(R.id.tv_end_date)
	private TextView endDateText;// 结束日期

	@ViewInject(R.id.btn_query_orders)
	private Button queryButton;

	/**
	 * Date strings in the format DateUtils.dateFormat parses; both bounds default to today in
	 * initData.
	 */
	private String startDate;
	private String endDate;
	// 0--未完成, 1--已完成(默认未完成)
	private int orderStatus;
	// 查询为订单列表为0, 查询出车详情为1;
	private int queryMode;

	private static final String TAG = CustomQueryActivity.class.getSimpleName();
	/**
	 * Written by the date-selection callback and read by the handler when MSG_UPDATE_DATE arrives.
	 */
	private String pickedDate = null;

	protected static final int MSG_UPDATE_DATE = 0;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_DATE:
				// msg.obj holds the "start" or "end" string that showDatePicker was called with,
				// telling which bound the picked date replaces.
				String mode = (String) msg.obj;
				if ("start".equals(mode)) {
					startDateText.setText(pickedDate);
					startDate = pickedDate;
				} else if ("end".equals(mode)) {
					endDateText.setText(pickedDate);
					endDate = pickedDate;
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitleBar() {
		leftLayout.setOnClickListener(this);
	}

	@Override
	protected void initWindow() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_query_history_orders);
		ViewUtils.inject(this);
	}

	@Override
	protected void initData() {
		pickedDate = DateUtils.getCurrentDate();
		startDateText.setText(DateUtils.getCurrentDate());
		endDateText.setText(DateUtils.getCurrentDate());
		startDate = DateUtils.getCurrentDate();
		endDate = DateUtils.getCurrentDate();
		startDateLayout.setOnClickListener(this);
		endDateLayout.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		Intent intent = getIntent();
		// A missing key reads as 0, which is the order-list mode.
		queryMode = intent.getExtras().getInt(AppConstants.queryOrderOrCarKey);
		if(queryMode == 0) {
			orderStatus = intent.getExtras().getInt(
					AppConstants.ordersStatusKey);
			String title = orderStatus == 0 ? "查询未完成历史订单" : "查询已完成历史订单";
			centerTitle.setText(title);
		} else {
			centerTitle.setText("查询指定日期内的出车详情");
		}
			
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_start_date:
			showDatePicker("start", startDate);
			break;
		case R.id.rl_end_date:
			showDatePicker("end", endDate);
			break;
		case R.id.btn_query_orders:
			try {
				// Compares millisecond times, so a range whose start and end fall on the same day
				// passes; a ParseException is only logged and nothing opens.
				if (DateUtils.dateFormat.parse(endDate).getTime() >= DateUtils.dateFormat
						.parse(startDate).getTime()) {
					// 订单
					if(queryMode == 0) {		
						openOrderList();
					}else {
						openCarDesc();
					}
				} else {
					ToastUtils.showToast("结束日期不能小于起始日期,请重新选择");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case R.id.layout_left:
			finish();
			break;
		default:
			break;
		}
	}

	public void showDatePicker(final String mode, String currentDate) {
		// The popup is anchored to the row that was tapped.
		RelativeLayout view = "start".equals(mode) ? startDateLayout
				: endDateLayout;
		new CalendarPopupWindow(this, currentDate, view, mode,
				new CalendarPopupWindow.DateSelectListener() {

					@Override
					public void onDateSelected(String date) {
						// A null date leaves both bounds unchanged.
						if (date == null) {
							return;
						}
						try {
							// Pairs the new date with the other bound. For example, with start
							// 10th and end 12th, picking 15th as the start gives 15th to 12th,
							// which fails the check and shows the toast without changing anything.
							String start = "start".equals(mode) ? date : startDate;
							String end = "start".equals(mode) ? endDate : date;
							if(DateUtils.dateFormat.parse(end).getTime() >= DateUtils.dateFormat.parse(start).getTime()) {
								pickedDate = date;
								Message msg = Message.obtain();
								msg.what = MSG_UPDATE_DATE;
								msg.obj = mode;
								handler.sendMessage(msg);
							}
							else {
								ToastUtils.showToast("结束日期不能小于起始日期,请重新选择");
								return;
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}

					}
				});
	}


	/**
	 * 打开订单列表
	 */
	private void openOrderList() {
		Intent intent = new Intent(this, OrderListActivity.class);
		// Read back by OrderListActivity as its order status, defaulting there to 0 if absent.
		intent.putExtra("order_status", orderStatus);
		putQueryExtras(intent);
		startActivity(intent);
	}

	/**
	 * 打开出车详情
	 */
	private void openCarDesc() {
		Intent carDescIntent = new Intent(this, CarDescActivity.class);
		putQueryExtras(carDescIntent);
		startActivity(carDescIntent);
	}

	/**
	 * 放入自定义查询日期段
	 */
	public void putQueryExtras(Intent intent) {
		intent.putExtra("start_date", startDate);
		intent.putExtra("end_date", endDate);
		// A custom_query of 1 makes both target screens title themselves with this date range
		// instead of the one-month title.
		intent.putExtra("custom_query", 1);
	}
}
