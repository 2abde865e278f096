// Stand-in for the consent SDK's request parameters: holds the debug settings; the stand-in's
// answers do not depend on them.
package i8;

public class d_2 {

    private final i8.a_2 debugSettings;

    d_2(i8.a_2 debugSettings) {
        this.debugSettings = debugSettings;
    }

    /** Builder: b sets the debug settings, a builds. */
    public static class a_2 {

        private i8.a_2 debugSettings;

        public a_2 b(i8.a_2 debugSettings) {
            this.debugSettings = debugSettings;
            return this;
        }

        public d_2 a() {
            return new d_2(debugSettings);
        }
    }
}
