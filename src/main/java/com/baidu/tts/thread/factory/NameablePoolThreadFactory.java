/*
 * A ThreadFactory that names each new thread with a fixed prefix followed by a running counter.
 */
package com.baidu.tts.thread.factory;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names threads "name-1", "name-2", ...
 */
public class NameablePoolThreadFactory implements ThreadFactory {

    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public NameablePoolThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        // The counter is atomic, so threads created concurrently by the same factory still get
        // distinct suffixes.
        return new Thread(r, name + "-" + count.incrementAndGet());
    }

}
