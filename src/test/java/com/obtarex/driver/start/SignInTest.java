/*
 * Tests LoginActivity and ResetPasswordActivity against the stub server, using the waiting and
 * toast helpers of StartTestBase. login() types a phone number and, when one is given, a password,
 * then taps the login button. Each test then checks the next started activity, the saved
 * preferences or the toast shown. The reset flow runs in two steps: requestCode asks for a code
 * and waits for the success toast. commit reads the code the server recorded for the phone from
 * /stub/state, then submits it with a new password.
 */
package com.obtarex.driver.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.obtarex.driver.R;
import com.obtarex.driver.TestServer;
import com.obtarex.driver.common.MyApplication;
import com.obtarex.driver.entity.UserLoginResponseBean;
import com.obtarex.driver.net.NetAPI;
import com.obtarex.driver.ui.activity.index.HomeActivity;
import com.obtarex.driver.ui.activity.user.LoginActivity;
import com.obtarex.driver.ui.activity.user.ResetPasswordActivity;
import com.obtarex.driver.util.DesCipher;
import com.obtarex.driver.util.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SignInTest extends StartTestBase {
	private static final String PHONE = "13800138000";

	private LoginActivity login(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.actv_number)).setText(phone);
		// A null password leaves the field as the activity filled it, so the autocomplete of a
		// saved account can supply it.
		if (password != null) {
			((TextView) login.findViewById(R.id.et_pwd)).setText(password);
		}
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void loginAccepted() throws Exception {
		LoginActivity login = login(PHONE, "123456");
		// nextStarted waits until some activity start is queued, and that start must be
		// HomeActivity.
		assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals("101", PreferenceUtils.loadString("useinfo_sp_name", app(), "user_id", ""));
		// The password is stored DES-encrypted under the phone number in "passwordFile", so it is
		// compared with a fresh DesCipher.encrypt of the same text.
		assertEquals(DesCipher.encrypt("123456"), app().getSharedPreferences("passwordFile", Context.MODE_PRIVATE).getString(PHONE, ""));
	}

	@Test
	public void loginRefusedByServer() throws Exception {
		LoginActivity login = login(PHONE, "000000");
		waitForToast("密码错误");
		assertFalse(login.isFinishing());
		assertFalse(PreferenceUtils.loadBoolean("useinfo_sp_name", app(), "user_is_login", false));
	}

	@Test
	public void badPhoneNumberStopsLogin() throws Exception {
		// Ten digits fail the local format check, so the login stops before any request is made.
		login("1380013800", "123456");
		assertEquals("手机号码格式不正确", lastToast());
		assertNull(ShadowAlertDialog.getLatestDialog()); // no "登录中..." progress: nothing was sent
	}

	/** A saved account picked in the autocomplete fills its stored (encrypted) password, which is sent as is. */
	@Test
	public void pickedSavedAccountLogsIn() throws Exception {
		String saved = DesCipher.encrypt("123456");
		app().getSharedPreferences("passwordFile", Context.MODE_PRIVATE).edit().putString(PHONE, saved).commit();
		LoginActivity login = login(PHONE, null);
		// The field holds the encrypted string itself, and the login goes through with it
		// unchanged.
		assertEquals(saved, ((TextView) login.findViewById(R.id.et_pwd)).getText().toString());
		assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void customerServiceCall() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.ll_contact_server).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The dialog shows the number, and its positive button starts ACTION_DIAL with a tel: URI
		// for that number.
		assertEquals("4000123456", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000123456", dial.getData().toString());
	}

	/** Forgot password: the code the server sends, typed after the request, resets the password. */
	@Test
	public void codeThenReset() throws Exception {
		ResetPasswordActivity reset = requestCode(0);
		commit(reset);
		assertTrue(reset.isFinishing());
		final UserLoginResponseBean[] result = new UserLoginResponseBean[1];
		// Logging in directly with the new password proves the server took the reset. Failures are
		// ignored, so a refused login shows up as a timeout in waitFor.
		NetAPI.getInstance(reset).login(PHONE, DesCipher.encrypt("abc123"), bean -> result[0] = bean, error -> { });
		waitFor("login with the new password", () -> result[0] != null);
		assertTrue(result[0].success);
	}

	/** Changing the password from My Center (type 1) logs out and sends the logout broadcast. */
	@Test
	public void changePasswordLogsOut() throws Exception {
		// Signing in first is what lets type 1 prefill the phone field.
		MyApplication.getInstance().saveLoginInfo("101", PHONE);
		ResetPasswordActivity reset = requestCode(1);
		assertEquals(PHONE, ((TextView) reset.findViewById(R.id.et_reset_phone)).getText().toString()); // prefilled
		commit(reset);
		// The default here is true, so the assertion proves the flag was written as false and was
		// not simply left absent.
		assertFalse(PreferenceUtils.loadBoolean("useinfo_sp_name", app(), "user_is_login", true));
		assertTrue(shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "user_logout".equals(i.getAction())));
	}

	private ResetPasswordActivity requestCode(int type) throws Exception {
		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
				new Intent().putExtra("reset_pwd_type", type)).setup().get();
		((TextView) reset.findViewById(R.id.et_reset_phone)).setText(PHONE);
		reset.findViewById(R.id.btn_reset_get_identifying_code).performClick();
		waitForToast("验证码发送成功");
		assertEquals("89", ((TextView) reset.findViewById(R.id.btn_reset_get_identifying_code)).getText().toString());
		return reset;
	}

	private void commit(ResetPasswordActivity reset) throws Exception {
		// The stub server's state holds the verification codes it issued, keyed by phone number.
		JSONObject codes = TestServer.stub("/stub/state").getJSONObject("verifycodes");
		((TextView) reset.findViewById(R.id.et_reset_verify_code)).setText(codes.getString(PHONE));
		((TextView) reset.findViewById(R.id.et_reset_new_pass)).setText("abc123");
		reset.findViewById(R.id.btn_reset_commit).performClick();
		waitForToast("密码重置成功");
	}
}
