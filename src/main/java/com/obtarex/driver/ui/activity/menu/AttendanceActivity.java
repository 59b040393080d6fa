/*
 * Shows a full-screen web page titled 请假管理 (leave management) under a header with a back row.
 * initWindow sets the title-less layout and injects the views, initListeners wires the back row,
 * and initData configures the WebView and loads the page. The back key walks the page history
 * before leaving the screen.
 */
package com.obtarex.driver.ui.activity.menu;

import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obtarex.driver.R;
import com.obtarex.driver.ui.base.BaseActivity;

public class AttendanceActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.webview)
    private WebView webView;

    @ViewInject(R.id.tv_center_title)
    private TextView titleText;

    @ViewInject(R.id.layout_left)
    private RelativeLayout layoutLeft;

    @Override
    protected void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home_adv);
        ViewUtils.inject(this);
    }

    @Override
    protected void initListeners() {
        layoutLeft.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleText.setText("请假管理");
        // JavaScript, zoom and wide-viewport overview mode are enabled, and the plain
        // WebViewClient keeps link navigation inside this WebView instead of handing it to a
        // browser.
        WebSettings webSettings=webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient());
        webSettings.setAllowFileAccess(true);
        webView.loadUrl("http://www.baidu.com");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's own history; only when there is none does the
        // default handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();// 返回前一个页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the left header row closes this screen.
            case R.id.layout_left:
                finish();
            default:
                break;
        }
    }
}
