package com.baidu.tts;

import com.baidu.tts.api.callback.TtsListener;
import com.baidu.tts.model.SynthesisResult;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Records each callback as "name" with its result, in order. */
public class RecordingListener implements TtsListener {

    public final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();
    public final LinkedBlockingQueue<SynthesisResult> results = new LinkedBlockingQueue<SynthesisResult>();

    private void add(String name, SynthesisResult r) {
        results.add(r);
        events.add(name);
    }

    /** The next event's name, waiting up to 10 s; result() gives its result. */
    public String next() throws InterruptedException {
        return events.poll(10, TimeUnit.SECONDS);
    }

    public SynthesisResult result() throws InterruptedException {
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Override public void onResult(SynthesisResult r) { add("result", r); }
    @Override public void onBegin(SynthesisResult r) { add("begin", r); }
    @Override public void onProgress(SynthesisResult r) { add("progress", r); }
    @Override public void onPause(SynthesisResult r) { add("pause", r); }
    @Override public void onStop(SynthesisResult r) { add("stop", r); }
    @Override public void onError(SynthesisResult r) { add("error", r); }
}
