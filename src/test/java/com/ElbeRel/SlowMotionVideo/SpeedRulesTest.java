/*
 * Checks LineDisplayView's curve rules on a bare view with no editor around it. chart lays out and
 * draws a view of a given width by 800 for a clip length, so it places its points and reports them
 * through onPointsChanged. The tests drag points and check the speed bands, the spans derived from
 * x distance, the end-point limits, ordering when points cross, the arithmetic for a four-hour
 * clip, and that the pulse animation stops once the view is detached. A last test covers
 * VideoDemoActivity's argument quoting.
 */
package com.ElbeRel.SlowMotionVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fennotro.advancedspeedview.Utils.LineDisplayView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import helpers.SpeedPoint;

@RunWith(RobolectricTestRunner.class)
public class SpeedRulesTest {

    private static SpeedPoint point(ArrayList points, int i) {
        return (SpeedPoint) points.get(i);
    }

    /** Drags point i to (x, y) and lifts the finger. */
    private static void move(LineDisplayView line, ArrayList points, int i, float x, float y) {
        // The press starts exactly on the point's current position so the view picks up that
        // point.
        SpeedEditorTest.touch(line, MotionEvent.ACTION_DOWN, point(points, i).getPosition().x, point(points, i).getPosition().y);
        SpeedEditorTest.touch(line, MotionEvent.ACTION_MOVE, x, y);
        SpeedEditorTest.touch(line, MotionEvent.ACTION_UP, x, y);
    }

    /** A chart width x 800 for a clip of ms, drawn once; its points go to reported[0]. */
    private static LineDisplayView chart(final ArrayList[] reported, int width, String ms) {
        LineDisplayView line = new LineDisplayView(RuntimeEnvironment.getApplication(), null);
        line.setListener(new LineDisplayView.OnPointChangeListener() {
            public void onPointsChanged(ArrayList points) {
                reported[0] = points;
            }

            public void onPointSelected() {
            }
        });
        // The second time is the clip length in milliseconds, given as a string.
        line.setTime("00:00:00", ms);
        line.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        line.layout(0, 0, width, 800);
        SpeedEditorTest.draw(line);
        return line;
    }

    @Test
    public void curvePointsTakeTheSpeedBandAndTimeSpanTheyAreDraggedTo() {
        final ArrayList[] reported = new ArrayList[1];
        LineDisplayView line = chart(reported, 400, "8000");
        ArrayList points = reported[0];
        // Spans of a quarter (2 s) centred on the inner points; the ends take half a span.
        assertEquals("0-1000 1000-3000 3000-5000 5000-7000 7000-8000", spans(points));

        // Eight bands of 50.25 each way from the centre line at 402: 120 is in [100.5, 150.75).
        move(line, points, 1, point(points, 1).getPosition().x, 120);
        assertEquals(4.0f, point(points, 1).getSpeed(), 0);
        move(line, points, 2, point(points, 2).getPosition().x, 470);
        assertEquals(0.8f, point(points, 2).getSpeed(), 0);
        move(line, points, 3, point(points, 3).getPosition().x, 399);
        assertEquals(1.25f, point(points, 3).getSpeed(), 0);
        // The end points only move up and down, and not into the inset at the edge.
        move(line, points, 4, 100, 600);
        assertEquals(0.7f, point(points, 4).getSpeed(), 0);
        // The end point keeps its own x whatever x the finger has; 385 leaves an inset of 15 on a
        // 400-wide chart.
        assertEquals(385f, point(points, 4).getPosition().x, 0);
        move(line, points, 4, 385, 795);
        // A drag to 795 lies in the bottom inset, so the point stays at its last y of 600.
        assertEquals(600f, point(points, 4).getPosition().y, 0);

        // Each moved inner point now spans from the midpoint with its left neighbour to the one
        // with its right, timed by distance from point 0 at 2000 ms per 93 px (points 0 and 1 at
        // x 15 and 108): point 1's midpoints at 46 px and 143 px give 989 and 3075 ms.
        assertEquals("0-989 989-3075 3075-5225 5225-7118 7118-8000", spans(points));
    }

    @Test
    public void dragsOnAWideChartOfFourHoursKeepOrderTimesAndNormalSpeed() {
        final ArrayList[] reported = new ArrayList[1];
        LineDisplayView line = chart(reported, 1600, "14400000");
        ArrayList points = reported[0];
        // Back onto the centre line (y 402) is normal speed. Its span starts 993 px from point 0,
        // at 3600000 ms per 393 px: 993 * 3600000 is past the int range.
        move(line, points, 3, 1208, 402);
        assertEquals(1.0f, point(points, 3).getSpeed(), 0);
        // 993 * 3600000 = 3,574,800,000, and dividing by 393 gives 9,096,183 ms.
        assertEquals(9096183, point(points, 3).getStartTime());
        // Point 1 dragged past points 2 and 3 at once swaps one neighbour at a time.
        SpeedEditorTest.touch(line, MotionEvent.ACTION_DOWN, 408, 402);
        SpeedEditorTest.touch(line, MotionEvent.ACTION_MOVE, 1300, 402);
        SpeedEditorTest.touch(line, MotionEvent.ACTION_MOVE, 1300, 402);
        SpeedEditorTest.touch(line, MotionEvent.ACTION_UP, 1300, 402);
        // After a drag that crosses points, x must still rise strictly from each point to the
        // next.
        for (int i = 1; i < points.size(); i++) {
            assertTrue(point(points, i - 1).getPosition().x < point(points, i).getPosition().x);
        }
        // Past the end point's x, inside the inset: the end point keeps its x.
        move(line, points, 3, 1590, 402);
        assertEquals(1585f, point(points, 4).getPosition().x, 0);
        assertEquals(1590f, point(points, 3).getPosition().x, 0);
    }

    @Test
    public void targetPulseStopsOnceTheChartLeavesItsWindow() throws Exception {
        ShadowChoreographer.setPostFrameCallbackDelay(16); // frames only as the clock is moved on
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LineDisplayView line = new LineDisplayView(screen, null);
        // Attaching the view to a window lets the pulse start; it is then removed right after the
        // first draw.
        screen.setContentView(line);
        line.layout(0, 0, 400, 800);
        SpeedEditorTest.draw(line);
        ((ViewGroup) line.getParent()).removeView(line);
        Field radius = LineDisplayView.class.getDeclaredField("animatedRadius");
        radius.setAccessible(true);
        int last = -1;
        for (int ms = 0; ms < 2700; ms += 20) {
            // The radius is sampled at 2000 ms, after the 1.5 s pulse has ended. The clock keeps
            // moving to 2700 ms to show that nothing restarts it.
            last = ms == 2000 ? radius.getInt(line) : last;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The pulse of 1.5 s ended and was not started again: the radius stays at its end.
        assertEquals(last, radius.getInt(line));
    }

    /**
     * Renders each point as start-end in milliseconds, separated by spaces, for one-line
     * comparison.
     */
    private static String spans(ArrayList points) {
        StringBuilder spans = new StringBuilder();
        for (Object p : points) {
            spans.append(spans.length() == 0 ? "" : " ").append(((SpeedPoint) p).getStartTime()).append('-').append(((SpeedPoint) p).getEndTime());
        }
        return spans.toString();
    }

    @Test
    public void quoteArgumentKeepsQuotesAndTrailingBackslashesOutOfHarm() throws Exception {
        // quoteArgument is static, so it is invoked with a null receiver.
        Method quote = VideoDemoActivity.class.getDeclaredMethod("quoteArgument", String.class);
        quote.setAccessible(true);
        // A path with a space is wrapped in double quotes as a whole.
        assertEquals("\"/sdcard/my clip.mp4\"", quote.invoke(null, "/sdcard/my clip.mp4"));
        // An embedded double quote closes the quoted part, adds '"' in single quotes, and reopens
        // the quote.
        assertEquals("\"x\"'\"'\"y\"", quote.invoke(null, "x\"y"));
        // Trailing backslashes are placed after the closing quote, so they cannot escape it.
        assertEquals("\"a\"\\\\", quote.invoke(null, "a\\\\"));
        // A backslash followed by a quote inside the value is kept intact in the output.
        assertTrue(((String) quote.invoke(null, "a\\\"b")).contains("a\\\"b"));
    }
}
