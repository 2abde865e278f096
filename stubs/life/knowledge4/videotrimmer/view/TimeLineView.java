// Replacement for the k4l video trimmer's TimeLineView: a strip of frames taken from a video with
// MediaMetadataRetriever, with the selected span outlined.
package life.knowledge4.videotrimmer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TimeLineView extends View {

    private static final String TAG = "TimeLineView";
    private static final int DEFAULT_FRAMES = 8;
    private static final int MAX_FRAMES = 20;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint spanPaint = new Paint();
    private final Rect src = new Rect();
    private final Rect dst = new Rect();
    private List<Bitmap> frames = new ArrayList<Bitmap>();
    /** Raised by every load and clear, so a late load of an older video is dropped. */
    private int generation;
    private float spanStart = 0f;
    private float spanEnd = 1f;

    public TimeLineView(Context context) {
        this(context, null);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spanPaint.setStyle(Paint.Style.STROKE);
        spanPaint.setColor(0xFFFFC107);
        spanPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** Loads evenly spaced frames of the video on a background thread, then redraws. */
    public void setVideo(final Uri uri) {
        final int load = ++generation;
        final int width = getWidth();
        // Before layout the height is unknown: scale frames to a usual strip height anyway.
        final int height = getHeight() > 0 ? getHeight()
                : Math.round(64 * getResources().getDisplayMetrics().density);
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> loaded = loadFrames(context, uri, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (load != generation) {
                            return;
                        }
                        frames = loaded;
                        invalidate();
                    }
                });
            }
        }, TAG).start();
    }

    /** Drops the frames and redraws an empty strip. */
    public void clearFrames() {
        generation++;
        frames = new ArrayList<Bitmap>();
        invalidate();
    }

    /** Resets the selected span to the whole strip. */
    public void resetSelection() {
        setSelection(0f, 1f);
    }

    /** Sets the selected span as fractions (0..1) of the strip's width. */
    public void setSelection(float start, float end) {
        spanStart = Math.max(0f, Math.min(1f, start));
        spanEnd = Math.max(spanStart, Math.min(1f, end));
        invalidate();
    }

    private static List<Bitmap> loadFrames(Context context, Uri uri, int width, int height) {
        List<Bitmap> result = new ArrayList<Bitmap>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            long durationUs = parseLong(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;
            int count = DEFAULT_FRAMES;
            long videoWidth = parseLong(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            long videoHeight = parseLong(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            if (width > 0 && height > 0 && videoWidth > 0 && videoHeight > 0) {
                double frameWidth = height * (double) videoWidth / videoHeight;
                count = (int) Math.max(1, Math.min(MAX_FRAMES, Math.ceil(width / frameWidth)));
            }
            for (int i = 0; i < count; i++) {
                long timeUs = durationUs * i / count;
                Bitmap frame = retriever.getFrameAtTime(timeUs,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    continue;
                }
                if (height > 0 && frame.getHeight() > height) {
                    int scaledWidth = Math.max(1, frame.getWidth() * height / frame.getHeight());
                    Bitmap scaled = Bitmap.createScaledBitmap(frame, scaledWidth, height, true);
                    if (scaled != frame) {
                        frame.recycle();
                    }
                    frame = scaled;
                }
                result.add(frame);
            }
        } catch (Exception e) {
            Log.w(TAG, "Cannot read frames of " + uri, e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing more to free.
            }
        }
        return result;
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int count = frames.size();
        for (int i = 0; i < count; i++) {
            Bitmap frame = frames.get(i);
            dst.set(width * i / count, 0, width * (i + 1) / count, height);
            // Scale the frame to the strip's height and crop its middle to the cell's width.
            float scale = height / (float) frame.getHeight();
            int cropWidth = Math.min(frame.getWidth(), Math.round(dst.width() / scale));
            int left = (frame.getWidth() - cropWidth) / 2;
            src.set(left, 0, left + cropWidth, frame.getHeight());
            canvas.drawBitmap(frame, src, dst, framePaint);
        }
        float inset = spanPaint.getStrokeWidth() / 2;
        canvas.drawRect(spanStart * width + inset, inset, spanEnd * width - inset, height - inset,
                spanPaint);
    }
}
