package com.baidu.tts.buffer.chunk;

/**
 * A slice of the data last added to a ChunkQueue.
 */
public class Chunk {

    private final int offset;
    private final int length;
    private final boolean last;
    private final float progress;

    public Chunk(int offset, int length, boolean last, float progress) {
        this.offset = offset;
        this.length = length;
        this.last = last;
        this.progress = progress;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    public boolean isLast() {
        return last;
    }

    /**
     * Share of the added data played once this chunk is written, 0..1.
     */
    public float getProgress() {
        return progress;
    }

}
