/*
 * Checks the media helpers under Robolectric: formatting a millisecond duration string as hours,
 * minutes and seconds, and copying a picked content Uri to a file path.
 */
package com.ElbeRel.SlowMotionVideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.ads2.AppUtils;
import app.media.MediaFiles;

@RunWith(RobolectricTestRunner.class)
public class MediaFilesTest {

    @Test
    public void formatDurationGivesHoursMinutesSeconds() {
        // 3725000 ms is 3725 s, which is one hour, two minutes and five seconds. " 9999 " is
        // trimmed and cut down to 9 seconds, and unparsable text gives zero.
        assertEquals("01:02:05", MediaFiles.formatDuration("3725000"));
        assertEquals("00:00:09", MediaFiles.formatDuration(" 9999 "));
        assertEquals("00:00:00", MediaFiles.formatDuration("n/a"));
    }

    @Test
    public void pathFromUriCopiesContentAndRefusesUrisWithoutAuthority() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] video = new byte[20000];
        // The last byte is set so that the copy must reach the end of the stream to match.
        video[19999] = 7;
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/video%3A12");
        Shadows.shadowOf(context.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(video));
        assertArrayEquals(video, Files.readAllBytes(new File(AppUtils.getPathFromUri(context, picked)).toPath()));
        // A bare path has no scheme or authority, so no copy is made and null comes back.
        assertNull(AppUtils.getPathFromUri(context, Uri.parse("/sdcard/clip.mp4")));
    }
}
