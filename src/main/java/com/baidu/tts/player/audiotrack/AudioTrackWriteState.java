/*
 * Streams synthesized PCM results into the AudioTrack in chunks and reports progress. Each put
 * registers the result's byte count with a ChunkQueue, then writes every chunk the queue yields.
 * After a chunk marked last, it reports a progress value that never falls back. A type of 1 or -1
 * opens an utterance and any negative type closes it, so -1 carries a whole utterance in one
 * result. While put writes, pause and stop act on the track and switch state, and put notices this
 * through awaitIfPaused, isStopped and the track's play state.
 */
package com.baidu.tts.player.audiotrack;

import android.media.AudioTrack;

import com.baidu.tts.player.audiotrack.AudioTrackPlayer.AudioTrackParams;
import com.baidu.tts.buffer.chunk.Chunk;
import com.baidu.tts.buffer.chunk.ChunkQueue;
import com.baidu.tts.chainofresponsibility.logger.Logger;
import com.baidu.tts.lifecycle.callback.PauseCallback;
import com.baidu.tts.model.SynthesisResult;

/**
 * audio track-写入音频状态
 *
 */
public class AudioTrackWriteState extends AbstractAudioTrackState {
    /**
     * 缓存队列
     */
    private ChunkQueue queue;
    /**
     * 进度最大值，避免进度出现回退现象
     */
    private int maxProgress;

    public AudioTrackWriteState(AudioTrackPlayer player) {
        super(player);
        this.queue = new ChunkQueue();
    }

    @Override
    public void put(SynthesisResult result) {
        Logger.log("ATPPlayState", "enter put");
        // A null result is ignored and no callback fires.
        if (result == null) {
            Logger.log("ATPPlayState", "put responseBag=null");
            Logger.log("ATPPlayState", "end put");
            return;
        }

        int type = result.getType();
        if (type == 1 || type == -1) {
            beginWrite(result);
        }

        byte[] data = result.getData();

        if (data != null) {
            // Only the length goes to the queue; the bytes are read from data below, at each
            // chunk's offset.
            queue.add(data.length);
        }

        while (queue.hasNext()) {
            Chunk chunk = queue.next();
            int offset = chunk.getOffset();
            final int dataLength = chunk.getLength();

            int writtenbytes;

            AudioTrack audioTrack = getAudioTrack();
            int i = 0;
            // Write may accept fewer bytes than asked, so this loops until the chunk is fully
            // written or the track is stopped. For example, a 3200-byte chunk taken as 2048 then
            // 1152 bytes ends with i at 3200.
            while (i < dataLength
                    && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                int remainingLength = dataLength - i;
                // 如果进入暂停，则回调onPause
                try {
                    // Blocks while paused; onPause fires with a pause copy of this result.
                    player.awaitIfPaused(new PauseCallback() {

                        @Override
                        public void onPause() {
                            Logger.log("ATPPlayState", "onPause");

                            SynthesisResult responseBagForPause = result
                                    .copyForPause();
                            player.notifyPause(responseBagForPause);
                        }
                    });
                } catch (InterruptedException e) {
                    Logger.log("ATPPlayState", "recursivewrite interruptedexception");
                    // An interrupt while paused stops the track and returns without any progress
                    // or stop callback.
                    stop();
                    player.handleInterrupt();
                    return;
                }
                Logger.log("ATPPlayState", "before isStopped()");
                if (player.isStopped() || Thread.currentThread().isInterrupted()) {
                    // 已经停止播放，停止阻塞/写入
                    Logger.log("ATPPlayState", "before write stopped");
                    // A stopped player or an interrupted thread abandons the result, skipping the
                    // progress and stop callbacks.
                    return;
                }

                Logger.log("ATPPlayState", "before write");
                writtenbytes = audioTrack.write(data, i + offset, remainingLength);
                Logger.log("ATPPlayState", "writtenbytes=" + writtenbytes + "--offset=" + i
                        + "--dataLength=" + dataLength);
                // A negative count is an error code: the rest of this chunk cannot be written.
                if (writtenbytes < 0) {
                    break;
                }

                i += writtenbytes;
            }

            if (chunk.isLast()) {

                int total = result.getTotal();
                float percent = chunk.getProgress();
                // Scales the chunk's fraction to the result's total; for example, a total of 200
                // and a fraction of 0.42 give 84, but if 90 was already reported, 90 is sent
                // again.
                int currentProgress = Math.round(total * percent);
                // 更新进度，避免进度回退
                int progress = updateMaxProgress(currentProgress);
                Logger.log("ATPPlayState", "percent=" + percent + "--currentProgress="
                        + currentProgress + "--progress=" + progress);
                SynthesisResult responseBagForProgress = result.copyForProgress();
                responseBagForProgress.setProgress(progress);
                player.notifyProgress(responseBagForProgress);
            }

        }

        // On the closing result, the last progress sent is the full total, then the queue is
        // finished and onStop fires.
        if (type < 0) {
            int total = result.getTotal();
            // 最后进度直接设置为合成进度，满进度
            SynthesisResult responseBagForProgress = result.copyForProgress();
            responseBagForProgress.setProgress(total);
            player.notifyProgress(responseBagForProgress);
            endWrite(result);
        }
        Logger.log("ATPPlayState", "end put");
    }

    /**
     * 计算缓存大小
     *
     * @return
     */
    private int computeBufferSize() {
        AudioTrackParams params = player.getParams();
        // For example, 16000 Hz and a period of 10 give 16000*2/10 = 3200 bytes per chunk. The
        // period must be nonzero.
        int period = params.getPeriod();
        int sampleRate = params.getSampleRate();
        // 2: 一个short占用2个字节
        // 缓存长度 单位 #字节
        return sampleRate * 2 / period;
    }

    /**
     * 开始一次写入
     *
     * @param response
     */
    private void beginWrite(SynthesisResult response) {
        // Once per utterance: sets the chunk size from the current params, gives a fresh queue and
        // a progress floor of zero, then sends onBegin.
        queue.setSize(computeBufferSize());
        queue.reset();
        maxProgress = 0;
        player.notifyBegin(response);
    }

    /**
     * 结束一次写入
     *
     * @param response
     */
    private void endWrite(SynthesisResult response) {
        queue.finish();
        player.notifyStop(response);
    }

    /**
     * 更新当前最新的播放进度
     *
     * @param currentProgress
     * @return
     */
    private int updateMaxProgress(int currentProgress) {
        // Keeps the highest value seen since beginWrite, so progress never decreases within an
        // utterance.
        if (currentProgress > maxProgress) {
            maxProgress = currentProgress;
        }
        return maxProgress;
    }

    @Override
    public void pause() {
        AudioTrack audioTrack = getAudioTrack();
        // The track pauses and the state switches before super.pause, so isPaused() is already
        // true by then.
        audioTrack.pause();
        changeState(player.getResumeState());
        super.pause();
    }

    @Override
    public void stop() {
        // Leaving the write state first makes isStopped() true. Stopping the track then sets its
        // play state to stopped, which ends the write loop in put.
        changeState(player.getStartState());
        stopAudioTrack();
        super.stop();
    }

    @Override
    public void destroy() {
        stop();
        AudioTrack audioTrack = getAudioTrack();
        audioTrack.release();
        super.destroy();
    }
}
