/*
 * Produces real video files with ffmpeg, measures them with ffprobe and registers the measurements
 * with Robolectric's metadata retriever, which answers only from registered data. make creates a
 * clip and describe makes the app's metadata reads see it; both go through run.
 */
package com.ElbeRel.SlowMotionVideo;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * Clips made with Debian's ffmpeg for the tests, and what Robolectric's MediaMetadataRetriever is
 * told of them.
 */
final class Clips {
    private Clips() {
    }

    /**
     * Merges error output into standard output and reads it all before waiting, so a full pipe
     * cannot hold the process up. A nonzero exit becomes an IOException naming the command and its
     * output; otherwise the trimmed output is returned.
     */
    static String run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (process.waitFor() != 0) {
            throw new IOException(String.join(" ", command) + ": " + out);
        }
        return out;
    }

    /** A 320x240 clip of the given length with a 440 Hz tone and a key frame every second. */
    static File make(File dir, String name, int seconds) throws IOException, InterruptedException {
        dir.mkdirs();
        File clip = new File(dir, name);
        // Both inputs are generated by lavfi. At 25 frames per second, -g 25 places a key frame
        // each second; -shortest ends the file with the shorter stream, and -y overwrites an
        // earlier clip.
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=320x240:rate=25",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:v", "mpeg4", "-g", "25",
                "-c:a", "aac", "-shortest", clip.getPath());
        return clip;
    }

    /** The duration ffprobe reads, in seconds. */
    static double seconds(File file) throws IOException, InterruptedException {
        // csv=p=0 prints the bare duration without a key, so the output parses directly as a
        // number.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getPath()));
    }

    /**
     * Tells Robolectric's MediaMetadataRetriever the clip's real duration, size and audio, under
     * both the path and the file Uri the app opens it by.
     */
    static void describe(Context context, File clip) throws IOException, InterruptedException {
        // The duration is rounded to milliseconds: 1.0234 seconds becomes "1023".
        String ms = String.valueOf(Math.round(seconds(clip) * 1000));
        // ffprobe prints an index line for each audio stream, so empty output means the clip has
        // none.
        String audio = run("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=index", "-of", "csv=p=0", clip.getPath()).isEmpty() ? "no" : "yes";
        for (DataSource source : new DataSource[]{DataSource.toDataSource(clip.getPath()),
                DataSource.toDataSource(context, Uri.fromFile(clip))}) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, ms);
            // These fixed values match the size that make encodes.
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, audio);
        }
    }
}
