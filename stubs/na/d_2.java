// Replacement for the k4l video trimmer's trim listener: told how K4LVideoTrimmer's trim goes.
package na;

import android.net.Uri;

public interface d_2 {

    /** The trim starts (called on the thread that asked for it). */
    void a();

    /** The trimmed file was written (called on the main thread). */
    void b(Uri uri);

    /** The user cancelled. */
    void c();

    /** The trim failed (called on the main thread). */
    void d(String message);
}
