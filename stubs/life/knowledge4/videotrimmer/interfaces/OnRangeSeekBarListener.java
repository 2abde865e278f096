// Replacement for the k4l video trimmer's OnRangeSeekBarListener: told about the thumbs of a
// RangeSeekBarView (thumb 0 = start, 1 = end; percent 0..100).
package life.knowledge4.videotrimmer.interfaces;

import life.knowledge4.videotrimmer.view.RangeSeekBarView;

public interface OnRangeSeekBarListener {

    /** A thumb moved to a new value. */
    void onSeek(RangeSeekBarView rangeBar, int thumbIndex, float percent);

    /** Initial value of a thumb, reported when the listener is added. */
    void onCreate(RangeSeekBarView rangeBar, int thumbIndex, float percent);

    /** A drag of the thumb starts. */
    void onSeekStart(RangeSeekBarView rangeBar, int thumbIndex, float percent);

    /** A drag of the thumb ends. */
    void onSeekStop(RangeSeekBarView rangeBar, int thumbIndex, float percent);
}
