package com.ElbeRel.SlowMotionVideo;

import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.arthenica.ffmpegkit.ReturnCode;

/**
 * Completion callback for an ffmpeg session; passes the session's return code
 * to a {@link CompletionRunnable} on the UI thread of {@link VideoDemoActivity}.
 */
class FfmpegCompleteCallback implements FFmpegSessionCompleteCallback {
    final VideoDemoActivity activity;
    final String outputPath;

    FfmpegCompleteCallback(VideoDemoActivity activity, String outputPath) {
        this.activity = activity;
        this.outputPath = outputPath;
    }

    @Override
    public void apply(FFmpegSession session) {
        ReturnCode returnCode = session.getReturnCode();
        // Posted to the UI thread so CompletionRunnable can update views and start activities.
        activity.runOnUiThread(new CompletionRunnable(this, returnCode));
    }
}
