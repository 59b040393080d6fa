/*
 * Holds values tied to one app context and computes each on first request, then caches it. The
 * context is held weakly, so once it is collected both getters pass a null context to their
 * helpers.
 */
package com.baidu.tts.context;

import android.content.Context;

import com.baidu.tts.util.ResourceUtil;
import com.baidu.tts.util.TextUtil;

import java.lang.ref.WeakReference;

/**
 * 跟随用户app变化的变量
 */

public class AppContextInfo {

    private String packageSign;

    private String licenseKey;

    private WeakReference<Context> contextRef;

    public AppContextInfo(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    public String getPackageSign() {
        // A null result is not cached, so the lookup runs again on the next call.
        if (packageSign == null) {
            packageSign = com.baidu.a.a.d.a.a(getContext());
        }
        return packageSign;
    }

    public String getLicenseKey() {
        if (licenseKey == null) {
            licenseKey = ResourceUtil.getString(TextUtil.getMetaData(getContext()), "baidu_tts_license");
        }
        return licenseKey;
    }

    private Context getContext() {
        if (contextRef == null) {
            return null;
        }
        return contextRef.get();
    }

}
