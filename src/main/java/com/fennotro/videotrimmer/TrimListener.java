/*
 * K4LVideoTrimmerNew forwards each hook to the one listener set through setOnTrimVideoListener.
 */
package com.fennotro.videotrimmer;

import android.net.Uri;

/**
 * Hears K4LVideoTrimmerNew's trim: onTrimStarted() when it starts, onTrimFinished(uri) with the
 * written file, onTrimCancelled() when it is cancelled, onTrimFailed(message) when it fails.
 */
public interface TrimListener {
    void onTrimStarted();

    void onTrimFinished(Uri uri);

    void onTrimCancelled();

    void onTrimFailed(String message);
}
