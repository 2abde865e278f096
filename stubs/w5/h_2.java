// Stand-in for AdMob's ad size: a width and height in dp, with the two sizes the app uses.
package w5;

public final class h_2 {

    /** Banner, 320x50. */
    public static final h_2 i = new h_2(320, 50);
    /** Medium rectangle, 300x250. */
    public static final h_2 m = new h_2(300, 250);

    private final int width;
    private final int height;

    public h_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
