// Stand-in for the consent SDK's form error: a code and a message. The stand-in never fails,
// so it never makes one.
package com.google.android.ump;

public class FormError {

    /**
     * Unlike the SDK's FormError, this offers no getErrorCode or getMessage.
     */
    private final int code;
    private final String message;

    public FormError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
