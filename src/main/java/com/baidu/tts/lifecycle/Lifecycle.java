/*
 * Six lifecycle steps, implemented by the engines and by AbstractLifecycle.
 */
package com.baidu.tts.lifecycle;

/**
 * 生命周期接口
 */
public interface Lifecycle {

    void init();

    void start();

    void pause();

    void resume();

    void stop();

    void destroy();

}
