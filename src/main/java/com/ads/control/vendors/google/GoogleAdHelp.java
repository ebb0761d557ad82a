/*
 * Adapts AdMob to the base class: each override makes a Google Mobile Ads request and turns the
 * SDK's listener events into VendorAdHelp callbacks, which move AdHelpMain's waterfall. The
 * interstitial, the preloaded banner and the preloaded native ad are fields kept across calls.
 * Preloads fill them and renders take from them, and a banner or native ad that has been shown is
 * let go so the next preload fetches a fresh one. The unit ids are resolved through context, so
 * init must run before any load.
 */
package com.ads.control.vendors.google;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ads.control.AdHelpMain;
import com.ads.control.R;
import com.ads.control.vendors.VendorAdHelp;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * AdMob adapter, one shared instance: one interstitial, at most one preloaded banner and one
 * preloaded native ad. The unit ids are string resources; the Ad Manager helper gives its own.
 */
public class GoogleAdHelp extends VendorAdHelp {
    public static String TAG = "GoogleAdHelp";

    private static GoogleAdHelp instance;
    /**
     * These are string resource ids, resolved with context.getString each time an ad is built.
     */
    final int interUnit, bannerUnit, nativeUnit;
    InterstitialAd interstitialAd;
    AdView preloadedBanner;
    /**
     * preloadedBanner is set as soon as a preload starts, so this flag tells a banner still
     * loading from one that is ready.
     */
    boolean preloadedBannerLoaded = false;
    UnifiedNativeAd preloadedNative;

    public static GoogleAdHelp getInstance() {
        if (instance == null) {
            instance = new GoogleAdHelp(R.string.admob_inter, R.string.admob_banner, R.string.admob_native);
        }
        return instance;
    }

    /**
     * Protected so the Ad Manager subclass can pass its own resource ids.
     */
    protected GoogleAdHelp(int interUnit, int bannerUnit, int nativeUnit) {
        this.interUnit = interUnit;
        this.bannerUnit = bannerUnit;
        this.nativeUnit = nativeUnit;
    }

    @Override
    public void init(Context context, boolean debug) {
        super.init(context, debug);
        MobileAds.initialize(context);
        // The flag is set right after MobileAds.initialize is called, not when the SDK reports
        // that setup has finished.
        initialized = true;
    }

    AdRequest request() {
        // Each load gets a fresh AdRequest with no extras.
        return new AdRequest.Builder().build();
    }

    @Override
    public void loadInter(int i, String reason, boolean follow_waterfall) {
        super.loadInter(i, reason, follow_waterfall);
        // A loaded interstitial is kept until it is shown.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            return;
        }
        // Each load builds a new InterstitialAd whose listener captures i and follow_waterfall, so
        // its events report the level that loaded it.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(interUnit));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                onInterLoaded(TAG + " inter loaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Without follow_waterfall, a load failure reaches no callback, and the next level
                // is not tried.
                if (follow_waterfall) {
                    onInterLoadFailed(i, error.getMessage());
                }
            }

            @Override
            public void onAdOpened() {
                // onAdOpened counts as the display, which stamps interLastShown through the base
                // class.
                onInterDisplayed(i);
            }

            @Override
            public void onAdClosed() {
                onInterDismissed();
            }
        });
        interstitialAd.loadAd(request());
    }

    @Override
    public void showInter(int i, boolean follow_waterfall) {
        // The ad is shown only when it is loaded and AdHelpMain has no interstitial on screen.
        // Otherwise the base failure path moves to level i + 1 or releases the callbacks.
        if (interstitialAd != null && interstitialAd.isLoaded() && !adHelpMain.isInterOnScreen) {
            interstitialAd.show();
        } else {
            onInterFailedToShow(i, follow_waterfall);
        }
    }

    AdView newBanner() {
        AdView adView = new AdView(context);
        // A fixed standard banner size.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(context.getString(bannerUnit));
        return adView;
    }

    @Override
    public void loadBanner(Activity act, View rootView, int i, LinearLayout ad_container, ShimmerFrameLayout shimmerBanner) {
        super.loadBanner(act, rootView, i, ad_container, shimmerBanner);
        AdView adView = newBanner();
        // The view joins the container before it loads, so a failure removes it before the next
        // level is asked.
        ad_container.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                onBannerAdLoaded(shimmerBanner, ad_container, TAG + " banner loaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                ad_container.removeView(adView);
                onBannerAdFailedToLoad(act, rootView, i);
            }
        });
        adView.loadAd(request());
    }

    @Override
    public void preloadBanner(int i, Activity act, boolean follow_waterfall) {
        super.preloadBanner(i, act, follow_waterfall);
        if (preloadedBanner != null && preloadedBannerLoaded) {
            onPreloadNotRequiredBanner(i);
            return;
        }
        AdView adView = newBanner();
        // The new view becomes preloadedBanner at once with the flag cleared. A render before it
        // loads therefore sees it as not ready and falls through to the next level.
        preloadedBanner = adView;
        preloadedBannerLoaded = false;
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The identity check ignores a banner that a later preload has already replaced;
                // only the current view marks itself loaded.
                if (preloadedBanner == adView) {
                    preloadedBannerLoaded = true;
                    onBannerPreLoaded(i);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (preloadedBanner == adView) {
                    // Only the current view clears the field, so a replaced one leaves the newer
                    // preload in place. With follow_waterfall, the next level is still asked
                    // either way.
                    preloadedBanner = null;
                }
                if (follow_waterfall) {
                    onBannerPreloadFailed(i, act);
                }
            }

            @Override
            public void onAdImpression() {
                // A shown banner is spent: the next preload fetches a new one.
                if (preloadedBanner == adView) {
                    preloadedBanner = null;
                }
                // Through the base class this asks AdHelpMain to preload level i again.
                onPreloadedBannerShown(i, act);
            }
        });
        adView.loadAd(request());
    }

    @Override
    public void renderPreloadedBanner(int i, Activity act, ShimmerFrameLayout shimmerFrameLayout, FrameLayout adContainer, LinearLayout adLayout, View rootView) {
        super.renderPreloadedBanner(i, act, shimmerFrameLayout, adContainer, adLayout, rootView);
        // For example, if preloadedBanner is set but its flag is still false because it is
        // loading, rendering moves to level i + 1.
        if (preloadedBanner == null || !preloadedBannerLoaded) {
            onFailedToRenderPreloadedBanner(i, act, shimmerFrameLayout, adContainer, adLayout, rootView);
            return;
        }
        // A View can have only one parent, and addView throws IllegalStateException otherwise. The
        // banner is therefore detached from any earlier layout, such as a previous screen's.
        if (preloadedBanner.getParent() != null) {
            ((ViewGroup) preloadedBanner.getParent()).removeView(preloadedBanner);
        }
        // The banner stays in preloadedBanner after rendering and is cleared only by its
        // impression event, so a render before then reuses the same view.
        adLayout.addView(preloadedBanner);
        postRenderPreloadedBanner(shimmerFrameLayout, adLayout);
    }

    void requestNative(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loaded, AdListener listener) {
        // The unit id is resolved here; the loaded listener receives the ad and the AdListener
        // receives failures.
        new AdLoader.Builder(context, context.getString(nativeUnit))
                .forUnifiedNativeAd(loaded)
                .withAdListener(listener)
                .build()
                .loadAd(request());
    }

    /**
     * Puts the ad, with its headline, in the placeholder in place of what it held.
     */
    void showNative(UnifiedNativeAd ad, FrameLayout placeholder) {
        UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
        TextView headline = new TextView(context);
        headline.setText(ad.getHeadline());
        adView.addView(headline);
        // The headline view is registered before setNativeAd, so the SDK knows which child shows
        // the headline.
        adView.setHeadlineView(headline);
        adView.setNativeAd(ad);
        // Whatever the placeholder held is cleared, so exactly one ad view sits in it.
        placeholder.removeAllViews();
        placeholder.addView(adView);
        placeholder.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadNative(Activity act, View view, int i, ShimmerFrameLayout nativeShimmer, FrameLayout adContainer) {
        super.loadNative(act, view, i, nativeShimmer, adContainer);
        requestNative(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // The ad is placed and made visible first; onNativeAdLoaded then only stops and
                // hides the shimmer.
                showNative(ad, adContainer);
                onNativeAdLoaded(nativeShimmer);
            }
        }, new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                onNativeAdError(act, view, i);
            }
        });
    }

    @Override
    public void preloadNative(int i, Activity act, boolean follow_waterfall) {
        super.preloadNative(i, act, follow_waterfall);
        // preloadedNative is set only when an ad arrives, so this check sees only a finished
        // preload, not one still loading.
        if (preloadedNative != null) {
            onPreloadNotRequiredNative(i);
            return;
        }
        requestNative(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // The ad is kept, not shown; renderPreloadedNative places it later.
                preloadedNative = ad;
                onNativePreLoaded(i);
            }
        }, new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (follow_waterfall) {
                    onNativePreloadFailed(i, act);
                }
            }
        });
    }

    @Override
    public void renderPreloadedNative(int i, Activity act, ShimmerFrameLayout shimmerFrameLayout, FrameLayout adLayout, View rootView) {
        super.renderPreloadedNative(i, act, shimmerFrameLayout, adLayout, rootView);
        if (preloadedNative == null) {
            onFailedToRenderPreloadedNative(i, act, shimmerFrameLayout, adLayout, rootView);
            return;
        }
        showNative(preloadedNative, adLayout);
        // A shown native ad is spent: it is preloaded again.
        preloadedNative = null;
        postRenderPreloadedNative(shimmerFrameLayout, adLayout);
        // preloadedNative was just cleared, so the same-level preload this triggers starts a new
        // request.
        onPreloadedNativeShown(i, act);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (preloadedBanner != null) {
            // The field is nulled after destroy so that a later render falls through and a later
            // preload starts fresh.
            preloadedBanner.destroy();
            preloadedBanner = null;
        }
        if (preloadedNative != null) {
            preloadedNative.destroy();
            preloadedNative = null;
        }
        // The interstitial reference is only dropped, so the next loadInter builds a new one.
        interstitialAd = null;
    }
}
