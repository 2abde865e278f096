// Stand-in for AdMob's ad request: an empty request made by its builder (a_2, g() builds).
package w5;

public final class g_2 {

    g_2() {
    }

    /** Builder; the app sets nothing on it. */
    public static class a_2 {

        /** Builds the request. */
        public g_2 g() {
            return new g_2();
        }
    }
}
