/*
 * Resets a password in two requests: one asks the server to send a verification code to the phone
 * (type 0), and one submits the code with the new DES-encrypted password (type 1). Both are signed
 * Volley POSTs built in sendRequest, and getParams reads the shared fields phone, verifyCode and
 * encryptedPassword when the request is sent. A 90-second CountDownTimer locks the get-code button
 * after each request. If a type 1 reset succeeds and resetType is nonzero, the app logs out and
 * broadcasts a logout intent.
 */
package com.obtarex.driver.ui.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obtarex.driver.R;
import com.obtarex.driver.common.AppConstants;
import com.obtarex.driver.common.MyApplication;
import com.obtarex.driver.common.network.VolleyQueue;
import com.obtarex.driver.util.AppHelper;
import com.obtarex.driver.util.DesCipher;
import com.obtarex.driver.util.Logger;
import com.obtarex.driver.util.NetworkUtils;
import com.obtarex.driver.util.PreferenceUtils;
import com.obtarex.driver.util.StringUtils;
import com.obtarex.driver.util.ToastUtils;
import com.obtarex.driver.ui.widget.dialog.DialogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends Activity implements View.OnClickListener
{
	@ViewInject(R.id.layout_left)
	private RelativeLayout leftLayout;

	@ViewInject(R.id.tv_center_title)
	private TextView titleView;

	@ViewInject(R.id.et_reset_phone)
	private EditText phoneInput;

	@ViewInject(R.id.et_reset_verify_code)
	private EditText verifyCodeInput;

	@ViewInject(R.id.et_reset_new_pass)
	private EditText newPasswordInput;

	@ViewInject(R.id.btn_reset_get_identifying_code)
	private Button getCodeButton;

	@ViewInject(R.id.btn_reset_commit)
	private Button commitButton;

	/**
	 * Set only when the get-code button is tapped. The commit request therefore sends the number
	 * captured at that tap, not the field's current text.
	 */
	private String phone;

	/**
	 * 0 comes from the login screen and only closes this screen after success. Any other value
	 * also logs the user out.
	 */
	private int resetType;// 重置密码类型

	private String newPassword, encryptedPassword, verifyCode = "";

	private Dialog loadingDialog;

	/**
	 * Runs 90000 ms with 1000 ms ticks. The separate seconds counter drives the button label and
	 * is reset to 90 in onFinish, so each restart counts from the same value.
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(90000, 1000)
	{
		int seconds = 90;

		@Override
		public void onTick(long millisUntilFinished)
		{
			// Disabling clicks while counting stops repeated code requests.
			getCodeButton.setClickable(false);
			getCodeButton.setText(String.valueOf(--seconds));
			getCodeButton.setGravity(Gravity.CENTER);
			// Each tick also copies the code field into verifyCode, although commit reads the
			// field again itself.
			verifyCode = verifyCodeInput.getText().toString().trim();
		}

		@Override
		public void onFinish()
		{
			getCodeButton.setText("重新获取");
			getCodeButton.setClickable(true);
			seconds = 90;
		}
	};

	protected static final String LOG_TAG = "acme_driver_tag";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews()
	{
		titleView.setText("重置密码");
		resetType = getIntent().getIntExtra("reset_pwd_type", 0);

		leftLayout.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);

		// The saved user phone prefills the field only when it is non-empty.
		if (!StringUtils.isNullOrEmpty(PreferenceUtils.loadString("useinfo_sp_name", AppHelper.getAppContext(), "user_phone", "")))
		{
			phoneInput.setText(PreferenceUtils.loadString("useinfo_sp_name", AppHelper.getAppContext(), "user_phone", ""));
		}
	}

	@Override
	public void onClick(View view)
	{
		// The back area works offline. Every other button needs a network connection, or it shows
		// a toast.
		if (view.getId() == R.id.layout_left || NetworkUtils.isNetworkAvailable(this))
		{
			switch (view.getId())
			{
			case R.id.btn_reset_get_identifying_code:// 获取验证码
				verifyCodeInput.setText("");
				phone = phoneInput.getText().toString();

				if (!StringUtils.isPhoneNumber(phone))
				{
					ToastUtils.showToast("手机号码格式不正确");
				} else
				{
					// The timer starts before the server answers. A rejected type 0 response
					// cancels it and re-enables the button.
					countDownTimer.start();
					sendRequest(0);
				}
				break;

			case R.id.btn_reset_commit:// 提交重置密码
				newPassword = newPasswordInput.getText().toString();
				verifyCode = verifyCodeInput.getText().toString().trim();
				// The password length is checked first; the code must then be exactly 4
				// characters.
				if (!StringUtils.hasMinLength(newPassword))
				{
					ToastUtils.showToast("密码至少为6位");
					newPasswordInput.setText("");
				} else if (verifyCode.length() != 4)
				{
					ToastUtils.showToast("验证码为4位数字");
				} else
				{
					try
					{
						// If encryption throws, the exception is only printed and no reset request
						// is sent.
						encryptedPassword = DesCipher.encrypt(newPassword);
						sendRequest(1);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				break;

			case R.id.layout_left:
				// Cancelling stops later ticks from updating the views of a finished activity.
				countDownTimer.cancel();
				finish();
				break;

			default:
				break;
			}

		} else
			ToastUtils.showToast("网络连接失败");
	}

	private void sendRequest(final int type)
	{
		// A new loading dialog is made for each request and dismissed in both the response and
		// error listeners.
		loadingDialog = DialogHelper.createLoadingDialog(this);
		loadingDialog.show();

		// Type 1 posts to the reset URL, and any other type posts to the verification-code URL.
		String url = type == 1 ? AppConstants.resetPasswordUrl : AppConstants.verifyCodeUrl;// 重置|获取验证码

		// 1 为 POST 请求
		StringRequest request = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				Logger.error(LOG_TAG, response);
				loadingDialog.dismiss();
				try
				{
					JSONObject json = new JSONObject(response);

					// result is compared as the string "1", so a missing or different value counts
					// as failure.
					if ("1".equals(json.getString("result")))// result为1表示请求成功
					{
						if (type == 1)
						{
							ToastUtils.showToast("密码重置成功");

							if (resetType == 0)
							{
								ResetPasswordActivity.this.finish();
							} else
							{
								ResetPasswordActivity.this.finish();
								// After a nonzero-type reset, the app logs the user out and
								// broadcasts the logout.
								MyApplication.getInstance().logout();
								sendLogoutBroadcast();
							}
						} else
						{
							ToastUtils.showToast("验证码发送成功");
						}
					} else
					{
						if (type == 0)
						{
							countDownTimer.cancel();
							// CountDownTimer.cancel does not call onFinish, so it is called
							// directly to restore the button label and clickability right away.
							countDownTimer.onFinish();
						}
						// If error.msg is missing, getJSONObject or getString throws, and the
						// parse-failure toast appears instead.
						ToastUtils.showToast(json.getJSONObject("error").getString("msg"));
					}
				} catch (JSONException e)
				{
					ToastUtils.showToast("JSON解析失败");
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// A transport or HTTP error only dismisses the dialog, so a running countdown
				// keeps the button locked until it ends.
				ResetPasswordActivity.this.loadingDialog.dismiss();
				ToastUtils.showToast("服务器响应错误");
			}
		})
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				// Volley calls getParams while sending, so the fields are read at that time. The
				// signature is computed from the same timestamp that is sent as "time".
				Map<String, String> params = new HashMap<String, String>();
				String deviceId = NetworkUtils.getDeviceId(ResetPasswordActivity.this);
				String time = NetworkUtils.getTimestamp();
				String sign = NetworkUtils.getSign(time, ResetPasswordActivity.this);

				params.put("phone", phone);
				params.put("device", deviceId);
				params.put("time", time);
				params.put("sign", sign);

				// Only the reset request carries the code and the encrypted password.
				if (type == 1)
				{
					params.put("verifycode", verifyCode);
					params.put("passwd", encryptedPassword);
				}
				return params;
			}
		};

		VolleyQueue.getQueue().add(request);
	}

	/**
	 * 发送退出登录广播
	 */
	private void sendLogoutBroadcast()
	{
		// The extra is an empty marker. Receivers registered for userLogoutAction get the
		// broadcast through the application context.
		Intent logoutIntent = new Intent();
		logoutIntent.putExtra("user_logout", "");
		logoutIntent.setAction(AppConstants.userLogoutAction);
		AppHelper.getAppContext().sendBroadcast(logoutIntent);
	}

	@Override
	protected void onDestroy()
	{
		// Cancelling the timer before destruction stops ticks from reaching views that are gone.
		countDownTimer.cancel();
		super.onDestroy();
	}
}
