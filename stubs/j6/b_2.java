// Stand-in for AdMob's interstitial load callback: a(m_2) on failure, b(loaded ad) on success.
package j6;

import w5.m_2;

public abstract class b_2 {

    /** The load failed. */
    public void a(m_2 adError) {
    }

    /** The load succeeded; the argument is a j6.a_2. */
    public void b(Object loadedAd) {
    }
}
