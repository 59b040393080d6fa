package com.baidu.tts.resource.auth;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.constants.AuthParams;
import com.baidu.tts.constants.SpeechParams;
import com.baidu.tts.constants.SynthesisErrorCode;
import com.baidu.tts.interceptor.impl.TtsError;
import com.baidu.tts.error.ErrorFactory;

/**
 * Result of one authorization; mode chooses which half getEngine reads, and authFailure overrides
 * both.
 */
public class AuthInfo {

    private OnlineAuthResult onlineInfo;

    private AuthFailure offlineInfo;

    private SpeechParams mode;

    private TtsError authFailure;

    public SpeechParams getMode() {
        return mode;
    }

    public void setMode(SpeechParams mode) {
        this.mode = mode;
    }

    public TtsError getEngine() {

        // A stored authFailure wins whatever the mode.
        if (authFailure != null) {
            return authFailure;
        }

        TtsError engine = null;

        // Mode must be set here; a switch on a null enum throws NullPointerException. ONLINE and
        // OFFLINE also need their matching info non-null.
        switch (mode) {
        case ONLINE:
            engine = onlineInfo.getEngine();
            break;
        case OFFLINE:
            engine = offlineInfo.getEngine();
            break;
        case MIX:
            engine = getAuthFailureEngine();
            break;
        default:
            break;
        }

        return engine;
    }

    public void setAuthFailure(TtsError authFailure) {
        this.authFailure = authFailure;
    }

    /**
     * Falls back to authFailure when no online result was stored.
     */
    public TtsError getOnlineEngine() {
        if (onlineInfo != null) {
            return onlineInfo.getEngine();
        }
        return authFailure;
    }

    public OnlineAuthResult getOnlineInfo() {
        return onlineInfo;
    }

    public void setOnlineInfo(OnlineAuthResult onlineInfo) {
        this.onlineInfo = onlineInfo;
    }

    public TtsError getOfflineEngine() {
        if (offlineInfo != null) {
            return offlineInfo.getEngine();
        }
        return authFailure;
    }

    public AuthFailure getOfflineInfo() {
        return offlineInfo;
    }

    public void setOfflineInfo(AuthFailure offlineInfo) {
        this.offlineInfo = offlineInfo;
    }

    /**
     * These three read offlineInfo without a check, so they need an offline result.
     */
    public AuthParams getAuthParams() {
        return offlineInfo.getParams();
    }

    public String getOfflineTag() {
        return offlineInfo.getExpiredMessage();
    }

    public int getOfflineCode() {
        return offlineInfo.getStatus();
    }

    /**
     * A non-null engine on a side counts as that side failing: both give the MIX code, one side
     * gives that side's code.
     */
    public TtsError getAuthFailureEngine() {
        TtsError onlineAuthFailureEngine = getOnlineEngine();
        TtsError offlineAuthFailureEngine = getOfflineEngine();

        TtsError errorEngine = null;
        if ((onlineAuthFailureEngine != null) && (offlineAuthFailureEngine != null)) {
            errorEngine =
                    ErrorFactory.getInstance().createError(SynthesisErrorCode.MIX_ENGINE_AUTH_FAILURE);
        } else if ((onlineAuthFailureEngine == null) && (offlineAuthFailureEngine != null)) {
            errorEngine =
                    ErrorFactory.getInstance().createError(SynthesisErrorCode.OFFLINE_ENGINE_AUTH_FAILURE);
        } else if ((onlineAuthFailureEngine != null) && (offlineAuthFailureEngine == null)) {
            errorEngine =
                    ErrorFactory.getInstance().createError(SynthesisErrorCode.ONLINE_ENGINE_AUTH_FAILURE);
        }

        // 如果不是鉴权错误，则使用外层传入的错误
        if (errorEngine == null) {
            errorEngine = authFailure;
        }

        return errorEngine;
    }

    /**
     * When authFailure is set this returns false and only logs its cause, so that cause must be
     * non-null.
     */
    public boolean hasAuthError() {
        boolean result = false;
        if (authFailure == null) {
            if (mode != null) {
                switch (mode) {
                case ONLINE:
                    result = isOnlineAuthFailed();
                    break;
                case OFFLINE:
                    result = isOfflineAuthFailed();
                    break;
                case MIX:
                    result = isAuthFailed();
                    break;
                default:
                    break;
                }
            }
        } else {
            LoggerProxy.log("AuthInfo", "cause=" + authFailure.getCause().getMessage());
        }

        return result;
    }

    /**
     * hasAuthError and the is...Failed methods are true when the mode's result holds no error,
     * that is when authorization succeeded.
     */
    public boolean isSuccess() {
        return hasAuthError();
    }

    /**
     * A missing result is not a failure; only a stored result with a null engine counts.
     */
    public boolean isOnlineAuthFailed() {
        if ((onlineInfo != null) && (onlineInfo.getEngine() == null)) {
            return true;
        }

        return false;
    }

    public boolean isOfflineAuthFailed() {
        if ((offlineInfo != null) && (offlineInfo.getEngine() == null)) {
            return true;
        }

        return false;
    }

    public boolean isAuthFailed() {
        return isOnlineAuthFailed() || isOfflineAuthFailed();
    }

}
