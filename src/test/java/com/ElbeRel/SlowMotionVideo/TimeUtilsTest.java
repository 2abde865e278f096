/*
 * Checks TimeUtils.formatTime against the clip's own measured length: the duration in whole
 * milliseconds as a string, and "0" when the file does not exist.
 */
package com.ElbeRel.SlowMotionVideo;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utils.TimeUtils;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Test
    public void givesTheClipDurationInMilliseconds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File clip = Clips.make(context.getCacheDir(), "time.mp4", 2);
        Clips.describe(context, clip);
        // Expected value is the measured length rounded to the millisecond: 2.0416 s gives 2041.6,
        // then "2042".
        assertEquals(String.valueOf(Math.round(Clips.seconds(clip) * 1000)), TimeUtils.formatTime(context, clip.getPath()));
        assertEquals("0", TimeUtils.formatTime(context, new File(context.getCacheDir(), "missing.mp4").getPath()));
    }
}
