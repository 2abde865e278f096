/*
 * Builds a controller on a PlayerView in a bare Activity, prepares a made clip, gives it two
 * overlapping speed ranges and plays, reading the player's speed at chosen positions through
 * speedAt. Outside every range the speed stays 1.0. So 1500, 2600, 3200 and 4000 give 1.0, 0.5,
 * 2.0 and 0.5, with 3200 in both ranges. After release, prepare and a seek to 4000, the new player
 * must show 0.5 at 4300 and 1.0 at 5400, past the range's end at 5000.
 */
package com.ElbeRel.SlowMotionVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.PointF;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.media.VideoPlayerController;
import helpers.SpeedPoint;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerControllerTest {

    /** Plays on until the position reaches ms and gives the speed the player then has. */
    static float speedAt(VideoPlayerController controller, Player player, long ms) {
        // Plays forward in Playback.run(10) steps until the position reaches ms. After 1000 steps
        // the assert fails and shows the position reached, so a player that stops moving ends the
        // test instead of hanging. A position already at or past ms returns the current speed at
        // once.
        for (int i = 0; controller.getCurrentPosition() < ms; i++) {
            assertTrue("stuck at " + controller.getCurrentPosition(), i < 1000);
            Playback.run(10);
        }
        // Read just after the step that crossed ms, so the position may be slightly past it; every
        // checked point is at least 200 from a range edge, leaving room for that overshoot.
        return player.getPlaybackParameters().speed;
    }

    @Test
    public void framesPlayAtTheSpeedOfTheRangeTheyFallIn() throws Exception {
        Playback.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerView view = new PlayerView(activity);
        activity.setContentView(view);
        VideoPlayerController controller = new VideoPlayerController(activity);
        String clip = Clips.make(activity.getCacheDir(), "clip.mp4", 8).getPath();
        controller.prepare(activity, view, clip);
        Playback.attach(view);

        ArrayList ranges = new ArrayList();
        ranges.add(new SpeedPoint(new PointF(), 2000, 5000, 0.5f));
        // Overlapping ranges: the later one in the list wins.
        ranges.add(new SpeedPoint(new PointF(), 3000, 3500, 2.0f));
        controller.setSpeedRanges(ranges);
        controller.play();
        // speedAt only plays forward, so these checks must use rising positions; a lower ms would
        // just return the speed at the current position.
        assertEquals(1.0f, speedAt(controller, view.getPlayer(), 1500), 0);
        assertEquals(0.5f, speedAt(controller, view.getPlayer(), 2600), 0);
        assertEquals(2.0f, speedAt(controller, view.getPlayer(), 3200), 0);
        assertEquals(0.5f, speedAt(controller, view.getPlayer(), 4000), 0);
        // Released and prepared again inside a range, the new player gets that range's speed.
        controller.release();
        controller.prepare(activity, view, clip);
        Playback.attach(view);
        controller.seekTo(4000);
        controller.play();
        assertEquals(0.5f, speedAt(controller, view.getPlayer(), 4300), 0);
        assertEquals(1.0f, speedAt(controller, view.getPlayer(), 5400), 0);
    }
}
