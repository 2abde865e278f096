package com.ElbeRel.SlowMotionVideo;

import com.arthenica.ffmpegkit.d_2;
import com.arthenica.ffmpegkit.m_2;
import com.arthenica.ffmpegkit.n_2;

/**
 * Completion callback for an ffmpeg session; passes the session's return code
 * to a {@link CompletionRunnable} on the UI thread of {@link VideoDemoActivity}.
 */
class FfmpegCompleteCallback implements d_2 {
    final VideoDemoActivity activity;
    final String outputPath;

    FfmpegCompleteCallback(VideoDemoActivity activity, String outputPath) {
        this.activity = activity;
        this.outputPath = outputPath;
    }

    @Override
    public void a(n_2 session) {
        m_2 returnCode = session.f();
        // Posted to the UI thread so CompletionRunnable can update views and start activities.
        activity.runOnUiThread(new CompletionRunnable(this, returnCode));
    }
}
