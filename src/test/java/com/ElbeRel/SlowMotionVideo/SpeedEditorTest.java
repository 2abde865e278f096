/*
 * Tests the trim screen and VideoDemoActivity's speed editor in its basic mode (a range and a
 * dial) and its advanced mode (a curve), each exporting through ffmpeg to ShareActivity. The
 * static helpers are shared with the other test classes: until moves both the main looper and real
 * time while background work runs, nextStarted waits for a given screen, and drag, touch and draw
 * stand in for input and the screen's drawing. Every test starts with MainPage and an 8 s clip in
 * the cache.
 */
package com.ElbeRel.SlowMotionVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.fennotro.advancedspeedview.Utils.LineDisplayView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sdsmdg.harjot.crollerTest.Croller;

import helpers.SpeedPoint;

import life.knowledge4.videotrimmer.view.RangeSeekBarView;

@RunWith(RobolectricTestRunner.class)
public class SpeedEditorTest {
    private MainPage main;
    private File clip;

    @Before
    public void startApp() throws Exception {
        main = Robolectric.buildActivity(MainPage.class).setup().get();
        clip = Clips.make(main.getCacheDir(), "clip.mp4", 8);
        Clips.describe(main, clip);
    }

    /** Runs the main looper until done() holds, while background work (trims, ffmpeg) goes on. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // Each round idles 10 ms of looper time and also sleeps 10 ms of real time, because trims
        // and ffmpeg run on other threads. 3000 rounds cap the wait at roughly 30 s, after which
        // the final assert fails.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Started intents are consumed as they are read, including ones with no component or for other
     * screens. Later calls therefore see only intents started afterwards.
     */
    static Intent nextStarted(Activity activity, Class<?> screen) throws InterruptedException {
        final Intent[] started = new Intent[1];
        until(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    @Test
    public void trimOpensTheEditorWithTheTrimmedClip() throws Exception {
        Intent open = new Intent(main, VideoTrimActivity.class).putExtra("isFor", "speed").putExtra("videoPath", clip.getPath());
        VideoTrimActivity trim = Robolectric.buildActivity(VideoTrimActivity.class, open).setup().get();
        // Done shows the progress dialog, which must be dismissed once the editor opens with the
        // trimmed copy. That copy has the same length because no thumb was moved.
        trim.findViewById(R.id.done).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Intent editor = nextStarted(trim, VideoDemoActivity.class);
        File trimmed = new File(editor.getStringExtra("videoPath"));
        assertEquals("TempVid_123.mp4", trimmed.getName());
        assertEquals(Clips.seconds(clip), Clips.seconds(trimmed), 0.3);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedTrimToastsAndHidesTheHud() throws Exception {
        Intent open = new Intent(main, VideoTrimActivity.class).putExtra("isFor", "speed").putExtra("videoPath", clip.getPath());
        VideoTrimActivity trim = Robolectric.buildActivity(VideoTrimActivity.class, open).setup().get();
        // The clip is deleted after the screen is built, so the trim fails only at done. The
        // result must be a non-empty toast and a hidden dialog.
        assertTrue(clip.delete());
        trim.findViewById(R.id.done).performClick();
        until(() -> ShadowToast.getLatestToast() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }

    /** Drags a thumb of the range bar to the given percent. */
    static void drag(RangeSeekBarView bar, int thumb, float percent) {
        int thumbWidth = bar.getThumbs().get(0).getWidthBitmap();
        float from = bar.getThumbs().get(thumb).getPos();
        // x = thumbWidth + percent/100 * (width - 2 * thumbWidth). For example, with width 1000
        // and a thumb of 50, 26 % gives 50 + 0.26 * 900 = 284. Both thumbs use the first thumb's
        // width.
        float to = thumbWidth + percent / 100f * (bar.getWidth() - 2 * thumbWidth);
        long t = SystemClock.uptimeMillis();
        // Down at the thumb's current position, then move and up at the target. y 5 keeps the
        // touch inside the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 5, 0));
    }

    VideoDemoActivity openEditor() {
        return Robolectric.buildActivity(VideoDemoActivity.class,
                new Intent(main, VideoDemoActivity.class).putExtra("videoPath", clip.getPath())).setup().get();
    }

    /** Plays on until the player's position reaches ms. */
    static void playTo(Player player, long ms) {
        for (int i = 0; player.getCurrentPosition() < ms; i++) {
            // The loop gives up after 1000 steps of 10 ms and reports the position it stuck at.
            assertTrue("stuck at " + player.getCurrentPosition(), i < 1000);
            Playback.run(10);
        }
    }

    @Test
    public void basicPreviewPlaysTheRangeAtTheDialSpeed() throws Exception {
        Playback.install();
        VideoDemoActivity demo = openEditor();
        PlayerView view = demo.findViewById(R.id.playerView);
        Playback.attach(view);
        Player player = view.getPlayer();
        // A first frame lays the screen out.
        Playback.run(100);
        RangeSeekBarView bar = demo.findViewById(R.id.timeLineBar);
        drag(bar, 0, 26);
        // The range runs from 26 % to 63 %, about 2.08 s to 5.04 s of 8 s. Dial progress 0 is
        // asserted elsewhere to mean 0.5x.
        drag(bar, 1, 63);
        ((Croller) demo.findViewById(R.id.croller)).setProgress(0);

        demo.findViewById(R.id.icon_video_play).performClick();
        // 2600 ms lies inside the range, so the player must be running at half speed there.
        playTo(player, 2600);
        assertEquals(0.5f, player.getPlaybackParameters().speed, 0);
        SeekBar seek = demo.findViewById(R.id.seekbar_moveIcon);
        // The seek bar counts thousandths of the clip: position * 1000 / duration in ms, within 2.
        assertEquals(player.getCurrentPosition() * 1000 / Math.round(Clips.seconds(clip) * 1000), seek.getProgress(), 2);

        demo.findViewById(R.id.icon_video_play).performClick();
        Playback.run(200);
        assertFalse(player.isPlaying());
        // The listener is called directly with fromUser true, as a drag to 750 would. The player
        // should seek to 0.75 of the clip, 6000 ms for 8 s, within 20 ms.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 750, true);
        Playback.run(50);
        assertEquals(Math.round(Clips.seconds(clip) * 750), player.getCurrentPosition(), 20);

        demo.findViewById(R.id.mute).performClick();
        assertEquals(0f, player.getVolume(), 0);
        demo.findViewById(R.id.mute).performClick();
        assertEquals(1f, player.getVolume(), 0);
    }

    @Test
    public void basicExportSlowsTheRangeAndOpensShare() throws Exception {
        VideoDemoActivity demo = openEditor();
        RangeSeekBarView bar = demo.findViewById(R.id.timeLineBar);
        drag(bar, 0, 26);
        drag(bar, 1, 63);
        // 63 % - 26 % of the clip: 37 % of about 8 s.
        assertEquals("00:00:02", ((TextView) demo.findViewById(R.id.txt_middleTime)).getText().toString());
        ((Croller) demo.findViewById(R.id.croller)).setProgress(0);
        assertEquals("0.5x", ((TextView) demo.findViewById(R.id.txt_speed)).getText().toString());

        demo.findViewById(R.id.done).performClick();
        View overlay = demo.findViewById(R.id.progressBarView);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        File out = new File(nextStarted(demo, ShareActivity.class).getStringExtra("filenew"));
        // Exports are written to Movies/SlowFastVideo, not beside the source clip.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "SlowFastVideo"),
                out.getParentFile());
        // 0-2 s as is, 2-5 s at half speed (6 s), 5-8 s as is.
        assertEquals(11, Clips.seconds(out), 0.3);
        assertEquals(View.GONE, overlay.getVisibility());
        // The progress text ends at 100 % once the export is done, and the overlay is gone.
        assertTrue(((TextView) demo.findViewById(R.id.tvProgress)).getText().toString().endsWith(": 100%"));
    }

    /** Draws the view once, as the screen would, so the curve lays out its points. */
    static void draw(View view) {
        // The bitmap matches the view's size, so the view must already be laid out with a nonzero
        // width and height.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void advancedCurveExportsSevenPieces() throws Exception {
        VideoDemoActivity demo = openEditor();
        demo.findViewById(R.id.lay_advanced).performClick();
        // Idling lets the switch to advanced mode lay out before the curve is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        LineDisplayView line = demo.findViewById(R.id.lineDisplayView);
        draw(line);
        ArrayList points = demo.segments;
        assertEquals(5, points.size());
        long duration = Math.round(Clips.seconds(clip) * 1000);
        assertEquals(duration, ((SpeedPoint) points.get(4)).getEndTime());

        // The second point up into the 2x band and a little to the right.
        PointF second = ((SpeedPoint) points.get(1)).getPosition();
        // Each half of the chart is split into eight bands. y = centre - 3.5 bands is the middle
        // of the fourth band up, which the next assert expects to be 2x.
        float band = line.getHeight() / 2 / 8f;
        touch(line, MotionEvent.ACTION_DOWN, second.x, second.y);
        touch(line, MotionEvent.ACTION_MOVE, second.x + 10, line.getHeight() / 2 - 3.5f * band);
        touch(line, MotionEvent.ACTION_UP, second.x + 10, line.getHeight() / 2 - 3.5f * band);
        assertEquals(2.0f, ((SpeedPoint) demo.segments.get(1)).getSpeed(), 0);

        demo.findViewById(R.id.done).performClick();
        File out = new File(nextStarted(demo, ShareActivity.class).getStringExtra("filenew"));
        // Cut at whole seconds: before the first point, the five re-timed spans, the rest.
        double expected = ((SpeedPoint) points.get(0)).getStartTime() / 1000 + (duration / 1000.0 - ((SpeedPoint) points.get(4)).getEndTime() / 1000);
        for (Object p : points) {
            SpeedPoint point = (SpeedPoint) p;
            expected += (point.getEndTime() / 1000 - point.getStartTime() / 1000) / point.getSpeed();
        }
        assertEquals(expected, Clips.seconds(out), 0.3);
    }

    @Test
    public void advancedDoneBeforeTheCurveHasPointsLeavesNoOverlay() {
        VideoDemoActivity demo = openEditor();
        demo.findViewById(R.id.lay_advanced).performClick();
        // Before the curve is drawn it has no points, so done must not leave the export overlay
        // showing; back still asks before leaving.
        demo.findViewById(R.id.done).performClick();
        assertEquals(View.GONE, demo.findViewById(R.id.progressBarView).getVisibility());
        demo.onBackPressed();
        assertTrue(demo.exitDialog.isShowing());
    }

    @Test
    public void backAsksBeforeLeavingAndWaitsDuringExport() throws Exception {
        VideoDemoActivity demo = openEditor();
        demo.onBackPressed();
        assertTrue(demo.exitDialog.isShowing());
        demo.exitDialog.findViewById(R.id.cancel).performClick();
        assertFalse(demo.exitDialog.isShowing());
        assertFalse(demo.isFinishing());

        demo.findViewById(R.id.done).performClick();
        // While the export runs, back only shows the please-wait toast and no exit dialog.
        demo.onBackPressed();
        assertEquals(demo.getString(R.string.pleaseWait), ShadowToast.getTextOfLatestToast());
        assertFalse(demo.exitDialog.isShowing());
        nextStarted(demo, ShareActivity.class);

        // After the export has finished, back asks again, and yes finishes the screen.
        demo.onBackPressed();
        demo.exitDialog.findViewById(R.id.yes).performClick();
        assertTrue(demo.isFinishing());
    }

    @Test
    public void progressShowsTheFrameCountOfFfmpegLines() throws Exception {
        VideoDemoActivity demo = openEditor();
        // runFfmpeg is private and takes a command line and the output path; the quoted output has
        // a space in its name. testsrc for 2 s at rate 10 yields 20 frames, and the test expects
        // the progress text to end in 20 %.
        Method run = VideoDemoActivity.class.getDeclaredMethod("runFfmpeg", String.class, String.class);
        run.setAccessible(true);
        String out = new File(main.getCacheDir(), "twenty frames.mp4").getPath();
        run.invoke(demo, "-y -f lavfi -i testsrc=duration=2:size=160x120:rate=10 -c:v mpeg4 \"" + out + "\"", out);
        nextStarted(demo, ShareActivity.class);
        assertTrue(((TextView) demo.findViewById(R.id.tvProgress)).getText().toString().endsWith(": 20%"));
    }
}
