/*
 * Draws an editable speed curve: five draggable points joined by S-shaped cubic segments over a
 * grid, a dashed centre line and a gradient fill. Each point's height maps to a playback speed,
 * and its horizontal place maps to a start and end time. The first onDraw builds the points once
 * from durationMs and the measured canvas size, so setTime should run before it for the times to
 * be non-zero; that draw also starts a pulsing target marker on the second point. Touch events
 * find the point under the finger, hide the marker and pass each move to movePoint, which rewrites
 * the shared points list in place. The listener gets that same list when the points are built and
 * when a drag ends, and hears onPointSelected when a drag starts.
 */
package com.fennotro.advancedspeedview.Utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import speedview.ColorRes;

import helpers.DimensionUtils;
import helpers.SpeedPoint;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class LineDisplayView extends AppCompatImageView {

    private Paint centerLinePaint, gridPaint, curvePaint, pointFillPaint, pointHighlightPaint, markerPaint;
    private Context context;
    /**
     * Replaced by 8dp in initPaints; also half the side of the square touch area used to hit a
     * point.
     */
    private int pointRadius = 10;
    private int highlightRadius = 7;
    // animation fields
    int animatedRadius, maxRadius;
    /**
     * Cleared on the first onDraw, so the points are built only once, when the canvas size is
     * first known.
     */
    private boolean needsInit = true;
    /**
     * viewWidth and viewHeight are refreshed from the canvas on every draw; segmentLength is the
     * pixel length of the first segment and serves as the scale from pixels to time.
     */
    int viewWidth, viewHeight, segmentLength;
    /**
     * Total time in milliseconds, set by setTime; the initial point times are split from it.
     */
    private long durationMs = 0;
    /**
     * Holds SpeedPoint objects ordered by x. movePoint keeps that order by swapping data rather
     * than letting a point cross a neighbour.
     */
    private ArrayList points = new ArrayList();

    /**
     * Counts of grid lines drawn in each direction; each count also sets the spacing as the size
     * divided by it.
     */
    private int horizontalDivisions = 15;
    private int verticalDivisions = 15;
    private OnPointChangeListener listener = null;
    /**
     * segmentTime is a quarter of durationMs; inset is the 7dp margin that keeps points and lines
     * off the edges.
     */
    int segmentTime; int inset;

    public LineDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    /**
     * Builds a square of side 2*touchRange around each point. The loop never breaks, so where
     * squares overlap the last matching index wins; -1 means no hit.
     */
    private int findPointIndex(ArrayList points, float touchRange, float x, float y) {
        int index = -1;
        for (int i = 0; i < points.size(); i++) {
            PointF pF = ((SpeedPoint) points.get(i)).getPosition();
            int left = (int) (pF.x - touchRange);
            int top = (int) (pF.y - touchRange);
            int right = (int) (pF.x + touchRange);
            int bottom = (int) (pF.y + touchRange);
            // The bounds are truncated to int, and Region.contains treats the right and bottom
            // edges as outside.
            Region r = new Region(left, top, right, bottom);
            if (r.contains((int) x, (int) y)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Returns the index of the adjacent neighbour the touch x has passed, or -1 while x stays
     * between its neighbours. Each scan stops at its first match, and neither reaches the first or
     * the last point, so an end point is never returned.
     */
    private int findNeighborIndex(ArrayList points, int touchRange, float x, float y, int i) {
        int index = -1;

        for (int j = i - 1; j > 0 && index == -1; j--) {
            double basePoint = ((SpeedPoint) points.get(j)).getPosition().x;
            if (x < basePoint) {
                index = j;
            }
        }

        for (i = i + 1; i < points.size() - 1 && index == -1; i++) {
            double baseRight = ((SpeedPoint) points.get(i)).getPosition().x;
            if (x > baseRight) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Draws the larger circle first and the smaller one on top, so each point shows as a white
     * ring around a light blue dot.
     */
    private void drawPoints(Canvas c, ArrayList points, int range, Paint paint, int range2, Paint paint2) {
        for (int i = 0; i < points.size(); i++) {
            c.drawCircle(((SpeedPoint) points.get(i)).getPosition().x, ((SpeedPoint) points.get(i)).getPosition().y, range, paint);
            c.drawCircle(((SpeedPoint) points.get(i)).getPosition().x, ((SpeedPoint) points.get(i)).getPosition().y, range2, paint2);
        }
    }

    /**
     * Both control points sit at the middle x, one at the start height and one at the end height,
     * so the curve leaves and meets each point flat and bends in between.
     */
    private void drawCurveSegment(Canvas c, float startX, float startY, float endX, float endY, Paint p) {
        float cx1 = (startX + endX) / 2.0f;
        Path route = new Path();
        route.moveTo(startX, startY);
        route.cubicTo(cx1, startY, cx1, endY, endX, endY);
        c.drawPath(route, p);
    }

    /**
     * Draws one segment for each pair of neighbours, so n points give n-1 segments and an empty or
     * single-point list draws nothing.
     */
    private void drawCurve(Canvas canvas, ArrayList points, Paint paint) {
        int i = 0;
        float startX, startY, endX, endY;
        while (i < points.size()) {
            startX = ((SpeedPoint) points.get(i)).getPosition().x;
            startY = ((SpeedPoint) points.get(i)).getPosition().y;
            PointF next = null;
            if (points.size() > (i + 1)) {
                next = (((SpeedPoint) points.get(i + 1)).getPosition());
            }

            if (next != null) {
                endX = next.x;
                endY = next.y;
                drawCurveSegment(canvas, startX, startY, endX, endY, paint);
            }
            i++;
        }
    }

    /**
     * Spacing uses integer division. Example: height 800 with 15 divisions gives a step of 53, so
     * horizontal lines fall at 53, 106 and up to 795.
     */
    private void drawGrid(Canvas canvas, int width, int height, Paint gridPaint) {
        int y;
        int x;
        for (y = 0; y < horizontalDivisions; y++) {
            int nextY = height / horizontalDivisions;
            canvas.drawLine(inset, (y + 1) * nextY, width - inset, (height / horizontalDivisions) * (y + 1), gridPaint);
        }
        for (x = 0; x < verticalDivisions; x++) {
            int nextx = width / verticalDivisions;
            // Vertical lines run from the inset down to the full height, while horizontal lines
            // stop the inset short of each side.
            canvas.drawLine((x + 1) * nextx, inset, (width / verticalDivisions) * (x + 1), height, gridPaint);
        }
    }

    private void drawStraightLine(Canvas c, float startX, float startY, float endX, float endY, Paint p) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        c.drawPath(path, p);
    }

    /**
     * Builds a closed shape from the same cubic segments as drawCurve and fills it with a vertical
     * gradient from dark blue at the top to black at the bottom.
     */
    private void drawGradientArea(Canvas c, ArrayList points) {
        LinearGradient gradient = new LinearGradient(0, 0, 0, viewHeight, ContextCompat.getColor(context, ColorRes.blue_dark), Color.BLACK, Shader.TileMode.CLAMP);
        Paint p = new Paint();
        p.setShader(gradient);

        Path path = new Path();
        // Reads points.get(0) without a size check; onDraw fills the list before the first call.
        float startX = ((SpeedPoint) points.get(0)).getPosition().x;
        float startY = ((SpeedPoint) points.get(0)).getPosition().y;
        path.moveTo(startX, startY);

        float endX, endY;
        int i = 0;
        while (i < points.size()) {
            startX = ((SpeedPoint) points.get(i)).getPosition().x;
            startY = ((SpeedPoint) points.get(i)).getPosition().y;
            PointF next = null;
            if (points.size() > (i + 1)) {
                next = (((SpeedPoint) points.get(i + 1)).getPosition());
            }
            if (next != null) {
                endX = next.x;
                endY = next.y;
                float cx1 = (startX + endX) / 2.0f;
                float cx2 = (startX + endX) / 2.0f;
                path.cubicTo(cx1, startY, cx2, endY, endX, endY);
            }
            i++;
        }

        // Both closing corners sit a full viewHeight below the last point, which is always below
        // the canvas, so the fill reaches the bottom edge; drawPath closes the shape back to the
        // first point.
        path.lineTo(((SpeedPoint) points.get(points.size() - 1)).getPosition().x, ((SpeedPoint) points.get(points.size() - 1)).getPosition().y + viewHeight);
        path.lineTo(((SpeedPoint) points.get(0)).getPosition().x, ((SpeedPoint) points.get(points.size() - 1)).getPosition().y + viewHeight);

        c.drawPath(path, p);
    }

    /**
     * Sizes are given in dp and turned into pixels here, so radii, stroke widths and the inset
     * scale with screen density.
     */
    private void initPaints(Context context) {
        this.context = context;
        centerLinePaint = new Paint();
        centerLinePaint.setColor(Color.GRAY);
        centerLinePaint.setStrokeWidth(DimensionUtils.dpToPx(context, 2));
        // Dashes and gaps of 5 px each, starting 1 px into the pattern.
        DashPathEffect dpe = new DashPathEffect(new float[]{5, 5}, 1);
        centerLinePaint.setPathEffect(dpe);
        centerLinePaint.setStyle(Paint.Style.STROKE);
        centerLinePaint.setAlpha(100);

        gridPaint = new Paint();
        gridPaint.setColor(ContextCompat.getColor(context, ColorRes.light_gray));
        gridPaint.setStrokeWidth(DimensionUtils.dpToPx(context, 1));
        gridPaint.setStyle(Paint.Style.STROKE);

        curvePaint = new Paint();
        curvePaint.setColor(ContextCompat.getColor(context, ColorRes.blue_dark));
        curvePaint.setStrokeWidth(DimensionUtils.dpToPx(context, 2));
        curvePaint.setStyle(Paint.Style.STROKE);

        pointFillPaint = new Paint();
        pointFillPaint.setColor(Color.WHITE);
        pointRadius = (int) DimensionUtils.dpToPx(context, 8);

        pointHighlightPaint = new Paint();
        pointHighlightPaint.setColor(ContextCompat.getColor(context, ColorRes.blue_light));
        highlightRadius = (int) DimensionUtils.dpToPx(context, 6);

        // The inset is used by drawGrid, the centre line, the first and last points, and the drag
        // limits in movePoint.
        inset = (int) DimensionUtils.dpToPx(context, 7);

        markerPaint = new Paint();
        markerPaint.setColor(ContextCompat.getColor(context, ColorRes.white));
        markerPaint.setStrokeWidth(DimensionUtils.dpToPx(context, 2));
        markerPaint.setStyle(Paint.Style.STROKE);

        // Largest radius of the pulsing target ring and the fixed radius when it does not animate.
        maxRadius = (int) DimensionUtils.dpToPx(context, 15);
    }

    /**
     * The position is written before the speed is worked out, so the point moves even when y falls
     * outside every band. The centre is the dashed centre line at half the height plus 2, and the
     * distance from the top to it is split into eight bands. Above the centre the speed rises from
     * 1.25 to 8; below it falls from 0.9 to 0.5; exactly on the centre it stays 1.0. Example:
     * height 800 gives centerY 402 and a band of 50.25, so y=120 falls in [100.5,150.75) and gives
     * 4.0, and y=470 falls in (452.25,502.5] and gives 0.8.
     */
    private void updatePointSpeed(SpeedPoint point, float x, float y) {

        point.getPosition().x = x;
        point.getPosition().y = y;

        float speed = 1.0f;
        int centerY = (viewHeight / 2) +2;

        if (y < centerY) {
            // next is one band. The eight upper bands reach exactly from centerY to y=0.
            float next = centerY / 8.0f;
            if (y >= centerY - next) {
                speed = 1.25f;
            } else if (y < centerY - next && y >= centerY - (next * 2.0f)) {
                speed = 1.5f;
            } else if (y < centerY - (next * 2.0f) && y >= centerY - (next * 3.0f)) {
                speed = 1.75f;
            } else if (y < centerY - (next * 3.0f) && y >= centerY - (next * 4.0f)) {
                speed = 2.0f;
            } else if (y < centerY - (next * 4.0f) && y >= centerY - (next * 5.0f)) {
                speed = 3.0f;
            } else if (y < centerY - (next * 5.0f) && y >= centerY - (next * 6.0f)) {
                speed = 4.0f;
            } else if (y < centerY - (next * 6.0f) && y >= centerY - (next * 7.0f)) {
                speed = 5.0f;
            } else if (y < centerY - (next * 7.0f) && y >= centerY - (next * 8.0f)) {
                speed = 8.0f;
            }
        } else if (y > centerY) {
            // The lower bands use the same band size, so they end at 2*centerY, a few pixels past
            // the bottom edge.
            float next = centerY / 8.0f;
            if (y <= centerY + next) {
                speed = 0.9f;
            } else if (y > centerY + next && y <= centerY + (next * 2.0f)) {
                speed = 0.8f;
            } else if (y > centerY + (next * 2.0f) && y <= centerY + (next * 3.0f)) {
                speed = 0.75f;
            } else if (y > centerY + (next * 3.0f) && y <= centerY + (next * 4.0f)) {
                speed = 0.7f;
            } else if (y > centerY + (next * 4.0f) && y <= centerY + (next * 5.0f)) {
                speed = 0.65f;
            } else if (y > centerY + (next * 5.0f) && y <= centerY + (next * 6.0f)) {
                speed = 0.6f;
            } else if (y > centerY + (next * 6.0f) && y <= centerY + (next * 7.0f)) {
                speed = 0.55f;
            } else if (y > centerY + (next * 7.0f) && y <= centerY + (next * 8.0f)) {
                speed = 0.5f;
            }
        }

        Log.i("updateData", " speed " + speed);

        point.setSpeed(speed);
    }

    /**
     * Index of the point being dragged, or -1 when no drag is active; movePoint changes it when
     * the dragged point swaps places.
     */
    int selectedIndex = -1;

    /**
     * Moves the point at touchPointIndex to the touch, within the inset margins, and keeps its
     * speed and its own and its neighbours' times in step with where it lies.
     */
    private void movePoint(int width, int height, ArrayList points, int touchPointIndex, float x, float y) {

        if (touchPointIndex == 0 || touchPointIndex == points.size() - 1) {
            // first & last point can only move vertically
            if (y <= inset|| y >= height - inset) {
                return;
            }
            // End points keep their x and their times; only their height, and so their speed,
            // changes.
            updatePointSpeed(((SpeedPoint) points.get(touchPointIndex)), ((SpeedPoint) points.get(touchPointIndex)).getPosition().x, y);
        } else {

            // move point both horizontally and vertically
            if ((x <= inset) || (y <= inset) || (x >= width - inset) || (y >= height - inset)) {
                return;
            }

            // A non -1 result means the finger has crossed a neighbour, so the two points trade
            // places instead of crossing.
            int prevPoint = findNeighborIndex(points, pointRadius, x, y, touchPointIndex);
            if (prevPoint != -1) {
                // Swaps position, speed, start time and end time between the dragged point and the
                // neighbour. This keeps the list ordered by x; the touch position itself is
                // applied on the next move.
                PointF firstPoint = new PointF();
                firstPoint.x = (((SpeedPoint) points.get(touchPointIndex)).getPosition().x);
                firstPoint.y = (((SpeedPoint) points.get(touchPointIndex)).getPosition().y);
                float speed1 = ((SpeedPoint) points.get(touchPointIndex)).getSpeed();
                long stime1 = ((SpeedPoint) points.get(touchPointIndex)).getStartTime();
                long endTime1 = ((SpeedPoint) points.get(touchPointIndex)).getEndTime();
                PointF secondPoint = new PointF();
                secondPoint.x = (((SpeedPoint) points.get(prevPoint)).getPosition().x);
                secondPoint.y = (((SpeedPoint) points.get(prevPoint)).getPosition().y);
                float speed2 = ((SpeedPoint) points.get(prevPoint)).getSpeed();
                long stime2 = ((SpeedPoint) points.get(prevPoint)).getStartTime();
                long endTime2 = ((SpeedPoint) points.get(prevPoint)).getEndTime();
                ((SpeedPoint) points.get(prevPoint)).getPosition().x = firstPoint.x;
                ((SpeedPoint) points.get(prevPoint)).getPosition().y = firstPoint.y;
                ((SpeedPoint) points.get(prevPoint)).setSpeed(speed1);
                ((SpeedPoint) points.get(prevPoint)).setStartTime(stime1);
                ((SpeedPoint) points.get(prevPoint)).setEndTime(endTime1);
                ((SpeedPoint) points.get(touchPointIndex)).getPosition().x = secondPoint.x;
                ((SpeedPoint) points.get(touchPointIndex)).getPosition().y = secondPoint.y;
                ((SpeedPoint) points.get(touchPointIndex)).setSpeed(speed2);
                ((SpeedPoint) points.get(touchPointIndex)).setStartTime(stime2);
                ((SpeedPoint) points.get(touchPointIndex)).setEndTime(endTime2);

                // The selection follows the dragged data into its new slot, so later move events
                // keep moving the same visible point.
                selectedIndex = prevPoint;

            } else {
                // Every point between the ends always has a neighbour on each side, so
                // touchPointIndex - 1 and + 1 below are valid.
                updatePointSpeed(((SpeedPoint) points.get(touchPointIndex)), x, y);

                PointF pointBeforeKid = ((SpeedPoint) points.get(touchPointIndex - 1)).getPosition();
                PointF kid = ((SpeedPoint) points.get(touchPointIndex)).getPosition();
                PointF pointAfterKid = ((SpeedPoint) points.get(touchPointIndex +  1)).getPosition();

                // presentY - presentY is 0, so each distance below is just the absolute x
                // difference, truncated to int.
                int presentY = height / 2;
                double ax = Math.pow(kid.x - pointBeforeKid.x, 2) + Math.pow((presentY - presentY), 2);
                int segmentL1 = (int)Math.sqrt(ax);
                double fx = Math.pow(pointAfterKid.x - kid.x, 2) + Math.pow((presentY - presentY), 2);
                int segmentL2 = (int)Math.sqrt(fx);

                // x1 and x2 are the midpoints between the point and its left and right neighbours;
                // these are where its time window starts and ends.
                float x1 = pointBeforeKid.x + (segmentL1 / 2);
                float x2 = kid.x + (segmentL2 / 2);

                // The midpoints are measured from the first point's x, which stands for time 0.
                double ax2 = Math.pow(x1 - ((SpeedPoint) points.get(0)).getPosition().x, 2) + Math.pow((presentY - presentY), 2);
                int segmentLX = (int)Math.sqrt(ax2);
                double fx2 = Math.pow(x2 - ((SpeedPoint) points.get(0)).getPosition().x, 2) + Math.pow((presentY - presentY), 2);
                int segmentLY = (int)Math.sqrt(fx2);

                Log.i("nDistance1", " " + segmentLX + " : " + segmentLY);

                // Converts pixels to milliseconds at segmentTime per segmentLength pixels; the
                // long cast keeps the product from overflowing int. Example: first point at x=30,
                // segmentLength 230, segmentTime 2000, neighbours at 280 and 530, point at 400:
                // midpoints 340 and 465 give 310 and 435 px, so times 2695 and 3782.
                long timeX = ((long) segmentLX * segmentTime) / segmentLength;
                long timeY = ((long) segmentLY * segmentTime) / segmentLength;

                // The left neighbour's end and the right neighbour's start are set to the same
                // boundaries, so the windows stay next to each other with no gap or overlap.
                Log.i("time1", " " + timeX + " : " + timeY);
                ((SpeedPoint) points.get(touchPointIndex - 1)).setEndTime(timeX);
                ((SpeedPoint) points.get(touchPointIndex)).setStartTime(timeX);
                ((SpeedPoint) points.get(touchPointIndex)).setEndTime(timeY);
                ((SpeedPoint) points.get(touchPointIndex + 1)).setStartTime(timeY);
            }
        }
    }

    /**
     * True while the target ring pulses; false draws it at the fixed maxRadius.
     */
    boolean animating;
    private String label = "00:00";
    private String timeText = "00:00";

    /**
     * Returns this so that the call can be chained.
     */
    public LineDisplayView setListener(OnPointChangeListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The points are built from durationMs only on the first draw, so a later call changes
     * durationMs but not the existing point times.
     */
    public void setTime(String label, String timeInMillis) {
        try {
            durationMs = Long.parseLong(timeInMillis);
            // Formats the time as hours:minutes:seconds, each taken modulo the larger unit.
            // Example: 3723000 ms gives 01:02:03.
            String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(durationMs), TimeUnit.MILLISECONDS.toMinutes(durationMs) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(durationMs)), TimeUnit.MILLISECONDS.toSeconds(durationMs) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMs)));
            this.label = label;
            this.timeText = hms;
            invalidate();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cleared by the first touch that hits a point; the pulse loop checks it before restarting.
     */
    public boolean showTarget = false;
    float targetX = 0, targetY = 0;

    /**
     * The pulse grows the radius from 0 to maxRadius over 1500 ms. When it ends, a new animator
     * starts as long as showTarget is still true and the view is attached to a window, which makes
     * the pulse loop. Clearing showTarget or detaching the view ends the loop once the current
     * cycle finishes.
     */
    public void showTargetAt(float x, float y, boolean animate) {
        targetX = x;
        targetY = y;
        animating = animate;
        showTarget = true;

        if (animate) {
            // Each call makes a new animator; the update listener copies its value into
            // animatedRadius and redraws.
            ValueAnimator animator = ValueAnimator.ofInt(0, maxRadius);
            animator.setDuration(1500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    animatedRadius = (Integer) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    if (showTarget && isAttachedToWindow()) {
                        showTargetAt(targetX, targetY, true);
                    }
                    // Redraws even when the loop stops, so the last frame shows the current state.
                    invalidate();
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {

                }
            });
        }

        invalidate();
    }

    /**
     * Draws in layers, back to front: gradient fill, grid, centre line, curve, target marker, then
     * the points on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = canvas.getWidth();
        viewHeight = canvas.getHeight();

        // The five points start on the centre line with speed 1.0. With durationMs 8000,
        // segmentTime is 2000 and startTime 1000, so their windows are [0,1000], [1000,3000],
        // [3000,5000], [5000,7000] and [7000,8000].
        if (needsInit) {
            needsInit = false;

            // make points
            segmentTime = (int) (durationMs / 4);
            int startTime = segmentTime / 2;

            PointF point1 = new PointF();
            // The first and last points sit a radius inside the inset; the three middle points sit
            // at a quarter, half and three quarters of the width, each shifted right by a radius.
            point1.x = (inset + pointRadius);
            point1.y = ((viewHeight / 2) +2);
            points.add(new SpeedPoint(point1, 0, startTime, 1.0f));

            PointF point2 = new PointF();
            point2.x = ((viewWidth / 4) + pointRadius);
            point2.y = ((viewHeight / 2) +2);
            points.add(new SpeedPoint(point2, startTime, segmentTime + startTime, 1.0f));
            // Length of the first segment, which movePoint later uses as the pixel scale for
            // segmentTime.
            segmentLength = (int)(Math.sqrt(Math.pow(point2.x - point1.x, 2) + Math.pow(point2.y - point1.y, 2)));

            PointF point3 = new PointF();
            point3.x = (viewWidth / 2) + pointRadius;
            point3.y = ((viewHeight / 2) +2);
            points.add(new SpeedPoint(point3, segmentTime + startTime, segmentTime * 2 + startTime, 1.0f));

            PointF point4 = new PointF();
            point4.x = viewWidth - (viewWidth / 4) + pointRadius;
            point4.y = ((viewHeight / 2) +2);
            points.add(new SpeedPoint(point4, segmentTime * 2 + startTime, segmentTime * 3 + startTime, 1.0f));

            PointF point5 = new PointF();
            point5.x = (viewWidth - inset) - pointRadius;
            point5.y = ((viewHeight / 2) +2);
            points.add(new SpeedPoint(point5, segmentTime * 3 + startTime, durationMs, 1.0f));

            // Hands the new list to the listener before the first frame finishes drawing.
            if (listener != null) {
                listener.onPointsChanged(points);
            }

            // Starts the pulsing marker on the second point.
            showTargetAt(point2.x, point2.y, true);
        }

        Log.i("LineDisplayView", "" + points.size());
        drawGradientArea(canvas, points);
        drawGrid(canvas, viewWidth, viewHeight, gridPaint);
        drawStraightLine(canvas, inset, (viewHeight / 2) +2, viewWidth - inset, (viewHeight / 2) +2, centerLinePaint);
        drawCurve(canvas, points, curvePaint);

        if (showTarget) {
            if (animating) {
                // Three rings at half, three quarters and all of the radius. Example: a radius of
                // 45 gives 22, 34 and 45 with integer division.
                canvas.drawCircle(targetX, targetY, animatedRadius / 2, markerPaint);
                canvas.drawCircle(targetX, targetY, animatedRadius - (animatedRadius / 4), markerPaint);
                canvas.drawCircle(targetX, targetY, animatedRadius, markerPaint);
            }
            else {
                canvas.drawCircle(targetX, targetY, maxRadius / 2, markerPaint);
                canvas.drawCircle(targetX, targetY, maxRadius - (maxRadius / 4), markerPaint);
                canvas.drawCircle(targetX, targetY, maxRadius, markerPaint);
            }

        }

        drawPoints(canvas, points, pointRadius, pointFillPaint, highlightRadius, pointHighlightPaint);
    }

    /**
     * Returns true for a down event even when no point is hit, so later events still arrive; with
     * selectedIndex at -1 they change nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Picks the point under the finger, using pointRadius as the half-size of the
                // touch square.
                selectedIndex = (findPointIndex(points, pointRadius, eventX, eventY));
                if (selectedIndex != -1) {

                    // Touching a point hides the target marker; the pulse loop then stops after
                    // its current cycle.
                    if (showTarget) {
                        showTarget = false;
                        invalidate();
                    }

                    // Applies the touch position at once, so a press alone can change the point's
                    // speed.
                    movePoint(viewWidth, viewHeight, points, selectedIndex, eventX, eventY);
                    if (listener != null) {
                        listener.onPointSelected();
                    }
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selectedIndex != -1) {
                    movePoint(viewWidth, viewHeight, points, selectedIndex, eventX, eventY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (selectedIndex != -1) {
                    // Applies the last position before clearing the selection, then reports the
                    // whole list once per drag.
                    movePoint(viewWidth, viewHeight, points, selectedIndex, eventX, eventY);
                    selectedIndex = -1;

                    if (listener != null) {
                        listener.onPointsChanged(points);
                    }
                }
                break;
            // Other actions, such as ACTION_CANCEL, return false without clearing selectedIndex or
            // redrawing.
            default:
                return false;
        }
        // Redraws after every handled action so that the curve follows the finger.
        invalidate();
        return true;
    }

    public interface OnPointChangeListener {
        /**
         * Receives the view's own points list, not a copy, once after the points are built and
         * again at the end of each drag.
         */
        void onPointsChanged(ArrayList points);

        /**
         * Called when a press lands on a point, after the marker is hidden and the point has moved
         * to the touch.
         */
        void onPointSelected();
    }
}
