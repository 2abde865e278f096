/*
 * Tests the slow and fast speed lists of SubActivity. Each test builds MainPage, makes a 4 s clip
 * in the cache, registers it with the media retriever, and opens SubActivity in SLOW_FAST mode.
 * Tapping a speed row makes the trimmer write a cut on a thread named "K4LVideoTrimmer". ffmpeg
 * then re-times that cut, and only then does sub.currentPath become non-empty; result() waits
 * through those steps in that order.
 */
package com.ElbeRel.SlowMotionVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.media.MediaFiles;
import life.knowledge4.videotrimmer.K4LVideoTrimmer;

@RunWith(RobolectricTestRunner.class)
public class SlowFastTest {
    private MainPage main;
    private File clip;
    private SubActivity sub;

    @Before
    public void openSlowFast() throws Exception {
        Playback.install();
        main = Robolectric.buildActivity(MainPage.class).setup().get();
        clip = Clips.make(main.getCacheDir(), "clip.mp4", 4);
        Clips.describe(main, clip);
        open(clip);
    }

    private void open(File video) {
        // The action names the fragment to show, taskType carries the SLOW_FAST ordinal, and "url"
        // is the input path.
        Intent open = new Intent(main, SubActivity.class).setAction(VideoTrimFrag.class.getName())
                .putExtra("url", video.getPath()).putExtra("taskType", VideoTrimFrag.TaskType.SLOW_FAST.ordinal());
        sub = Robolectric.buildActivity(SubActivity.class, open).setup().get();
        playing();
    }

    /** The preview's player, once it has played a little. */
    private Player playing() {
        PlayerView view = sub.findViewById(R.id.video_view);
        Playback.attach(view);
        Playback.run(300);
        assertTrue(view.getPlayer().isPlaying());
        return view.getPlayer();
    }

    private void tap(int position) {
        RecyclerView list = sub.findViewById(R.id.recycle_speed);
        // Only bound rows have a view holder, so the list is scrolled and a frame is run first;
        // otherwise findViewHolderForAdapterPosition could return null.
        list.scrollToPosition(position);
        Playback.run(20);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Lets the trimmer write its cut (telling Robolectric's media retriever about it, as the
     * fragment checks it) and ffmpeg change its speed; returns the result that plays.
     */
    private File result() throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Joining the trimmer thread guarantees the cut files exist before they are described
            // below.
            if (t.getName().equals("K4LVideoTrimmer")) {
                t.join();
            }
        }
        for (File cut : MediaFiles.getInstance().getTempDirectory().listFiles()) {
            Clips.describe(sub, cut);
        }
        SpeedEditorTest.until(() -> !sub.currentPath.isEmpty());
        return new File(sub.currentPath);
    }

    @Test
    public void slowAndFastSpeedsChangeTheDurationAndDoneSharesTheResult() throws Exception {
        double seconds = Clips.seconds(clip);
        // Slow row 3 doubles the length: a 4 s clip should come out near 8 s, within 0.3 s.
        tap(3);
        File slow = result();
        assertEquals(2 * seconds, Clips.seconds(slow), 0.3);
        // The preview now plays the slowed file rather than the original.
        assertEquals(Uri.fromFile(slow).getPath(), playing().getCurrentMediaItem().playbackProperties.uri.getPath());

        sub.findViewById(R.id.txt_fastMotion).performClick();
        tap(5);
        // Picking a fast speed deletes the previous slow result before the new one appears. Row 5
        // on the fast list halves the length, so 4 s becomes about 2 s.
        assertFalse(slow.exists());
        File fast = result();
        assertEquals(seconds / 2, Clips.seconds(fast), 0.3);

        // Back on the slow list, its pick is still highlighted.
        sub.findViewById(R.id.txt_slowMotion).performClick();
        Playback.run(20);
        TextView picked = (TextView) ((RecyclerView) sub.findViewById(R.id.recycle_speed)).findViewHolderForAdapterPosition(3).itemView;
        assertEquals(ContextCompat.getColor(sub, R.color.colorAccent), picked.getCurrentTextColor());

        sub.findViewById(R.id.done).performClick();
        // Done passes the current (fast) result to ShareActivity as "filenew".
        assertEquals(fast.getPath(), SpeedEditorTest.nextStarted(sub, ShareActivity.class).getStringExtra("filenew"));
    }

    @Test
    public void onlyTheTrimmedSpanOfASilentClipIsSlowedInADecimalCommaLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma. The previous default is restored in
        // finally so later tests keep their own locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            File silent = new File(main.getCacheDir(), "silent.mp4");
            // "-an" drops the audio and "-c copy" keeps the video as is, giving a silent clip of
            // the same length.
            Clips.run("ffmpeg", "-y", "-loglevel", "error", "-i", clip.getPath(), "-an", "-c", "copy", silent.getPath());
            Clips.describe(main, silent);
            open(silent);
            ((K4LVideoTrimmer) sub.findViewById(R.id.videoTrimView)).setMaxDuration(2);
            tap(3);
            assertEquals(4, Clips.seconds(result()), 0.3);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void doneWithoutResultShowsTheDialog() {
        // With no result yet, done shows the wrong-file dialog instead of going on to share.
        sub.findViewById(R.id.done).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(sub.getString(R.string.txt_wrongFile), ((TextView) dialog.findViewById(R.id.txt)).getText().toString());
    }

    @Test
    public void backDeletesTheUnsavedResultAndLeaves() throws Exception {
        tap(0);
        File slow = result();
        sub.onBackPressed();
        // A frame is run so the back handling finishes before the deletion and finishing are
        // checked.
        Playback.run(20);
        assertFalse(slow.exists());
        assertTrue(sub.isFinishing());
    }
}
