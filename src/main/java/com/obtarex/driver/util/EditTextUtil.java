/*
 * Reads an EditText's text for form handling, returning it trimmed.
 */
package com.obtarex.driver.util;

import android.widget.EditText;

/**
 * EditText相关的工具类
 */

public class EditTextUtil {


    // 只判断文本是否为null，空字符串不算
    public static boolean isEmpty(EditText et) {
        return !(et.getText() != null && et.getText().toString() != null && et.getText().toString().trim() != null);
    }


    /**
     * A field of only spaces is not empty by isEmpty, but trimming still returns an empty string.
     */
    public static String getTrimmedText(EditText et) {
        return isEmpty(et) ? "" : et.getText().toString().trim();
    }

}
