/*
 * Wraps a byte array and gives read access, hex and Base64 text, digests, ASCII lowercasing and
 * range comparison. toByteArray and both encoders work on a copy, while getData hands the array
 * itself to the package. write lets a Buffer take the bytes without copying by linking a shared
 * segment. equals compares contents, and hashCode caches its result in hash.
 */
package app.bytebuffer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

/**
 * An immutable run of bytes. The array given to the constructor is kept as is, so callers must not
 * change it afterwards.
 */
public class ByteString {
    public static final ByteString EMPTY = new ByteString(new byte[0]);
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private final byte[] data;
    /**
     * Cached hash code; 0 means not yet computed, so contents whose hash is 0 are hashed again on
     * every call.
     */
    private transient int hash;

    public ByteString(byte[] data) {
        this.data = data;
    }

    final byte[] getData() {
        return data;
    }

    final int hash() {
        return hash;
    }

    final void setHash(int hash) {
        this.hash = hash;
    }

    public String base64() {
        return Base64.getEncoder().encodeToString(toByteArray());
    }

    public String hex() {
        byte[] bytes = toByteArray();
        char[] result = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // High nibble first; the mask drops the sign bits that >> copies in for negative
            // bytes, so byte 0xA5 gives "a" then "5".
            result[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0xf];
            result[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0xf];
        }
        return new String(result);
    }

    public ByteString digest(String algorithm) throws NoSuchAlgorithmException {
        return new ByteString(MessageDigest.getInstance(algorithm).digest(data));
    }

    /**
     * Returns this string when it holds no ASCII capital letter.
     */
    public ByteString toAsciiLowercase() {
        byte[] lower = null;
        for (int i = 0; i < data.length; i++) {
            if (data[i] >= 'A' && data[i] <= 'Z') {
                // The copy is made only at the first capital found, so a string with no capitals
                // allocates nothing and is returned itself.
                if (lower == null) {
                    lower = data.clone();
                }
                // Adds 32, the ASCII distance from 'A' to 'a'; bytes outside 'A' to 'Z', including
                // non-ASCII ones, stay unchanged.
                lower[i] = (byte) (data[i] + ('a' - 'A'));
            }
        }
        return lower == null ? this : new ByteString(lower);
    }

    public int size() {
        return data.length;
    }

    public final int length() {
        return size();
    }

    public byte getByte(int pos) {
        return data[pos];
    }

    public byte[] toByteArray() {
        return data.clone();
    }

    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        // Swaps sides so the array form checks otherOffset against the other string's data and
        // offset against this string's array.
        return other.rangeEquals(otherOffset, data, offset, byteCount);
    }

    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        return offset >= 0 && offset <= data.length - byteCount
                && otherOffset >= 0 && otherOffset <= other.length - byteCount
                && Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
    }

    /**
     * Appends data[offset, offset + byteCount) to the buffer as a segment that shares this array.
     */
    public void write(Buffer buffer, int offset, int byteCount) {
        Segment segment = new Segment(data, offset, offset + byteCount, true, false);
        if (buffer.head == null) {
            segment.prev = segment;
            segment.next = segment;
            buffer.head = segment;
        } else {
            // head.prev is the tail, so pushing after it appends at the end.
            buffer.head.prev.push(segment);
        }
        buffer.setSize(buffer.size() + byteCount);
    }

    @Override
    public boolean equals(Object o) {
        // Equal sizes are required first; rangeEquals over size() bytes alone would accept a
        // longer string with the same prefix.
        return o == this || o instanceof ByteString && ((ByteString) o).size() == size()
                && ((ByteString) o).rangeEquals(0, data, 0, size());
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            hash = Arrays.hashCode(data);
        }
        return hash;
    }

    @Override
    public String toString() {
        return "[size=" + size() + " hex=" + hex() + "]";
    }
}
