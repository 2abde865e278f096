/*
 * Holds a byte string whose contents are spread over several array slices instead of one array, so
 * the base class gets empty data and every override reads the slices through the directory.
 * Methods that need contiguous bytes (base64, hex, toString, lowercase) join the slices with
 * toByteArrayJoined and delegate to a new ByteString. digest, hashCode, getByte, rangeEquals and
 * write walk the slices in place. Every walk uses the same arithmetic: slice s covers string
 * positions from the previous limit up to directory[s], and its first byte sits at
 * directory[segments.length + s] inside segments[s].
 */
package app.bytebuffer;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import segments.SegmentSearch;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SegmentedByteString extends ByteString {
    private final transient byte[][] segments;
    /** Cumulative segment limits, followed by the start position of each segment. */
    private final transient int[] directory;

    /**
     * Every method reads the first segments.length entries as limits and the next segments.length
     * entries as start positions, so the directory needs twice as many entries as there are
     * segments; only null is checked here.
     */
    public SegmentedByteString(byte[][] segments, int[] directory) {
        super(ByteString.EMPTY.getData());
        Intrinsics.checkNotNullParameter(segments, "segments");
        Intrinsics.checkNotNullParameter(directory, "directory");
        this.segments = segments;
        this.directory = directory;

    }

    /**
     * Copies every slice into one new array on each call, so each delegating method below pays a
     * full copy.
     */
    private final ByteString asByteString() {
        return new ByteString(toByteArrayJoined());
    }



    @Override
    public String base64() {
        return asByteString().base64();
    }

    @Override
    public ByteString digest(String algorithm) throws NoSuchAlgorithmException {
        Intrinsics.checkNotNullParameter(algorithm, "algorithm");
        int segmentOffset = 0;
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        int s = 0;

        for(int segmentCount = segments().length; s < segmentCount; ++s) {
            int segmentPos = directory()[segmentCount + s];
            int segmentLimit = directory()[s];
            digest.update(segments()[s], segmentPos, segmentLimit - segmentOffset);
            segmentOffset = segmentLimit;
        }

        byte[] digestBytes = digest.digest();
        Intrinsics.checkNotNullExpressionValue(digestBytes, "digest.digest()");
        return new ByteString(digestBytes);
    }

    @Override
    public boolean equals(Object o) {
        // The same object is equal at once; otherwise the other value must be a ByteString of
        // equal length whose bytes all match through rangeEquals.
        boolean result = true;
        if (o != this) {
            if (o instanceof ByteString) {
                ByteString other = (ByteString)o;
                if (other.length() == this.length() && this.rangeEquals(0, other, 0, this.length())) {
                    return result;
                }
            }

            result = false;
        }

        return result;
    }

    @Override
    public int size() {
        // The last cumulative limit is the total length; for example, limits 3 and 7 for two
        // slices give 7.
        return directory()[segments().length - 1];
    }

    @Override
    public int hashCode() {
        // A cached value of 0 is read as not yet computed, so a string whose hash really is 0 is
        // recomputed on every call.
        int cached = this.hash();
        if (cached != 0) {
            return cached;
        } else {
            int segmentOffset = 0;
            int result = 1;

            for(int s = 0; s < this.segments().length; ++s) {
                int segmentPos = this.directory()[this.segments().length + s];
                int segmentLimit = this.directory()[s];
                byte[] segment = this.segments()[s];
                int limit = segmentLimit - segmentOffset + segmentPos;

                for(int i = segmentPos; i < limit; ++i) {
                    // Uses the formula of Arrays.hashCode over the joined bytes, starting at 1:
                    // bytes {1, 2} give 1*31+1 = 32, then 32*31+2 = 994.
                    result = result * 31 + segment[i];
                }

                segmentOffset = segmentLimit;
            }

            this.setHash(result);
            return result;
        }
    }

    @Override
    public String hex() {
        return asByteString().hex();
    }

    @Override
    public byte[] toByteArray() {
        return this.toByteArrayJoined();
    }

    @Override
    public byte getByte(int pos) {
        Util.checkOffsetAndCount(this.directory()[this.segments().length - 1], pos, 1L);
        // The result of SegmentSearch.find is used as the index of the slice holding pos. With
        // directory [3, 7, 2, 0], pos 4 is in slice 1: offset directory[0] = 3 and start
        // directory[3] = 0, so the byte read is segments[1][4 - 3 + 0].
        int s = SegmentSearch.find(this, pos);
        int segmentOffset = s == 0 ? 0 : this.directory()[s - 1];
        int segmentPos = this.directory()[this.segments().length + s];
        return this.segments()[s][pos - segmentOffset + segmentPos];
    }

    @Override
    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        Intrinsics.checkNotNullParameter(other, "other");
        boolean result = false;
        // Only this string's range is checked here; the bounds on the other side are left to
        // other.rangeEquals, which receives each slice piece.
        if (offset < 0 || offset > this.length() - byteCount) {
            return result;
        }

        int endIndex = byteCount + offset;
        int s = SegmentSearch.find(this, offset);

        while (offset < endIndex) {
            int segmentOffset;
            if (s == 0) {
                segmentOffset = 0;
            } else {
                segmentOffset = this.directory()[s - 1];
            }

            int segmentSize = this.directory()[s] - segmentOffset;
            int segmentPos = this.directory()[this.segments().length + s];
            // count stops at the end of the requested range or the end of slice s, whichever comes
            // first: offset 2 and byteCount 4 with limits 3 and 7 compare 1 byte from slice 0,
            // then 3 from slice 1.
            int count = Math.min(endIndex, segmentSize + segmentOffset) - offset;
            if (!other.rangeEquals(otherOffset, this.segments()[s], segmentPos + (offset - segmentOffset), count)) {
                return result;
            }

            otherOffset += count;
            offset += count;
            ++s;
        }

        return true;
    }

    @Override
    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        Intrinsics.checkNotNullParameter(other, "other");
        boolean result = false;
        if (offset >= 0) {
            // Unlike the ByteString overload, this one also checks otherOffset and byteCount
            // against the array length before walking.
            if (offset <= this.length() - byteCount && otherOffset >= 0 && otherOffset <= other.length - byteCount) {
                int endIndex = offset + byteCount;
                int s = SegmentSearch.find(this, offset);

                while (offset < endIndex) {
                    int segmentOffset;
                    if (s == 0) {
                        segmentOffset = 0;
                    } else {
                        segmentOffset = this.directory()[s - 1];
                    }

                    int segmentSize = this.directory()[s] - segmentOffset;
                    int segmentPos = this.directory()[this.segments().length + s];
                    int count = Math.min(endIndex, segmentSize + segmentOffset) - offset;
                    if (!Util.arrayRangeEquals(this.segments()[s], segmentPos + (offset - segmentOffset), other, otherOffset, count)) {
                        return result;
                    }

                    otherOffset += count;
                    offset += count;
                    ++s;
                }

                result = true;
                return result;
            }
        }

        return result;
    }

    @Override
    public ByteString toAsciiLowercase() {
        return asByteString().toAsciiLowercase();
    }

    @Override
    public String toString() {
        return asByteString().toString();
    }

    @Override
    public void write(Buffer buffer, int offset, int byteCount) {
        Intrinsics.checkNotNullParameter(buffer, "buffer");
        // Each piece of the range becomes a new Segment over the slice's array from segmentPos to
        // segmentPos + count. The buffer's size is raised by byteCount once, after every piece has
        // been linked in.
        int endIndex = offset + byteCount;
        int s = SegmentSearch.find(this, offset);

        while(offset < endIndex) {
            int segmentOffset;
            if (s == 0) {
                segmentOffset = 0;
            } else {
                segmentOffset = this.directory()[s - 1];
            }

            int segmentSize = this.directory()[s] - segmentOffset;
            int segmentStart = this.directory()[this.segments().length + s];
            int count = Math.min(endIndex, segmentSize + segmentOffset) - offset;
            int segmentPos = segmentStart + (offset - segmentOffset);
            byte[] data = this.segments()[s];
            Segment segment = new Segment(data, segmentPos, segmentPos + count, true, false);
            Segment head = buffer.head;
            // An empty buffer gets the segment as its head, linked to itself as both prev and
            // next, which forms a one-element ring.
            if (head == null) {
                segment.prev = segment;
                segment.next = segment;
                buffer.head = segment;
            } else {
                if (head == null) {
                    Intrinsics.throwNpe();
                }

                // head.prev serves as the ring's tail, and the new segment is handed to push on
                // that tail.
                Segment tail = head.prev;
                if (tail == null) {
                    Intrinsics.throwNpe();
                }

                tail.push(segment);
            }

            offset += count;
            ++s;
        }

        buffer.setSize(buffer.size() + byteCount);
    }

    public final int[] directory() {
        return directory;
    }

    public final byte[][] segments() {
        return segments;
    }

    public byte[] toByteArrayJoined() {
        // Each slice's used range is copied, starting at its start position, into the next free
        // position of one array of length() bytes.
        byte[] result = new byte[this.length()];
        int segmentOffset = 0;
        int resultPos = 0;

        for(int s = 0; s < this.segments().length; ++s) {
            int segmentPos = this.directory()[this.segments().length + s];
            int segmentLimit = this.directory()[s];
            byte[] segment = this.segments()[s];
            int count = segmentLimit - segmentOffset;
            ArraysKt.copyInto(segment, result, resultPos, segmentPos, segmentPos + count);
            resultPos += count;
            segmentOffset = segmentLimit;
        }

        return result;
    }
}
