/*
 * Runs on the UI thread after an ffmpeg session ends. A successful return code passes the
 * callback's output path to shareVideo and hides the overlay. Any other code hides the overlay and
 * shows a short error toast instead.
 */
package com.ElbeRel.SlowMotionVideo;

import android.widget.Toast;

import com.arthenica.ffmpegkit.ReturnCode;

class CompletionRunnable implements Runnable {
    final FfmpegCompleteCallback callback;
    final ReturnCode returnCode;

    CompletionRunnable(FfmpegCompleteCallback callback, ReturnCode returnCode) {
        this.callback = callback;
        this.returnCode = returnCode;
    }

    @Override
    public void run() {
        if (returnCode.isValueSuccess()) {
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
