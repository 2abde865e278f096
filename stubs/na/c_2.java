// Replacement for the k4l video trimmer's range listener: told about the thumbs of a
// RangeSeekBarView (thumb 0 = start, 1 = end; percent 0..100).
package na;

import life.knowledge4.videotrimmer.view.RangeSeekBarView;

public interface c_2 {

    /** A thumb moved to a new value. */
    void b(RangeSeekBarView rangeBar, int thumbIndex, float percent);

    /** Initial value of a thumb, reported when the listener is added. */
    void c(RangeSeekBarView rangeBar, int thumbIndex, float percent);

    /** A drag of the thumb starts. */
    void d(RangeSeekBarView rangeBar, int thumbIndex, float percent);

    /** A drag of the thumb ends. */
    void e(RangeSeekBarView rangeBar, int thumbIndex, float percent);
}
