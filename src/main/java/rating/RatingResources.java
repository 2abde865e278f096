/*
 * One index reads both arrays; final fixes only the references, so elements could still be
 * reassigned.
 */
package rating;

import com.ElbeRel.SlowMotionVideo.R;

/**
 * The rate button's icon and background for each face, indexed bad (0), good (1), excellent (2).
 */
public abstract class RatingResources {
    public static final int[] icons = {R.drawable.rate_icon_bad, R.drawable.rate_icon_good, R.drawable.rate_icon_excellent};
    public static final int[] backgrounds = {R.drawable.rate_bg_bad, R.drawable.rate_bg_good, R.drawable.rate_bg_excellent};
}
