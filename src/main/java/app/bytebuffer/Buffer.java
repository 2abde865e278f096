/*
 * Holds only the list head and the byte count; ByteString.write links segments in and raises the
 * size.
 */
package app.bytebuffer;

/**
 * Bytes held in a circular list of segments, head first; size counts the bytes in all of them.
 */
public final class Buffer {
    Segment head;
    private long size;

    public long size() {
        return size;
    }

    void setSize(long size) {
        this.size = size;
    }
}
