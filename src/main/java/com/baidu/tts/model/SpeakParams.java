/*
 * Carries the domain data string that an engine's domainDataInit receives.
 */
package com.baidu.tts.model;

public class SpeakParams {

    private String domainData;

    public String getDomainData() {
        return domainData;
    }

}
