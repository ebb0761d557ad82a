/*
 * Connects the MoPub SDK to the shared ad waterfall. It initializes the SDK once, loads and shows
 * interstitials, fills banner or native containers straight from a request, and preloads one
 * native banner and one native ad to render later. Each outcome goes back through base class
 * callbacks along with the waterfall level, and follow_waterfall decides whether many of the
 * failures are reported at all. The initialized flag gates interstitial loading, banner preloading
 * and native rendering, so init must finish before those can succeed. The held interstitial and
 * the two preloaded NativeAd fields are shared state: loaders fill them, show and render methods
 * use them, and impression callbacks clear the preloaded ones.
 */
package com.ads.control.vendors.mopub;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ads.control.AdHelpMain;
import com.ads.control.R;
import com.ads.control.vendors.VendorAdHelp;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.evranix.GDPRHelp;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.FacebookAdapterConfiguration;
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.GooglePlayServicesViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

public class MopubAdHelp extends VendorAdHelp {

    public static String TAG = "MopubAdHelp";
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static MopubAdHelp instance = null;
    /**
     * The interstitial currently held. Each call to loadInter(Activity, int) destroys it and
     * replaces it. isReady on it decides whether a reload is skipped and whether showInter can
     * show.
     */
    public MoPubInterstitial mInterstitial;
    /**
     * Native banner kept by preloadBanner until its impression. While it is non-null and not
     * destroyed, preloadBanner makes no request and renderPreloadedBanner draws it.
     */
    NativeAd nativeBannerAdMopub = null;
    /**
     * Native ad kept by preloadNative until its impression. It follows the same non-null and
     * not-destroyed rule, used by preloadNative and renderPreloadedNative.
     */
    NativeAd nativeAdMopub = null;

    /**
     * Returns the single shared adapter and creates it on first use.
     */
    public static MopubAdHelp getInstance() {
        if (instance == null) {
            instance = new MopubAdHelp();
        }
        return instance;
    }

    /**
     * Starts MoPub SDK setup. The inter placement string from resources serves as the SDK's ad
     * unit, and the Facebook and Google Play Services mediation adapters are registered. Debug
     * logging is turned on only when DEBUG is set, and the legitimate-interest flag is read from
     * GDPRHelp. This method returns before the SDK is ready, and the real work continues in the
     * listener.
     */
    @Override
    public void init(Context context, boolean debug) {
        super.init(context, debug);

        // Both maps stay empty, so the mediated adapters are registered with no extra settings.
        HashMap<String, String> facebookConfig = new HashMap<String, String>();
        HashMap<String, String> googleConfig = new HashMap<String, String>();

        final String placementId = context.getResources().getString(R.string.mopub_inter);
        AdHelpMain.Log(TAG, "initializing with placementId = " + placementId);

        boolean legitimateInterestAllowed = GDPRHelp.isLegitimateInterest();
        AdHelpMain.Log(TAG, "legitimateInterestAllowed = " + legitimateInterestAllowed);
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(placementId)
                .withMediatedNetworkConfiguration(FacebookAdapterConfiguration.class.getSimpleName(), facebookConfig)
                .withMediatedNetworkConfiguration(GooglePlayServicesAdapterConfiguration.class.getSimpleName(), googleConfig)
                .withLogLevel(DEBUG ? MoPubLog.LogLevel.DEBUG : MoPubLog.LogLevel.NONE)
                .withLegitimateInterestAllowed(legitimateInterestAllowed)
                .build();

        // initializeSdk is asynchronous. initialized stays false until onInitializationFinished
        // runs, so loads attempted before then bail out early.
        MoPub.initializeSdk(context, sdkConfiguration, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                AdHelpMain.Log(TAG, "onInitialized: mopub SDK initialized");
                AdHelpMain.Log(TAG, "SDK initialized");
                // Reports success with this network's waterfall position, which is the index of
                // "MOPUB" in AdHelpMain.ordering. If that entry is not listed, indexOf gives -1.
                onInitialized(AdHelpMain.ordering.indexOf("MOPUB"));
                // From here on, loadInter, preloadBanner and renderPreloadedNative pass their
                // initialization checks.
                MopubAdHelp.this.initialized = true;
                // Warm-up loads run only when an activity is present. They all pass
                // follow_waterfall false, so banner and native preload failures and the
                // interstitial's early exits are not reported onward.
                if (AdHelpMain.getCurrentActivity() != null) {
                    // The same ordering index used above, so the warm-up results are tagged with
                    // this network's position.
                    int level = AdHelpMain.ordering.indexOf("MOPUB");
                    preloadBanner(level, AdHelpMain.getCurrentActivity(), false);
                    preloadNative(level, AdHelpMain.getCurrentActivity(), false);
                    loadInter(level, "Mopub SDK initialized", false);
                }
            }
        });
    }

    /**
     * Waterfall entry point for interstitials. If a ready interstitial is already held, it returns
     * without any callback. Otherwise it needs a current activity and an initialized SDK. When
     * either is missing, onInterLoadFailed is called only if follow_waterfall is true, which means
     * a warm-up call fails silently.
     */
    @Override
    public void loadInter(int level, String reason, boolean follow_waterfall) {
        super.loadInter(level, reason, follow_waterfall);
        AdHelpMain.Log(TAG, "loadInter, reason = " + reason);

        // The ready ad is kept rather than rebuilt, because loading again would destroy it.
        if (mInterstitial != null && mInterstitial.isReady()) {
            return;
        }

        if (AdHelpMain.getCurrentActivity() == null) {
            AdHelpMain.Log(TAG, "null activity");
            if(follow_waterfall)
                onInterLoadFailed(level, "null activity");
            return;
        }

        if (!initialized) {
            AdHelpMain.Log(TAG, "Not yet initialized. Try again");
            if(follow_waterfall)
                onInterLoadFailed(level, "SDK not initialized yet");
            return;
        }

        // Builds the interstitial on the current activity, which was just checked to be non-null.
        loadInter(AdHelpMain.getCurrentActivity(), level);
    }

    /**
     * Creates a fresh interstitial for the given activity and starts loading it. level is captured
     * by the listener. For a level of 0 or more, success calls onInterLoaded and failure calls
     * onInterLoadFailed; for example, level 2 failing reports onInterLoadFailed(2, the error
     * code's name). A negative level, such as the -1 from updateActivity, only logs the outcome.
     * Shown and dismissed events are forwarded whatever the level.
     */
    public void loadInter(Activity activity, int level) {
        // The placement is read from resources through the adapter's context field, not from the
        // activity that was passed in.
        String placementId = context.getResources().getString(R.string.mopub_inter);
        AdHelpMain.Log(TAG, "inter placement id = " + placementId);
        // In debug builds a toast shows the placement on AdHelpMain's current activity, which may
        // differ from the activity argument.
        if (DEBUG)
            Toasty.info(AdHelpMain.getCurrentActivity(), "mopub inter placement = " + placementId).show();

        // The previous interstitial is destroyed before the field is overwritten, so this adapter
        // holds at most one.
        if (mInterstitial != null) mInterstitial.destroy();
        mInterstitial = new MoPubInterstitial(activity, placementId);
        mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                AdHelpMain.Log(TAG, "inter loaed");
                if (level >= 0) {
                    onInterLoaded("mopub inter loaded");
                }

            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                AdHelpMain.Log(TAG, "onInterstitialFailed: " + errorCode.toString());
                if (level >= 0) {
                    onInterLoadFailed(level, errorCode.name());
                }
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                onInterDisplayed(level);
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                onInterDismissed();
            }
        });
        // load is asynchronous, and every result arrives through the listener set just above.
        mInterstitial.load();
    }

    /**
     * Shows only when the held interstitial is ready and the shared AdHelpMain reports no
     * interstitial already on screen. In every other case it calls onInterFailedToShow with the
     * level and follow_waterfall, and the base class decides what follows.
     */
    @Override
    public void showInter(int level, boolean follow_waterfall) {
        AdHelpMain.Log(TAG, "showInter");
        if (mInterstitial != null && mInterstitial.isReady() && !adHelpMain.isInterOnScreen) {
            mInterstitial.show();
        } else {
           AdHelpMain.Log(TAG, "showInter: else ,isInterOnScreen = " + adHelpMain.isInterOnScreen);
            onInterFailedToShow(level, follow_waterfall);
        }
    }

    /**
     * Returns false when no interstitial has been created yet. Otherwise it returns the SDK's own
     * readiness flag.
     */
    public boolean isLoaded() {
        if (mInterstitial != null) {
            return mInterstitial.isReady();
        } else {
            return false;
        }
    }

    /**
     * Requests one native ad and places it in adContainer as soon as it arrives, without storing
     * it in a field. The request carries the native_banner local extra. Renderers are registered
     * for MoPub static, Facebook and Google Play Services ads, so whichever network fills the
     * request has a compact layout to draw into. A failure is passed to onBannerAdFailedToLoad
     * with the level.
     */
    @Override
    public void loadBanner(final Activity mActivity, final View rootView, final int level, final LinearLayout adContainer, final ShimmerFrameLayout containerShimmer) {
        super.loadBanner(mActivity, rootView, level, adContainer, containerShimmer);
        MoPubNative.MoPubNativeNetworkListener moPubNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                AdHelpMain.Log(TAG, "onNativeBannerLoad: loaded");
                // AdapterHelper is used here only to turn the NativeAd into a View, with rootView
                // as the parent and no existing view to reuse.
                AdapterHelper adapterHelper = new AdapterHelper(context, 0, 3);
                View adView = adapterHelper.getAdView(null, (ViewGroup) rootView, nativeAd, new ViewBinder.Builder(0).build());
                // The container is shown and emptied first, so the new ad replaces any earlier
                // view instead of stacking on it.
                adContainer.setVisibility(View.VISIBLE);
                adContainer.removeAllViews();
                adContainer.addView(adView);
                // The success report includes the ad unit id that filled the request.
                onBannerAdLoaded(containerShimmer, adContainer, "mopub ad loaded, placement = " + nativeAd.getAdUnitId());
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                AdHelpMain.Log(TAG, "onNativeBannerFail: " + errorCode);
                AdHelpMain.Log(TAG, "onNativeBannerFail: " + errorCode.toString());
                onBannerAdFailedToLoad(mActivity, rootView, level);
            }
        };

        // The banner path uses the mopub_banner placement, while the native paths use
        // mopub_native.
        String placementId = context.getResources().getString(R.string.mopub_banner);
        if (DEBUG)
            Toasty.info(AdHelpMain.getCurrentActivity(), "mopub banner placement = " + placementId).show();
        MoPubNative moPubNative = new MoPubNative(context, placementId, moPubNativeNetworkListener);

        // The native_banner flag reaches the adapters as a local extra. The native paths leave
        // their extras empty.
        Map<String, Object> localExtras = new HashMap<>();
        localExtras.put("native_banner", true);

        moPubNative.setLocalExtras(localExtras);

        // Register a renderer for MoPub static native ads.
        moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.native_ad_list_item)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .mainImageId(R.id.native_main_image)
                        .iconImageId(R.id.native_icon_image)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build()));

        // Facebook binder for the banner layout. It has no media view, and its title and text map
        // to the same view id.
        FacebookAdRenderer.FacebookViewBinder fbBinder = new FacebookAdRenderer
                .FacebookViewBinder.Builder(R.layout.native_banner_ad_layout_fb)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_title)
                .sponsoredNameId(R.id.native_ad_sponsored_label)
                .adIconViewId(R.id.native_icon_view)
                .advertiserNameId(R.id.native_ad_social_context)
                .callToActionId(R.id.native_ad_call_to_action)
                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                .build();

        moPubNative.registerAdRenderer(new FacebookAdRenderer(fbBinder));

        moPubNative.registerAdRenderer(new GooglePlayServicesAdRenderer(
                new GooglePlayServicesViewBinder.Builder(R.layout.admob_mopub_native_banner_layout)
                        .iconImageId(R.id.native_icon_image)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build()
        ));

        // The request runs asynchronously, and the listener above handles the result.
        moPubNative.makeRequest();
    }

    /**
     * Same flow as loadBanner, but for a full native ad. There is no native_banner extra, the
     * layouts include a media view, the result fills frameLayout and then calls onNativeAdLoaded,
     * and a failure goes to onNativeAdError with the level.
     */
    @Override
    public void loadNative(final Activity mActivity, final View rootView, final int level, final ShimmerFrameLayout containerShimmer, final FrameLayout frameLayout) {
        super.loadNative(mActivity, rootView, level, containerShimmer, frameLayout);
        MoPubNative.MoPubNativeNetworkListener moPubNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                AdHelpMain.Log(TAG, "onNativeLoad: loaded");
                AdapterHelper adapterHelper = new AdapterHelper(context, 0, 3);
                View adView = adapterHelper.getAdView(null, (ViewGroup) rootView, nativeAd, new ViewBinder.Builder(0).build());
                frameLayout.setVisibility(View.VISIBLE);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                onNativeAdLoaded(containerShimmer);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                AdHelpMain.Log(TAG, "onNativeFail: " + errorCode);
                AdHelpMain.Log(TAG, "onNativeFail: " + errorCode.toString());
                onNativeAdError(mActivity, rootView, level);
            }
        };

        String placementId = context.getResources().getString(R.string.mopub_native);
        if (DEBUG)
            Toasty.info(AdHelpMain.getCurrentActivity(), "mopub native placement = " + placementId).show();
        MoPubNative moPubNative = new MoPubNative(context, placementId, moPubNativeNetworkListener);

        // Left empty. Only the banner requests set native_banner.
        Map<String, Object> localExtras = new HashMap<>();

        moPubNative.setLocalExtras(localExtras);

        // Register a renderer for MoPub static native ads.
        moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.native_ad_list_item)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .mainImageId(R.id.native_main_image)
                        .iconImageId(R.id.native_icon_image)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build()));

        // Full Facebook layout, with a media view and a separate body text view.
        FacebookAdRenderer.FacebookViewBinder fbBinder = new FacebookAdRenderer
                .FacebookViewBinder.Builder(R.layout.native_ad_layout_fb_v2)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_body)
                .sponsoredNameId(R.id.native_ad_sponsored_label)
                .mediaViewId(R.id.native_ad_media)
                .adIconViewId(R.id.native_ad_icon)
                .advertiserNameId(R.id.native_ad_social_context)
                .callToActionId(R.id.native_ad_call_to_action)
                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                .build();

        moPubNative.registerAdRenderer(new FacebookAdRenderer(fbBinder));

        // The Google Play Services binder adds a media layout, which the banner binders leave out.
        moPubNative.registerAdRenderer(new GooglePlayServicesAdRenderer(
                new GooglePlayServicesViewBinder.Builder(R.layout.admob_mopub_native_layout)
                        .mediaLayoutId(R.id.native_media_layout)
                        .iconImageId(R.id.native_icon_image)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build()
        ));

        moPubNative.makeRequest();
    }

    /**
     * Forwards the host activity's resume event to the MoPub SDK.
     */
    public void onResume(Activity mActivity) {
        MoPub.onResume(mActivity);
    }

    /**
     * Rebuilds the interstitial on a new activity. It bypasses the ready, activity and initialized
     * checks in loadInter(int, String, boolean), and it uses level -1, so its load result never
     * reaches onInterLoaded or onInterLoadFailed.
     */
    public void updateActivity(Activity mActivity) {
        AdHelpMain.Log(TAG, "update activity");
        loadInter(mActivity, -1);
    }

    /**
     * Fetches a native banner into nativeBannerAdMopub for a later renderPreloadedBanner. If the
     * SDK is not initialized, it fails at once, and that failure is reported only when
     * follow_waterfall is true. If a live banner is already held, it calls
     * onPreloadNotRequiredBanner and makes no request.
     */
    @Override
    public void preloadBanner(final int level, final Activity mActivity, final boolean follow_waterfall) {
        AdHelpMain.Log(TAG, "preloadBanner");
        super.preloadBanner(level, mActivity, follow_waterfall);
        if (!initialized) {
            if(follow_waterfall)
                onBannerPreloadFailed(level, mActivity);
            else
                AdHelpMain.Log(TAG, "banner failed preload. Not following waterfall");
            return;
        }
        // isDestroyed guards against keeping an ad that was already torn down, which would
        // otherwise block new preloads for good.
        if (nativeBannerAdMopub != null && !nativeBannerAdMopub.isDestroyed()) {
            onPreloadNotRequiredBanner(level);
            return;
        }

        MoPubNative.MoPubNativeNetworkListener moPubNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                AdHelpMain.Log(TAG, "onBannerPreLoad");

                // The impression listener is attached before the ad is stored. On impression it
                // clears the field so the next preload fetches a fresh ad, and then it reports the
                // shown banner with the original level.
                nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onImpression(View view) {
                        AdHelpMain.Log(TAG, "onImpression banner");

                        nativeBannerAdMopub = null;

                        onPreloadedBannerShown(level, mActivity);
                    }

                    @Override
                    public void onClick(View view) {
                    }
                });
                // Stored before onBannerPreLoaded, so a render triggered by that callback finds
                // the ad.
                nativeBannerAdMopub = nativeAd;
                onBannerPreLoaded(level);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                AdHelpMain.Log(TAG, "onNativeBannerFail: " + errorCode);
                AdHelpMain.Log(TAG, "onNativeBannerFail: " + errorCode.toString());
                // A load error moves the waterfall on only when follow_waterfall is true. In
                // either case the field keeps whatever it held.
                if(follow_waterfall)
                    onBannerPreloadFailed(level, mActivity);
            }
        };

        // Apart from storing the result instead of drawing it, the request setup matches
        // loadBanner, including the native_banner extra and the same three renderers.
        String placementId = context.getResources().getString(R.string.mopub_banner);
        if (DEBUG)
            Toasty.info(AdHelpMain.getCurrentActivity(), "mopub banner placement = " + placementId).show();
        MoPubNative moPubNative = new MoPubNative(context, placementId, moPubNativeNetworkListener);

        Map<String, Object> localExtras = new HashMap<>();
        localExtras.put("native_banner", true);

        moPubNative.setLocalExtras(localExtras);

        // Register a renderer for MoPub static native ads.
        moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.native_ad_list_item)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .mainImageId(R.id.native_main_image)
                        .iconImageId(R.id.native_icon_image)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build()));

        FacebookAdRenderer.FacebookViewBinder fbBinder = new FacebookAdRenderer
                .FacebookViewBinder.Builder(R.layout.native_banner_ad_layout_fb)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_title)
                .sponsoredNameId(R.id.native_ad_sponsored_label)
                .adIconViewId(R.id.native_icon_view)
                .advertiserNameId(R.id.native_ad_social_context)
                .callToActionId(R.id.native_ad_call_to_action)
                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                .build();

        moPubNative.registerAdRenderer(new FacebookAdRenderer(fbBinder));

        moPubNative.registerAdRenderer(new GooglePlayServicesAdRenderer(
                new GooglePlayServicesViewBinder.Builder(R.layout.admob_mopub_native_banner_layout)
                        .iconImageId(R.id.native_icon_image)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build()
        ));

        moPubNative.makeRequest();
    }

    /**
     * Draws the held banner into adContainer if it is non-null and not destroyed, and then calls
     * postRenderPreloadedBanner. Otherwise it passes every view to
     * onFailedToRenderPreloadedBanner. The field is not cleared here, only on impression, so
     * rendering twice before an impression reuses the same ad.
     */
    @Override
    public void renderPreloadedBanner(int level, Activity mActivity, ShimmerFrameLayout bannerShimmer, FrameLayout bannerContainer, LinearLayout adContainer, View rootView) {
        super.renderPreloadedBanner(level, mActivity, bannerShimmer, bannerContainer, adContainer, rootView);
        if (nativeBannerAdMopub != null && !nativeBannerAdMopub.isDestroyed()) {
            // The view is built the same way as in loadBanner, with rootView as the parent.
            AdapterHelper adapterHelper = new AdapterHelper(context, 0, 3);
            View adView = adapterHelper.getAdView(null, (ViewGroup) rootView, nativeBannerAdMopub, new ViewBinder.Builder(0).build());
            adContainer.setVisibility(View.VISIBLE);
            adContainer.removeAllViews();
            adContainer.addView(adView);
            postRenderPreloadedBanner(bannerShimmer, adContainer);
        } else {
            onFailedToRenderPreloadedBanner(level, mActivity, bannerShimmer, bannerContainer, adContainer, rootView);
        }
    }

    /**
     * Fetches a native ad into nativeAdMopub for renderPreloadedNative. Unlike preloadBanner, it
     * does not check initialized before making the request. If a live ad is already held, it calls
     * onPreloadNotRequiredNative and returns.
     */
    @Override
    public void preloadNative(final int level, final Activity mActivity, final boolean follow_waterfall) {
        super.preloadNative(level, mActivity, follow_waterfall);
        if (nativeAdMopub != null && !nativeAdMopub.isDestroyed()) {
            onPreloadNotRequiredNative(level);
            return;
        }
        MoPubNative.MoPubNativeNetworkListener moPubNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                // Stored before onNativePreLoaded runs, so a render triggered by that callback
                // finds it.
                nativeAdMopub = nativeAd;
                onNativePreLoaded(level);

                // The impression listener is attached after the preload is reported. On impression
                // it clears the field and calls onPreloadedNativeShown with the original level and
                // activity.
                nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onImpression(View view) {
                        AdHelpMain.Log(TAG, "onImpression native");

                        nativeAdMopub = null;

                        onPreloadedNativeShown(level, mActivity);
                    }

                    @Override
                    public void onClick(View view) {
                    }
                });
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                AdHelpMain.Log(TAG, "onNativeFail: " + errorCode);
                AdHelpMain.Log(TAG, "onNativeFail: " + errorCode.toString());
                // The failure is reported onward only when follow_waterfall is true. Otherwise it
                // is just logged.
                if(follow_waterfall)
                    onNativePreloadFailed(level, mActivity);
                else
                    AdHelpMain.Log(TAG, "native failed preload. Not following waterfall");

                // Any ad still in the field is destroyed and the field is cleared, so the next
                // preloadNative makes a new request instead of short-circuiting.
                if (nativeAdMopub != null)
                    nativeAdMopub.destroy();
                nativeAdMopub = null;
            }
        };

        // The request setup matches loadNative: mopub_native placement, empty extras and the
        // full-size renderers.
        String placementId = context.getResources().getString(R.string.mopub_native);
        if (DEBUG)
            Toasty.info(AdHelpMain.getCurrentActivity(), "mopub native placement = " + placementId).show();
        MoPubNative moPubNative = new MoPubNative(context, placementId, moPubNativeNetworkListener);

        Map<String, Object> localExtras = new HashMap<>();

        moPubNative.setLocalExtras(localExtras);

        // Register a renderer for MoPub static native ads.
        moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.native_ad_list_item)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .mainImageId(R.id.native_main_image)
                        .iconImageId(R.id.native_icon_image)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build()));

        FacebookAdRenderer.FacebookViewBinder fbBinder = new FacebookAdRenderer
                .FacebookViewBinder.Builder(R.layout.native_ad_layout_fb_v2)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_body)
                .sponsoredNameId(R.id.native_ad_sponsored_label)
                .mediaViewId(R.id.native_ad_media)
                .adIconViewId(R.id.native_ad_icon)
                .advertiserNameId(R.id.native_ad_social_context)
                .callToActionId(R.id.native_ad_call_to_action)
                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                .build();

        moPubNative.registerAdRenderer(new FacebookAdRenderer(fbBinder));

        moPubNative.registerAdRenderer(new GooglePlayServicesAdRenderer(
                new GooglePlayServicesViewBinder.Builder(R.layout.admob_mopub_native_layout)
                        .mediaLayoutId(R.id.native_media_layout)
                        .iconImageId(R.id.native_icon_image)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build()
        ));

        moPubNative.makeRequest();
    }

    /**
     * Renders the held native ad only when the SDK is initialized and the ad is non-null and not
     * destroyed. The container is emptied first and then postRenderPreloadedNative is called. In
     * every other case it calls onFailedToRenderPreloadedNative. As with banners, the field stays
     * set until the impression callback clears it.
     */
    @Override
    public void renderPreloadedNative(int level, Activity mActivity, ShimmerFrameLayout nativeShimmer, FrameLayout nativeContainer, View rootView) {
        super.renderPreloadedNative(level, mActivity, nativeShimmer, nativeContainer, rootView);
        if (initialized && nativeAdMopub != null && !nativeAdMopub.isDestroyed()) {
            AdapterHelper adapterHelper = new AdapterHelper(context, 0, 3);
            View adView = adapterHelper.getAdView(null, (ViewGroup) rootView, nativeAdMopub, new ViewBinder.Builder(0).build());
            nativeContainer.removeAllViews();
            nativeContainer.addView(adView);
            postRenderPreloadedNative(nativeShimmer, nativeContainer);
        } else {
            onFailedToRenderPreloadedNative(level, mActivity, nativeShimmer, nativeContainer, rootView);
        }
    }
}
