/*
 * Checks a server for a newer app version, then offers to download it, verifies it and installs
 * it; when no update is shown, it routes the user to login or the home screen. checkUpdate stores
 * the context, the activity and the force flag, and reads the local version code. It then starts a
 * thread that queues a Volley GET, whose callbacks post the parsed VersionInfo, or a failure, to
 * checkHandler. That handler picks the update dialog, a result prompt or routeAfterCheck. Choosing
 * to update runs downloadTask on its own thread, which writes a .tmp file, renames it and reports
 * through progressHandler, which calls installApk. All state lives in fields of one shared
 * instance, and checkUpdate must run first because every later step uses the context and activity
 * it stores.
 */
package com.obtarex.driver.common.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obtarex.driver.R;
import com.obtarex.driver.common.AppConstants;
import com.obtarex.driver.entity.VersionInfo;
import com.obtarex.driver.entity.UserLoginResponseBean;
import com.obtarex.driver.net.NetAPI;
import com.obtarex.driver.ui.activity.index.HomeActivity;
import com.obtarex.driver.ui.activity.user.LoginActivity;
import com.obtarex.driver.ui.widget.dialog.DialogUtils;
import com.obtarex.driver.util.AppHelper;
import com.obtarex.driver.util.PreferenceUtils;
import com.obtarex.driver.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holder of the whole check, download and install state, so fields set by one call
 * (context, apkPath, serverVersion) are read by later callbacks and threads.
 */
public class UpdateManager {
    private static final String TAG = "UpdateManager";

    /**
     * Message codes the download thread sends to progressHandler; each one selects a branch there.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_DOWNLOADING = 1;
    private static final int STATE_DONE = 2;
    private static final int STATE_FAILED = 3;

    /**
     * Selects the text that showResultDialog puts in the prompt.
     */
    private static final int TYPE_LATEST = 0;
    private static final int TYPE_ERROR = 1;

    /**
     * Created lazily by the first getInstance and kept afterwards, so field values carry over from
     * one check to the next.
     */
    private static UpdateManager instance; // 单例模式

    private Handler checkHandler; // 版本检测

    private JSONObject responseJson;
    private VersionInfo remoteVersion;

    private String updateContent = "";
    private String downloadUrl = "";

    private Context context;
    private Activity activity;
    private int localVersionCode;
    private String versionName = "";
    private boolean forceUpdate;
    /**
     * Set only for forced checks, so a fast response can be padded to at least 2000 ms.
     */
    private long requestStartTime = 0; // 强制升级请求时间

    private Dialog checkingDialog; // 检查版本弹出框
    private AlertDialog updateDialog; // 升级弹出窗
    private AlertDialog progressDialog; // 下载进度条弹出窗
    private ProgressBar progressBar;

    private TextView progressText;
    private TextView progressPercent;
    private String downloadDir = "";
    private String apkPath = "";
    private String tmpPath = "";
    /**
     * Set on the UI thread by the progress dialog's cancel button or cancel listener, and polled
     * by the download loop once per buffer.
     */
    private boolean downloadCancelled;
    /**
     * Written by the download thread before each STATE_DOWNLOADING message and read by
     * progressHandler when that message arrives.
     */
    private int progressValue;//进度
    private String downloadedSize;//当前下载大小
    private String totalSize;//总共需要下载的大小
    private Thread downloadThread;

    private Dialog promptDialog;//提示弹出框
    private Intent unusedIntent;
    private VersionInfo serverVersion;

    private boolean unusedFlag;


    /**
     * Clears the cancel flag on every call, so a download cancelled earlier does not stop a new
     * one at its first loop check.
     */
    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        instance.downloadCancelled = false;

        return instance;
    }

    /**
     * showResult chooses visible prompts over silent routing. force hides the optional buttons and
     * makes back, search or close finish the activity. This must be the first call, because it
     * sets context and activity for every other method.
     */
    public void checkUpdate(Context context, boolean showResult, boolean force, Activity activity) {
        this.context = context;
        this.forceUpdate = force;
        this.activity = activity;

        // The local code must be loaded before checkHandler compares it with the server's code.
        loadVersionInfo();

        if (showResult) {
            if (checkingDialog == null) {
                // 以前没有实例化,新建
                checkingDialog = DialogUtils.createLoadingDialog(this.context);
                // A new loading dialog is made only when none exists. A loading dialog still
                // showing, or a visible result prompt, makes the call return before any request is
                // sent.
                checkingDialog.show();
            } else if (checkingDialog.isShowing()) {
                // 有正在提示框,直接返回,忽略本次请求
                return;
            } else if (promptDialog != null && promptDialog.isShowing()) {
                // 结果提示框,直接返回
                return;
            }
        }

        // Rebuilt on each call and bound to the caller's looper. The request callbacks read the
        // checkHandler field, so a newer call also takes over the replies to pending requests.
        checkHandler = new Handler() {
            public void handleMessage(Message msg) {
                // Once the loading dialog has been dismissed, a late result is dropped and the
                // dismissed dialog cleared, so the next check shows its own. When no dialog
                // exists, as in a silent check, the result is always handled.
                if (checkingDialog != null && !checkingDialog.isShowing()) {
                    checkingDialog = null;
                    return;
                }
                if (showResult && checkingDialog != null) {
                    checkingDialog.dismiss();
                    checkingDialog = null;
                }

                // A what of 1 carries the VersionInfo from requestVersion. The 0 that
                // requestVersion sends after a failure lands in the else branches.
                if (msg.what == 1) {
                    serverVersion = (VersionInfo) msg.obj;
                    // A null version ends the check with no prompt and no routing.
                    if (null == serverVersion) {
                        return;
                    }
                    // Worked numbers: local 12 against server 13 opens the update dialog. Against
                    // server 12 or 11 it shows the "latest" prompt, or routes on when the check is
                    // silent.
                    if (localVersionCode < serverVersion.getVersionCode()) {
                        downloadUrl = serverVersion.getDownloadUrl();
                        updateContent = serverVersion.getUpdateLog();
                        showUpdateDialog();
                    } else if (showResult) {
                        showResultDialog(TYPE_LATEST);
                    } else {
                        routeAfterCheck();
                    }
                } else if (showResult) {
                    showResultDialog(TYPE_ERROR);
                } else {
                    routeAfterCheck();
                }
            }
        };

        // The request is set up off the calling thread, and the outcome comes back only through
        // checkHandler.
        new Thread() {
            @Override
            public void run() {
                requestVersion();
            }
        }.start();
    }

    /**
     * Dismisses any earlier prompt first, so at most one is referenced and shown. The back key can
     * close it, but an outside touch cannot.
     */
    private void showResultDialog(int type) {
        if (promptDialog != null) {
            promptDialog.dismiss();
            promptDialog = null;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_confirm_dialog_center, null);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        TextView content = (TextView) view.findViewById(R.id.tv_content);
        TextView ok = (TextView) view.findViewById(R.id.tv_ok);
        title.setText("系统提示");

        if (type == TYPE_LATEST) {
            content.setText("您当前已经是最新版本");
        } else if (type == TYPE_ERROR) {
            content.setText("无法获取版本更新信息");
        }

        ok.setText("确定");
        promptDialog = new Dialog(context, R.style.loading_dialog);
        promptDialog.setCanceledOnTouchOutside(false);
        promptDialog.setCancelable(true);
        // Width comes from DialogUtils and height matches the parent.
        promptDialog.setContentView(view, new LinearLayout.LayoutParams(DialogUtils.getDialogWidth(context), LinearLayout.LayoutParams.MATCH_PARENT));
        promptDialog.show();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptDialog.dismiss();
            }
        });
    }

    /**
     * 加载版本信息
     */
    public void loadVersionInfo() {
        // If the package lookup fails, localVersionCode keeps its earlier value, which is 0 on
        // first use. Any server code above 0 then counts as newer.
        try {
            PackageInfo currentVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = currentVer.versionName;
            localVersionCode = currentVer.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
    }

    /**
     * Reads the code fresh without touching the fields, and returns 0 if the lookup fails.
     */
    public int getVersionCode(Context context) {
        int currentVersionCode = 0;
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            currentVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        return currentVersionCode;
    }

    /**
     * Returns an empty string if the lookup fails, and stores nothing.
     */
    public String getVersionName(Context context) {
        String currentVerName = "";
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            currentVerName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        return currentVerName;
    }

    /**
     * The forced layout shows only the go-update button beside close, and the normal layout shows
     * ok and cancel. Ok and go-update both lead to showDownloadProgress, and cancel just
     * dismisses.
     */
    private void showUpdateDialog() {
        updateDialog = new AlertDialog.Builder(context).create();
        View update = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
        Button updateBtnClose = (Button) update.findViewById(R.id.update_id_close);
        Button updateBtnOk = (Button) update.findViewById(R.id.update_id_ok);
        Button updateBtnCancel = (Button) update.findViewById(R.id.update_id_cancel);
        Button updateBtnGoUpdate = (Button) update.findViewById(R.id.update_id_go_update);

        TextView textView = (TextView) update.findViewById(R.id.update_content);
        updateDialog.setView(update, 0, 0, 0, 0);
        // Must come before show(), because window features cannot be requested after the dialog is
        // displayed.
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // android:windowNoTitle 作用相同
        updateDialog.setCanceledOnTouchOutside(false);

        if (forceUpdate) {
            updateBtnOk.setVisibility(View.GONE);
            updateBtnCancel.setVisibility(View.GONE);
            updateBtnGoUpdate.setVisibility(View.VISIBLE);
        } else {
            updateBtnOk.setVisibility(View.VISIBLE);
            updateBtnCancel.setVisibility(View.VISIBLE);
            updateBtnGoUpdate.setVisibility(View.GONE);
        }
        textView.setText(this.updateContent);

        if (forceUpdate) {
            // In forced mode the back and search keys are consumed and finish the activity while
            // the dialog shows, so the dialog cannot be dismissed to keep using the old version.
            // Other keys pass through.
            updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean handled = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
                        if (updateDialog.isShowing()) {
                            activity.finish();
                        }
                        handled = true;
                    }

                    return handled;
                }
            });
        }

        updateBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                showDownloadProgress();
            }
        });
        updateBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });

        updateBtnGoUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                showDownloadProgress();
            }
        });

        updateBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                // In forced mode closing also finishes the activity, so declining the update
                // leaves the screen.
                if (forceUpdate) {
                    activity.finish();
                }
            }
        });

        updateDialog.show();
    }

    /**
     * Keeps the progress views in fields for progressHandler. The dialog is shown before the
     * thread starts, so those views exist when the first progress message arrives.
     */
    private void showDownloadProgress() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);

        progressDialog = builder.create();
        progressDialog.setCanceledOnTouchOutside(false);
        View update = LayoutInflater.from(context).inflate(R.layout.update_progress, null);
        progressBar = (ProgressBar) update.findViewById(R.id.update_progress);
        progressText = (TextView) update.findViewById(R.id.update_progress_text);
        progressPercent = (TextView) update.findViewById(R.id.update_progress_percent);

        Button btnCancel = (Button) update.findViewById(R.id.update_id_cancel);

        progressDialog.setView(update, 0, 0, 0, 0);

        // Cancelling only sets the flag, and the loop stops after the buffer it is writing.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
                downloadCancelled = true;
            }
        });

        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                downloadCancelled = true;
            }
        });
        if (forceUpdate) {
            // Same forced-mode key rule as the update dialog: back or search finishes the activity
            // instead of leaving a half-done update.
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean handled = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            || keyCode == KeyEvent.KEYCODE_SEARCH) {
                        if (progressDialog.isShowing()) {
                            activity.finish();
                        }
                        handled = true;
                    }
                    return handled;
                }
            });
        }

        progressDialog.show();
        startDownload();
    }

    private void startDownload() {
        // Each call starts a fresh thread running downloadTask.
        downloadThread = new Thread(downloadTask);
        downloadThread.start();
    }

    /**
     * The download thread writes progressValue, downloadedSize and totalSize, and this handler
     * reads them when STATE_DOWNLOADING arrives. STATE_IDLE means storage is unavailable,
     * STATE_FAILED that the download broke off with an I/O error.
     */
    private Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only after the temp file was renamed, so installApk finds the file at
                // apkPath.
                case STATE_DONE:
                    progressDialog.dismiss();
                    installApk();
                    break;
                case STATE_DOWNLOADING:
                    progressBar.setProgress(progressValue);
                    progressText.setText(downloadedSize + "/" + totalSize);
                    progressPercent.setText(progressValue + "%");
                    break;
                case STATE_IDLE:
                    progressDialog.dismiss();
                    Toast.makeText(context,
                            "无法下载安装文件，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
                    break;
                case STATE_FAILED:
                    progressDialog.dismiss();
                    Toast.makeText(context, "下载安装文件失败，请重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Both file names come from the server's version name: version "2.1" gives llyc_driver2.1.apk
     * and llyc_driver2.1.tmp. Bytes go to the .tmp file and are renamed when the stream ends, so
     * an interrupted download never sits under the .apk name. An .apk already there skips the
     * download.
     */
    private Runnable downloadTask = new Runnable() {
        public void run() {
            try {
                String apkName = "llyc_driver" + serverVersion.getVersionName() + ".apk";
                String tmpApk = "llyc_driver" + serverVersion.getVersionName() + ".tmp";
                //判断是否挂载了SD卡
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // The folder sits under the root of external storage, and missing parent
                    // folders are created too.
                    downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/llyc/Update/";
                    //判断文件目录是否存在
                    File file = new File(downloadDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    apkPath = downloadDir + apkName;
                    tmpPath = downloadDir + tmpApk;
                }
                // When storage is not mounted, apkPath keeps whatever an earlier run set, and it
                // starts as "". An empty path leads to STATE_IDLE.
                if (apkPath != null && apkPath != "") {
                    File apkFile = new File(apkPath);
                    //是否已下载更新文件
                    if (!apkFile.exists()) {
                        //输出临时下载文件
                        File tmpFile = new File(tmpPath);
                        FileOutputStream fos = new FileOutputStream(tmpFile);
                        URL url = new URL(downloadUrl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.connect();
                        // The reported size of the response in bytes, which is the denominator for
                        // the progress percentage.
                        int length = conn.getContentLength();
                        InputStream is = conn.getInputStream();

                        DecimalFormat df = new DecimalFormat("0.00");
                        // Worked number: 5,242,880 bytes is 5242880 / 1024 / 1024 = 5.00, shown as
                        // "5.00MB".
                        totalSize = df.format((float) length / 1024 / 1024) + "MB";
                        //已下载
                        int downloadedLength = 0;
                        byte[] buffer = new byte[1024];

                        // Reads up to 1024 bytes a pass, and updates the size text, the percentage
                        // and the UI after each read. Worked number: 2,621,440 of 5,242,880 bytes
                        // gives 50.
                        do {
                            int len = is.read(buffer);
                            downloadedLength += len;
                            downloadedSize = df.format((float) downloadedLength / 1024 / 1024) + "MB";
                            progressValue = (int) (((float) downloadedLength / length) * 100);
                            progressHandler.sendEmptyMessage(STATE_DOWNLOADING);
                            // read returns -1 at end of stream. STATE_DONE is sent only if the
                            // rename succeeds, and no message is sent otherwise.
                            if (len <= 0) {
                                // 下载完成，临时文件改名为安装包
                                if (tmpFile.renameTo(apkFile)) {
                                    progressHandler.sendEmptyMessage(STATE_DONE);
                                }
                                break;
                            }
                            fos.write(buffer, 0, len);
                        } while (!downloadCancelled);
                        // Whether the stream ended or was cancelled, forced mode finishes the
                        // activity once the loop is left.
                        if (forceUpdate) {
                            activity.finish();
                        }
                        fos.close();
                        is.close();
                        return;
                    }
                    // Reached when the .apk from an earlier download already exists, so it is
                    // installed without fetching again.
                    progressDialog.dismiss(); // 进度
                    installApk();
                } else {
                    //没有挂载SD卡，无法下载文件
                    progressHandler.sendEmptyMessage(STATE_IDLE);
                }
            } catch (MalformedURLException e) {
                // A bad download URL and an I/O failure both end as STATE_FAILED, which closes the
                // dialog and shows the retry toast.
                e.printStackTrace();
                progressHandler.sendEmptyMessage(STATE_FAILED);
            } catch (IOException e) {
                e.printStackTrace();
                progressHandler.sendEmptyMessage(STATE_FAILED);
            }
        }
    };

    /**
     * Hands the file to the system installer only when it passes matchesInstalledPackage. A
     * failing file is deleted, so the next attempt downloads it again instead of reusing it.
     */
    private void installApk() {
        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            return;
        }
        if (!matchesInstalledPackage(apkFile)) {
            apkFile.delete();
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        context.startActivity(i);
        // In forced mode the calling activity is finished once the installer is launched.
        if (forceUpdate) {
            activity.finish();
        }
    }

    /**
     * True only if the archive parses, both signature arrays are non-empty, the archive's package
     * name equals this app's and the two signature sets are equal. Comparing sets ignores order,
     * so [A, B] matches [B, A], but [A] does not match [A, B].
     */
    private boolean matchesInstalledPackage(File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            if (!context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
            return false;
        }
    }

    /**
     * GETs the version URL from AppConstants through RequestManager's queue. A successful parse
     * posts what 1 to checkHandler.
     */
    private void requestVersion() {
        if (forceUpdate) {
            // The start time is recorded before the request is queued, so the delay below covers
            // the whole round trip.
            requestStartTime = System.currentTimeMillis();
        }

        RequestQueue queue = RequestManager.getRequestQueue();
        StringRequest request = new StringRequest(StringRequest.Method.GET, AppConstants.checkVersionUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            responseJson = new JSONObject(response);
                            remoteVersion = VersionInfo.fromJson(responseJson);

                            // 发送数据给handler
                            Message msg = new Message();
                            // 1 is the success code that checkHandler tests. The failure paths
                            // send 0.
                            msg.what = 1;
                            msg.obj = remoteVersion;
                            checkHandler.sendMessage(msg);

                            // After posting the result, a forced check holds the callback's thread
                            // until 2000 ms have passed since the request: a reply after 600 ms
                            // sleeps 1400 ms.
                            if (forceUpdate) { // 如果强制更新
                                long requestEndTime = System.currentTimeMillis();
                                long delay = requestEndTime - requestStartTime;
                                if (delay < 2000) {
                                    SystemClock.sleep(2000 - delay);
                                }
                            }
                        } catch (JSONException e) {
                            // On unparsable JSON, the loading dialog is closed. A forced check
                            // still continues to login or home, while a normal check shows the error prompt.
                            // Network errors below follow the same rule.
                            ToastUtils.showToast("检查更新,服务器响应错误");
                            // The loading dialog is cleared here before the handler runs, so the
                            // handler's dropped-dialog test sees null and goes on to the error
                            // prompt.
                            if (checkingDialog != null) {
                                checkingDialog.dismiss();
                                checkingDialog = null;
                            }
                            if (forceUpdate) {
                                routeAfterCheck();
                            } else {
                                checkHandler.sendEmptyMessage(0); // 手动检查: 由 checkHandler 提示无法获取版本信息
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same handling as unparsable JSON: dismiss the loading dialog, then route
                        // on a forced check or report the failure through checkHandler.
                        ToastUtils.showToast("检查更新,服务器响应错误");
                        if (checkingDialog != null) {
                            checkingDialog.dismiss();
                            checkingDialog = null;
                        }
                        if (forceUpdate) {
                            routeAfterCheck();
                        } else {
                            checkHandler.sendEmptyMessage(0); // 手动检查: 由 checkHandler 提示无法获取版本信息
                        }
                    }
                }
        );

        queue.add(request);
    }

    /**
     * Despite its name, is_first_use is true once the app has run before. A first launch saves
     * that flag and goes to login. Later launches auto-login when the login flag is set, and go to
     * login otherwise.
     */
    private void routeAfterCheck() {
        //解析保存的SharedPreferences
        boolean isFirstUse = PreferenceUtils.loadBoolean("login_sp_name",
                AppHelper.getAppContext(), "is_first_use", false);

        if (isFirstUse) { // 已经安装并运行过
            boolean isLogin = PreferenceUtils.loadBoolean("useinfo_sp_name",
                    AppHelper.getAppContext(), "user_is_login", false);
            if (isLogin) { // 如果已登录,尝试登录然后转到HomeActivity
                SharedPreferences sp = context.getSharedPreferences("autoUserName", Activity.MODE_PRIVATE);
                // Missing credentials default to empty strings, and the login call's result
                // decides what happens with them.
                String username = sp.getString("mobile", "");
                String password = sp.getString("password", "");

                autoLogin(username, password);
            } else {
                gotoLogin();
            }
        } else {
            PreferenceUtils.saveBoolean("login_sp_name",
                    AppHelper.getAppContext(), "is_first_use", true);

            // 转到登录页
            gotoLogin();
        }
    }

    /**
     * On a success flag this opens HomeActivity and finishes the activity. A false flag shows the
     * server's error message and goes to login, and a network error goes to login without a
     * message.
     */
    private void autoLogin(String username, String password) {
        NetAPI.getInstance(context).login(username, password,
                new NetAPI.SuccessCallback<UserLoginResponseBean>() {
                    @Override
                    public void onSuccess(UserLoginResponseBean responseBean) {
                        if (responseBean.success) {
                            // 转到首页
                            Intent mainIntent = new Intent(context, HomeActivity.class);
                            context.startActivity(mainIntent);
                            activity.finish();
                        } else {
                            ToastUtils.showToast(responseBean.error_msg);
                            gotoLogin();
                        }
                    }
                },
                new NetAPI.ErrorCallback() {
                    @Override
                    public void onError(String errorMsg) {
                        gotoLogin();
                    }
                }
        );
    }

    /**
     * Public, but it uses the context and activity stored by checkUpdate. It opens LoginActivity
     * and then finishes that stored activity.
     */
    public void gotoLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);

        this.activity.finish();
    }
}
