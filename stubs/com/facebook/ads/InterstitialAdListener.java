/*
 * Stand-in for the Audience Network SDK (the served jar loads a bundled dex at run time, which the
 * JVM cannot): every request answers "no fill" through its listener, later on the main looper;
 * nothing ever loads. Only the members this app calls.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
