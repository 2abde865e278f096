package f9;

import android.net.Uri;

/**
 * Hears K4LVideoTrimmerNew's trim: a() when it starts, b(uri) with the written file, c() when it
 * is cancelled, d(message) when it fails.
 */
public interface d_2 {
    void a();

    void b(Uri uri);

    void c();

    void d(String message);
}
