// Stand-in for AdMob's ad size: a width and height in dp, with the two sizes the app uses.
package com.google.android.gms.ads;

public final class AdSize {

    /** Banner, 320x50. */
    public static final AdSize BANNER = new AdSize(320, 50);
    /** Medium rectangle, 300x250. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    /**
     * No getWidth or getHeight here and no other sizes, unlike AdMob's AdSize, which has both
     * getters and constants such as LARGE_BANNER.
     */
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
