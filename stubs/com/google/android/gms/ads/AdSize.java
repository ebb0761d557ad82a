/*
 * Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): every request answers "no
 * fill" through its listener, later on the main looper; nothing ever loads. Only the members
 * this app calls.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
