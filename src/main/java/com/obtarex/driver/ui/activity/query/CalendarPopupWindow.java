/*
 * Shows a full-screen popup, anchored to the bottom of the screen, with a month calendar. The user
 * can page between months and pick a day, and the chosen date string goes to a DateSelectListener
 * when the confirm button is pressed. The constructor stores its arguments and calls show().
 * show() inflates and animates the layout, configures the window, wires the views through
 * initViews and displays the popup. selectedDate is the shared state: the constructor sets it,
 * DayClickHandler replaces it, and the confirm button reads it.
 */
package com.obtarex.driver.ui.activity.query;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtarex.driver.R;
import com.obtarex.driver.ui.widget.calendar.KCalendar;

public class CalendarPopupWindow extends PopupWindow {

    public Context context;
    public KCalendar calendar;
    /**
     * Holds a date in year-month-day form. The year is taken from before the first hyphen and the
     * month from between the first and last hyphens. The value must contain hyphens with numeric
     * parts, or the parsing in initViews throws.
     */
    public String selectedDate;
    public View anchorView;
    public DateSelectListener listener;

    public CalendarPopupWindow(Context context, String date,
                               View anchorView, final String mode,
                               DateSelectListener listener) {
        this.context = context;
        this.selectedDate = date;
        this.anchorView = anchorView;
        this.listener = listener;
        // The popup appears as soon as it is constructed, because show() runs here.
        show();
    }

    public void show() {

        View contentView = View.inflate(context, R.layout.popupwindow_calendar, null);

        // 渐变透明度动画
        Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        contentView.startAnimation(alphaAnimation);
        LinearLayout llPopup = (LinearLayout) contentView.findViewById(R.id.ll_popup);
        // 设置动画效果 从最下方向上滑动
        llPopup.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.push_bottom_in_1));

        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        // On older platform versions a non-null background is needed for outside touches and the
        // back key to dismiss a PopupWindow.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        //点击外面的控件也可以使得PopUpWindow dimiss
        setOutsideTouchable(true);
        setContentView(contentView);


        // 控件初始化
        initViews(contentView);

        // With match-parent size, bottom gravity and zero offsets, the window covers the screen
        // from the bottom.
        showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        update();
    }

    public void initViews(View contentView) {
        final TextView tvMonth = (TextView) contentView.findViewById(R.id.popupwindow_calendar_month);
        calendar = (KCalendar) contentView.findViewById(R.id.popupwindow_calendar);

        // 选择上个月的按钮
        RelativeLayout lastMonth = (RelativeLayout) contentView.findViewById(R.id.popupwindow_calendar_last_month);
        RelativeLayout nextMonth = (RelativeLayout) contentView.findViewById(R.id.popupwindow_calendar_next_month);
        Button btnEnterDate = (Button) contentView.findViewById(R.id.popupwindow_calendar_bt_enter);

        // parseInt drops leading zeros, so a month part of "03" becomes 3 in the title and in
        // showCalendar.
        int year = Integer.parseInt(selectedDate.substring(0, selectedDate.indexOf("-")));
        int month = Integer.parseInt(selectedDate.substring(selectedDate.indexOf("-") + 1, selectedDate.lastIndexOf("-")));
        tvMonth.setText(year + "年" + month + "月");

        // Highlights the initial date, then opens the calendar on that date's month.
        calendar.setCalendarDayBgColor(selectedDate, R.drawable.calendar_date_focused);
        calendar.showCalendar(year, month);
        calendar.setOnCalendarClickListener(new DayClickHandler());
        // Keeps the title in step when lastMonth or nextMonth changes the displayed month.
        calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                tvMonth.setText(year + "年" + month + "月");
            }
        });

        lastMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calendar.lastMonth();
            }
        });
        nextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.nextMonth();
            }
        });
        btnEnterDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选中了某一天
                if (selectedDate != null) {
                    // The popup closes before the listener is called, and the listener must be
                    // non-null here.
                    dismiss();
                    listener.onDateSelected(selectedDate);
                }
            }
        });
    }

    /**
     * Compares the clicked day's month with the displayed month. A difference of 1 means an
     * adjacent month, and -11 covers the year wrap: displayed 1 with clicked 12 gives 1-12=-11 and
     * pages back, while displayed 12 with clicked 1 gives 1-12=-11 and pages forward. Clicks on
     * days from adjacent months only page the calendar and select nothing. Only days in the
     * displayed month clear the old highlight, highlight the new day and become selectedDate.
     */
    class DayClickHandler implements KCalendar.OnCalendarClickListener {
        @Override
        public void onCalendarClick(int year, int month, String date) {
            // 获取选中的月份
            int iMonth = Integer.parseInt(date.substring(
                    date.indexOf("-") + 1, date.lastIndexOf("-")));

            // 如果是上一个月
            if (calendar.getCalendarMonth() - iMonth == 1
                    || calendar.getCalendarMonth() - iMonth == -11) {
                calendar.lastMonth();
            }
            // 如果是下一个月
            else if (iMonth - calendar.getCalendarMonth() == 1
                    || iMonth - calendar.getCalendarMonth() == -11) {
                calendar.nextMonth();
            } else {
                calendar.clearAllBgColor();
                calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
                selectedDate = date;
            }
        }
    }

    /*监听：选中日期之后的回调*/
    public interface DateSelectListener {
        /**
         * Receives the value of selectedDate at the moment the confirm button is pressed.
         */
        void onDateSelected(String date);
    }
}
