/*
 * Runs the login screen: it takes a phone number and password, checks their format and sends them
 * through NetAPI, opening HomeActivity when the server reports success. The SharedPreferences file
 * "passwordFile" maps phone numbers to saved passwords. Its keys feed the phone field's
 * autocomplete, and a matching key fills in the password field. attemptLogin must set phone and
 * encryptedPassword before doLogin reads them. The forgot-password link opens
 * ResetPasswordActivity.
 */
package com.obtarex.driver.ui.activity.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obtarex.driver.R;
import com.obtarex.driver.net.NetAPI;
import com.obtarex.driver.util.AppHelper;
import com.obtarex.driver.util.DesCipher;
import com.obtarex.driver.util.Logger;
import com.obtarex.driver.util.NetworkUtils;
import com.obtarex.driver.util.StringUtils;
import com.obtarex.driver.util.ToastUtils;
import com.obtarex.driver.entity.UserLoginResponseBean;
import com.obtarex.driver.ui.activity.index.HomeActivity;
import com.obtarex.driver.ui.base.BaseActivity;
import com.obtarex.driver.ui.widget.dialog.DialogHelper;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseActivity implements View.OnClickListener
{
	@ViewInject(R.id.traceroute_rootview)
	private LinearLayout rootView;

	@ViewInject(R.id.layout_left)
	private RelativeLayout leftLayout;

	@ViewInject(R.id.tv_center_title)
	private TextView titleView;

	@ViewInject(R.id.actv_number)
	private AutoCompleteTextView phoneInput;

	@ViewInject(R.id.et_pwd)
	private EditText passwordInput;

	@ViewInject(R.id.btn_login)
	private Button loginButton;

	@ViewInject(R.id.tv_forget_pwd)
	private TextView forgetPwdView;

	@ViewInject(R.id.cb_autologin)
	private CheckBox autoLoginBox;

	@ViewInject(R.id.ll_contact_server)
	private LinearLayout contactServerLayout;

	/**
	 * Hold the values from the latest login attempt. doLogin reads phone and encryptedPassword, so
	 * attemptLogin must set them first.
	 */
	private String phone = "", password = "", encryptedPassword = "";
	private ProgressDialog progressDialog;

	/**
	 * Keys are phone numbers and values are stored passwords, which attemptLogin treats as already
	 * encrypted.
	 */
	private SharedPreferences passwordPrefs;// 保存手机号和密码
	private InputMethodManager inputMethodManager;

	protected static final String LOGIN_TAG = "acme_driver_tag.login";

	@Override
	protected void initContentView()
	{
		// Android requires window features to be requested before setContentView, and
		// ViewUtils.inject needs the inflated layout to resolve the @ViewInject fields.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login2);
		ViewUtils.inject(this);
	}

	@Override
	protected void initData()
	{

	}

	@Override
	protected void initViews()
	{
		this.leftLayout.setVisibility(View.GONE);
		this.titleView.setVisibility(View.VISIBLE);
		this.titleView.setText("快速登录");
		this.loginButton.setOnClickListener(this);
		this.forgetPwdView.setOnClickListener(this);
		this.rootView.setOnClickListener(this);
		this.contactServerLayout.setOnClickListener(this);

		NetworkUtils.init(this);
		passwordPrefs = getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
		// A threshold of 1 shows saved numbers as soon as one character is typed.
		phoneInput.setThreshold(1);
		if (inputMethodManager == null)
		{
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏键盘
		}

		// 下划线
		forgetPwdView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forgetPwdView.getPaint().setAntiAlias(true);

		phoneInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The adapter is rebuilt from all saved phone keys on every change. With an empty
				// preferences file no adapter is set.
				if (passwordPrefs != null && passwordPrefs.getAll().size() > 0)
				{
					String[] names = passwordPrefs.getAll().keySet().toArray(new String[0]);// 取得所有key的键值
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppHelper.getAppContext(), R.layout.actv_item, names);
					phoneInput.setAdapter(adapter);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Uses the exact phone text as the key, so any edit that matches no saved number
				// resets the password field to "". For example, typing "1" with no key "1" blanks
				// the password.
				passwordInput.setText(passwordPrefs.getString(phoneInput.getText().toString(), ""));
			}
		});
	}

	@Override
	public void onClick(View view)
	{
		// Only login and forgot-password need the network. Background taps and the contact link
		// work offline.
		if (view.getId() == R.id.btn_login || view.getId() == R.id.tv_forget_pwd)
		{
			if (!NetworkUtils.isNetworkAvailable(AppHelper.getAppContext()))
			{
				ToastUtils.showToast("网络不可用");
				return;
			}
		}

		switch (view.getId())
		{
		case R.id.traceroute_rootview:// 隐藏软键盘
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			break;

		case R.id.btn_login:
			attemptLogin();
			break;

		case R.id.tv_forget_pwd:// 忘记密码
			Intent intent = new Intent(LoginActivity.this, ResetPasswordActivity.class);
			// Reset type 0 makes ResetPasswordActivity just close after a successful reset,
			// without logging out.
			intent.putExtra("reset_pwd_type", 0);// 忘记密码
			startActivity(intent);
			break;

		case R.id.ll_contact_server:// 联系客服
			DialogHelper.showCallDialog(LoginActivity.this, "4000123456");
			break;

		default:
			break;
		}

	}

	/**
	 * 发起登录请求
	 */
	private void attemptLogin()
	{
		// Both inputs are trimmed, so surrounding spaces never reach validation or the request.
		phone = phoneInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();

		// Only the first failing check shows a message, and the phone is checked before the
		// password.
		if (!StringUtils.isPhoneNumber(phone))
		{
			ToastUtils.showToast("手机号码格式不正确");

		} else if (!StringUtils.hasMinLength(password))
		{
			ToastUtils.showToast("密码不能少于6位");
			passwordInput.setText("");
		} else
		{
			// If the typed password equals the saved value for this phone, it came from autofill
			// and is sent as is; otherwise it is DES-encrypted. If encryption throws, the
			// exception is only printed and no request is sent.
			try
			{
				// 自动填入的是已保存(已加密)的密码, 不再加密
				encryptedPassword = password.equals(passwordPrefs.getString(phone, "")) ? password : DesCipher.encrypt(password);
				doLogin();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * 网络请求
	 */
	public void doLogin()
	{
		Logger.debug(LOGIN_TAG, "执行登录");

		// The request is asynchronous. The success callback handles both server-accepted and
		// server-rejected responses, while transport failures reach the error callback.
		NetAPI.getInstance(this).login(phone, encryptedPassword, new NetAPI.SuccessCallback<UserLoginResponseBean>()
		{
			@Override
			public void onSuccess(UserLoginResponseBean responseBean)
			{
				if (responseBean.success)
				{
					// Finishing first drops the login screen from the back stack, so Back from
					// HomeActivity does not return here.
					finish();
					Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
					startActivity(intent);
				} else
				{
					ToastUtils.showToast(responseBean.error_msg);
				}
			}
		}, new NetAPI.ErrorCallback()
		{
			@Override
			public void onError(String errorMsg)
			{
				ToastUtils.showToast("登录失败,请重试");
			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The analytics resume and pause calls are paired with the activity lifecycle.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
