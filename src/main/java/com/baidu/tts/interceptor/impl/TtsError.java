/*
 * Error value carrying an optional shared descriptor plus its own code, message and cause. When
 * the descriptor is present, it decides what getErrorCode and getErrorMessage return.
 */
package com.baidu.tts.interceptor.impl;

import com.baidu.tts.error.ErrorDescriptor;

public class TtsError {

    /**
     * 错误定义
     */
    private ErrorDescriptor descriptor;

    /**
     * 上一个错误
     */
    private Throwable cause;

    /**
     * 错误代码
     */
    private int code;

    /**
     * 错误信息
     */
    private String message;

    /**
     * 获取错误定义
     */
    public ErrorDescriptor getDescriptor() {
        return descriptor;
    }

    public void setDescriptor(ErrorDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public Throwable getCause() {
        return cause;
    }

    public void setCause(Throwable cause) {
        this.cause = cause;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getErrorCode() {
        if (descriptor != null) {
            // With a descriptor, the type's code takes precedence over the code field.
            return descriptor.getErrorCode(this);
        }
        return code;
    }

    public String getErrorMessage() {
        if (descriptor != null) {
            // With a descriptor, code 3 and message "x", the result is the description followed by
            // "[(3)x]". Without a descriptor, the raw message is returned, and with neither, a
            // fixed fallback text.
            return descriptor.describe(this);
        }
        if (message != null) {
            return message;
        }
        return "TtsErrorFlyweight is null";
    }

}
