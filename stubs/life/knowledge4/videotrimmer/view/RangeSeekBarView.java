// Replacement for the k4l video trimmer's RangeSeekBarView: a bar with two thumbs (start and end,
// in percent) that the user drags, with a shade drawn outside the chosen range.
package life.knowledge4.videotrimmer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import life.knowledge4.videotrimmer.interfaces.OnRangeSeekBarListener;

/**
 * The thumbs sit inside the view's edges: the range itself spans from one thumb width to the
 * view's width less one thumb width, so a strip placed under it with those margins lines up.
 * Thumb 0 is drawn left of its edge, thumb 1 right of it.
 */
public class RangeSeekBarView extends View {

    private final List<Thumb> thumbs = new ArrayList<Thumb>();
    private final List<OnRangeSeekBarListener> listeners = new ArrayList<OnRangeSeekBarListener>();
    private final Paint shadePaint = new Paint();
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int thumbWidth;
    private boolean drawShadowAndThumb = true;
    private int dragged = -1;
    /** Distance from the touch to the dragged thumb's edge, so the thumb does not jump. */
    private float dragOffset;

    public RangeSeekBarView(Context context) {
        this(context, null);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbWidth = Math.round(16 * density);
        thumbs.add(new Thumb(0, thumbWidth));
        thumbs.add(new Thumb(1, thumbWidth));
        thumbs.get(1).setValue(100);
        shadePaint.setColor(0xB0000000);
        thumbPaint.setColor(0xFFFFFFFF);
        gripPaint.setColor(0xFF808080);
        gripPaint.setStrokeWidth(2 * density);
        setFocusable(true);
    }

    /** Adds a listener and reports each thumb's current value to it through onCreate(...). */
    public void addOnRangeSeekBarListener(OnRangeSeekBarListener listener) {
        listeners.add(listener);
        for (Thumb thumb : thumbs) {
            listener.onCreate(this, thumb.getIndex(), thumb.getValue());
        }
    }

    public List<Thumb> getThumbs() {
        return thumbs;
    }

    /** Puts the thumbs back at 0 and 100 and reports both through onSeek(...). */
    public void resetThumbs() {
        setThumbValue(0, 0);
        setThumbValue(1, 100);
        for (Thumb thumb : thumbs) {
            notifyMoved(thumb);
        }
    }

    /** Shows or hides the thumbs and the shade; while hidden, touches are ignored. */
    public void setDrawShadowAndThumb(boolean draw) {
        drawShadowAndThumb = draw;
        if (!draw) {
            dragged = -1;
        }
        invalidate();
    }

    /**
     * Moves a thumb without telling the listeners; the value is kept within 0..100 and on its
     * own side of the other thumb.
     */
    public void setThumbValue(int index, float value) {
        float min = index == 0 ? 0 : thumbs.get(0).getValue();
        float max = index == 0 ? thumbs.get(1).getValue() : 100;
        Thumb thumb = thumbs.get(index);
        thumb.setValue(Math.max(min, Math.min(max, value)));
        thumb.setPos(xOf(thumb.getValue()));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minHeight = Math.round(48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(minHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (Thumb thumb : thumbs) {
            thumb.setPos(xOf(thumb.getValue()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!drawShadowAndThumb) {
            return;
        }
        float start = thumbs.get(0).getPos();
        float end = thumbs.get(1).getPos();
        int height = getHeight();
        canvas.drawRect(thumbWidth, 0, start, height, shadePaint);
        canvas.drawRect(end, 0, getWidth() - thumbWidth, height, shadePaint);
        // Thumbs are drawn here as plain white bars with a grey grip line, unlike the k4l
        // RangeSeekBarView, which draws thumb bitmaps.
        canvas.drawRect(start - thumbWidth, 0, start, height, thumbPaint);
        canvas.drawRect(end, 0, end + thumbWidth, height, thumbPaint);
        canvas.drawLine(start - thumbWidth / 2f, height / 3f, start - thumbWidth / 2f, height * 2 / 3f, gripPaint);
        canvas.drawLine(end + thumbWidth / 2f, height / 3f, end + thumbWidth / 2f, height * 2 / 3f, gripPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawShadowAndThumb || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = thumbAt(x);
                if (dragged < 0) {
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                Thumb picked = thumbs.get(dragged);
                dragOffset = picked.getPos() - x;
                for (OnRangeSeekBarListener listener
                        : new ArrayList<OnRangeSeekBarListener>(listeners)) {
                    listener.onSeekStart(this, dragged, picked.getValue());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged < 0) {
                    return false;
                }
                setThumbValue(dragged, valueOf(x + dragOffset));
                notifyMoved(thumbs.get(dragged));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged < 0) {
                    return false;
                }
                Thumb released = thumbs.get(dragged);
                dragged = -1;
                for (OnRangeSeekBarListener listener
                        : new ArrayList<OnRangeSeekBarListener>(listeners)) {
                    listener.onSeekStop(this, released.getIndex(), released.getValue());
                }
                return true;
            default:
                return dragged >= 0;
        }
    }

    private void notifyMoved(Thumb thumb) {
        for (OnRangeSeekBarListener listener : new ArrayList<OnRangeSeekBarListener>(listeners)) {
            listener.onSeek(this, thumb.getIndex(), thumb.getValue());
        }
    }

    /** The thumb under (or within half a thumb of) x, or -1. */
    private int thumbAt(float x) {
        float slop = thumbWidth / 2f;
        float startCenter = thumbs.get(0).getPos() - thumbWidth / 2f;
        float endCenter = thumbs.get(1).getPos() + thumbWidth / 2f;
        float toStart = Math.abs(x - startCenter);
        float toEnd = Math.abs(x - endCenter);
        float reach = thumbWidth / 2f + slop;
        if (toStart > reach && toEnd > reach) {
            return -1;
        }
        return toStart <= toEnd ? 0 : 1;
    }

    private float rangeWidth() {
        return Math.max(1, getWidth() - 2 * thumbWidth);
    }

    private float xOf(float value) {
        return thumbWidth + value / 100f * rangeWidth();
    }

    private float valueOf(float x) {
        return Math.max(0, Math.min(100, (x - thumbWidth) * 100f / rangeWidth()));
    }
}
