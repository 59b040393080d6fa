/*
 * Shows a web page whose address and header title come from the "url" and "title" intent extras.
 * It fills the BaseActivity hooks: initViews builds the screen and injects the annotated views,
 * initListeners wires the header's left button to finish, and initData configures the WebView and
 * loads the page. The back key moves through the WebView's history before the activity's default
 * back handling applies.
 */
package com.obtarex.driver.ui.activity.query;

import android.content.Intent;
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
import com.obtarex.driver.util.Logger;

public class WebContentActivity extends BaseActivity implements View.OnClickListener {

    private String url = "";

    private String title = "";

    /**
     * This field and the two below stay null until ViewUtils.inject runs in initViews.
     */
    @ViewInject(R.id.layout_left)
    private RelativeLayout layoutLeft;

    @ViewInject(R.id.tv_center_title)
    private TextView centerTitle;

    @ViewInject(R.id.webview)
    private WebView webView;

    @Override
    protected void initViews() {
        // Must come before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home_adv);
        ViewUtils.inject(this);
    }

    @Override
    protected void initListeners() {
        layoutLeft.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = this.getIntent();
        // getStringExtra returns null when the extra is absent.
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        Logger.debug("demo_app_tag", "url>>>" + url);

        centerTitle.setText(title);

        //支持javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        // Together with the wide viewport setting, this scales the page to fit the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        String strHtmlCode = "<html><body>";
        strHtmlCode += "<iframe width=\"600\" height=\"315\" src=" + url + "frameborder=\"0\" allowfullscreen></iframe>";
        strHtmlCode += "</body></html>";
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only when the WebView has no page left to go back to does the key fall through to
        // default handling.
        if (((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The header's left area closes the screen.
            case R.id.layout_left: {
                finish();
            }
            break;

            default:
                break;
        }
    }
}
