/*
 * Process-wide singleton that keeps the current app context and a small table of string settings,
 * and hands out one AppContextInfo per context reference. setContext must be called before
 * getContext, getCurrentInfo or getPackageSign can reach an app context. destroy drops the cached
 * infos and the reference. Apart from destroy, its lifecycle hooks do nothing.
 */
package com.baidu.tts.context;

import android.content.Context;

import com.baidu.tts.constants.SettingKey;
import com.baidu.tts.lifecycle.Lifecycle;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

/**
 * 上下文管理器，用于管理app生命周期内固定的静态数据
 */
public class ContextManager implements Lifecycle {

    /**
     * Keys are WeakReference objects, which compare by identity, so each setContext call makes a
     * new key and maps it to a fresh AppContextInfo instead of reusing the previous one.
     */
    private Hashtable<WeakReference<Context>, AppContextInfo> infoByContext;
    private Hashtable<String, Object> settings = new Hashtable<String, Object>();

    private WeakReference<Context> contextRef;

    private ContextManager() {

        infoByContext = new Hashtable<WeakReference<Context>, AppContextInfo>();

        // Defaults are stored once at construction and are what getSetting and getVersion read
        // back.
        settings.put(SettingKey.CTP.getKey(), "10");
        settings.put(SettingKey.VERSION.getKey(), "TTS2.0.1_1.9.1");
    }

    private static volatile ContextManager instance = null;

    public static ContextManager getInstance() {
        if (instance == null) {
            synchronized (ContextManager.class) {
                if (instance == null) {
                    instance = new ContextManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void init() {
    }

    @Override
    public void start() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
        infoByContext.clear();

        contextRef = null;
    }

    public AppContextInfo getInfo(WeakReference<Context> contextRef) {
        AppContextInfo info = null;
        if (contextRef != null) {
            info = infoByContext.get(contextRef);
            if (info == null) {
                info = new AppContextInfo(contextRef);
                infoByContext.put(contextRef, info);
            }
        }

        return info;
    }

    public AppContextInfo getCurrentInfo() {
        return getInfo(contextRef);
    }

    public Context getContext() {
        return contextRef.get();
    }

    public void setContext(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    public String getSetting(String key) {
        String result = null;
        try {
            // A stored value that is not a String fails the cast and yields null rather than an
            // exception.
            result = (String) settings.get(key);
        } catch (Exception e) {
        }
        return result;
    }

    public String getPackageSign() {
        AppContextInfo info = getCurrentInfo();
        String packageSign = null;
        // info is null only when no context reference is set, either before setContext or after
        // destroy.
        if (info != null) {
            packageSign = info.getPackageSign();
        }

        return packageSign;
    }

    /**
     * 获取SDK版本号
     */
    public String getVersion() {
        return getSetting(SettingKey.VERSION.getKey());
    }

}
