/*
 * Carries an id, a success flag and an error message as public fields, with a fixed
 * serialVersionUID.
 */
package com.obtarex.driver.entity;

import java.io.Serializable;

/**
 * 用户登录后，服务器返回的json数据实体类
 */
public class UserLoginResponseBean implements Serializable {
    private static final long serialVersionUID = 3994843242925000378L;

    public String id;// 唯一标记
    public String error_msg;
    public boolean success;


}
