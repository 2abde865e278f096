/*
 * Binary search over a SegmentedByteString's directory of cumulative limits.
 */
package segments;

import app.bytebuffer.SegmentedByteString;

public final class SegmentSearch {
    private SegmentSearch() {
    }

    /**
     * Index of the segment holding pos: the first whose cumulative limit in the directory lies
     * past pos. For limits {3, 8}, positions 0 to 2 are in segment 0 and 3 to 7 in segment 1.
     */
    public static int find(SegmentedByteString byteString, int pos) {
        int[] directory = byteString.directory();
        int low = 0;
        // high starts at the last segment, so a pos at or past the total size still returns that
        // last index.
        int high = byteString.segments().length - 1;
        while (low < high) {
            int mid = (low + high) >>> 1;
            // <= sends an exact limit on to the next segment, since limits are exclusive: with
            // limits {3, 8} and pos 3, mid 0 gives 3 <= 3, so low becomes 1.
            if (directory[mid] <= pos) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return low;
    }
}
