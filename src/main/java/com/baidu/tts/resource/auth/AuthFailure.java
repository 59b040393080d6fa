package com.baidu.tts.resource.auth;

import com.baidu.tts.constants.AuthParams;

/**
 * 离线授权的结果类<br>
 * <br>
 */
public class AuthFailure extends AuthEngineBase {

    /**
     * Starts at -1 until setCode runs; nothing here reads it.
     */
    private int code = -1;

    private String message;

    /**
     * 错误类型
     */
    private int errorType;

    private AuthParams params;

    /**
     * 离线合成的状态<br>
     */
    private int status;

    /**
     * 设置code返回值
     * 
     * @param code
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * 设置错误类型
     * 
     * @param errorType
     */
    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    /**
     * 设置本次请求的错误信息
     *
     * @param message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public AuthParams getParams() {
        return params;
    }

    public void setParams(AuthParams params) {
        this.params = params;
    }

    /**
     * 返回离线合成过期的提示信息
     * 
     * @return
     */
    public String getExpiredMessage() {
        // Fixed text, independent of status and params; AuthInfo.getOfflineTag returns it.
        return "要过期";
    }

    /**
     * 离线合成的状态<br>
     * 
     * @return
     */
    public int getStatus() {
        // Zero until setStatus runs; AuthInfo.getOfflineCode returns it.
        return status;
    }

    /**
     * 设置离线合成的状态<br>
     * 
     * @param status
     */
    public void setStatus(int status) {
        this.status = status;
    }

}
