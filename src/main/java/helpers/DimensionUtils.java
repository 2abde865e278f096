/*
 * One conversion from dp to pixels, using the display density of the context's resources.
 */
package helpers;

import android.content.Context;

public abstract class DimensionUtils {

    /**
     * Density-independent pixels to pixels on this screen, e.g. 8 dp at density 2 gives 16.
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
