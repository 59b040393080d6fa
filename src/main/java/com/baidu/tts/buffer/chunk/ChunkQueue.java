package com.baidu.tts.buffer.chunk;

/**
 * Splits each added length into chunks of at most size bytes, the last one marked; they are all
 * drained before the next add.
 */
public class ChunkQueue {

    private int size;
    private int length;
    private int offset;

    public void setSize(int size) {
        this.size = size;
    }

    public void reset() {
        length = 0;
        offset = 0;
    }

    public void add(int length) {
        this.length = length;
        offset = 0;
    }

    public boolean hasNext() {
        return offset < length;
    }

    public Chunk next() {
        int chunkLength = Math.min(size, length - offset);
        Chunk chunk = new Chunk(offset, chunkLength, offset + chunkLength == length,
                (float) (offset + chunkLength) / length);
        offset += chunkLength;
        return chunk;
    }

    public void finish() {
        reset();
    }

}
