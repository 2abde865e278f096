package com.ElbeRel.SlowMotionVideo;

import android.widget.Toast;

import com.arthenica.ffmpegkit.m_2;

/**
 * Runs on the UI thread when an export ends. It either opens the share screen for the output path
 * or hides progress and shows an error toast.
 */
class CompletionRunnable implements Runnable {
    final FfmpegCompleteCallback callback;
    final m_2 returnCode;

    CompletionRunnable(FfmpegCompleteCallback callback, m_2 returnCode) {
        this.callback = callback;
        this.returnCode = returnCode;
    }

    @Override
    public void run() {
        // Branches on the session return code; both paths hide the progress view.
        if (returnCode.a()) {
            callback.activity.shareVideo(callback.outputPath);
            callback.activity.hideProgress();
        } else {
            callback.activity.hideProgress();
            Toast.makeText(
                    callback.activity,
                    callback.activity.getResources().getString(R.string.something_wrong),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
