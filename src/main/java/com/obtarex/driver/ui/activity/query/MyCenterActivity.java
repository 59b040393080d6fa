/*
 * Profile screen that fetches the driver's details and offers password change, update check and
 * logout. onCreate inflates the layout, injects the views and calls initView, which wires the
 * clicks, sets the title and starts loadUserInfo. A successful fetch whose success flag is true is
 * stored in userBean and shown, together with the app version name. Logout asks for confirmation,
 * then logs out through MyApplication, posts a "logout" EventBus message and closes the screen.
 */
package com.obtarex.driver.ui.activity.query;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obtarex.driver.R;
import com.obtarex.driver.common.MyApplication;
import com.obtarex.driver.common.network.UpdateManager;
import com.obtarex.driver.entity.UserBean;
import com.obtarex.driver.msg.MessageBody;
import com.obtarex.driver.net.NetAPI;
import com.obtarex.driver.ui.activity.user.ResetPasswordActivity;
import com.obtarex.driver.ui.widget.dialog.DialogHelper;
import com.obtarex.driver.util.NetworkUtils;
import com.obtarex.driver.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class MyCenterActivity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.layout_left)
	private RelativeLayout leftLayout;

	@ViewInject(R.id.tv_center_title)
	private TextView centerTitle;

	@ViewInject(R.id.tv_name)
	private TextView nameText;

	@ViewInject(R.id.tv_sex)
	private TextView sexText;

	@ViewInject(R.id.tv_phone)
	private TextView phoneText;

	@ViewInject(R.id.tv_plate_num)
	private TextView plateNumText;

	@ViewInject(R.id.rl_change_pwd)
	private RelativeLayout changePwdLayout;// 修改密码

	@ViewInject(R.id.rl_check_version)
	private RelativeLayout checkVersionLayout;// 检测更新

	@ViewInject(R.id.tv_version_name)
	private TextView versionText;

	@ViewInject(R.id.btn_logout)
	private Button logoutButton;// 退出登录

	protected static final String LOG_TAG = "llyc_driver_tag";
	/**
	 * Stays null until a fetch succeeds; showUserInfo is only called right after it is assigned.
	 */
	private UserBean userBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_mine2);
		ViewUtils.inject(this);
		initView();
	}

	/**
	 * 加载布局的View
	 */
	public void initView() {
		leftLayout.setOnClickListener(this);
		changePwdLayout.setOnClickListener(this);
		checkVersionLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		centerTitle.setText("个人资料");
		loadUserInfo();
	}

	/**
	 * 获取用户信息
	 */
	public void loadUserInfo() {
		NetAPI.getInstance(this).fetchUserInfo(
				new NetAPI.SuccessCallback<UserBean>() {

					@Override
					public void onSuccess(UserBean user) {
						// The request can succeed at the network level and still report failure
						// through the success flag; then only error_msg is shown and the fields
						// keep their layout text.
						if (user.success) {
							userBean = user;
							showUserInfo();
						} else {
							ToastUtils.showToast(user.error_msg);
						}
					}
				});
	}

	/**
	 * 显示所有数据
	 */
	public void showUserInfo() {
		nameText.setText(userBean.name);
		sexText.setText(userBean.sex);
		phoneText.setText(userBean.phone);
		plateNumText.setText(userBean.platenumber);
		// The version line is written only when a version name is returned.
		if (NetworkUtils.getVersionName(this) != null) {
			String versionName = NetworkUtils.getVersionName(this);
			versionText.setText("当前版本号 V " + versionName);
		}

	}

	@Override
	public void onClick(View v) {
		boolean isNetConnected = NetworkUtils.isNetworkAvailable(this);
		// Every action except going back and logout needs a network connection. Those two work
		// offline and skip the toast.
		if (v.getId() != R.id.layout_left && v.getId() != R.id.btn_logout && !isNetConnected) {
			ToastUtils.showToast("没有网络,请稍候重试");
			return;
		}
		switch (v.getId()) {
		case R.id.layout_left:		// 左上角的"<"
			finish();
			break;
		case R.id.rl_change_pwd:	// 修改密码
			Intent reset_intent = new Intent(this, ResetPasswordActivity.class);
			reset_intent.putExtra("reset_pwd_type", 1);
			startActivity(reset_intent);
			break;
		case R.id.rl_check_version:	// 检测更新
			UpdateManager.getInstance()
					.checkUpdate(this, true, false, this);
			break;
		case R.id.btn_logout:		// 退出登录
			// 询问用户是否真的退出
			DialogHelper.showConfirmDialog(this, "确认退出当前账号?",
					new DialogHelper.ConfirmCallback() {
						
						@Override
						public void onConfirm() {
							// Runs only after the user confirms. The application-level logout
							// happens first, then the EventBus "logout" message tells subscribers,
							// and this screen finishes last.
							MyApplication.getInstance().logout();
							EventBus.getDefault().post(
									new MessageBody("logout"));
							finish();
						}
					});
			break;
		}
	}
}
