/*
 * Builds the grid once in the constructor and refills all 42 cells on every month change.
 * showCalendar tags each cell with its date string, and both the background map and the click
 * handler find cells by that tag. Backgrounds are stored by date, not by cell, so a date keeps its
 * drawable across month changes. The constructor shows the current month before any listener can
 * be set.
 */
package com.obtarex.driver.ui.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Month calendar: a week-day header and six weeks of seven day cells, Sunday first. The cells
 * before and after the month show the neighbouring months' days, greyed; a click on any cell
 * reports its date as "yyyy-MM-dd".
 */
public class KCalendar extends LinearLayout implements View.OnClickListener {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Six rows of seven, indexed as week*7+day; 42 cells are enough because a month spans at most
     * six Sunday-first weeks.
     */
    private final TextView[] cells = new TextView[42];
    // Day ("yyyy-MM-dd") -> background drawable resource.
    private final Map<String, Integer> dayBgColors = new HashMap<String, Integer>();
    private int calendarYear;
    /**
     * Holds 1-12, unlike Calendar.MONTH, which is 0-11; showCalendar subtracts one before setting
     * the Calendar.
     */
    private int calendarMonth;
    private OnCalendarClickListener onCalendarClickListener;
    private OnCalendarDateChangedListener onCalendarDateChangedListener;

    public KCalendar(Context context) {
        this(context, null);
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        for (String day : WEEK) {
            header.addView(createCell(context, day));
        }
        addView(header);
        for (int week = 0; week < 6; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int day = 0; day < 7; day++) {
                TextView cell = createCell(context, "");
                cell.setOnClickListener(this);
                cells[week * 7 + day] = cell;
                row.addView(cell);
            }
            addView(row);
        }
        Calendar today = Calendar.getInstance();
        // Adding one turns Calendar's 0-based month into the 1-12 that showCalendar expects; no
        // listener exists yet, so this first call notifies no one.
        showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    private TextView createCell(Context context, String text) {
        TextView cell = new TextView(context);
        // Zero width with weight 1 splits each row equally among its seven cells.
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 12, 0, 12);
        cell.setText(text);
        return cell;
    }

    /** Shows the given month (1-12) and tells the date-changed listener. */
    public void showCalendar(int year, int month) {
        calendarYear = year;
        calendarMonth = month;
        Calendar day = Calendar.getInstance();
        // clear drops the time fields, so the set call below gives midnight on the 1st, regardless
        // of the current hour.
        day.clear();
        day.set(year, month - 1, 1);
        // Steps back to the Sunday on or before the 1st, since DAY_OF_WEEK runs from SUNDAY=1 to
        // SATURDAY=7. For example, March 2024 starts on a Friday (6), so 1-6=-5 days gives 25
        // February in the first cell.
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        for (TextView cell : cells) {
            String date = String.format(Locale.US, "%04d-%02d-%02d", day.get(Calendar.YEAR),
                    day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
            cell.setTag(date);
            cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            // Compared with month-1 because Calendar months are 0-based; only days of the shown
            // month are black.
            cell.setTextColor(day.get(Calendar.MONTH) == month - 1 ? Color.BLACK : Color.GRAY);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        applyBgColors();
        if (onCalendarDateChangedListener != null) {
            onCalendarDateChangedListener.onCalendarDateChanged(year, month);
        }
    }

    public void lastMonth() {
        // January wraps back to December of the previous year; nextMonth wraps December forward to
        // January in the same way.
        if (calendarMonth == 1) {
            showCalendar(calendarYear - 1, 12);
        } else {
            showCalendar(calendarYear, calendarMonth - 1);
        }
    }

    public void nextMonth() {
        if (calendarMonth == 12) {
            showCalendar(calendarYear + 1, 1);
        } else {
            showCalendar(calendarYear, calendarMonth + 1);
        }
    }

    public int getCalendarMonth() {
        return calendarMonth;
    }

    /**
     * The date must use the tags' yyyy-MM-dd form or it never matches a cell. A date outside the
     * shown grid is still stored and gets applied once it becomes visible.
     */
    public void setCalendarDayBgColor(String date, int drawableRes) {
        dayBgColors.put(date, drawableRes);
        applyBgColors();
    }

    public void clearAllBgColor() {
        dayBgColors.clear();
        applyBgColors();
    }

    private void applyBgColors() {
        for (TextView cell : cells) {
            Integer res = dayBgColors.get(cell.getTag());
            if (res != null) {
                cell.setBackgroundResource(res);
            } else {
                // Cells without an entry lose their background, so a cell refilled with another
                // date does not keep an old colour.
                cell.setBackground(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (onCalendarClickListener != null) {
            String date = (String) v.getTag();
            // Year and month are parsed from the tag, not taken from the shown month, so a greyed
            // cell reports its own month. In the March 2024 grid, the first cell reports (2024, 2,
            // "2024-02-25").
            onCalendarClickListener.onCalendarClick(Integer.parseInt(date.substring(0, 4)),
                    Integer.parseInt(date.substring(5, 7)), date);
        }
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.onCalendarClickListener = listener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        this.onCalendarDateChangedListener = listener;
    }

    public interface OnCalendarClickListener {
        void onCalendarClick(int year, int month, String date);
    }

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }
}
