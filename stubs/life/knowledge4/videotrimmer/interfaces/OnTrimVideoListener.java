// Replacement for the k4l video trimmer's OnTrimVideoListener: told how K4LVideoTrimmer's trim
// goes.
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {

    /** The trim starts (called on the thread that asked for it). */
    void onTrimStarted();

    /** The trimmed file was written (called on the main thread). */
    void getResult(Uri uri);

    /** The user cancelled. */
    void cancelAction();

    /** The trim failed (called on the main thread). */
    void onError(String message);
}
