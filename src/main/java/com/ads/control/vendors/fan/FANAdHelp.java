/*
 * Loads, preloads and shows Facebook Audience Network interstitials, native ads and native banner
 * ads for a multi-network waterfall, and reports each outcome through the inherited callbacks
 * (onInterLoaded, onInterLoadFailed, onBannerAdFailedToLoad, onNativePreLoaded and the rest).
 * Interstitial and banner placements are chosen from the AdHelpMain.ordering entry at index i:
 * "FAN" uses the primary string resource, "FAN_BKP" the backup, and a resource value of "NA" turns
 * that slot off. Native ads always use the single fb_native resource. The singleton keeps three
 * shared ad fields: the interstitial, the preloaded native ad and the preloaded banner. Each
 * preload method fills its field, and the matching render method reads it back. SDK calls are
 * asynchronous, so results arrive later in listeners rather than as return values.
 */
package com.ads.control.vendors.fan;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ads.control.AdHelpMain;
import com.ads.control.R;
import com.ads.control.vendors.VendorAdHelp;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.shimmer.ShimmerFrameLayout;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class FANAdHelp extends VendorAdHelp {
    public static String TAG = "FANAdHelp";

    /**
     * Created on the first getInstance call and reused after that, so every caller shares the ad
     * fields below.
     */
    private static FANAdHelp instance;
    /**
     * Preloaded native ad. preloadNative sets it, renderPreloadedNative reads it, and it is set
     * back to null after a load error or once an impression is logged.
     */
    NativeAd nativeAdFacebook = null;
    /**
     * Current interstitial. loadInter replaces it unless it is already loaded and still valid,
     * showInter shows it, and onDestroy destroys it.
     */
    public InterstitialAd interstitialAdFB;
    /**
     * Preloaded native banner. preloadBanner sets it, renderPreloadedBanner reads it, and it is
     * set back to null once its impression is logged.
     */
    private NativeBannerAd nativeBannerAdFacebook;
    /**
     * Only preloadBanner assigns this field. loadNative, loadBanner and preloadNative each declare
     * a local with the same name that hides it.
     */
    private NativeAdListener nativeAdListener;

    public static FANAdHelp getInstance() {
        if (instance == null)
            instance = new FANAdHelp();
        return instance;
    }

    @Override
    public void init(Context mContext, boolean debug) {
        super.init(mContext, debug);
        // Runs after super.init. The SDK helper gets the inherited DEBUG field, not the debug
        // parameter.
        AudienceNetworkInitializeHelper.initialize(mContext, DEBUG);
    }

    @Override
    public void loadInter(int i, String adUnitId, boolean follow_waterfall) {
        super.loadInter(i, adUnitId, follow_waterfall);
        // i is a position in AdHelpMain.ordering. The network name stored there decides which
        // placement resource is read below.
        String network = AdHelpMain.ordering.get(i);
        // A loaded, still-valid interstitial is kept, and the method returns without firing any
        // callback. The caller hears nothing new for this call.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded() && !interstitialAdFB.isAdInvalidated()) {
            return;
        }
        // Stays null for any network name other than FAN or FAN_BKP (compared ignoring case). For
        // example, "ADMOB" reaches the else branch and reports "placement is null".
        String placement = null;
        if (network.equalsIgnoreCase("FAN")) {
            placement = context.getResources().getString(R.string.fb_inter);
        } else if (network.equalsIgnoreCase("FAN_BKP")) {
            placement = context.getResources().getString(R.string.fb_inter_2);
        }

        // The message is built on every call but is only shown and logged in debug mode.
        String toast = "facebook inter placement = " + placement;
        if (DEBUG) {
            Toasty.info(context, toast).show();
            AdHelpMain.Log(TAG, toast);
        }
        // A resource value of "NA" disables the slot. For example, with FAN_BKP and fb_inter_2 set
        // to "NA", onInterLoadFailed(i, "placement is null") runs at once, whatever
        // follow_waterfall is.
        if (placement != null && !placement.equalsIgnoreCase("NA")) {
            // The field is replaced before loading starts. Until onAdLoaded fires, isAdLoaded is
            // false, so showInter takes its failure path.
            interstitialAdFB = new InterstitialAd(context, placement);
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // The waterfall index is passed on so the base class knows which network's ad
                    // is on screen.
                    onInterDisplayed(i);
                    AdHelpMain.Log(TAG, "FB Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    onInterDismissed();
                    AdHelpMain.Log(TAG, "FB Interstitial ad dismissed.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AdHelpMain.Log(TAG, "FB Interstitial ad failed to load: " + adError.getErrorMessage() + ", error code = " + adError.getErrorCode() + ", placement id = " + ad.getPlacementId());
                    // Load errors are passed to the waterfall only when follow_waterfall is true.
                    // Otherwise they are just logged.
                    if (follow_waterfall) {
                        onInterLoadFailed(i, adError.getErrorMessage());
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The base class receives a description string that carries the placement id,
                    // not the ad object.
                    onInterLoaded("fb placement = " + ad.getPlacementId());
                    AdHelpMain.Log(TAG, "FB Interstitial ad is loaded and ready to be displayed! placement");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdHelpMain.Log(TAG, "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    AdHelpMain.Log(TAG, "Interstitial ad impression logged!");
                }
            };

            // Asynchronous: every outcome of this request comes back through the listener above.
            interstitialAdFB.loadAd(
                    interstitialAdFB.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build());
        } else {
            // Unlike the SDK error path above, this failure is reported even when follow_waterfall
            // is false.
            onInterLoadFailed(i, "placement is null");
        }
    }

    @Override
    public void showInter(int i, boolean follow_waterfall) {
        AdHelpMain.Log(TAG, "showInterstitial - fb");
        // Four checks must all pass: an ad exists, it has loaded, it has not been invalidated, and
        // no interstitial is already on screen according to adHelpMain. Failing any of them hands
        // control to onInterFailedToShow with the same follow_waterfall flag.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded() && !interstitialAdFB.isAdInvalidated() && !adHelpMain.isInterOnScreen) {
            AdHelpMain.Log(TAG, "all well, showing inter");
            interstitialAdFB.show();
        } else {
            onInterFailedToShow(i, follow_waterfall);
        }
    }

    @Override
    public void loadNative(Activity act, View view, int i, ShimmerFrameLayout nativeShimmer, FrameLayout adContainer) {
        super.loadNative(act, view, i, nativeShimmer, adContainer);
        // Uses fb_native whatever ordering holds at index i, and has no "NA" check. Here i is only
        // passed on to onNativeAdError.
        String fb_native_id = context.getResources().getString(R.string.fb_native);
        if (DEBUG) {
            Toasty.info(context, "facebook native placement = " + fb_native_id).show();
        }
        // A local ad, kept apart from the preloaded nativeAdFacebook field. The listener holds it
        // through the closure.
        NativeAd nativeAd = new NativeAd(context, fb_native_id);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                AdHelpMain.Log(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AdHelpMain.Log(TAG, "Facebook Native ad failed to load: " + adError.getErrorMessage());
                // Errors go to onNativeAdError on every failure; there is no follow_waterfall flag
                // on this path.
                onNativeAdError(act, view, i);
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdHelpMain.Log(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                AdHelpMain.Log(TAG, "Native ad impression logged!");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdHelpMain.Log(TAG, "facebook native ad loaded");
                // The identity check makes sure the callback belongs to the ad created in this
                // call before rendering it.
                if (nativeAd != null && nativeAd == ad) {
                    final NativeAdLayout nativeAdLayoutView = new NativeAdLayout(context);

                    // Full width, and only as tall as the inflated content needs; no margins.
                    RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

                    int margin = 0;
                    relativeLayoutParams.setMargins(margin, margin, margin, margin);
                    inflateFBNativeAd(nativeAd, nativeAdLayoutView, context);

                    // The container is made visible and cleared first, so a repeat load replaces
                    // the earlier ad instead of stacking a second one below it.
                    adContainer.setVisibility(View.VISIBLE);
                    adContainer.removeAllViews();
                    adContainer.addView(nativeAdLayoutView, relativeLayoutParams);
                    // Called only after the view is attached, so the base class can hide the
                    // shimmer once the ad is in place.
                    onNativeAdLoaded(nativeShimmer);
                }
            }
        };

        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

    }

    /**
     * Builds the full native layout inside nativeAdLayout. The layout must contain every id looked
     * up below, because each result is used without a null check.
     */
    void inflateFBNativeAd(NativeAd nativeAd, NativeAdLayout nativeAdLayout, Context context) {
        AdHelpMain.Log(TAG, "inflate fb native ad");
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false so the parent's layout params apply, then added by hand
        // on the next line.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_fb_v2, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The container is emptied before the options view goes in at index 0, so inflating again
        // does not show two AdChoices icons.
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE, not GONE, so the button keeps its space and the layout does not shift when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // The SDK draws media into nativeAdMedia and the icon into nativeAdIcon. Only the title
        // and the button react to clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

    }

    @Override
    public void loadBanner(Activity act, View rootView, int i, LinearLayout ad_container, ShimmerFrameLayout shimmerBanner) {
        super.loadBanner(act, rootView, i, ad_container, shimmerBanner);
        // This layout is added to ad_container before the placement is checked, so it stays in the
        // container even when the load fails.
        final NativeAdLayout nativeAdLayout = new NativeAdLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        int margin = 0;
        layoutParams.setMargins(margin, margin, margin, margin);


        ad_container.addView(nativeAdLayout, layoutParams);

        // Banners use the same FAN / FAN_BKP / "NA" placement rules as loadInter, but with the
        // fb_banner resources.
        String network = AdHelpMain.ordering.get(i);
        String fbBannerId = null;
        if (network.equalsIgnoreCase("FAN")) {
            fbBannerId = context.getResources().getString(R.string.fb_banner);
        } else if (network.equalsIgnoreCase("FAN_BKP")) {
            fbBannerId = context.getResources().getString(R.string.fb_banner_2);
        }

        // Created before the id check, so an ad object is built even on the failure branch.
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(context, fbBannerId);

        if (fbBannerId != null && !fbBannerId.equalsIgnoreCase("NA")) {
            if (DEBUG) {
                Toasty.info(context,"facebook banner placementId = " + fbBannerId).show();
            }
            // Create a native ad listener
            NativeAdListener nativeAdListener = new NativeAdListener() {

                @Override
                public void onAdLoaded(Ad ad) {
                    AdHelpMain.Log(TAG, "Native banner ad finished loading.");
                    // Only the ad created in this call is rendered, into the layout that was
                    // already added.
                    if (nativeBannerAd != null && nativeBannerAd == ad) {

                        inflateBannerNativeAd(nativeBannerAd, nativeAdLayout, context);
                        String fbBannerPlacementId = "Facebook placement = " + ad.getPlacementId();
                        onBannerAdLoaded(shimmerBanner, ad_container, fbBannerPlacementId);
                    }
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                    AdHelpMain.Log(TAG, "Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AdHelpMain.Log(TAG, "Facebook Native banner ad failed to load: " + adError.getErrorMessage());
                    // Banner load errors always go to onBannerAdFailedToLoad; loadBanner has no
                    // follow_waterfall flag.
                    onBannerAdFailedToLoad(act, rootView, i);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdHelpMain.Log(TAG, "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    AdHelpMain.Log(TAG, "Native ad impression logged!");
                }
            };

            nativeBannerAd.loadAd(
                    nativeBannerAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build());

        } else {
            // Reached for a null or "NA" placement, with the same callback as an SDK error.
            onBannerAdFailedToLoad(act, rootView, i);
        }
    }

    /**
     * Banner version of inflateFBNativeAd. It has no media view, so the SDK only needs the icon
     * view and the clickable views.
     */
    void inflateBannerNativeAd(NativeBannerAd nativeBannerAd, NativeAdLayout nativeAdLayout, Context context) {
        AdHelpMain.Log(TAG, "inflating facebook banner native ad");
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout_fb, nativeAdLayout, false);
        nativeAdLayout.addView(adView);


        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // Cleared first for the same reason as in inflateFBNativeAd: an AdChoices icon is never
        // added twice.
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdSponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        AdHelpMain.Log(TAG, "advertiser name = " + nativeBannerAd.getAdvertiserName());
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        nativeAdSponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // The three-argument overload for banners: root view, icon view, and the clickable title
        // and button.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdHelpMain.Log(TAG, "onDestroy");
        // Only the interstitial is destroyed here. The field still points to the destroyed object
        // afterwards, and the preloaded native and banner fields are left as they are.
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
    }

    @Override
    public void preloadBanner(int i, Activity act, boolean follow_waterfall) {
        AdHelpMain.Log(TAG, "preloadBanner");
        super.preloadBanner(i, act, follow_waterfall);
        // Unlike loadInter, a usable preloaded banner is confirmed to the base class with
        // onPreloadNotRequiredBanner(i) rather than a silent return.
        if (nativeBannerAdFacebook != null && !nativeBannerAdFacebook.isAdInvalidated() && nativeBannerAdFacebook.isAdLoaded()) {
            onPreloadNotRequiredBanner(i);
            return;
        }

        String fb_banner_id = null;
        String network = AdHelpMain.ordering.get(i);
        if (network.equalsIgnoreCase("FAN")) {
            fb_banner_id = context.getResources().getString(R.string.fb_banner);
        } else if (network.equalsIgnoreCase("FAN_BKP")) {
            fb_banner_id = context.getResources().getString(R.string.fb_banner_2);
        }

        // The field is replaced before the placement check, so a null or "NA" id still discards
        // any earlier preloaded banner.
        nativeBannerAdFacebook = new NativeBannerAd(context, fb_banner_id);


        if (fb_banner_id != null && !fb_banner_id.equalsIgnoreCase("NA")) {

            // Create a native ad listener
            nativeAdListener = new NativeAdListener() {

                @Override
                public void onAdLoaded(Ad ad) {
                    AdHelpMain.Log(TAG, "Native banner ad finished loading.");
                    // A listener from an earlier preload whose ad has since been replaced fails
                    // this identity check and ignores its late load.
                    if (nativeBannerAdFacebook != null && nativeBannerAdFacebook == ad) {
                        onBannerPreLoaded(i);
                    }
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                    AdHelpMain.Log(TAG, "Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AdHelpMain.Log(TAG, "Facebook Native banner ad failed to load: " + adError.getErrorMessage());
                    // Preload errors reach the waterfall only when follow_waterfall is true.
                    if (follow_waterfall) {
                        onBannerPreloadFailed(i, act);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdHelpMain.Log(TAG, "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    AdHelpMain.Log(TAG, "Native ad impression logged!");
                    // Cleared before the callback. If onPreloadedBannerShown preloads again, the
                    // early-return check sees null and starts a fresh request instead of reusing
                    // the shown ad.
                    nativeBannerAdFacebook = null;
                    onPreloadedBannerShown(i, act);
                }
            };

            nativeBannerAdFacebook.loadAd(
                    nativeBannerAdFacebook.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build());

        } else {
            // With follow_waterfall false, an unusable placement ends the preload with no callback
            // at all.
            if (follow_waterfall) {
                onBannerPreloadFailed(i, act);
            }
        }
    }

    @Override
    public void renderPreloadedBanner(int i, Activity act, ShimmerFrameLayout shimmerFrameLayout, FrameLayout adContainer, LinearLayout adLayout, View rootView) {
        super.renderPreloadedBanner(i, act, shimmerFrameLayout, adContainer, adLayout, rootView);
        // Needs a loaded, non-invalidated preloaded banner; one still loading or failed takes the
        // failure path.
        if (nativeBannerAdFacebook == null || nativeBannerAdFacebook.isAdInvalidated() || !nativeBannerAdFacebook.isAdLoaded()) {
            onFailedToRenderPreloadedBanner(i, act, shimmerFrameLayout, adContainer, adLayout, rootView);
            return;
        }
        // The banner is attached to adLayout, not adContainer, and adLayout is not cleared before
        // the new view is added.
        final NativeAdLayout nativeAdLayout = new NativeAdLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        int margin = 0;
        layoutParams.setMargins(margin, margin, margin, margin);
        adLayout.addView(nativeAdLayout, layoutParams);
        // Inflates the preloaded ad object itself. It stays in the field until its impression
        // callback sets it to null.
        inflateBannerNativeAd(nativeBannerAdFacebook, nativeAdLayout, context);
        // Runs after the views are in place, so the base class can finish the display step.
        postRenderPreloadedBanner(shimmerFrameLayout, adLayout);
    }

    @Override
    public void preloadNative(int i, Activity act, boolean follow_waterfall) {
        super.preloadNative(i, act, follow_waterfall);
        // An ad already loaded and still valid is kept, and onPreloadNotRequiredNative(i) reports
        // that no new request is needed.
        if (nativeAdFacebook != null && nativeAdFacebook.isAdLoaded() && !nativeAdFacebook.isAdInvalidated()) {
            onPreloadNotRequiredNative(i);
            return;
        }
        // Like loadNative, this uses only fb_native, ignores the ordering entry and has no "NA"
        // check.
        String fb_native_id = context.getResources().getString(R.string.fb_native);
        if (DEBUG) {
            Toasty.info(context, "facebook native placement = " + fb_native_id).show();
        }
        // The field is replaced before loading starts, so renderPreloadedNative fails until this
        // request finishes loading.
        nativeAdFacebook = new NativeAd(context, fb_native_id);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                AdHelpMain.Log(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AdHelpMain.Log(TAG, "Facebook Native ad failed to load: " + adError.getErrorMessage());
                if (follow_waterfall) {
                    onNativePreloadFailed(i, act);
                }
                // Destroyed and cleared only after the waterfall callback, so the next
                // preloadNative starts a new request and renderPreloadedNative falls through to
                // its failure path. A newer ad, from a request made since, is left alone.
                if (nativeAdFacebook != null && nativeAdFacebook == ad) {
                    nativeAdFacebook.destroy();
                    nativeAdFacebook = null;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdHelpMain.Log(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                AdHelpMain.Log(TAG, "Native ad impression logged!");
                // Only set to null, not destroyed. This happens before the callback so that a
                // preload started from onPreloadedNativeShown makes a new request.
                nativeAdFacebook = null;
                onPreloadedNativeShown(i, act);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdHelpMain.Log(TAG, "facebook native ad loaded");
                // Skips callbacks from an ad that a later preloadNative call has replaced or that
                // an error has cleared.
                if (nativeAdFacebook == null || nativeAdFacebook != ad) {
                    return;
                }
                onNativePreLoaded(i);
            }
        };

        nativeAdFacebook.loadAd(
                nativeAdFacebook.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    @Override
    public void renderPreloadedNative(int i, Activity act, ShimmerFrameLayout shimmerFrameLayout, FrameLayout adLayout, View rootView) {
        super.renderPreloadedNative(i, act, shimmerFrameLayout, adLayout, rootView);
        // Same guard as renderPreloadedBanner. A missing, invalidated or still-loading ad goes
        // straight to the failure callback.
        if (nativeAdFacebook == null || nativeAdFacebook.isAdInvalidated() || !nativeAdFacebook.isAdLoaded()) {
            onFailedToRenderPreloadedNative(i, act, shimmerFrameLayout, adLayout, rootView);
            return;
        }
        final NativeAdLayout nativeAdLayoutView = new NativeAdLayout(context);

        // Same full-width, wrap-height, zero-margin params as loadNative.
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        int margin = 0;
        relativeLayoutParams.setMargins(margin, margin, margin, margin);

        inflateFBNativeAd(nativeAdFacebook, nativeAdLayoutView, context);

        // Unlike renderPreloadedBanner, adLayout is cleared here before the new view is added.
        adLayout.removeAllViews();
        adLayout.addView(nativeAdLayoutView, relativeLayoutParams);
        // Called last, once the native view is attached to adLayout.
        postRenderPreloadedNative(shimmerFrameLayout, adLayout);
    }
}
