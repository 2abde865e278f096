/*
 * Checks the main page's buttons under Robolectric. The two editing buttons open a chooser and,
 * once a clip is picked, start their editor with a copy of the picked video. The folder and
 * premium buttons open their own screens. The clip is a real one-second file from Clips.
 */
package com.ElbeRel.SlowMotionVideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    /** Taps the button, answers the chooser with a picked clip and returns the screen opened. */
    private static Intent pick(MainPage main, int button, File clip) throws Exception {
        main.findViewById(button).performClick();
        // The button must start the chooser for a result, which is answered below.
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri picked = Uri.parse("content://media/external/video/media/7");
        // A fresh stream is registered on each call, because the Uri is the same for both picks
        // and the first copy reads its stream to the end.
        shadowOf(main.getContentResolver()).registerInputStream(picked, new FileInputStream(clip));
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Returns the screen started after the result, which carries the copied file's path.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void picksOpenTheTwoEditorsWithACopyOfTheVideo() throws Exception {
        MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
        File clip = Clips.make(main.getCacheDir(), "pick.mp4", 1);

        Intent speed = pick(main, R.id.btn_speed, clip);
        assertEquals(VideoTrimActivity.class.getName(), speed.getComponent().getClassName());
        assertEquals("speed", speed.getStringExtra("isFor"));
        // Byte-for-byte equality shows the editor gets a full copy at a file path, not the content
        // Uri.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(new File(speed.getStringExtra("videoPath")).toPath()));

        Intent slowFast = pick(main, R.id.btn_slowfast, clip);
        assertEquals(SubActivity.class.getName(), slowFast.getComponent().getClassName());
        // SubActivity is told which fragment to show through the intent's action, here
        // VideoTrimFrag's class name.
        assertEquals(VideoTrimFrag.class.getName(), slowFast.getAction());
        // The default -1 makes the check fail if the task type is missing.
        assertEquals(VideoTrimFrag.TaskType.SLOW_FAST.ordinal(), slowFast.getIntExtra("taskType", -1));
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(new File(slowFast.getStringExtra("url")).toPath()));
    }

    @Test
    public void buttonsOpenSavedVideosAndPremium() {
        MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
        main.findViewById(R.id.btn_folder).performClick();
        assertEquals(FolderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_premium).performClick();
        assertEquals(PremiumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
