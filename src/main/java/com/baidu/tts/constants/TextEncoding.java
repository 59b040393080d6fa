/*
 * Text encodings by charset name; the code is a name that Charset.forName accepts.
 */
package com.baidu.tts.constants;

public enum TextEncoding {
    GBK("GBK");

    private final String code;

    TextEncoding(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
