/*
 * Bundle lookup that tolerates null: a missing bundle yields null instead of throwing.
 */
package com.baidu.tts.util;

import android.os.Bundle;

public class ResourceUtil {

    public static String getString(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getString(key);
    }

}
