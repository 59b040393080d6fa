/*
 * Base activity whose onCreate calls six empty init hooks in a fixed order after super.onCreate,
 * from window setup first to data last.
 */
package com.obtarex.driver.ui.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * 界面基类: onCreate 依次调用各初始化钩子, 子类只覆盖需要的那些
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initWindow runs before initContentView, so window features can be requested before any
		// content is set.
		initWindow();
		initContentView();
		initViews();
		initTitleBar();
		initListeners();
		initData();
	}

	protected void initWindow() {
	}

	protected void initContentView() {
	}

	protected void initViews() {
	}

	protected void initTitleBar() {
	}

	protected void initListeners() {
	}

	protected void initData() {
	}
}
