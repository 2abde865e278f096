package com.ElbeRel.SlowMotionVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.fennotro.advancedspeedview.Utils.LineDisplayView;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import helpers.SpeedPoint;

@RunWith(RobolectricTestRunner.class)
public class SpeedRulesTest {

    private static SpeedPoint point(ArrayList points, int i) {
        return (SpeedPoint) points.get(i);
    }

    /** Drags point i to (x, y) and lifts the finger. */
    private static void move(LineDisplayView line, ArrayList points, int i, float x, float y) {
        SpeedEditorTest.touch(line, MotionEvent.ACTION_DOWN, point(points, i).getPosition().x, point(points, i).getPosition().y);
        SpeedEditorTest.touch(line, MotionEvent.ACTION_MOVE, x, y);
        SpeedEditorTest.touch(line, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void curvePointsTakeTheSpeedBandAndTimeSpanTheyAreDraggedTo() {
        final ArrayList[] reported = new ArrayList[1];
        LineDisplayView line = new LineDisplayView(RuntimeEnvironment.getApplication(), null);
        line.setListener(new LineDisplayView.OnPointChangeListener() {
            public void onPointsChanged(ArrayList points) {
                reported[0] = points;
            }

            public void onPointSelected() {
            }
        });
        line.setTime("00:00:00", "8000");
        line.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        line.layout(0, 0, 400, 800);
        SpeedEditorTest.draw(line);
        ArrayList points = reported[0];
        // Spans of a quarter (2 s) centred on the inner points; the ends take half a span.
        assertEquals("0-1000 1000-3000 3000-5000 5000-7000 7000-8000", spans(points));

        // Half the height (400) in eight bands of 50 each way: 120 is in [100, 150).
        move(line, points, 1, point(points, 1).getPosition().x, 120);
        assertEquals(4.0f, point(points, 1).getSpeed(), 0);
        move(line, points, 2, point(points, 2).getPosition().x, 470);
        assertEquals(0.8f, point(points, 2).getSpeed(), 0);
        move(line, points, 3, point(points, 3).getPosition().x, 399);
        assertEquals(1.25f, point(points, 3).getSpeed(), 0);
        // The end points only move up and down, and not into the inset at the edge.
        move(line, points, 4, 100, 600);
        assertEquals(0.7f, point(points, 4).getSpeed(), 0);
        assertEquals(385f, point(points, 4).getPosition().x, 0);
        move(line, points, 4, 385, 795);
        assertEquals(600f, point(points, 4).getPosition().y, 0);

        // Each moved inner point now spans from the midpoint with its left neighbour to the one
        // with its right, timed by distance from point 0 at 2000 ms per 93 px (points 0 and 1 at
        // x 15 and 108): point 1's midpoints at 46 px and 143 px give 989 and 3075 ms.
        assertEquals("0-989 989-3075 3075-5225 5225-7118 7118-8000", spans(points));
    }

    private static String spans(ArrayList points) {
        StringBuilder spans = new StringBuilder();
        for (Object p : points) {
            spans.append(spans.length() == 0 ? "" : " ").append(((SpeedPoint) p).getStartTime()).append('-').append(((SpeedPoint) p).getEndTime());
        }
        return spans.toString();
    }

    @Test
    public void quoteArgumentKeepsQuotesAndTrailingBackslashesOutOfHarm() throws Exception {
        Method quote = VideoDemoActivity.class.getDeclaredMethod("quoteArgument", String.class);
        quote.setAccessible(true);
        assertEquals("\"/sdcard/my clip.mp4\"", quote.invoke(null, "/sdcard/my clip.mp4"));
        assertEquals("\"x\"'\"'\"y\"", quote.invoke(null, "x\"y"));
        assertEquals("\"a\"\\\\", quote.invoke(null, "a\\\\"));
        assertTrue(((String) quote.invoke(null, "a\\\"b")).contains("a\\\"b"));
    }
}
