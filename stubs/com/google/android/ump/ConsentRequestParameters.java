// Stand-in for the consent SDK's request parameters: holds the debug settings; the stand-in's
// answers do not depend on them.
package com.google.android.ump;

public class ConsentRequestParameters {

    /**
     * This is never read. In the real SDK, debug settings such as a forced geography change the
     * consent answers.
     */
    private final ConsentDebugSettings debugSettings;

    ConsentRequestParameters(ConsentDebugSettings debugSettings) {
        this.debugSettings = debugSettings;
    }

    /** Builder: setConsentDebugSettings sets the debug settings, build builds. */
    public static class Builder {

        private ConsentDebugSettings debugSettings;

        public Builder setConsentDebugSettings(ConsentDebugSettings debugSettings) {
            this.debugSettings = debugSettings;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(debugSettings);
        }
    }
}
