/*
 * Splash screen. It hides the title bar, creates a home-screen shortcut when LaunchUtils reports
 * there is none, shows the version name, and starts an update check through UpdateManager. Resume
 * and pause are reported to MobclickAgent analytics.
 */
package com.obtarex.driver.ui.activity.index;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.TextView;

import com.obtarex.driver.R;
import com.obtarex.driver.common.network.UpdateManager;
import com.obtarex.driver.util.LaunchUtils;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends FragmentActivity {
	protected static final String TAG = "llyc_driver_tag";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		if(!LaunchUtils.hasShortcut(this)){
		    LaunchUtils.createShortcut(this, R.drawable.app_logo);
        }
		showVersion();
		checkUpdate();
	}

	private void showVersion() {
        TextView versionTxt = (TextView) findViewById( R.id.tv_splash_version );
        String versionName = UpdateManager.getInstance().getVersionName( this );
        versionTxt.setText("版本号：" + versionName);
    }

	private void checkUpdate() {
        UpdateManager.getInstance().checkUpdate( this, false, true , this );
    }

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
