// Stand-in for AdMob's load error: the error a load reports (here always "no fill").
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    /**
     * Takes only a code and message; AdMob's LoadAdError also carries a domain, cause and response
     * info.
     */
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
