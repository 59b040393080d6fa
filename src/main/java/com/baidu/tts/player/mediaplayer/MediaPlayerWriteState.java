/*
 * Plays each synthesized result through the MediaPlayer, one result at a time. Each result's bytes
 * are written to a temporary .mp3 file, and that file is prepared and started. A one-permit
 * semaphore keeps one result from starting before the last has finished. While a result plays, a
 * Timer estimates how far playback has got through the whole utterance, from the MediaPlayer's
 * position and the running count of received bytes. Type 1 or -1 fires onBegin, and any negative
 * type fires onStop when playback completes.
 */
package com.baidu.tts.player.mediaplayer;

import android.media.MediaPlayer;

import com.baidu.tts.chainofresponsibility.logger.Logger;
import com.baidu.tts.lifecycle.callback.PauseCallback;
import com.baidu.tts.model.SynthesisResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

public class MediaPlayerWriteState extends AbstractMediaPlayerState {

    /**
     * Highest playback percent of the current result seen by the timer; it is reset to 0 when a
     * result is prepared.
     */
    private int progress;

    /**
     * One permit. put() takes it, and the completion or error listener returns it (or a failed
     * prepare, or a stop), so the next put waits until the previous result has played.
     */
    private Semaphore semaphore;

    private Timer progressTimer; // 更新播放进度的定时任务
    /**
     * File of the result now playing, replaced on each put.
     */
    private File tempFile;

    public MediaPlayerWriteState(SimpleMediaPlayer player) {
        super(player);
        semaphore = new Semaphore(1);
    }

    @Override
    public void put(final SynthesisResult result) {

        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Without the permit this result is dropped.
            player.handleInterrupt();
            return;
        }
        final MediaPlayer mediaPlayer = getMediaPlayer();
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                semaphore.release();
                Logger.log("SMPPlayState",
                        "setOnErrorListener mp = " + mp + "--what = " + what + "--extra = "
                                + extra);
                return false;
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only the closing result stops the timer, deletes the file and reports onStop;
                // the permit is freed either way.
                if (result.getType() < 0) {
                    if (progressTimer != null) {
                        progressTimer.cancel();
                        progressTimer.purge();
                    }
                    if (tempFile != null && tempFile.exists()) {
                        tempFile.delete();
                    }
                    player.notifyStop(result);
                }
                semaphore.release();
            }
        });

        byte[] data = result.getData();
        if (data != null) {
            // Running byte total across results; the timer uses it as the denominator of overall
            // progress.
            int receivedLength = data.length + getReceivedLength();
            player.setReceivedLength(receivedLength);
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {

                if (progressTimer != null) {
                    progressTimer.cancel();
                    progressTimer.purge();
                }
                // One timer per prepared result; the old timer is cancelled first so two never
                // report at once.
                progressTimer = new Timer();
                progress = 0;

                // The task first runs after 100 ms, then every getPeriod() milliseconds, so the
                // period must be positive.
                progressTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        MediaPlayer mediaPlayer = getMediaPlayer();
                        // Percent played of this result, read 200 ms ahead; for example, a
                        // position of 800 out of 2000 ms gives (800+200)*100/2000 = 50.
                        int percent = (mediaPlayer.getCurrentPosition() + 200) * 100
                                / mediaPlayer.getDuration();
                        // A higher reading becomes the new cached value. Otherwise, while the
                        // cache is below 100, one more than the cached value is sent without being
                        // stored.
                        if (percent > progress) { // 当前播放进度大于缓存时，记录并使用当前播放进度
                            progress = percent;
                        } else if (progress < 100) { // 否则使用缓存值加一，防止进度超过100
                            percent = progress + 1;
                        }

                        // 计算进度
                        int cappedPercent = percent > 100 ? 100 : percent;
                        // Bytes of this result still unplayed; for example, 4000 bytes at 50%
                        // leave 2000.
                        int unplayedLength = result.getData().length * (100 - cappedPercent) / 100;
                        int total = result.getTotal();
                        int receivedLength = getReceivedLength();

                        // Maps the received bytes minus the unplayed bytes onto total; for
                        // example, 10000 received and 2000 unplayed with a total of 500 give
                        // 8000*500/10000 = 400.
                        int playedProgress = (receivedLength - unplayedLength) * total / receivedLength;

                        // A fresh result that carries only the progress value.
                        SynthesisResult progressResult = new SynthesisResult();
                        progressResult.setProgress(playedProgress);
                        player.notifyProgress(progressResult);
                    }
                }, 100, getParams().getPeriod());
                getMediaPlayer().start();
            }
        });

        // 写到临时文件里
        FileOutputStream fos = null;
        try {
            // The previous result's file is done with (this put holds the permit). deleteOnExit is
            // a fallback. The final completion deletes the last file earlier.
            if (tempFile != null) {
                tempFile.delete();
            }
            // Created in the default temporary directory with the prefix tts. IO errors are only
            // printed.
            tempFile = File.createTempFile("tts", ".mp3");
            tempFile.deleteOnExit();
            fos = new FileOutputStream(tempFile);
            if (data != null) {
                fos.write(data);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        int type = result.getType();
        if (type == 1 || type == -1) {
            player.notifyBegin(result);
        }

        // Returns the player to the idle state, which setDataSource needs even after a previous
        // result has played.
        mediaPlayer.reset();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(tempFile);
            mediaPlayer.setDataSource(fis.getFD());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    // Closing the stream after setDataSource is allowed, because MediaPlayer keeps
                    // its own duplicate of the descriptor.
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The stream type must be set before prepare to take effect.
        mediaPlayer.setAudioStreamType(getParams().getStreamType());
        // 如果进入暂停，则回调onPause
        try {
            // Blocks here while paused, before prepare, and sends onPause with a pause copy of the
            // result.
            player.awaitIfPaused(new PauseCallback() {

                @Override
                public void onPause() {
                    Logger.log("SMPPlayState", "onPause");

                    SynthesisResult responseBagForPause = result.copyForPause();
                    player.notifyPause(responseBagForPause);
                }
            });
        } catch (InterruptedException e) {
            // Interrupted while paused: stop resets the timer and the permit, and this result is
            // never prepared or played.
            stop();
            player.handleInterrupt();
            return;
        }

        try {
            // Synchronous prepare; the prepared listener then starts the timer and playback. A
            // result that cannot be prepared never completes, so its permit is returned here.
            mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            semaphore.release();
        } catch (IOException e) {
            e.printStackTrace();
            semaphore.release();
        }

    }

    @Override
    public void pause() {
        // The MediaPlayer pauses and the state switches before super.pause, so isPaused() is
        // already true by then.
        getMediaPlayer().pause();
        changeState(player.getResumeState());
        super.pause();
    }

    @Override
    public void stop() {
        // Switches to start first; onStop then frees the permit before the MediaPlayer stops.
        changeState(player.getStartState());
        onStop();
        getMediaPlayer().stop();
        super.stop();
    }

    /**
     * A result stopped mid-play never completes: its progress timer is cancelled and the permit is
     * given back, so the next put does not wait forever.
     */
    @Override
    protected void onStop() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        // Draining and then releasing leaves exactly one permit whatever the count was: 0 becomes
        // 1, and 1 becomes 0 and then 1.
        semaphore.drainPermits();
        semaphore.release();
    }
}
