/*
 * Holds the default behaviour the ad-network adapters share. The load and render methods only log,
 * and showInter reports an immediate failure, so a subclass overrides only what its network
 * supports. The event callbacks turn network results into calls on AdHelpMain. A failure asks for
 * level i + 1 of the same step, and a shown preloaded ad asks for a new preload at the same level.
 * A display or dismissal updates AdHelpMain's interstitial state and releases the waiting
 * callbacks.
 */
package com.ads.control.vendors;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ads.control.AdHelpMain;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Base of the ad-network helpers. The helpers report each ad event here, and these callbacks move
 * AdHelpMain's waterfall: a failure at level i goes on to level i + 1 of the same step.
 */
public class VendorAdHelp {
    public static String TAG = "VendorAdHelp";

    protected Context context;
    /**
     * Set by init; not read in this class.
     */
    protected boolean DEBUG;
    /**
     * Stays false here; GoogleAdHelp sets it once MobileAds.initialize has been called.
     */
    protected boolean initialized = false;
    protected AdHelpMain adHelpMain;

    public void init(Context context, boolean debug) {
        this.context = context;
        this.DEBUG = debug;
        // adHelpMain is set only here, so every callback below that calls into AdHelpMain needs
        // init to have run first.
        this.adHelpMain = AdHelpMain.getInstance();
        AdHelpMain.Log(TAG, "init " + getClass().getSimpleName());
    }

    public void loadInter(int i, String reason, boolean follow_waterfall) {
        AdHelpMain.Log(TAG, "loadInter, level = " + i + ", reason = " + reason);
    }

    public void showInter(int i, boolean follow_waterfall) {
        // With no network to show, the base fails at once. That moves to level i + 1 or releases
        // the callbacks, depending on follow_waterfall.
        onInterFailedToShow(i, follow_waterfall);
    }

    public void loadBanner(Activity act, View rootView, int i, LinearLayout ad_container, ShimmerFrameLayout shimmerBanner) {
        AdHelpMain.Log(TAG, "loadBanner, level = " + i);
    }

    public void loadNative(Activity act, View view, int i, ShimmerFrameLayout nativeShimmer, FrameLayout adContainer) {
        AdHelpMain.Log(TAG, "loadNative, level = " + i);
    }

    public void preloadBanner(int i, Activity act, boolean follow_waterfall) {
        AdHelpMain.Log(TAG, "preloadBanner, level = " + i);
    }

    public void renderPreloadedBanner(int i, Activity act, ShimmerFrameLayout shimmerFrameLayout, FrameLayout adContainer, LinearLayout adLayout, View rootView) {
        AdHelpMain.Log(TAG, "renderPreloadedBanner, level = " + i);
    }

    public void preloadNative(int i, Activity act, boolean follow_waterfall) {
        AdHelpMain.Log(TAG, "preloadNative, level = " + i);
    }

    public void renderPreloadedNative(int i, Activity act, ShimmerFrameLayout shimmerFrameLayout, FrameLayout adLayout, View rootView) {
        AdHelpMain.Log(TAG, "renderPreloadedNative, level = " + i);
    }

    public void onDestroy() {
        AdHelpMain.Log(TAG, "onDestroy " + getClass().getSimpleName());
    }

    public void onInitialized(int level) {
        AdHelpMain.Log(TAG, "onInitialized, level = " + level);
    }

    // ---- interstitial ----

    public void onInterLoaded(String msg) {
        AdHelpMain.Log(TAG, "onInterLoaded: " + msg);
    }

    public void onInterLoadFailed(int i, String msg) {
        AdHelpMain.Log(TAG, "onInterLoadFailed, level = " + i + ": " + msg);
        // The failure message is passed along with the request for level i + 1.
        adHelpMain.loadInter(i + 1, msg);
    }

    public void onInterFailedToShow(int i, boolean follow_waterfall) {
        AdHelpMain.Log(TAG, "onInterFailedToShow, level = " + i);
        // When follow_waterfall is false, level i + 1 is not tried. runInterCB releases whoever
        // waits on the interstitial, so the app moves on without an ad.
        if (follow_waterfall) {
            adHelpMain.showInterstitial(i + 1, true);
        } else {
            adHelpMain.runInterCB();
        }
    }

    public void onInterDisplayed(int i) {
        AdHelpMain.Log(TAG, "onInterDisplayed, level = " + i);
        // The show time is stamped when a network ad opens, just as FakeInterActivity stamps it
        // for the house ad, so AdHelpMain records both kinds the same way.
        adHelpMain.interLastShown = System.currentTimeMillis();
        adHelpMain.onInterShown();
    }

    public void onInterDismissed() {
        AdHelpMain.Log(TAG, "onInterDismissed");
        adHelpMain.onInterDismissed();
        // AdHelpMain hears of the dismissal first, and then the waiting callbacks run, the same
        // order as FakeInterActivity.onDestroy.
        adHelpMain.runInterCB();
    }

    // ---- banner ----

    public void onBannerAdLoaded(ShimmerFrameLayout shimmer, LinearLayout adContainer, String msg) {
        AdHelpMain.Log(TAG, "onBannerAdLoaded: " + msg);
        // The loaded banner sits in adContainer, so showAd swaps the shimmer for that container.
        showAd(shimmer, adContainer);
    }

    public void onBannerAdFailedToLoad(Activity act, View rootView, int i) {
        AdHelpMain.Log(TAG, "onBannerAdFailedToLoad, level = " + i);
        // The failed level's shimmer and container are not passed on; the next level gets only the
        // activity and root view.
        adHelpMain.loadBanner(act, rootView, i + 1);
    }

    public void onBannerPreLoaded(int i) {
        AdHelpMain.Log(TAG, "onBannerPreLoaded, level = " + i);
    }

    public void onPreloadNotRequiredBanner(int i) {
        AdHelpMain.Log(TAG, "onPreloadNotRequiredBanner, level = " + i);
    }

    public void onBannerPreloadFailed(int i, Activity act) {
        AdHelpMain.Log(TAG, "onBannerPreloadFailed, level = " + i);
        // A failed preload tries level i + 1 of the preload step.
        adHelpMain.preloadBanner(i + 1, act);
    }

    public void onPreloadedBannerShown(int i, Activity act) {
        AdHelpMain.Log(TAG, "onPreloadedBannerShown, level = " + i);
        // A shown preloaded banner asks for a new preload at the same level i, not the next one,
        // so the level that just served gets refilled.
        adHelpMain.preloadBanner(i, act);
    }

    public void onFailedToRenderPreloadedBanner(int i, Activity act, ShimmerFrameLayout shimmer, FrameLayout adContainer, LinearLayout adLayout, View rootView) {
        AdHelpMain.Log(TAG, "onFailedToRenderPreloadedBanner, level = " + i);
        // Rendering falls through to level i + 1 when this level has no ready banner; only the
        // activity and root view go along.
        adHelpMain.renderPreloadedBanner(i + 1, act, rootView);
    }

    public void postRenderPreloadedBanner(ShimmerFrameLayout shimmer, LinearLayout adLayout) {
        showAd(shimmer, adLayout);
    }

    // ---- native ----

    public void onNativeAdLoaded(ShimmerFrameLayout shimmer) {
        AdHelpMain.Log(TAG, "onNativeAdLoaded");
        // The subclass places and shows the native view itself, so only the shimmer is hidden
        // here; with a null container, showAd changes no container.
        showAd(shimmer, null);
    }

    public void onNativeAdError(Activity act, View view, int i) {
        AdHelpMain.Log(TAG, "onNativeAdError, level = " + i);
        adHelpMain.loadNative(act, view, i + 1);
    }

    public void onNativePreLoaded(int i) {
        AdHelpMain.Log(TAG, "onNativePreLoaded, level = " + i);
    }

    public void onPreloadNotRequiredNative(int i) {
        AdHelpMain.Log(TAG, "onPreloadNotRequiredNative, level = " + i);
    }

    public void onNativePreloadFailed(int i, Activity act) {
        AdHelpMain.Log(TAG, "onNativePreloadFailed, level = " + i);
        // A failed native preload tries level i + 1.
        adHelpMain.preloadNative(i + 1, act);
    }

    public void onPreloadedNativeShown(int i, Activity act) {
        AdHelpMain.Log(TAG, "onPreloadedNativeShown, level = " + i);
        // As with banners, a shown preloaded native ad asks for a new preload at the same level i.
        adHelpMain.preloadNative(i, act);
    }

    public void onFailedToRenderPreloadedNative(int i, Activity act, ShimmerFrameLayout shimmer, FrameLayout adLayout, View rootView) {
        AdHelpMain.Log(TAG, "onFailedToRenderPreloadedNative, level = " + i);
        // Rendering falls through to level i + 1 when this level has nothing preloaded.
        adHelpMain.renderPreloadedNative(i + 1, act, rootView);
    }

    public void postRenderPreloadedNative(ShimmerFrameLayout shimmer, FrameLayout adLayout) {
        showAd(shimmer, adLayout);
    }

    /**
     * The ad is in place: the shimmer stops and hides, and the ad's container shows.
     */
    void showAd(ShimmerFrameLayout shimmer, View adContainer) {
        // Either view may be null, and each is changed only when it is given. For example,
        // onNativeAdLoaded passes a null container, so only the shimmer stops.
        if (shimmer != null) {
            shimmer.stopShimmer();
            shimmer.setVisibility(View.GONE);
        }
        if (adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
        }
    }
}
