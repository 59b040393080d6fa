/*
 * Turns a TtsError into a code and a readable message, based on the error type this descriptor was
 * built for.
 */
package com.baidu.tts.error;

import com.baidu.tts.constants.SynthesisErrorCode;
import com.baidu.tts.interceptor.impl.TtsError;

public class ErrorDescriptor extends ErrorDescriptorBase {

    public ErrorDescriptor(SynthesisErrorCode error) {
        super(error);
    }

    public int getErrorCode(TtsError error) {
        // Returns the type's code; the TtsError's own code only shows up in describe.
        return errorType.getCode();
    }

    // 有附加信息时追加 "[(code)message]"
    public String describe(TtsError error) {
        int code = error.getCode();
        String errorMessage = error.getMessage();
        String humanReadableMessage = errorType.getDescription();

        if (errorMessage != null) {
            // With description "X", code 5 and message "busy", the result is "X[(5)busy]". A null
            // description prints as "null".
            StringBuilder builder = new StringBuilder(String.valueOf(humanReadableMessage));
            builder.append("[(").append(code).append(")").append(errorMessage).append("]");
            humanReadableMessage = builder.toString();
        }

        return humanReadableMessage;
    }

}
