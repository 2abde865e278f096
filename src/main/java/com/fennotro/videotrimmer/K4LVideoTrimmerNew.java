/*
 * Each protected trim hook of the parent is forwarded to the TrimListener when one is set and
 * dropped otherwise. setDestinationPath is overridden to only record the path without calling the
 * parent, and trimToDestination passes that path to the parent's trim as a File.
 */
package com.fennotro.videotrimmer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import java.io.File;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;

/**
 * The app's own trimmer on top of the k4l one: it prepares the video as soon as it is set,
 * trimToDestination() trims the chosen range into exactly the file given to setDestinationPath,
 * and the results go to a TrimListener.
 */
public class K4LVideoTrimmerNew extends K4LVideoTrimmer {
    private TrimListener listener;
    private String destinationFile;

    public K4LVideoTrimmerNew(Context context) {
        super(context);
    }

    public K4LVideoTrimmerNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTrimVideoListener(TrimListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        // Preparation starts for every URI set, so callers need no separate prepare call before
        // trimming.
        prepareVideo();
    }

    /**
     * The file that trimToDestination() writes, replaced if it exists.
     */
    @Override
    public void setDestinationPath(String path) {
        // The parent's setDestinationPath is not called, so only trimToDestination uses this path.
        destinationFile = path;
    }

    public void trimToDestination() {
        // Needs setDestinationPath first; with destinationFile null, new File throws a
        // NullPointerException.
        trim(new File(destinationFile));
    }

    @Override
    protected void onTrimStarted() {
        if (listener != null) {
            listener.onTrimStarted();
        }
    }

    @Override
    protected void onTrimFinished(Uri uri) {
        if (listener != null) {
            listener.onTrimFinished(uri);
        }
    }

    @Override
    protected void onTrimCancelled() {
        if (listener != null) {
            listener.onTrimCancelled();
        }
    }

    @Override
    protected void onTrimFailed(String message) {
        if (listener != null) {
            listener.onTrimFailed(message);
        }
    }
}
