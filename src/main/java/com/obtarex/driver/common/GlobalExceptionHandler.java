/*
 * Turns an uncaught exception into a crash report and then ends the process. The constructor
 * captures the previously installed default handler and builds the device text once.
 * uncaughtException prints the stack trace into a string, appends that text, and hands the result
 * to saveCrashReport. saveCrashReport sends it to the analytics SDK, writes it into a per-day
 * folder on external storage and blocks until the file has been posted over HTTP. A flag makes any
 * crash that arrives during this work go straight to the captured handler. Separately,
 * loadMailConfig fills sender accounts and recipients from an XML asset, and sendEmail mails text
 * from a randomly chosen sender.
 */
package com.obtarex.driver.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.sax.Element;
import android.sax.ElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import com.obtarex.driver.util.Logger;
import com.umeng.analytics.MobclickAgent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.http.Header;
import org.xml.sax.Attributes;

public class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "GlobalExceptionHandler";
	private static final String SMTP_HOST = "smtp.qq.com";
    /**
     * Platform line separator, used between the trace and the device text and after every device
     * field.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	private Context context;

    /**
     * 收集设备信息
     */
    private String deviceInfo;

    /**
     * Captured in the constructor, so it is whatever default handler was set at that moment, or
     * null if none was.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * 是不是在错误处理中
     */
    private boolean inCrashHandling = false;

    /**
     * Scratch slot shared by the SAX callbacks in loadMailConfig: the item start creates it, the
     * account and password ends fill it, and the item end adds it to accounts, so those elements
     * must sit inside an item.
     */
    private MailAccount currentAccount = null;

    /**
     * Filled only by loadMailConfig; sendEmail picks from it and needs at least one entry.
     */
    private List<MailAccount> accounts = new ArrayList<MailAccount>();

    /**
     * Addresses from to-list items in document order; every one becomes a TO recipient in
     * sendEmail.
     */
    private List<String> recipients = new ArrayList<String>();

    /**
     * The default handler is read and the device text built here, so the crash path only has to
     * join strings.
     */
    public GlobalExceptionHandler(Context context) {
    	this.context = context;
    	this.defaultHandler =Thread.getDefaultUncaughtExceptionHandler();
        this.deviceInfo = buildDeviceInfo();
    }

    /**
     * Expects an addrs root with from-list/item elements holding account and password, and
     * to-list/item elements each holding one address as text. Any asset or parse error is printed
     * and swallowed, leaving both lists filled only as far as parsing got; calling twice appends
     * duplicates.
     */
    private void loadMailConfig() {
    	try {
    		InputStream is = context.getAssets().open("emails.xml");

            RootElement root = new RootElement("addrs");
            Element fromList = root.getChild("from-list");
            Element item = fromList.getChild("item");

        	item.setElementListener(new ElementListener() {

				@Override
				public void end() {
					accounts.add(currentAccount);

				}

				@Override
				public void start(Attributes attributes) {
					currentAccount = new MailAccount();
				}
        	});
            item.getChild("account").setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String text) {
					currentAccount.setAccount(text);
				}
        	});
            item.getChild("password").setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					currentAccount.setPassword(body);
				}
        	});
            Element recipientItem = root.getChild("to-list").getChild("item");
            recipientItem.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					recipients.add(body);
				}
        	});
            // Parsing drives the listeners above in document order; nothing is added to either
            // list until this call.
            Xml.parse(new InputStreamReader(is), root.getContentHandler());

    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }


    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {

    	// Re-entry guard: once a report is under way, later crashes are passed straight to the
    	// captured handler.
    	if (inCrashHandling) {
    		defaultHandler.uncaughtException(thread, ex);
        	return;
    	}
    	// Set before any reporting work, so an exception reaching this handler while the report is
    	// being saved or uploaded is not reported a second time.
    	inCrashHandling = true;

        // The trace is printed into an in-memory buffer and decoded with the platform default
        // charset, giving the text printStackTrace would write to the console.
        ByteArrayOutputStream baos =  new ByteArrayOutputStream();
        ex.printStackTrace(new PrintStream(baos));
        final String crashInfo = new String(baos.toByteArray());
        // Report layout: stack trace, a blank line, then the device block.
        String crashReport = crashInfo + LINE_SEPARATOR + LINE_SEPARATOR + deviceInfo;

        // To file
        saveCrashReport(crashReport);

        new Thread() {
            @SuppressWarnings("unused")
			public void run() {
            	try {
            		String subject = getPackageName() + "_v" + getVersionName() +" Crash Report";
            	} catch (Exception e) {
            		e.printStackTrace();
            	} finally {
            		if (!killApp()) {
		                if (defaultHandler != null){
		                	defaultHandler.uncaughtException(thread, ex);
		                }
            		}
            	}
            }
        };
        // The process is ended here without calling the captured handler; System.exit runs only if
        // killProcess returns.
        Logger.e(TAG, "----发生了错误异常,即将推出....");
        // 退出程序
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }


    /**
     * Analytics gets the report even when storage is unavailable; the file is written and uploaded
     * only when external storage is mounted. The upload starts only after the file is written and
     * closed; if the folder could not be made, FileOutputStream throws FileNotFoundException and
     * nothing is uploaded.
     */
    private void saveCrashReport(String crashReport) {
        MobclickAgent.reportError(context, crashReport);
    	String fileName = "crash-" + System.currentTimeMillis() + ".txt";

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
            	File file = new File(getCrashDirectory(), fileName);
                FileOutputStream trace = new FileOutputStream(file);
                // getBytes encodes with the platform default charset.
                trace.write(crashReport.getBytes());
                trace.close();
                uploadReport(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
				e.printStackTrace();
			}
        }
    }

    /**
     * Same write path as saveCrashReport for arbitrary text, into the log directory, with no
     * upload; it needs no instance. The file name uses the current millisecond, so two calls in
     * the same millisecond write the same name and the second replaces the first.
     */
    public static void logToFile(Context context, String content) {
    	MobclickAgent.reportError(context, content);
    	String fileName = "log-" + System.currentTimeMillis() + ".txt";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
            	File file = new File(getLogDirectory(), fileName);
                FileOutputStream trace = new FileOutputStream(file);
                trace.write(content.getBytes());
                trace.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
				e.printStackTrace();
			}
        }
    }
    /**
     * Returns a subfolder named by the current date as yyyy-MM-dd under a fixed folder at the
     * external storage root, creating it if absent. The mkdirs result is not checked, so the
     * returned folder may not exist.
     */
    public static File getLogDirectory() {
    	File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "hs_driver_log");
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String today = format.format(date);

		file = new File(file, today);
		if(!file.exists()){
			file.mkdirs();
		}
		return file;
    }

    /**
     * Needs at least one account: with an empty list the index is 0 and get throws
     * IndexOutOfBoundsException, which is not caught here.
     */
    private void sendEmail(String content, String subject) {
    	// Uniform pick: with 3 accounts, a random value of 0.7 gives 2.1, floored to 2, the third
    	// account; random stays below 1, so idx stays below size.
    	int idx = (int)Math.floor(Math.random() * accounts.size());
    	MailAccount account = accounts.get(idx);

    	Properties props = new Properties();

    	props.put("mail.smtp.host", SMTP_HOST);
    	props.put("mail.debug", false);
    	props.put("mail.smtp.user",  account.getAccount());
    	props.put("mail.smtp.password", account.getPassword());

    	// No authenticator is given; the credentials are passed explicitly to connect below.
    	Session session = Session.getInstance(props, null);
        session.setDebug(false);

		MimeMessage message = new MimeMessage(session);
		Transport transport;
        try {
	        InternetAddress fromAddress = new InternetAddress(account.getAccount());

	        message.setFrom(fromAddress);

	        InternetAddress[] toAddress = new InternetAddress[recipients.size()];
	        for (int i = 0; i < toAddress.length; i++) {
	        	toAddress[i] = new InternetAddress(recipients.get(i));
	        }
	        message.setRecipients(Message.RecipientType.TO, toAddress);
	        message.setSubject(subject);
	        message.setSentDate(new Date());
	        message.setText(content);

	        transport = session.getTransport("smtp");
	        transport.connect(SMTP_HOST, account.getAccount(), account.getPassword());
	        transport.sendMessage(message, message.getAllRecipients());
	        transport.close();

    	} catch(AddressException addressException) {
    		addressException.printStackTrace();
    	} catch(MessagingException messagingException) {
    		messagingException.printStackTrace();
    	}
    }

	/**
	 * Same dated-folder scheme as getLogDirectory, under a different root folder name.
	 */
	private File getCrashDirectory() {
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "llyc_driver_log");
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String today = format.format(date);

		file = new File(file, today);
		if(!file.exists()){
			file.mkdirs();
		}
		return file;
	}

    /**
     * Throws nothing outward; a missing file is printed and no request is sent. Returns only when
     * the upload has finished, so the process is not ended while it runs.
     */
    private void uploadReport(File file) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams param = new RequestParams();
		try {
			param.put("file", file);
			param.put("content", "su");
			// 主线程的Looper: 任何线程崩溃都能异步上传
			RequestHandle handle = client.post(AppConstants.crashLogUploadUrl, param, new AsyncHttpResponseHandler(Looper.getMainLooper()) {

				@Override
				public void onStart() {
					super.onStart();
				}

				// Both callbacks are empty: the result is ignored, and the wait below only checks
				// that the request finished, not that it succeeded.
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
				}
			});
			// 上传结束后才返回, 之后进程才被结束
			while (!handle.isFinished()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// An interrupt ends the wait and returns early, so the caller may end the
					// process while the upload is still running.
					break;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
    }


    /**
     * Tells the analytics SDK the process is ending, then kills it; when the kill works the method
     * does not return, so a return happens only if one of these calls throws, giving false.
     */
    private boolean killApp() {
    	boolean result = true;
    	try {
    		MobclickAgent.onKillProcess(context);
    		// 退出程序
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
    	} catch (Exception any) {
    		result = false;
    		any.printStackTrace();
    	}

    	return result;
    }

    /**
     * One "Label: value" line per Build field, each ending with the platform separator; the text
     * is copied out before the builder is cleared, so clearing does not change the result.
     */
    private String buildDeviceInfo() {
    	StringBuilder sb = new StringBuilder();

        sb.append("CLIENT-INFO");
        sb.append(LINE_SEPARATOR);
        sb.append("Id: ");
        sb.append(Build.ID);
        sb.append(LINE_SEPARATOR);
        sb.append("Display: ");
        sb.append(Build.DISPLAY);
        sb.append(LINE_SEPARATOR);
        sb.append("Product: ");
        sb.append(Build.PRODUCT);
        sb.append(LINE_SEPARATOR);
        sb.append("Device: ");
        sb.append(Build.DEVICE);
        sb.append(LINE_SEPARATOR);
        sb.append("Board: ");
        sb.append(Build.BOARD);
        sb.append(LINE_SEPARATOR);
        sb.append("CpuAbility: ");
        sb.append(Build.CPU_ABI);
        sb.append(LINE_SEPARATOR);
        sb.append("Manufacturer: ");
        sb.append(Build.MANUFACTURER);
        sb.append(LINE_SEPARATOR);
        sb.append("Brand: ");
        sb.append(Build.BRAND);
        sb.append(LINE_SEPARATOR);
        sb.append("Model: ");
        sb.append(Build.MODEL);
        sb.append(LINE_SEPARATOR);
        sb.append("Type: ");
        sb.append(Build.TYPE);
        sb.append(LINE_SEPARATOR);
        sb.append("Tags: ");
        sb.append(Build.TAGS);
        sb.append(LINE_SEPARATOR);
        sb.append("FingerPrint: ");
        sb.append(Build.FINGERPRINT);
        sb.append(LINE_SEPARATOR);
        sb.append("Version.Incremental: ");
        sb.append(Build.VERSION.INCREMENTAL);
        sb.append(LINE_SEPARATOR);
        sb.append("Version.Release: ");
        sb.append(Build.VERSION.RELEASE);
        sb.append(LINE_SEPARATOR);
        sb.append("SDK: ");
        sb.append(Build.VERSION.SDK);
        sb.append(LINE_SEPARATOR);
        sb.append("SDKInt: ");
        sb.append(Build.VERSION.SDK_INT);
        sb.append(LINE_SEPARATOR);
        sb.append("Version.CodeName: ");
        sb.append(Build.VERSION.CODENAME);
        sb.append(LINE_SEPARATOR);

        String deviceDetails = sb.toString();

        sb.delete(0, sb.length());

        return deviceDetails;
    }

    /**
     * 获取APP版本名.
     */
    public String getVersionName() {
    	// Empty string when the package lookup fails, so callers can concatenate the version
    	// without a null check.
    	String versionName = "";
    	try {
		    PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
		    versionName = pinfo.versionName;
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}

    	return versionName;
    }

    public String getPackageName() {
    	return context.getPackageName();
    }
}
