/*
 * Builds a dialog pinned to the bottom of the screen at full width and fills it with tappable text
 * rows. builder() must be called first, because it inflates R.layout.view_actionsheet and creates
 * the Dialog. setTitle, setCancelable, setCanceledOnTouchOutside, addSheetItem, show and dismiss
 * all use what builder() creates. Each setter returns this, so calls can be chained before show().
 */
package com.obtarex.driver.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarex.driver.R;

/**
 * 底部弹出的选择列表: builder() 创建对话框, addSheetItem 依次添加选项, show() 显示.
 */
public class ActionSheetDialog {
	/**
	 * Used by builder() to inflate the layout, and by addSheetItem to create rows and read the
	 * screen density.
	 */
	private Context context;
	private Dialog dialog;
	private TextView titleView;
	private LinearLayout contentLayout;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
		titleView = (TextView) view.findViewById(R.id.txt_title);
		contentLayout = (LinearLayout) view.findViewById(R.id.ll_sheet_items);
		view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel row closes the sheet without calling any item listener.
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// LEFT|BOTTOM, together with the MATCH_PARENT width set next, makes the sheet span the
		// lower edge of the screen.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		// The title view is made visible only when a title is set.
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * 选项按添加顺序排列, 点击时回调其序号(从1开始)
	 */
	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
		// The index is read before the row is added, so the first item gets 1 and the second gets
		// 2. The listener captures it, so it stays fixed. The count includes every child already
		// in ll_sheet_items.
		final int index = contentLayout.getChildCount() + 1;
		TextView item = new TextView(context);
		item.setText(text);
		item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		item.setGravity(Gravity.CENTER);
		// Color.parseColor reads the hex string held by the enum constant.
		item.setTextColor(Color.parseColor(color.getName()));
		// Converts 48dp to pixels, so at density 2.0 each row is 96 px tall.
		int height = (int) (48 * context.getResources().getDisplayMetrics().density);
		item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rows do not close the sheet themselves, so the listener must call dismiss() if
				// the sheet should close.
				listener.onClick(index);
			}
		});
		contentLayout.addView(item);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public enum SheetItemColor {
		Blue("#037BFF"), Gray("#8F8F8F");

		private String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
