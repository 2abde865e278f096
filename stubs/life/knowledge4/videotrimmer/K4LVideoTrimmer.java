// Replacement for the k4l video trimmer's K4LVideoTrimmer: a video, a frame strip with a range bar
// to choose a span, and a trim that copies that span into a new .mp4 with isoparser (mp4parser).
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnRangeSeekBarListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;
import life.knowledge4.videotrimmer.view.RangeSeekBarView;
import life.knowledge4.videotrimmer.view.TimeLineView;

/**
 * Callers set the source, destination folder and listeners, call prepareVideo() to load the
 * video, then onSaveClicked() to trim the chosen range. Subclasses may trim into a file of their
 * own with trim(File) and take the results through the protected onTrim... methods.
 */
public class K4LVideoTrimmer extends LinearLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final VideoView videoView;
    private final TimeLineView timeLineView;
    private final RangeSeekBarView rangeSeekBarView;
    private final TextView infoView;

    private Uri source;
    private String destinationPath;
    private OnTrimVideoListener trimListener;
    private OnK4LVideoListener videoListener;
    private int maxDurationSec;
    private long durationMs;
    private long startMs;
    private long endMs;
    /** Raised by onCancelClicked(), so a trim still running then reports nothing. */
    private volatile int trimGeneration;

    public K4LVideoTrimmer(Context context) {
        this(context, null);
    }

    /**
     * The library inflates its view tree from a layout resource. Here every view is made in code,
     * and a tap on the video toggles playback.
     */
    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.BLACK);
        float density = getResources().getDisplayMetrics().density;

        videoView = new VideoView(context);
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
        videoParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(videoView, videoParams);

        FrameLayout strip = new FrameLayout(context);
        rangeSeekBarView = new RangeSeekBarView(context);
        int margin = rangeSeekBarView.getThumbs().get(0).getWidthBitmap();
        timeLineView = new TimeLineView(context);
        FrameLayout.LayoutParams timeLineParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        timeLineParams.setMargins(margin, 0, margin, 0);
        strip.addView(timeLineView, timeLineParams);
        strip.addView(rangeSeekBarView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(56 * density)));

        infoView = new TextView(context);
        infoView.setTextColor(Color.WHITE);
        infoView.setGravity(Gravity.CENTER);
        int padding = Math.round(8 * density);
        infoView.setPadding(padding, padding, padding, padding);
        addView(infoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        rangeSeekBarView.addOnRangeSeekBarListener(new OnRangeSeekBarListener() {
            @Override
            public void onSeek(RangeSeekBarView rangeBar, int thumbIndex, float percent) {
                onThumbMoved(thumbIndex, percent);
            }

            @Override
            public void onCreate(RangeSeekBarView rangeBar, int thumbIndex, float percent) {
            }

            @Override
            public void onSeekStart(RangeSeekBarView rangeBar, int thumbIndex, float percent) {
                videoView.pause();
            }

            @Override
            public void onSeekStop(RangeSeekBarView rangeBar, int thumbIndex, float percent) {
            }
        });
    }

    /** Longest range in seconds; the other thumb follows when the range grows past it. */
    public void setMaxDuration(int seconds) {
        maxDurationSec = seconds;
        if (durationMs > 0) {
            onThumbMoved(0, rangeSeekBarView.getThumbs().get(0).getValue());
        }
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        trimListener = listener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener listener) {
        videoListener = listener;
    }

    public void setVideoURI(Uri uri) {
        // Only stores the source. The library's setVideoURI also loads the player and the frame
        // strip, which here waits until prepareVideo() is called.
        source = uri;
    }

    /** Folder that onSaveClicked() writes its trimmed files into. */
    public void setDestinationPath(String folder) {
        destinationPath = folder;
    }

    public void setVideoInformationVisibility(boolean visible) {
        infoView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Prepares the video: reads its duration, hands it to the player and the frame strip, selects
     * the longest allowed range from the start, then tells the video listener.
     *
     * @throws IllegalStateException when no source is set or it is not a readable .mp4
     */
    public void prepareVideo() {
        if (source == null) {
            throw new IllegalStateException("No video set");
        }
        // The duration comes from the file's movie header through isoparser. The library takes it
        // from the VideoView once the player has prepared.
        durationMs = readDurationMs(source);
        videoView.setVideoURI(source);
        videoView.seekTo(1);
        timeLineView.clearFrames();
        timeLineView.setVideo(source);
        rangeSeekBarView.setThumbValue(0, 0);
        rangeSeekBarView.setThumbValue(1, 100);
        onThumbMoved(0, 0);
        // Called at once, before the VideoView has finished preparing. The library calls
        // onVideoPrepared from the player's own prepared callback.
        if (videoListener != null) {
            videoListener.onVideoPrepared();
        }
    }

    /** Trims the current range into a new file in the destination folder. */
    public void onSaveClicked() {
        File folder = destinationPath != null ? new File(destinationPath) : getContext().getCacheDir();
        if (!folder.isDirectory() && !folder.mkdirs()) {
            onTrimStarted();
            postFailure(trimGeneration, "Cannot create folder " + folder);
            return;
        }
        trim(new File(folder, "trim_" + System.currentTimeMillis() + ".mp4"));
    }

    /** Cancels: stops playback and tells the trim listener. */
    public void onCancelClicked() {
        // The library's cancel only stops playback and calls cancelAction. The generation raised
        // here also keeps a trim that is still running from reporting its result or failure.
        trimGeneration++;
        stopPlayback();
        onTrimCancelled();
    }

    /** Stops playback. */
    public void stopPlayback() {
        videoView.stopPlayback();
    }

    /** Releases the player and the frame strip's bitmaps. */
    public void destroy() {
        // Unlike the library's destroy, which cancels its pending background and UI tasks, this
        // leaves a running trim thread alone and does not raise trimGeneration, so that trim still
        // reports.
        stopPlayback();
        timeLineView.clearFrames();
    }

    /** Start of the chosen range in milliseconds. */
    protected long getStartMs() {
        return startMs;
    }

    /** End of the chosen range in milliseconds. */
    protected long getEndMs() {
        return endMs;
    }

    /**
     * Writes the current range of the source into target on a background thread. onTrimStarted()
     * runs first on this thread; onTrimFinished or onTrimFailed follow on the main thread.
     */
    protected void trim(final File target) {
        // The protected trim(File) and the onTrim hooks have no counterpart in the library, whose
        // trim is private and only reaches the OnTrimVideoListener.
        final Uri from = source;
        final long start = startMs;
        final long end = endMs;
        final int generation = trimGeneration;
        onTrimStarted();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (from == null) {
                        throw new IOException("No video set");
                    }
                    writeRange(from, start, end, target);
                    final Uri result = Uri.fromFile(target);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (generation == trimGeneration) {
                                onTrimFinished(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    target.delete();
                    String message = e.getMessage() != null ? e.getMessage() : e.toString();
                    postFailure(generation, "Trim failed: " + message);
                }
            }
        }, "K4LVideoTrimmer").start();
    }

    /** The trim starts; by default tells the OnTrimVideoListener. */
    protected void onTrimStarted() {
        if (trimListener != null) {
            trimListener.onTrimStarted();
        }
    }

    /** The trimmed file was written (main thread); by default tells the OnTrimVideoListener. */
    protected void onTrimFinished(Uri uri) {
        if (trimListener != null) {
            trimListener.getResult(uri);
        }
    }

    /** The user cancelled; by default tells the OnTrimVideoListener. */
    protected void onTrimCancelled() {
        if (trimListener != null) {
            trimListener.cancelAction();
        }
    }

    /** The trim failed (main thread); by default tells the OnTrimVideoListener. */
    protected void onTrimFailed(String message) {
        if (trimListener != null) {
            trimListener.onError(message);
        }
    }

    private void postFailure(final int generation, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generation == trimGeneration) {
                    onTrimFailed(message);
                }
            }
        });
    }

    /** Keeps start/end in step with a thumb, holding the range within the maximum duration. */
    private void onThumbMoved(int thumbIndex, float percent) {
        float start = rangeSeekBarView.getThumbs().get(0).getValue();
        float end = rangeSeekBarView.getThumbs().get(1).getValue();
        if (maxDurationSec > 0 && durationMs > 0) {
            float maxPercent = maxDurationSec * 1000f * 100f / durationMs;
            if (end - start > maxPercent) {
                if (thumbIndex == 0) {
                    end = start + maxPercent;
                    rangeSeekBarView.setThumbValue(1, end);
                } else {
                    start = end - maxPercent;
                    rangeSeekBarView.setThumbValue(0, start);
                }
            }
        }
        startMs = Math.round(start / 100.0 * durationMs);
        endMs = Math.round(end / 100.0 * durationMs);
        timeLineView.setSelection(start / 100f, end / 100f);
        infoView.setText(String.format(Locale.US, "%s - %s (%s)",
                formatTime(startMs), formatTime(endMs), formatTime(endMs - startMs)));
        if (thumbIndex == 0 && videoView.getVisibility() == VISIBLE) {
            videoView.seekTo((int) startMs);
        }
    }

    private static String formatTime(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Opens the source for isoparser, once its top-level boxes look sound. */
    private DataSource openSource(Uri uri) throws IOException {
        DataSource data;
        // Besides file paths, content URIs are opened through a ParcelFileDescriptor. The library
        // trims from a plain file path only.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            data = new FileDataSourceImpl(new File(uri.getPath()));
        } else {
            ParcelFileDescriptor fd = getContext().getContentResolver().openFileDescriptor(uri, "r");
            if (fd == null) {
                throw new IOException("Cannot open " + uri);
            }
            data = new FileDataSourceImpl(new ParcelFileDescriptor.AutoCloseInputStream(fd).getChannel());
        }
        try {
            checkBoxes(data);
        } catch (IOException e) {
            data.close();
            throw e;
        }
        return data;
    }

    /**
     * isoparser keeps reading past the end of a file that is not an ISO media file, so walk the
     * top-level boxes first: each must have a readable type and fit in the file, and one must be
     * the movie box.
     */
    private static void checkBoxes(DataSource data) throws IOException {
        // The library passes the source to isoparser directly, without this pre-check of the
        // top-level boxes.
        long size = data.size();
        long offset = 0;
        boolean hasMovie = false;
        while (offset < size) {
            if (size - offset < 8) {
                throw new IOException("not an .mp4 file (trailing bytes)");
            }
            ByteBuffer header = data.map(offset, Math.min(16, size - offset));
            long boxSize = header.getInt(0) & 0xFFFFFFFFL;
            StringBuilder type = new StringBuilder();
            for (int i = 4; i < 8; i++) {
                int c = header.get(i) & 0xFF;
                if (c < 0x20 || c > 0x7E) {
                    throw new IOException("not an .mp4 file");
                }
                type.append((char) c);
            }
            if (boxSize == 1 && header.limit() >= 16) {
                boxSize = header.getLong(8);
            } else if (boxSize == 0) {
                boxSize = size - offset;
            }
            if (boxSize < 8 || boxSize > size - offset) {
                throw new IOException("not an .mp4 file (box " + type + " does not fit)");
            }
            hasMovie |= "moov".equals(type.toString());
            offset += boxSize;
        }
        if (!hasMovie) {
            throw new IOException("not an .mp4 file (no movie box)");
        }
    }

    private long readDurationMs(Uri uri) {
        try {
            DataSource data = openSource(uri);
            try {
                IsoFile isoFile = new IsoFile(data);
                MovieHeaderBox header = isoFile.getMovieBox().getMovieHeaderBox();
                return header.getDuration() * 1000 / header.getTimescale();
            } finally {
                data.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read video " + uri + ": " + e.getMessage(), e);
        }
    }

    /**
     * Copies startMs..endMs of the source into target. The video track is cut at its sync
     * samples (the start moves back and the end forward to one), so the copy starts on a key
     * frame; the other tracks are cut at the same times.
     */
    private void writeRange(Uri from, long startMs, long endMs, File target) throws IOException {
        DataSource data = openSource(from);
        try {
            Movie movie = MovieCreator.build(data);
            List<Track> tracks = movie.getTracks();
            if (tracks.isEmpty()) {
                throw new IOException("no tracks");
            }
            double start = startMs / 1000.0;
            double end = endMs / 1000.0;
            for (Track track : tracks) {
                long[] sync = track.getSyncSamples();
                if (sync != null && sync.length > 0) {
                    double[] times = sampleTimes(track);
                    start = syncTimeAtOrBefore(times, sync, start);
                    end = syncTimeAtOrAfter(times, sync, end);
                    break;
                }
            }
            if (end <= start) {
                throw new IOException("the range is empty");
            }
            List<Track> cropped = new ArrayList<Track>();
            for (Track track : tracks) {
                double[] times = sampleTimes(track);
                int from0 = firstSampleAtOrAfter(times, start);
                int to = firstSampleAtOrAfter(times, end);
                if (to > from0) {
                    cropped.add(new CroppedTrack(track, from0, to));
                }
            }
            if (cropped.isEmpty()) {
                throw new IOException("the range holds no samples");
            }
            movie.setTracks(cropped);
            FileOutputStream out = new FileOutputStream(target);
            try {
                new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
            } finally {
                out.close();
            }
        } finally {
            data.close();
        }
    }

    /** Start time in seconds of each sample, plus the track's end as the last entry. */
    private static double[] sampleTimes(Track track) {
        long[] durations = track.getSampleDurations();
        double timescale = track.getTrackMetaData().getTimescale();
        double[] times = new double[durations.length + 1];
        long ticks = 0;
        for (int i = 0; i < durations.length; i++) {
            times[i] = ticks / timescale;
            ticks += durations[i];
        }
        times[durations.length] = ticks / timescale;
        return times;
    }

    /** Sync sample numbers count from 1. */
    private static double syncTimeAtOrBefore(double[] times, long[] sync, double time) {
        double result = 0;
        for (long sample : sync) {
            double syncTime = times[(int) sample - 1];
            if (syncTime <= time) {
                result = syncTime;
            }
        }
        return result;
    }

    private static double syncTimeAtOrAfter(double[] times, long[] sync, double time) {
        for (long sample : sync) {
            double syncTime = times[(int) sample - 1];
            if (syncTime >= time) {
                return syncTime;
            }
        }
        return times[times.length - 1];
    }

    private static int firstSampleAtOrAfter(double[] times, double time) {
        for (int i = 0; i < times.length - 1; i++) {
            if (times[i] >= time - 1e-6) {
                return i;
            }
        }
        return times.length - 1;
    }
}
