/*
 * Buffers chain these in a ring through next and prev, with pos and limit bounding the readable
 * bytes of data; push splices a new segment in after an existing one.
 */
package app.bytebuffer;

/**
 * A slice data[pos, limit) in a buffer's circular list of segments. A shared segment's array is
 * also held elsewhere and must not be written.
 */
final class Segment {
    final byte[] data;
    int pos;
    int limit;
    boolean shared;
    boolean owner;
    Segment next;
    Segment prev;

    Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        this.owner = owner;
    }

    /**
     * Links segment in right after this one and returns it.
     */
    Segment push(Segment segment) {
        segment.prev = this;
        segment.next = next;
        // Needs this segment to be linked already; with next null, this line throws.
        next.prev = segment;
        next = segment;
        return segment;
    }
}
