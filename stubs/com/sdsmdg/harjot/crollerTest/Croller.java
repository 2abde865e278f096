// Replacement for the Croller round dial: a View drawn with plain Paints whose progress (0..max)
// follows the angle of a touch drag over a 300 degree sweep from bottom-left to bottom-right.
package com.sdsmdg.harjot.crollerTest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A rotary dial. The number of positions is the layout's {@code android:max} (default 16). */
public class Croller extends View {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_MAX = 16;
    /** Canvas angle of position 0: bottom-left (0 is 3 o'clock, angles grow clockwise). */
    private static final float START_ANGLE = 120f;
    private static final float SWEEP_ANGLE = 300f;

    private final int max;
    private int progress;
    private OnCrollerChangeListener listener;

    private final Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    public Croller(Context context) {
        this(context, null);
    }

    public Croller(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the framework android:max attribute. The library reads its own max attribute from
        // the app namespace, so a layout that sets app:max gets the default of 16 here.
        int fromLayout = attrs == null ? DEFAULT_MAX
                : attrs.getAttributeIntValue(ANDROID_NS, "max", DEFAULT_MAX);
        max = Math.max(1, fromLayout);

        float density = getResources().getDisplayMetrics().density;
        // Colours and stroke widths are fixed here. The library takes them from its own layout
        // attributes, such as the main circle, indicator and progress colours, which this class
        // ignores.
        dialPaint.setColor(Color.rgb(0x42, 0x42, 0x42));
        trackPaint.setColor(Color.rgb(0x75, 0x75, 0x75));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(6 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.set(trackPaint);
        progressPaint.setColor(Color.rgb(0xFF, 0x98, 0x00));
        indicatorPaint.setColor(Color.WHITE);
        indicatorPaint.setStrokeWidth(4 * density);
        indicatorPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Sets the progress, clamped to 0..max; the listener hears of a change. */
    public void setProgress(int value) {
        int clamped = Math.max(0, Math.min(max, value));
        if (clamped == progress) {
            return;
        }
        progress = clamped;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress);
        }
    }

    public void setOnCrollerChangeListener(OnCrollerChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = trackPaint.getStrokeWidth();
        float cx = centerX();
        float cy = centerY();
        float outer = radius() - stroke;
        if (outer <= 0) {
            return;
        }
        arcBounds.set(cx - outer, cy - outer, cx + outer, cy + outer);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        float angle = SWEEP_ANGLE * progress / max;
        canvas.drawArc(arcBounds, START_ANGLE, angle, false, progressPaint);

        float knob = outer * 0.75f;
        canvas.drawCircle(cx, cy, knob, dialPaint);
        // Indicator: a line from near the middle of the knob towards its edge, at the progress.
        double rad = Math.toRadians(START_ANGLE + angle);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        canvas.drawLine(cx + cos * knob * 0.4f, cy + sin * knob * 0.4f,
                cx + cos * knob * 0.85f, cy + sin * knob * 0.85f, indicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setProgress(positionAt(event.getX(), event.getY()));
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(positionAt(event.getX(), event.getY()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Maps a touch point to the nearest position by its angle around the centre. */
    private int positionAt(float x, float y) {
        double dx = x - centerX();
        double dy = y - centerY();
        if (dx == 0 && dy == 0) {
            return progress;
        }
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        double fromStart = ((angle - START_ANGLE) % 360 + 360) % 360;
        if (fromStart > SWEEP_ANGLE) {
            // In the gap at the bottom: snap to the nearer end.
            fromStart = fromStart < (SWEEP_ANGLE + 360) / 2 ? SWEEP_ANGLE : 0;
        }
        return (int) Math.round(fromStart / SWEEP_ANGLE * max);
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float radius() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }
}
