/*
 * Builds a two-pass digest signature of a parameter string with DigestUtil and logs both passes.
 */
package com.obtarex.driver.ui.activity.query.utils;

import com.obtarex.driver.util.DigestUtil;
import com.obtarex.driver.util.Logger;

import java.security.NoSuchAlgorithmException;

public class PaySigner {

    private static final String tag = "PaySignUtil";

    private static final String SIGN_SALT = "PAY_SIGN_SALT_PLACEHOLDER";

    public static String sign(String params) {
        // Returned as "" when DigestUtil throws NoSuchAlgorithmException.
        String signature = "";
        try {
            // Digest the params, then digest that result again with the salt appended.
            String firstDigest = DigestUtil.digest(params.getBytes());
            Logger.error(tag, "第一次加密-服务器端签名["+firstDigest+"]服务器端生成签名所需参数["+params+"]");
            // The salt is appended to the first digest as returned, and only the final digest is
            // upper-cased. Both getBytes calls use the platform default charset.
            String secondInput = firstDigest + SIGN_SALT;
            signature = DigestUtil.digest(secondInput.getBytes()).toUpperCase();
            Logger.error(tag, "第二次加密-服务器端签名["+signature+"]服务器端生成签名所需参数["+firstDigest+"]");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return signature;
    }
}
