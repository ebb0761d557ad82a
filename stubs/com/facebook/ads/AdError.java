/*
 * Stand-in for the Audience Network SDK (the served jar loads a bundled dex at run time, which the
 * JVM cannot): every request answers "no fill" through its listener, later on the main looper;
 * nothing ever loads. Only the members this app calls.
 */
package com.facebook.ads;

public class AdError {
    /**
     * Only NO_FILL is defined, while the SDK's AdError also has other constants such as
     * NETWORK_ERROR.
     */
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    final int code;
    final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
