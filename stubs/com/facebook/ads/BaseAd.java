/*
 * Stand-in for the Audience Network SDK (the served jar loads a bundled dex at run time, which the
 * JVM cannot): every request answers "no fill" through its listener, later on the main looper;
 * nothing ever loads. Only the members this app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * What the ad kinds share: a request never fills, and an ad that failed is invalidated.
 */
public abstract class BaseAd implements Ad {
    final Context context;
    final String placementId;
    boolean invalidated = false;

    BaseAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }

    public void destroy() {
        // Only marks the ad invalidated, while the SDK also frees the ad's resources.
        invalidated = true;
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                invalidated = true;
                if (config.listener != null) {
                    config.listener.onError(BaseAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public static class LoadAdConfig {
        AdListener listener;

        public LoadAdConfig withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
