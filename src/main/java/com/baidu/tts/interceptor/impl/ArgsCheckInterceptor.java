/*
 * Rejects dispatchSpeak and dispatchSynthesize calls whose text fails the length check, and
 * reports the failure to the engine's listener instead of calling the target. It expects a
 * SpeechRequest as the first argument and a PlayQueue as the proxied target.
 */
package com.baidu.tts.interceptor.impl;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.error.ErrorFactory;
import com.baidu.tts.constants.SynthesisErrorCode;
import com.baidu.tts.playqueue.PlayQueue;
import com.baidu.tts.interceptor.BaseInterceptor;
import com.baidu.tts.interceptor.BaseInterceptorHandler;
import com.baidu.tts.api.callback.TtsListener;
import com.baidu.tts.model.SpeechRequest;
import com.baidu.tts.model.SynthesisResult;
import com.baidu.tts.util.TextUtil;

import java.lang.reflect.Method;

public class ArgsCheckInterceptor extends BaseInterceptor {

    @Override
    protected void registerMethods() {
        allowedMethods.add("dispatchSpeak");
        allowedMethods.add("dispatchSynthesize");
    }

    @Override
    protected Object handleCall(Object target, Method method, Object[] args) {
        Object result = BaseInterceptorHandler.NOT_HANDLED;

        SpeechRequest request = (SpeechRequest) args[0];

        String text = request.getText();

        LoggerProxy.debug("ArgsCheckInterceptor", "text=" + text);
        // A null result is treated as acceptable; any non-null result rejects the request as too
        // long.
        String limitedText = TextUtil.checkTextLength(text);

        if (limitedText == null) {
            result = BaseInterceptorHandler.NOT_HANDLED;
        } else {
            result = rejectWithError(target, request, SynthesisErrorCode.TEXT_IS_TOO_LONG);
        }

        return result;
    }

    private Object rejectWithError(Object target, SpeechRequest synthesisRequest, SynthesisErrorCode synthesisErrorEnum) {
        Object result = BaseInterceptorHandler.NOT_HANDLED;

        SynthesisResult synthesisResult = SynthesisResult.fromRequest(synthesisRequest);
        TtsError error = ErrorFactory.getInstance().createError(synthesisErrorEnum);

        synthesisResult.setError(error);
        reportError(target, synthesisResult);
        // Returning HANDLED makes the handler skip both the target and the remaining interceptors,
        // so the error callback is the only outcome.
        result = BaseInterceptorHandler.HANDLED;

        return result;
    }

    private void reportError(Object target, SynthesisResult result) {

        PlayQueue engine = (PlayQueue) target;
        // With no listener set, the rejection is reported nowhere, but the call is still blocked.
        TtsListener listener = engine.getListener();
        if (listener != null) {
            listener.onError(result);
        }
    }

}
