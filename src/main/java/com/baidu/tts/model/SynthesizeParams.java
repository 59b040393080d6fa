/*
 * Holds two strings, primary and secondary data, which are exposed only through getters.
 */
package com.baidu.tts.model;

public class SynthesizeParams {

    private String primaryData;

    private String secondaryData;

    public String getPrimaryData() {
        return primaryData;
    }

    public String getSecondaryData() {
        return secondaryData;
    }

}
