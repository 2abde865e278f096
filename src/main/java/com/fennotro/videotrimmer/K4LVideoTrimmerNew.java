package com.fennotro.videotrimmer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import java.io.File;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;

/**
 * The app's own trimmer on top of the k4l one: it prepares the video as soon as it is set, w()
 * trims the chosen range into exactly the file given to setDestinationPath, and the results go to
 * an f9.d_2 listener.
 */
public class K4LVideoTrimmerNew extends K4LVideoTrimmer {
    private f9.d_2 listener;
    private String destinationFile;

    public K4LVideoTrimmerNew(Context context) {
        super(context);
    }

    public K4LVideoTrimmerNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTrimVideoListener(f9.d_2 listener) {
        this.listener = listener;
    }

    @Override
    public void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        r();
    }

    /**
     * The file that w() writes, replaced if it exists.
     */
    @Override
    public void setDestinationPath(String path) {
        destinationFile = path;
    }

    public void w() {
        trim(new File(destinationFile));
    }

    @Override
    protected void onTrimStarted() {
        if (listener != null) {
            listener.a();
        }
    }

    @Override
    protected void onTrimFinished(Uri uri) {
        if (listener != null) {
            listener.b(uri);
        }
    }

    @Override
    protected void onTrimCancelled() {
        if (listener != null) {
            listener.c();
        }
    }

    @Override
    protected void onTrimFailed(String message) {
        if (listener != null) {
            listener.d(message);
        }
    }
}
