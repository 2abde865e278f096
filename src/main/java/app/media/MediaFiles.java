/*
 * Supplies media helpers: folders in external storage for output videos, music and temporary
 * files, timestamped video paths, a fixed speed list, duration formatting, file deletion and a
 * progress dialog builder. Each folder getter creates its folder when missing and returns null if
 * creation fails. Some helpers are static, while the others need the lazily created singleton from
 * getInstance.
 */
package app.media;

import android.content.Context;
import android.os.Environment;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.concurrent.TimeUnit;

public class MediaFiles {

    public static boolean enabled;
    public final String imageExtension = ".jpg";
    public final String videoExtension = ".mp4";
    private static MediaFiles instance = null;

    private MediaFiles() {

    }

    //Video Directory Path
    public static File getVideoDirectory() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "SlowFastVideo");
        // Returns null when the folder is missing and mkdirs fails, so callers need to check
        // before building paths inside it.
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }
        return dir;
    }

    //For create video file
    public static String createVideoFilePath() {
        // The name combines the day of the month with 12-hour time and a marker. In an English
        // locale, day 07 at 03:04:05 PM gives SlowFast07-03-04-05-PM.mp4, so the same name recurs
        // on the same day and time in another month.
        SimpleDateFormat dformat = new SimpleDateFormat("dd");
        SimpleDateFormat dformat2 = new SimpleDateFormat("hh-mm-ss-a");
        String name = "SlowFast" + dformat.format(new Date()) + "-" + dformat2.format(new Date()) + ".mp4";
        // If getVideoDirectory returned null, this File constructor treats the name alone as the
        // path, which is relative.
        File file = new File(getVideoDirectory(), name);
        return file.getPath();
    }

    public static MediaFiles getInstance() {

        // Created on the first call and reused afterwards.
        if (instance == null) {
            instance = new MediaFiles();
        }

        return instance;
    }

    /**
     * Builds a new raw list of speed strings on each call, in ascending order from 0.5 to 8.0.
     */
    public static ArrayList getSpeedList() {
        ArrayList list;
        list = new ArrayList();
        list.add("0.5");
        list.add("0.55");
        list.add("0.6");
        list.add("0.65");
        list.add("0.7");
        list.add("0.75");
        list.add("0.8");
        list.add("0.9");
        list.add("1.0");
        list.add("1.25");
        list.add("1.5");
        list.add("1.75");
        list.add("2.0");
        list.add("3.0");
        list.add("4.0");
        list.add("5.0");
        list.add("8.0");

        return list;
    }

    // Formats a duration in milliseconds as HH:MM:SS
    public static String formatDuration(String durationMs) {
        String formatDuration = "00:00:00";
        try {

            long milliSeconds = 0;
            try {

                // trim drops surrounding whitespace. A null input throws NullPointerException,
                // which neither catch block handles.
                milliSeconds = Long.parseLong(durationMs.trim());
            } catch (NumberFormatException nfe) {
                // Unparsable input counts as zero
            }
            // Hours are not wrapped, while minutes and seconds are taken modulo 60. For example,
            // 3725000 ms gives 01:02:05, and 90000000 ms (25 hours) gives 25:00:00.
            formatDuration = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(milliSeconds),
                    TimeUnit.MILLISECONDS.toMinutes(milliSeconds) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(milliSeconds) % TimeUnit.MINUTES.toSeconds(1));
        } catch (IllegalFormatException e) {
            e.printStackTrace();
        }
        return formatDuration;
    }

    public boolean deleteFile(String filepath) {
        if (filepath != null) {
            File file = new File(filepath);
            if (file.exists()) {
                // Returns false for a null path, a missing file or a failed delete, and true only
                // when the delete succeeds.
                return file.delete();
            }
        }
        return false;
    }

    public File getMusicDirectory() {
        // Unlike the video and temp folders, this one sits at the storage root rather than under
        // Movies.
        File dir = new File(Environment.getExternalStorageDirectory(), "SlowFastVideo_Music");
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }
        return dir;
    }

    //For loader
    public KProgressHUD createProgressHud(Context context, String title) {
        // Returns a spinner with the given label that the user cannot cancel and that dims the
        // background to half. It is returned without being shown.
        return KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(title)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
    }

    public File getTempDirectory() {
        // Uses a hidden .Temp subfolder of the video folder. mkdirs also creates that parent
        // folder when it is missing.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "SlowFastVideo" + File.separator + ".Temp");
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }
        return dir;
    }
}
