package com.baidu.tts.constants;

/**
 * PCM goes to the AudioTrack player, MP3 to the MediaPlayer, BV is decoded to PCM first.
 */
public enum AudioFormat {
    PCM, MP3, BV
}
