package com.baidu.tts.adapter.decoder;

public interface Converter<I, O> {

    O decode2(I input);

    void release();

}
