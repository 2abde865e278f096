// Stand-in for AdMob's ad request: an empty request made by its builder.
package com.google.android.gms.ads;

public final class AdRequest {

    AdRequest() {
    }

    /** Builder; the app sets nothing on it. */
    public static class Builder {

        /** Builds the request. */
        public AdRequest build() {
            // The builder takes no settings, unlike AdMob's, which offers addKeyword and others.
            return new AdRequest();
        }
    }
}
