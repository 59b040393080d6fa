/*
 * Turns a login response JSON into a UserLoginResponseBean, or null when the text cannot be parsed
 * or the result code is unknown.
 */
package com.obtarex.driver.parser;

import com.obtarex.driver.util.Logger;
import com.obtarex.driver.entity.UserLoginResponseBean;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Extends the raw BaseParser, so parse returns Object and callers must cast; parseLogin gives the
 * typed result.
 */
public class LoginParser extends BaseParser {
    private static final String TAG = LoginParser.class.getSimpleName();


    @Override
    public Object parse(String src) {
        return parseLogin(src);
    }


    @Override
    protected String getBaseUrl() {
        return "";
    }

    public UserLoginResponseBean parseLogin(String src){
        UserLoginResponseBean loginBean = null;
        try {
            Logger.debug(TAG,"用户登录--响应流为:"+src);
            JSONObject jsonObj = new JSONObject(src);
            loginBean = new UserLoginResponseBean();
            // getString throws when "result" is missing, which lands in the catch and yields null.
            String status = jsonObj.getString("result");
            if ("1".equals(status)){
                loginBean.success = true;

                JSONObject childObj = jsonObj.getJSONObject("data");
                String uid = childObj.getString("uid");
                Logger.error(TAG,"司机的id为:"+uid);
                loginBean.id = uid;
            }else if ("0".equals(status)){
                loginBean.success = false;
                JSONObject errObj = jsonObj.getJSONObject("error");
                String errMsg = errObj.getString("msg");
                loginBean.error_msg = errMsg;
            }else {
                loginBean = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loginBean = null;
        }
        return loginBean;
    }
}
