package com.baidu.tts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Looper;

import com.baidu.tts.adapter.wrapper.EngineRequest;
import com.baidu.tts.buffer.chunk.Chunk;
import com.baidu.tts.buffer.chunk.ChunkQueue;
import com.baidu.tts.constants.AudioFormat;
import com.baidu.tts.constants.SpeechAction;
import com.baidu.tts.constants.SynthesisErrorCode;
import com.baidu.tts.constants.SynthesisEvent;
import com.baidu.tts.jni.EmbeddedSynthesizerEngine;
import com.baidu.tts.model.SpeechRequest;
import com.baidu.tts.model.SynthesisResult;
import com.baidu.tts.offline.state.OfflineEngine;
import com.baidu.tts.offline.state.OfflineSynthesizeState;
import com.baidu.tts.player.audiotrack.AudioTrackPlayer;
import com.baidu.tts.player.mediaplayer.SimpleMediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.obtarex.driver.AppTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The parts behind the licence check, started behind it: the offline synthesis task fed by the
 * native stand-in, the glue, the AudioTrack player and the chunk queue.
 */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class BehindLicenceCheckTest {

    private final RecordingListener listener = new RecordingListener();

    /** The offline engine's synthesis task, past its licence check: native chunks go to onNewData. */
    private static void synthesize(OfflineEngine engine, String text, SpeechAction action) throws Exception {
        SpeechRequest request = SpeechRequest.obtain();
        request.setText(text);
        request.setAction(action);
        Class<?> task = Class.forName("com.baidu.tts.offline.state.OfflineSynthesizeState$SynthesizeTask");
        Constructor<?> ctor = task.getDeclaredConstructor(OfflineSynthesizeState.class, SpeechRequest.class);
        ctor.setAccessible(true);
        EmbeddedSynthesizerEngine.setOnNewDataListener(
                (EmbeddedSynthesizerEngine.OnNewDataListener) ctor.newInstance(engine.getSynthesizeState(), request));
        engine.setState(engine.getSynthesizeState());
        byte[] bytes = text.getBytes("GBK");
        EmbeddedSynthesizerEngine.bdTTSSynthesis(1, bytes, bytes.length);
    }

    private static SynthesisResult pcm(int type, int bytes, int total) {
        SynthesisResult r = new SynthesisResult();
        r.setChunkIndex(type);
        r.setData(new byte[bytes]);
        r.setTotal(total);
        return r;
    }

    @Test
    public void offlineSynthesisNumbersChunksAndMarksTheLast() throws Exception {
        OfflineEngine engine = new OfflineEngine();
        EngineRequest glue = new EngineRequest(engine, null, null);
        glue.setListener(listener);
        // "abcde": 5 bytes of 1600 PCM bytes each, handed over in chunks of 3200.
        synthesize(engine, "abcde", SpeechAction.SYNTHESIZE);
        List<Integer> types = new ArrayList<Integer>();
        List<Integer> sizes = new ArrayList<Integer>();
        SynthesisResult r;
        while ((r = listener.results.poll()) != null) {
            assertEquals("result", listener.events.poll());
            types.add(r.getType());
            sizes.add(r.getData().length);
        }
        assertEquals(List.of(1, 2, 3, -4), types);
        assertEquals(List.of(3200, 3200, 1600, 0), sizes);
    }

    @Test
    public void spokenChunksPlayWithProgressToTheEnd() throws Exception {
        OfflineEngine engine = new OfflineEngine();
        EngineRequest glue = new EngineRequest(engine, null, null);
        glue.setListener(listener);
        synthesize(engine, "ab", SpeechAction.SPEAK);
        assertEquals("begin", listener.next());
        assertEquals(1, listener.result().getType());
        // One 3200-byte chunk, written in pieces of 1600 (16 kHz, 20 ms period).
        assertEquals("progress", listener.next());
        assertEquals(3200, listener.result().getProgress());
        assertEquals("progress", listener.next());
        assertEquals(3200, listener.result().getProgress());
        assertEquals("stop", listener.next());
        assertEquals(-2, listener.result().getType());
        assertNull(listener.events.poll());
    }

    @Test
    public void initialisedOfflineEngineRunsRequestsOnItsExecutorAndStillChecksTheLicence() throws Exception {
        OfflineEngine engine = new OfflineEngine();
        EngineRequest glue = new EngineRequest(engine, null, null);
        glue.setListener(listener);
        engine.setState(engine.getStoppedState());
        SpeechRequest request = SpeechRequest.obtain();
        request.setText("你好");
        request.setAction(SpeechAction.SPEAK);
        glue.dispatchSpeak(request);
        assertEquals("result", listener.next());
        assertEquals(SynthesisEvent.SYN_START, listener.result().getEvent());
        assertEquals("error", listener.next());
        assertEquals(SynthesisErrorCode.OFFLINE_ENGINE_AUTH_FAILURE.getCode(),
                listener.result().getError().getErrorCode());
        assertSame(engine.getSynthesizeState(), engine.getState());
        glue.stop();
        assertEquals("stop", listener.next());
        assertTrue(engine.isStopped());
    }

    @Test
    public void playerHonoursPauseResumeAndStop() throws Exception {
        final AudioTrackPlayer player = new AudioTrackPlayer();
        // Pauses as each utterance begins, so the writer meets the pause inside put.
        RecordingListener pausing = new RecordingListener() {
            @Override
            public void onBegin(SynthesisResult r) {
                super.onBegin(r);
                player.pause();
            }
        };
        player.setListener(pausing);
        player.play();
        Thread writer = new Thread(() -> player.put(pcm(1, 3200, 3200)));
        writer.start();
        assertEquals("begin", pausing.next());
        assertEquals("pause", pausing.next());
        assertTrue(player.isPaused());
        player.resume();
        assertEquals("progress", pausing.next());
        writer.join();

        writer = new Thread(() -> player.put(pcm(-1, 3200, 3200)));
        writer.start();
        assertEquals("begin", pausing.next());
        assertEquals("pause", pausing.next());
        player.stop();
        writer.join(5000);
        assertFalse(writer.isAlive());
        // Stopped while paused: the rest is dropped, with no progress and no end.
        assertNull(pausing.events.poll());
        assertTrue(player.isStopped());
    }

    /** Paused after every chunk and resumed by the caller: both players play the whole utterance and end in onStop. */
    @Test
    public void pauseThenResumeThroughTheGluePlaysEveryByte() throws Exception {
        final OfflineEngine engine = new OfflineEngine();
        final EngineRequest glue = new EngineRequest(engine, null, null);
        RecordingListener pausing = new RecordingListener() {
            @Override
            public void onProgress(SynthesisResult r) {
                super.onProgress(r);
                if (r.getType() > 0) {
                    glue.pause();
                }
            }
        };
        glue.setListener(pausing);
        final AtomicInteger written = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.addAndGet(data.length));
        // PCM: 40 letters are 64000 bytes in 20 chunks; the engine waits at each next chunk.
        Thread synthesis = new Thread(() -> {
            try {
                synthesize(engine, "abcdefghijklmnopqrstuvwxyzabcdefghijklmn", SpeechAction.SPEAK);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        synthesis.start();
        String event;
        while (!"stop".equals(event = pausing.next())) {
            assertNotNull("no onStop", event);
            if ("pause".equals(event)) {
                glue.resume();
            }
        }
        synthesis.join();
        assertEquals(64000, written.get());

        // MP3: three 100 ms chunks, each paused while it plays and resumed 300 ms later.
        final AtomicInteger prepared = new AtomicInteger();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            prepared.incrementAndGet();
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        RecordingListener mp3 = new RecordingListener();
        glue.setListener(mp3);
        new Thread(() -> {
            for (int type : new int[]{1, 2, -3}) {
                SynthesisResult r = pcm(type, 400, 0);
                r.setAudioFormat(AudioFormat.MP3);
                glue.onData(r);
            }
        }).start();
        for (int chunk = 1; chunk <= 3; chunk++) {
            for (int i = 0; !(prepared.get() == chunk && !players.isEmpty() && players.get(0).isPlaying()); i++) {
                assertTrue("chunk " + chunk + " never played", i < 500);
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            glue.pause();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertFalse(players.get(0).isPlaying());
            glue.resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(mp3.events.contains("stop"));
    }

    /** Runs a put on its own thread; fails if it throws or is still blocked after 5 s. */
    private static void returnsInTime(Runnable put) throws Exception {
        FutureTask<Void> writer = new FutureTask<Void>(put, null);
        new Thread(writer).start();
        writer.get(5, TimeUnit.SECONDS);
    }

    /** A track whose writes fail (its audio server died) ends the result; destroy frees a stopped or paused track. */
    @Test
    public void audioTrackWriteErrorEndsTheResultAndDestroyReleasesTheTrack() throws Exception {
        final AudioTrackPlayer player = new AudioTrackPlayer();
        player.setListener(listener);
        player.play();
        AudioTrack dead = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, android.media.AudioFormat.CHANNEL_OUT_MONO,
                android.media.AudioFormat.ENCODING_PCM_16BIT, 3200, AudioTrack.MODE_STREAM) {
            @Override
            public int write(byte[] data, int offset, int size) {
                return AudioTrack.ERROR_DEAD_OBJECT;
            }
        };
        dead.play();
        player.setAudioTrack(dead);
        returnsInTime(() -> player.put(pcm(-1, 3200, 3200)));
        assertTrue(listener.events.contains("stop"));

        player.stop();
        player.destroy();
        AudioTrackPlayer paused = new AudioTrackPlayer();
        paused.play();
        paused.pause();
        paused.destroy();
        assertEquals(AudioTrack.STATE_UNINITIALIZED, dead.getState());
        assertEquals(AudioTrack.STATE_UNINITIALIZED, paused.getAudioTrack().getState());
    }

    /**
     * The MP3 player's next result still plays after one stopped mid-play (whose progress then
     * stops), one with no data, one interrupted while paused and one that cannot be prepared.
     */
    @Test
    public void mediaPlayerFreesItsTurnWhenAResultStopsOrCannotPlay() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        final SimpleMediaPlayer player = new SimpleMediaPlayer();
        player.setListener(listener);
        player.play();
        player.put(pcm(1, 400, 400));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("begin", listener.next());
        assertEquals("progress", listener.next());
        player.stop();
        Thread.sleep(100);
        listener.events.clear();
        Thread.sleep(200);
        assertNull("progress after stop", listener.events.poll());
        player.play();
        SynthesisResult empty = pcm(1, 0, 400);
        empty.setData(null);
        returnsInTime(() -> player.put(empty));
        player.stop();
        player.play();
        player.pause();
        listener.events.clear();
        Thread paused = new Thread(() -> player.getWriteState().put(pcm(1, 400, 400)));
        paused.start();
        assertEquals("begin", listener.next());
        assertEquals("pause", listener.next());
        paused.interrupt();
        paused.join();
        returnsInTime(() -> player.getWriteState().put(pcm(1, 400, 400)));
        player.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.getMediaPlayer()).getState());

        final SimpleMediaPlayer failing = new SimpleMediaPlayer();
        failing.setMediaPlayer(new MediaPlayer() {
            @Override
            public void prepare() throws IOException {
                throw new IOException("not an MP3");
            }
        });
        failing.play();
        failing.put(pcm(1, 400, 400));
        returnsInTime(() -> failing.put(pcm(-2, 400, 400)));
    }

    @Test
    public void chunkQueueSplitsEachAddAndMarksItsLastChunk() {
        ChunkQueue queue = new ChunkQueue();
        queue.setSize(1600);
        queue.reset();
        queue.add(3500);
        List<int[]> chunks = new ArrayList<int[]>();
        while (queue.hasNext()) {
            Chunk c = queue.next();
            chunks.add(new int[]{c.getOffset(), c.getLength(), c.isLast() ? 1 : 0, Math.round(c.getProgress() * 100)});
        }
        assertEquals(3, chunks.size());
        assertArrayEquals(new int[]{0, 1600, 0, 46}, chunks.get(0));
        assertArrayEquals(new int[]{1600, 1600, 0, 91}, chunks.get(1));
        assertArrayEquals(new int[]{3200, 300, 1, 100}, chunks.get(2));
        queue.add(100);
        assertArrayEquals(new int[]{0, 100}, new int[]{queue.next().getOffset(), 100});
        assertFalse(queue.hasNext());
    }
}
