/*
 * Creates and shows the app's dialogs: progress boxes, call and confirm alerts, an SMS composer,
 * an address picker and two payment dialogs. Dialogs with their own layout go through
 * createContentDialog, which gives a window with no title that is 90% of the screen wide; their
 * buttons are then wired to the caller's callback interfaces. The two public SMS methods differ
 * only in the SmsSender they pass to the shared private showSmsDialog. That method loads templates
 * from NetAPI while the dialog is already open. Who closes each dialog differs from method to
 * method.
 */
package com.obtarex.driver.ui.widget.dialog;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.Activity;
import android.graphics.Bitmap;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtarex.driver.R;
import com.obtarex.driver.net.NetAPI;
import com.obtarex.driver.receiver.SendSmsReceiver;
import com.obtarex.driver.ui.activity.query.utils.DoneCallback;
import com.obtarex.driver.util.NetworkUtils;
import com.obtarex.driver.util.ToastUtils;

/**
 * 应用中的各种弹出框
 */
public class DialogHelper {

	public interface ConfirmCallback {
		void onConfirm();
	}

	public interface CancelCallback {
		void onCancel();
	}

	public interface SelectCallback {
		void onSelect(int which); // 0 上车地点, 1 下车地点
	}

	/** 显示带文字的进度框 */
	public static ProgressDialog showProgressDialog(Context context, String message) {
		// Shown immediately and returned so the caller can dismiss it when the work ends.
		ProgressDialog dialog = createProgressDialog(context, message);
		dialog.show();
		return dialog;
	}

	/** 加载中弹出框 (由调用者 show) */
	public static Dialog createLoadingDialog(Context context) {
		// Returned without being shown, so the caller must call show().
		return createProgressDialog(context, "加载中...");
	}

	/** 刷新中弹出框 (由调用者 show) */
	public static Dialog createRefreshLoadingDialog(Context context) {
		return createProgressDialog(context, "正在刷新...");
	}

	/**
	 * Shared by the three progress methods; only showProgressDialog shows the dialog itself.
	 */
	private static ProgressDialog createProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		// Touches outside do not close it. The back key still can, because cancelable keeps its
		// default value.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/** 确认后拨打电话 */
	public static void showCallDialog(final Context context, final String phone) {
		new AlertDialog.Builder(context).setTitle("拨打电话").setMessage(phone)
				.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// callPhone opens the dialer with the number filled in; it does not place
						// the call.
						NetworkUtils.callPhone(phone, context);
					}
				}).setNegativeButton("取消", null).show();
	}

	public static void showConfirmDialog(Context context, String message, final ConfirmCallback callback) {
		new AlertDialog.Builder(context).setTitle("系统提示").setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The negative button has a null listener, so it only closes the alert and
						// the callback is never told.
						callback.onConfirm();
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 短信对话框选中或输入内容后的发送方式 */
	private interface SmsSender {
		/**
		 * Each implementation decides when to close the dialog: right after handing off the text,
		 * or only once sending has succeeded.
		 */
		void send(String content, Dialog dialog);
	}

	/** 给乘客发送短信: 由手机发出, 发送结果广播SendSmsReceiver.SEND_ACTION由界面注册的接收者提示 */
	public static void showSmsDialog(final Context context, String orderId, final String phone, String fromAddress, String toAddress) {
		showSmsDialog(context, phone, fromAddress, toAddress, new SmsSender() {
			@Override
			public void send(String content, Dialog dialog) {
				// Sending and delivery results come back only as broadcasts carrying
				// SendSmsReceiver's two actions.
				PendingIntent sent = PendingIntent.getBroadcast(context, 0, new Intent(SendSmsReceiver.SEND_ACTION), 0);
				PendingIntent delivered = PendingIntent.getBroadcast(context, 0, new Intent(SendSmsReceiver.DELIVERED_ACTION), 0);
				SmsManager.getDefault().sendTextMessage(phone, null, content, sent, delivered);
				// Closes right after handing the text to SmsManager, before any result broadcast
				// arrives.
				dialog.dismiss();
			}
		});
	}

	/** 给乘客发送短信: 由服务器发送 */
	public static void showSmsTemplateDialog(final Context context, final String orderId, final String phone,
			String startAddress, String endAddress) {
		showSmsDialog(context, phone, startAddress, endAddress, new SmsSender() {
			@Override
			public void send(String content, final Dialog dialog) {
				// If the request fails, only a toast is shown and the dialog stays open, so the
				// user can try again with the same text.
				NetAPI.getInstance(context).sendOrderMessage(orderId, phone, content, new NetAPI.SuccessCallback<String>() {
					@Override
					public void onSuccess(String result) {
						ToastUtils.showToast("短信发送成功");
						// Dismisses only after the server reports success.
						dialog.dismiss();
					}
				}, new NetAPI.ErrorCallback() {
					@Override
					public void onError(String errorMessage) {
						ToastUtils.showToast("短信发送失败");
					}
				});
			}
		});
	}

	/** 短信对话框: 列出服务器的短信模板, 选中或输入内容后交给sender */
	private static void showSmsDialog(final Context context, String phone, String startAddress, String endAddress,
			final SmsSender sender) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_order_sms, null);
		final Dialog dialog = createContentDialog(context, view);
		((TextView) view.findViewById(R.id.tv_sms_title)).setText("发送短信给 " + phone + "\n" + startAddress + " → " + endAddress);
		final EditText contentText = (EditText) view.findViewById(R.id.et_sms_content);
		final ListView templateList = (ListView) view.findViewById(R.id.lv_sms_templates);
		templateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Tapping a template copies it into the edit box, where it can still be changed
				// before sending.
				contentText.setText((String) parent.getItemAtPosition(position));
			}
		});
		// Templates arrive asynchronously. Until onSuccess runs, the list has no adapter and shows
		// nothing. On failure it stays empty, but typed text can still be sent.
		NetAPI.getInstance(context).fetchSmsTemplates(new NetAPI.SuccessCallback<String[]>() {
			@Override
			public void onSuccess(String[] templates) {
				templateList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, templates));
			}
		}, new NetAPI.ErrorCallback() {
			@Override
			public void onError(String errorMessage) {
				ToastUtils.showToast("获取短信模板失败");
			}
		});
		view.findViewById(R.id.tv_sms_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.tv_sms_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so text made only of whitespace counts as empty and is not sent.
				String content = contentText.getText().toString().trim();
				if (content.length() == 0) {
					ToastUtils.showToast("请选择或输入短信内容");
					return;
				}
				// The sender decides whether and when the dialog closes.
				sender.send(content, dialog);
			}
		});
		dialog.show();
	}

	/** 选择导航到上车地点(0)或下车地点(1) */
	public static void showSelectAddressDialog(Context context, String start, String end, final SelectCallback callback) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_address, null);
		// Each choice closes the picker before calling back, so the callback runs with the dialog
		// already gone.
		final Dialog dialog = createContentDialog(context, view);
		((TextView) view.findViewById(R.id.tv_select_start)).setText(start);
		((TextView) view.findViewById(R.id.tv_select_end)).setText(end);
		view.findViewById(R.id.ll_select_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 0 stands for the start address and 1 for the end address, matching the
				// SelectCallback comment.
				callback.onSelect(0);
			}
		});
		view.findViewById(R.id.ll_select_end).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				callback.onSelect(1);
			}
		});
		dialog.show();
	}

	/**
	 * 网页支付: 对话框内打开支付页面. "已完成支付"回调confirm, "取消"回调cancel(由调用者关闭对话框),
	 * 返回键或页面自行关闭时关闭对话框并回调done.
	 */
	public static Dialog showWebPayDialog(Activity activity, CharSequence title, String url, final ConfirmCallback confirm,
			final CancelCallback cancel, final DoneCallback done) {
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_web_pay, null);
		final Dialog dialog = createContentDialog(activity, view);
		((TextView) view.findViewById(R.id.tv_pay_title)).setText(title);
		WebView webView = (WebView) view.findViewById(R.id.wv_pay);
		// JavaScript is enabled for the payment page. The plain WebViewClient keeps navigation
		// inside this WebView instead of handing links to a browser.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onCloseWindow(WebView window) {
				dialog.dismiss();
				done.onDone();
			}
		});
		webView.loadUrl(url);
		// Cancelling, for example with the back key, also reports done. Together with
		// onCloseWindow, this means every close path except the caller's own dismiss calls done.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				done.onDone();
			}
		});
		view.findViewById(R.id.tv_pay_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Neither confirm nor cancel closes the dialog; the caller uses the returned
				// Dialog for that.
				confirm.onConfirm();
			}
		});
		view.findViewById(R.id.tv_pay_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel.onCancel();
			}
		});
		dialog.show();
		// Returned so the caller can dismiss it after confirm or cancel.
		return dialog;
	}

	/**
	 * 扫码支付: 显示支付二维码. "已完成支付"回调confirm, "取消"或返回键回调cancel; 对话框由调用者关闭.
	 */
	public static Dialog showQrcodeDialog(Activity activity, CharSequence title, Bitmap qrcode, final ConfirmCallback confirm,
			final CancelCallback cancel) {
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_qrcode, null);
		final Dialog dialog = createContentDialog(activity, view);
		((TextView) view.findViewById(R.id.tv_qrcode_title)).setText(title);
		((ImageView) view.findViewById(R.id.iv_qrcode)).setImageBitmap(qrcode);
		// Touches outside are ignored, but the back key still cancels and reaches cancel through
		// the listener below.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				// The back key and the cancel button both end in cancel.onCancel, so the caller
				// cannot tell them apart.
				cancel.onCancel();
			}
		});
		view.findViewById(R.id.tv_qrcode_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm.onConfirm();
			}
		});
		view.findViewById(R.id.tv_qrcode_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel.onCancel();
			}
		});
		dialog.show();
		// Returned because only the caller closes this dialog.
		return dialog;
	}

	/** 无标题, 宽度为屏幕90%的对话框 */
	private static Dialog createContentDialog(Context context, View view) {
		Dialog dialog = new Dialog(context);
		// requestWindowFeature has to be called before setContentView, so the order of these two
		// lines matters.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// The width is truncated to whole pixels: on a 1080 px wide screen the dialog is 972 px
		// wide.
		window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.9),
				WindowManager.LayoutParams.WRAP_CONTENT);
		return dialog;
	}
}
