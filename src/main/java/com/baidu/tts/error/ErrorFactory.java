/*
 * Singleton that builds TtsError objects for a SynthesisErrorCode, optionally adding a detail
 * code, message and cause. Every create method starts from createError, which attaches an
 * ErrorDescriptor cached per error code. As a result, all errors of one code share the same
 * descriptor instance.
 */
package com.baidu.tts.error;

import com.baidu.tts.constants.SynthesisErrorCode;
import com.baidu.tts.interceptor.impl.TtsError;

import java.util.Hashtable;

/**
 * 错误处理
 */
public class ErrorFactory {

    /**
     * Hashtable rejects null keys, so getDescriptor and every create method throw
     * NullPointerException for a null error code.
     */
    private Hashtable<SynthesisErrorCode, ErrorDescriptor> descriptors = new Hashtable<SynthesisErrorCode,
            ErrorDescriptor>();

    private static volatile ErrorFactory instance = null;

    private ErrorFactory() {
    }

    public static ErrorFactory getInstance() {
        if (instance == null) {
            synchronized (ErrorFactory.class) {
                if (instance == null) {
                    instance = new ErrorFactory();
                }
            }
        }
        return instance;
    }

    public ErrorDescriptor getDescriptor(SynthesisErrorCode error) {
        ErrorDescriptor descriptor = descriptors.get(error);

        if (descriptor == null) {
            descriptor = new ErrorDescriptor(error);
            descriptors.put(error, descriptor);
        }
        return descriptor;
    }

    public TtsError createError(SynthesisErrorCode errorEnum) {
        ErrorDescriptor descriptor = getDescriptor(errorEnum);
        TtsError error = new TtsError();
        error.setDescriptor(descriptor);

        return error;
    }

    public TtsError createErrorWithCause(SynthesisErrorCode errorEnum, Throwable cause) {
        TtsError error = createError(errorEnum);

        // Sets only the cause, with no message, so getErrorMessage returns the plain description.
        error.setCause(cause);

        return error;
    }

    public TtsError createErrorWithCode(SynthesisErrorCode errorEnum, int code, String errorMessage) {
        TtsError error = createError(errorEnum);
        // With a non-null message, getErrorMessage shows the description followed by
        // "[(code)message]", while getErrorCode still reports the enum's code.
        error.setCode(code);
        error.setMessage(errorMessage);

        return error;
    }

    public TtsError createErrorWithCodeAndCause(SynthesisErrorCode errorEnum, int code, String errorMessage,
                                               Throwable cause) {
        TtsError error = createError(errorEnum);

        error.setCode(code);
        error.setMessage(errorMessage);
        error.setCause(cause);

        return error;
    }

}
