/*
 * Holds one SynthesisErrorCode, which subclasses use to describe an error.
 */
package com.baidu.tts.error;

import com.baidu.tts.constants.SynthesisErrorCode;

public class ErrorDescriptorBase {

    protected SynthesisErrorCode errorType;

    public ErrorDescriptorBase(SynthesisErrorCode errorType) {
        this.errorType = errorType;
    }

}
