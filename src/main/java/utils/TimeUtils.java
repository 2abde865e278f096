/*
 * Asks MediaMetadataRetriever for the duration metadata of a local file and returns it unparsed.
 */
package utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public abstract class TimeUtils {

    /**
     * The duration of the video at path, in milliseconds, as text (LineDisplayView.setTime reads
     * it so). A video that cannot be read gives "0".
     */
    public static String formatTime(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.fromFile(new File(path)));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata can be missing, so null also becomes "0".
            return duration == null ? "0" : duration;
        } catch (RuntimeException e) {
            return "0";
        } finally {
            try {
                // Released on every path; release declares IOException, which is only printed.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
