/*
 * Exposes the user's id, name, sex, phone, plate number and avatar as public fields, alongside a
 * success flag and an error message.
 */
package com.obtarex.driver.entity;

import java.io.Serializable;

/**
 * 服务器返回的用户信息的实体类
 */
public class UserBean implements Serializable {
    private static final long serialVersionUID = 3994843242925000378L;


    public String uid;// 用户的唯一标记
    public String name;
    public String sex;
    public String phone;
    public String platenumber;// 车牌号
    public String avatar;// 头像地址
    public String error_msg;// 错误原因
    public boolean success;
}
