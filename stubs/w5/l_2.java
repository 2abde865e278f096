// Stand-in for AdMob's full-screen content callback: empty hooks the app overrides; the
// stand-in never shows an ad, so none of them is called.
package w5;

public abstract class l_2 {

    /** The ad was clicked. */
    public void a() {
    }

    /** The ad was dismissed. */
    public void b() {
    }

    /** The ad failed to show. */
    public void c(b_2 adError) {
    }

    /** The ad recorded an impression. */
    public void d() {
    }

    /** The ad was shown. */
    public void e() {
    }
}
