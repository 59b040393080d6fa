package com.baidu.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import com.baidu.tts.constants.SettingKey;
import com.baidu.tts.constants.SpeechParams;
import com.baidu.tts.constants.SynthesisErrorCode;
import com.baidu.tts.context.ContextManager;
import com.baidu.tts.interceptor.impl.EngineManager;
import com.baidu.tts.model.SynthesisResult;
import com.baidu.tts.resource.auth.AuthInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.obtarex.driver.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;

/** The engine's jobs through EngineManager; the licence check refuses, as the app carries none. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class EngineManagerTest {

    private EngineManager engine;
    private RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() {
        engine = EngineManager.getInstance();
        engine.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        EngineManager.getInstance().release();
    }

    private void assertError(SynthesisErrorCode code) throws InterruptedException {
        assertEquals("error", listener.next());
        assertEquals(code.getCode(), listener.result().getError().getErrorCode());
    }

    @Test
    public void speakEndsInOnlineAuthFailure() throws Exception {
        engine.setListener(listener);
        engine.initialize();
        engine.speakText("前方到达", null);
        assertError(SynthesisErrorCode.ONLINE_ENGINE_AUTH_FAILURE);
    }

    @Test
    public void synthesizeInMixModeEndsInAuthFailures() throws Exception {
        engine.setConfig(SpeechParams.MIX);
        engine.setListener(listener);
        engine.initialize();
        assertError(SynthesisErrorCode.OFFLINE_ENGINE_AUTH_FAILURE);
        engine.synthesizeText("订单已取消", null);
        assertError(SynthesisErrorCode.ONLINE_ENGINE_AUTH_FAILURE);
    }

    @Test
    public void offlineRefusedThenPauseResumeStopDoNothingAndReleaseUninitialises() throws Exception {
        engine.setConfig(SpeechParams.OFFLINE);
        engine.setListener(listener);
        engine.initialize();
        assertError(SynthesisErrorCode.OFFLINE_ENGINE_AUTH_FAILURE);
        engine.speakText("你好", null);
        assertError(SynthesisErrorCode.OFFLINE_ENGINE_UNINITIALIZED);
        engine.pause();
        engine.resume();
        engine.stop();
        engine.release();
        assertNull(listener.events.peek());
        assertNotSame(engine, EngineManager.getInstance());
        // The released queue is back in its start state.
        engine.speakText("你好", null);
        assertEquals("result", listener.next());
        assertEquals(SynthesisErrorCode.TTS_UNINITIAL.getCode(), listener.result().getError().getErrorCode());
    }

    @Test
    public void contextConfigParamsAndStatus() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), ContextManager.getInstance().getContext());
        engine.setParam(SettingKey.CTP, "5");
        assertEquals("5", engine.getStatus().getCommonParams().get(SettingKey.CTP));
        engine.setConfig(SpeechParams.OFFLINE);
        engine.setListener(listener);
        engine.initialize();
        // The mode chose the offline engine, whose init runs the offline licence check.
        assertError(SynthesisErrorCode.OFFLINE_ENGINE_AUTH_FAILURE);
        engine.release();
        assertNull(EngineManager.getInstance().getStatus().getCommonParams().get(SettingKey.CTP));
    }

    /** The caller is interrupted while the licence check's worker waits on a slow package manager. */
    @Test
    public void offlineCheckInterruptedEndsInItsErrorNotAThrow() throws Exception {
        final CountDownLatch answer = new CountDownLatch(1);
        engine.setContext(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public PackageManager getPackageManager() {
                try {
                    answer.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return super.getPackageManager();
            }
        });
        engine.setConfig(SpeechParams.OFFLINE);
        engine.setListener(listener);
        Thread.currentThread().interrupt();
        try {
            engine.initialize();
        } finally {
            answer.countDown();
        }
        assertError(SynthesisErrorCode.OFFLINE_AUTH_INTERRUPTED_EXCEPTION);
    }

    @Test
    public void engineInfoReportsTheRefusal() {
        AuthInfo offline = engine.getEngineInfo(SpeechParams.OFFLINE);
        assertFalse(offline.isSuccess());
        assertEquals(SynthesisErrorCode.OFFLINE_ENGINE_AUTH_FAILURE.getCode(), offline.getEngine().getErrorCode());
        AuthInfo mix = engine.getEngineInfo(SpeechParams.MIX);
        assertFalse(mix.isSuccess());
        assertEquals(SynthesisErrorCode.MIX_ENGINE_AUTH_FAILURE.getCode(), mix.getEngine().getErrorCode());
    }

    @Test
    public void textTooLongIsRejectedBeforeTheQueue() throws Exception {
        engine.setListener(listener);
        engine.initialize();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 513; i++) {
            text.append("长");
        }
        engine.speakText(text.toString(), null);
        assertError(SynthesisErrorCode.TEXT_IS_TOO_LONG);
    }

    @Test
    public void speakBeforeInitialize() throws Exception {
        try {
            engine.speakText("你好", null);
            throw new AssertionError("no listener: expected a throw");
        } catch (IllegalStateException e) {
            assertEquals(SynthesisErrorCode.TTS_UNINITIAL.getDescription(), e.getMessage());
        }
        engine.setListener(listener);
        engine.synthesizeText("你好", null);
        assertEquals("result", listener.next());
        SynthesisResult r = listener.result();
        assertEquals(SynthesisErrorCode.TTS_UNINITIAL.getCode(), r.getError().getErrorCode());
    }
}
