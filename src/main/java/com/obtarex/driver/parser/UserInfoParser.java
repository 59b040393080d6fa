/*
 * Turns a user-info JSON response into a UserBean, filling profile fields on success or the server
 * error message on failure; unparsable input gives null.
 */
package com.obtarex.driver.parser;

import com.obtarex.driver.util.Logger;
import com.obtarex.driver.entity.UserBean;

import org.json.JSONException;
import org.json.JSONObject;


public class UserInfoParser extends BaseParser {

    private static final String TAG = UserInfoParser.class.getSimpleName();

    @Override
    public Object parse(String src) {
        return parseUserInfo(src);
    }

    @Override
    protected String getBaseUrl() {
        return "";
    }

    public UserBean parseUserInfo(String src){
        UserBean userBean = null;
        try {
            Logger.debug(TAG,"获取用户信息--响应流为:"+src);
            JSONObject jsonObj = new JSONObject(src);
            userBean = new UserBean();
            String status = jsonObj.getString("result");
            if ("1".equals(status)){
                userBean.success = true;
                JSONObject childObj = jsonObj.getJSONObject("data");
                // All five fields are required; one missing throws, and the result becomes null
                // rather than a partly filled bean.
                String uid = childObj.getString("uid");
                String nickName = childObj.getString("name");
                String phone = childObj.getString("phone");
                String sex = childObj.getString("sex");
                String plateNumber = childObj.getString("platenumber");
                userBean.uid = uid;
                userBean.name = nickName;
                userBean.phone = phone;
                userBean.platenumber = plateNumber;
                // Sex is normalised to Chinese: "Y", "y" or "男" give "男", and anything else, e.g.
                // "N", "F" or "", gives "女".
                if (!"Y".equalsIgnoreCase(sex) && !"男".equals(sex)){
                    userBean.sex = "女";
                }else {
                    userBean.sex = "男";
                }
            }else {
                // Any result other than "1" counts as failure, but a missing "result" throws
                // earlier and returns null.
                userBean.success = false;
                JSONObject errObj = jsonObj.getJSONObject("error");
                // The error object must hold both "code" and "msg"; without "code", getString
                // throws and the method returns null even though only msg is stored.
                String errCode = errObj.getString("code");
                String errMsg = errObj.getString("msg");
                userBean.error_msg = errMsg;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            userBean = null;
        }
        return userBean;

    }
}
