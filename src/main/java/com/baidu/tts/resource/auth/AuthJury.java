package com.baidu.tts.resource.auth;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.constants.SpeechParams;
import com.baidu.tts.constants.SynthesisErrorCode;
import com.baidu.tts.constants.TimeoutConfig;
import com.baidu.tts.interceptor.impl.TtsError;
import com.baidu.tts.error.ErrorFactory;
import com.baidu.tts.lifecycle.Lifecycle;
import com.baidu.tts.model.AllEngineParams;
import com.baidu.tts.model.EngineStatus;
import com.baidu.tts.resource.ResourceCache;
import com.baidu.tts.offline.state.OfflineEngine.OfflineParams;
import com.baidu.tts.synthesizer.impl.online.config.OnlineParams;
import com.baidu.tts.thread.factory.NameablePoolThreadFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 授权管理类<br>
 * 
 */
public class AuthJury extends ResourceCache implements Lifecycle {

    /**
     * Volatile so a thread passing the unlocked null check never sees a half-built instance.
     */
    private static volatile AuthJury instance = null;

    public static AuthJury getInstance() {
        if (instance == null) {
            synchronized (AuthJury.class) {
                if (instance == null) {
                    instance = new AuthJury();
                }
            }
        }

        return instance;
    }

    private ExecutorService executor;

    /**
     * Only this first executor uses named threads; replacements from getExecutor use the default
     * factory.
     */
    private AuthJury() {
        executor =
                Executors.newSingleThreadExecutor(new NameablePoolThreadFactory("AuthJuryPoolThread"));
    }

    @Override
    public void init() {
        // Recreates the executor after destroy so authorization works again.
        getExecutor();
    }

    /**
     * Synchronized so two callers after a shutdown cannot create two executors.
     */
    private synchronized ExecutorService getExecutor() {
        if ((executor == null) || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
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
        // shutdownNow interrupts a running authorization; its waiting caller then gets an
        // ExecutionException or times out.
        if (executor != null) {
            // shutdown方法，执行中的任务，仍然持续完毕，
            // shutdownNow方法，执行中的任务，会被中断。
            executor.shutdownNow();
            // Cleared so the next submit builds a new executor through getExecutor.
            executor = null;
        }
    }

    /**
     * refresh reruns every loader registered earlier too, so after an online call an offline call
     * also recomputes the online result.
     */
    private void registerOnlineAuth(OnlineParams params) {
        register(new OnlineAuthLoader("onlineAuth", params));
        refresh();
    }

    private void registerOfflineAuth(OfflineParams params) {
        register(new OfflineAuthLoader("offlineAuth", params));
        refresh();
    }

    /**
     * The holder under this name must be an AuthValue, or the cast throws ClassCastException.
     * register always runs first, so getLoader is not null here.
     */
    private OnlineAuthResult getOnlineAuth() {
        AuthValue<OnlineAuthResult> loader =
                (AuthValue<OnlineAuthResult>) getLoader("onlineAuth");
        return loader.getValue();
    }

    private AuthFailure getOfflineAuth() {
        AuthValue<AuthFailure> loader =
                (AuthValue<AuthFailure>) getLoader("offlineAuth");
        return loader.getValue();
    }

    /**
     * 按合成模式鉴权
     * 
     * @param mode
     * @param status
     * @return
     */
    public AuthInfo authorize(SpeechParams mode, EngineStatus status) {
        // status must be non-null and mode set; any other mode leaves authInfo null.
        AllEngineParams allParams = status.getAllEngineParams();

        LoggerProxy.log("AuthJury", "allEngineParams=" + allParams);

        AuthInfo authInfo = null;
        switch (mode) {
        case ONLINE:
            OnlineParams params =
                    allParams.getOnlineParams();
            authInfo = authorizeOnline(params);
            break;
        case OFFLINE:
            OfflineParams offlineParams =
                    allParams.getOfflineParams();
            authInfo = authorizeOffline(offlineParams);
            break;
        case MIX:
            authInfo = authorizeMix(allParams);
            break;
        default:
            break;
        }

        return authInfo;
    }

    /**
     * 在线授权
     * 
     * @param params
     * @return
     */
    public AuthInfo authorizeOnline(OnlineParams params) {
        // Failures become an AuthInfo carrying the error instead of propagating; a loader
        // exception arrives wrapped as ExecutionException.
        AuthInfo authInfo = null;
        try {
            authInfo = (AuthInfo) submit(new OnlineTask(params));
        } catch (InterruptedException e) {
            authInfo = onlineError(SynthesisErrorCode.ONLINE_AUTH_INTERRUPTED_EXCEPTION, e);
        } catch (ExecutionException e) {
            authInfo = onlineError(SynthesisErrorCode.ONLINE_AUTH_EXECUTION_EXCEPTION, e);
        } catch (TimeoutException e) {
            authInfo = onlineError(SynthesisErrorCode.ONLINE_AUTH_TIMEOUT_EXCEPTION, e);
        }
        return authInfo;
    }

    /**
     * Mode stays unset; the error is stored as the online result's engine.
     */
    private AuthInfo onlineError(SynthesisErrorCode errorCode, Throwable t) {
        OnlineAuthResult onlineAuth = new OnlineAuthResult();
        TtsError error = ErrorFactory.getInstance().createErrorWithCause(errorCode, t);
        onlineAuth.setEngine(error);
        AuthInfo authInfo = new AuthInfo();
        authInfo.setOnlineInfo(onlineAuth);
        return authInfo;
    }

    /**
     * 离线授权
     * 
     * @param params
     * @return
     */
    public AuthInfo authorizeOffline(OfflineParams params) {
        AuthInfo authInfo = null;
        try {
            authInfo = (AuthInfo) submit(new OfflineTask(params));
        } catch (InterruptedException e) {
            authInfo = offlineError(SynthesisErrorCode.OFFLINE_AUTH_INTERRUPTED_EXCEPTION, e);
        } catch (ExecutionException e) {
            authInfo = offlineError(SynthesisErrorCode.OFFLINE_AUTH_EXECUTION_EXCEPTION, e);
        } catch (TimeoutException e) {
            authInfo = offlineError(SynthesisErrorCode.OFFLINE_AUTH_TIMEOUT_EXCEPTION, e);
        }
        return authInfo;
    }

    /**
     * Mode stays unset; the error is stored as the offline result's engine.
     */
    private AuthInfo offlineError(SynthesisErrorCode errorCode, Throwable t) {
        AuthFailure offlineAuth = new AuthFailure();
        TtsError error = ErrorFactory.getInstance().createErrorWithCause(errorCode, t);
        offlineAuth.setEngine(error);
        AuthInfo authInfo = new AuthInfo();
        authInfo.setOfflineInfo(offlineAuth);
        return authInfo;
    }

    /**
     * MIX授权
     * 
     * @param params
     * @return
     */
    public AuthInfo authorizeMix(AllEngineParams params) {
        AuthInfo authInfo = null;
        try {
            authInfo = (AuthInfo) submit(new MixTask(params));
        } catch (InterruptedException e) {
            authInfo = mixError(SynthesisErrorCode.MIX_AUTH_INTERRUPTED_EXCEPTION, e);
        } catch (ExecutionException e) {
            authInfo = mixError(SynthesisErrorCode.MIX_AUTH_EXECUTION_EXCEPTION, e);
        } catch (TimeoutException e) {
            authInfo = mixError(SynthesisErrorCode.MIX_AUTH_TIMEOUT_EXCEPTION, e);
        }
        return authInfo;
    }

    /**
     * Stored as authFailure, which AuthInfo returns before looking at any mode.
     */
    private AuthInfo mixError(SynthesisErrorCode errorCode, Throwable t) {
        TtsError error = ErrorFactory.getInstance().createErrorWithCause(errorCode, t);
        AuthInfo authInfo = new AuthInfo();
        authInfo.setAuthFailure(error);
        return authInfo;
    }

    /**
     * All tasks share one worker thread, so authorizations run one at a time and register and
     * refresh never overlap.
     */
    private AuthInfo submit(Callable<AuthInfo> worker) throws InterruptedException, ExecutionException,
        TimeoutException {
        // Waits at most Timeout.DEFAULT milliseconds. A timed-out task is not cancelled; it keeps
        // the worker busy, and the next submit queues behind it.
        AuthInfo initResult = getExecutor().submit(worker).get(TimeoutConfig.DEFAULT.getTimeout(), TimeUnit.MILLISECONDS);
        return initResult;
    }

    private class OnlineTask implements Callable<AuthInfo> {

        private OnlineParams params;

        public OnlineTask(OnlineParams params) {
            this.params = params;
        }

        @Override
        public AuthInfo call() throws Exception {
            return compute();
        }

        public AuthInfo compute() throws Exception {
            return buildOnlineInfo(params);
        }
    }

    private class OfflineTask implements Callable<AuthInfo> {

        private OfflineParams params;

        public OfflineTask(OfflineParams params) {
            this.params = params;
        }

        @Override
        public AuthInfo call() throws Exception {
            return compute();
        }

        public AuthInfo compute() throws Exception {
            return buildOfflineInfo(params);
        }
    }

    private class MixTask implements Callable<AuthInfo> {

        private AllEngineParams params;

        public MixTask(AllEngineParams params) {
            this.params = params;
        }

        @Override
        public AuthInfo call() throws Exception {
            return compute();
        }

        public AuthInfo compute() throws Exception {
            return buildMixInfo(params);
        }
    }

    /**
     * Runs on the worker thread, inside submit's timeout.
     */
    private AuthInfo buildOnlineInfo(OnlineParams params) {
        registerOnlineAuth(params);
        OnlineAuthResult onlineAuth = getOnlineAuth();
        AuthInfo authInfo = new AuthInfo();
        authInfo.setMode(SpeechParams.ONLINE);
        authInfo.setOnlineInfo(onlineAuth);
        return authInfo;
    }

    private AuthInfo buildOfflineInfo(OfflineParams params) {
        registerOfflineAuth(params);
        AuthFailure onlineAuth = getOfflineAuth();
        AuthInfo authInfo = new AuthInfo();
        authInfo.setMode(SpeechParams.OFFLINE);
        authInfo.setOfflineInfo(onlineAuth);
        return authInfo;
    }

    /**
     * Online runs before offline in one task, so both share a single timeout; each half's fresh
     * AuthInfo is discarded after its info is copied.
     */
    private AuthInfo buildMixInfo(AllEngineParams params) {
        AuthInfo online = buildOnlineInfo(params.getOnlineParams());
        AuthInfo offline = buildOfflineInfo(params.getOfflineParams());

        AuthInfo authInfo = new AuthInfo();
        authInfo.setMode(SpeechParams.MIX);
        authInfo.setOnlineInfo(online.getOnlineInfo());
        authInfo.setOfflineInfo(offline.getOfflineInfo());

        return authInfo;
    }
}
