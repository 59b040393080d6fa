/*
 * Decodes one input into one output, such as BV audio into PCM, and has a release step.
 */
package com.baidu.tts.adapter.decoder;

public interface Converter<I, O> {

    O decode(I input);

    void release();

}
