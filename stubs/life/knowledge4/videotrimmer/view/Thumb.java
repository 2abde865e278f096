// Replacement for the k4l video trimmer's Thumb: one handle of a RangeSeekBarView.
package life.knowledge4.videotrimmer.view;

/** A thumb: its index (0 = start, 1 = end), value in percent, pixel position and width. */
public class Thumb {

    private final int index;
    private final int widthPx;
    private float value;
    private float pos;

    public Thumb(int index, int widthPx) {
        this.index = index;
        this.widthPx = widthPx;
    }

    public int getIndex() {
        return index;
    }

    /** Value in percent, 0..100. */
    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    /** Pixel position of the range edge this thumb marks, in its view. */
    public float getPos() {
        return pos;
    }

    public void setPos(float pos) {
        this.pos = pos;
    }

    /** Width of the thumb in pixels. */
    public int getWidthBitmap() {
        // This stub holds no bitmap and returns the width passed in, unlike the k4l Thumb, which
        // takes it from its thumb bitmap.
        return widthPx;
    }
}
