/*
 * Builds the views for bill rows. createLayout gives a full-width RelativeLayout with 4dp padding
 * at the top and bottom. Each text method gives a 15sp TextView pinned to the left or right edge,
 * and callers add a left text and a right text to one layout to form a row. All public text
 * methods go through createText and differ only in color, weight and side.
 */
package com.obtarex.driver.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtarex.driver.R;

/**
 * 账单行控件工厂: 一行是一个RelativeLayout, 左侧名称, 右侧(Right开头的方法)金额或状态靠右对齐.
 */
public class ViewFactory {

    public static RelativeLayout createLayout(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 4dp converted to pixels, for example 12 px at density 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics());
        layout.setPadding(0, padding, 0, padding);
        return layout;
    }

    public static TextView createGrayText(Context context, String text) {
        // Text in R.color.middle_gray on the left, the style used for item names.
        return createText(context, text, R.color.middle_gray, false, false);
    }

    public static TextView createRightGrayText(Context context, String text) {
        return createText(context, text, R.color.middle_gray, false, true);
    }

    public static TextView createBoldBlackText(Context context, String text) {
        return createText(context, text, R.color.order_bill_black, true, false);
    }

    public static TextView createRightBoldTitleText(Context context, String text) {
        // Like createRightBoldBlackText, but in R.color.jiesuan.
        return createText(context, text, R.color.jiesuan, true, true);
    }

    public static TextView createRightBoldBlackText(Context context, String text) {
        return createText(context, text, R.color.order_bill_black, true, true);
    }

    public static TextView createBlackText(Context context, String text) {
        return createText(context, text, R.color.order_bill_black, false, false);
    }

    public static TextView createRightBlackText(Context context, String text) {
        return createText(context, text, R.color.order_bill_black, false, true);
    }

    private static TextView createText(Context context, String text, int colorRes, boolean bold, boolean right) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The color resource is resolved against the context's current resources.
        textView.setTextColor(context.getResources().getColor(colorRes));
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // right selects ALIGN_PARENT_RIGHT, otherwise ALIGN_PARENT_LEFT. These rules take effect
        // only inside a RelativeLayout parent, such as the one from createLayout.
        params.addRule(right ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        textView.setLayoutParams(params);
        return textView;
    }
}
