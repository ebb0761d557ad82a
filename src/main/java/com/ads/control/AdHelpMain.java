/*
 * Routes every ad request through one ordered list of network names, the waterfall, where a list
 * index is a level and each level goes to the matching vendor helper (Mopub, FAN, Ad Manager,
 * AdMob). init fills in a default ordering when none is set, starts the vendors named in it and
 * stores the Context and helper references, so the other methods need init to have run first.
 * Interstitials go through CallbackHelp: a caller's callback is queued, and runInterCB runs it
 * when the ad is skipped, times out or the waterfall is used up. Banners and natives are preloaded
 * per level and later rendered, with a live load as the last step. Log prints only for registered
 * tags, with elapsed time since init.
 */
package com.ads.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.ads.FakeInterActivity;
import com.ads.control.vendors.CallbackHelp;
import com.ads.control.vendors.VendorAdHelp;
import com.ads.control.vendors.fan.FANAdHelp;
import com.ads.control.vendors.google.GoogleAdHelp;
import com.ads.control.vendors.google.GoogleAdManagerHelp;
import com.ads.control.vendors.mopub.MopubAdHelp;
import com.analytics.AnalyticsHelp;
import com.billing.BillingHelp;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

public class AdHelpMain {
    /**
     * Gates debug toasts and some log lines; init assigns it only after the vendor loop, so the
     * ordering log inside init sees the value from before that call.
     */
    public static boolean DEBUG;
    public static String TAG = "com.ads.control.AdHelpMain";
    public static  List<String> testDeviceIds = Arrays.asList("80E528DC7EA9B9787D8701264A0BA2B6");
    private static AdHelpMain instance;
    /**
     * Base for the "ms since init" suffix in Log; it stays zero until init sets it, so earlier log
     * lines show raw epoch milliseconds.
     */
    private static long starting_time;

    /**
     * The switches below match literal strings rather than these constants, so each constant must
     * keep exactly the same text as its case label.
     */
    public static final String NETWORK_ADMOB = "ADMOB";
    public static final String NETWORK_FAN = "FAN";
    public static final String NETWORK_FAN_BACKUP = "FAN_BKP";
    public static final String NETWORK_MOPUB = "MOPUB";
    public static final String NETWORK_ADMANAGER = "ADMANAGER";
    private static Activity currentActivity = null;


    /**
     * Waterfall of network names where the index is the level passed around as start_id or
     * network_id; init replaces null with a fixed-size list of FAN then ADMANAGER.
     */
    public static List<String> ordering = null ;

    public static long timeLoad = 0;


    public static long TimeReload = 60000;// 1 minute

    /**
     * Compared with the current time in isTimeToShowInter; while it stays zero the elapsed time is
     * the whole epoch, so the interval check passes.
     */
    public long interLastShown = 0;
    /**
     * Counts delayed reloads still waiting on the main looper; loadInterWithDelay schedules a new
     * one only when this is zero, so at most one is ever pending.
     */
    int pendingDelayedRequests = 0;


    /**
     * Set by onInterShown and cleared by onInterDismissed; the 5 second timeout and the fake
     * interstitial both check it before acting.
     */
    public boolean isInterOnScreen = false;
    private boolean isReloaded=false;
    /**
     * Cleared at the start of each loadNative call.
     */
    public boolean nativeAdLoaded=false;

    /**
     * Vendor helper singletons, null until init assigns them, so any dispatch before init fails.
     */
    FANAdHelp fanAdHelp = null;
    MopubAdHelp mopubAdHelp = null;
    GoogleAdHelp googleAdHelp = null;
    GoogleAdManagerHelp googleAdManagerHelp = null;
    AlertDialog exitDialog =null;
    /**
     * Stored by init and used for resources, toasts and starting the fake interstitial.
     */
    private Context context;

    /**
     * Branding fields below are written by setBrandingInfo.
     */
    public UnifiedNativeAd unifiedNativeAd; // the unified native ad
    public String app_title;
    public Drawable app_icon;
    public int app_color;



    /**
     * Tags whose messages Log prints; the constructor fills it, so Log stays silent for every tag
     * until getInstance first runs.
     */
    static List<String> classesDebuged = new ArrayList<>();


    /**
     * Creates the single instance lazily on first call and returns the same one afterwards.
     */
    public static AdHelpMain getInstance() {
        if (instance == null) {
            instance = new AdHelpMain();
        }
        return instance;
    }


    private AdHelpMain(){


        classesDebuged.add(VendorAdHelp.TAG);
        classesDebuged.add(FANAdHelp.TAG);
        classesDebuged.add(MopubAdHelp.TAG);
        classesDebuged.add(GoogleAdManagerHelp.TAG);
        classesDebuged.add(AdHelpMain.TAG);

    }


    /**
     * Example with length 5: "abcdefg" is cut to "abcd" plus ".." giving six characters, which the
     * format leaves as is; "ab" is left-padded to "   ab".
     */
    public static String fixedLengthString(String string, int length) {
        if(string.length() > length) string = string.substring(0,length-1)+"..";
        return String.format("%1$"+length+ "s", string);
    }

    /**
     * Chooses the Android log level from the message text: "inter" gives error, then "banner"
     * gives debug, then "init " gives verbose, else info; the checks run in that order, so a
     * message holding both "inter" and "banner" is logged as error.
     */
    public static void Log(String _tag, String _text){
        if(classesDebuged ==null) return;

        if(classesDebuged.contains(_tag)) {
            // Pads or cuts the text to a 100 character column before the elapsed time is appended,
            // which keeps the suffixes lined up.
            String s = fixedLengthString(_text, 100);

            Calendar cal = Calendar.getInstance();
            long current_ms = cal.getTimeInMillis() - starting_time;

            s += " : (" + current_ms + " ms since init)";

            // Error level logs for Interstitial
            if (s.toLowerCase().contains("inter")) {
                Log.e(_tag, s);
            }
            // Debug level logs for Banners
            else if (s.toLowerCase().contains("banner")) {
                Log.d(_tag, s);
            }
            // Verbose level logs for init
            else if (s.toLowerCase().contains("init ")) {
                Log.v(_tag, s);
            }

            // All other logs
            else {
                Log.i(_tag, s);
            }
        }
    }

    // Set the current activity
    public void setCurrentActivity(Activity activity) {
        // Set it for the main class
        currentActivity = activity;
        if (ordering != null) ordering.contains(NETWORK_MOPUB);
    }


    // Get the current activity
    public static Activity getCurrentActivity() {
        // Static, so it returns whatever activity was last passed to setCurrentActivity, or null.
        return currentActivity;
    }
    /**
     * Releases only the FAN and Ad Manager helpers and returns true whether or not an instance
     * exists.
     */
    public static boolean destroy() {
        if(instance!=null){
            if(instance.fanAdHelp!=null)
                instance.fanAdHelp.onDestroy();
            if(instance.googleAdManagerHelp!=null)
                instance.googleAdManagerHelp.onDestroy();

        }

        return true;
    }


    /**
     * Must run before any load, show or render call, since those read context, ordering and the
     * helper fields that are set here.
     */
    public void init(Context cont, boolean DEBUGValue) {

        Log(TAG,"init");
        // Set after the first "init" log line, so that line's elapsed time is measured from zero.
        starting_time = Calendar.getInstance().getTimeInMillis();
        isInterOnScreen=false;
        if(ordering==null) {
            ordering = Arrays.asList(NETWORK_FAN,NETWORK_ADMANAGER);
        }
        // String.join needs API level 26, hence the SDK check around this log.
        if(DEBUG && Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.O) {
            Log(TAG,"ordering = " + String.join(", ",ordering));
        }
        // One try wraps the whole loop, so an exception from one vendor's init skips every vendor
        // after it in the ordering; the fields below are still assigned.
        try {
            for (String vendor : ordering) {
                Log(TAG,"init "+vendor);

                switch (vendor) {
                    // A MOPUB level starts the FAN helper before the Mopub one; names not listed
                    // here are ignored.
                    case "MOPUB":

                        FANAdHelp.getInstance().init(cont,DEBUGValue);
                        MopubAdHelp.getInstance().init(cont, DEBUGValue);
                        break;

                    case "FAN":
                        FANAdHelp.getInstance().init(cont,DEBUGValue);
                        break;
                    case "ADMOB":
                        GoogleAdHelp.getInstance().init(cont,DEBUGValue);
                        break;

                    case "ADMANAGER":
                        GoogleAdManagerHelp.getInstance().init(cont,DEBUGValue);
                        break;

                }


            }
        } catch (Exception ex) {
            if (DEBUG){
                Log(TAG,ex.getMessage());

            }
            AnalyticsHelp.getInstance().logException(TAG + " > init", ex);
        }

        Log(TAG,"package name = " + cont.getPackageName());
        DEBUG = DEBUGValue;
        this.context = cont;
        // Helper references are taken for every vendor, even ones absent from ordering, so
        // dispatch never meets a null helper after init.
        fanAdHelp = FANAdHelp.getInstance();
        googleAdHelp = GoogleAdHelp.getInstance();
        googleAdManagerHelp = GoogleAdManagerHelp.getInstance();
        mopubAdHelp = MopubAdHelp.getInstance();

    }

    public void setBrandingInfo(String app_title, Drawable drawable,int app_color ){
        this.app_title = app_title;
        this.app_icon = drawable;
        this.app_color = app_color;
    }

    /**
     * Loads the interstitial for one level; the vendor helper gets start_id and reason.
     */
    public void loadInter(int start_id, String reason){

        Log(TAG, "-------------------------LOAD NEW LEVEL ( INTER )------------------ level = " + start_id +", reason = " + reason);

        // A level past the end of a non-null ordering does nothing; only a null ordering produces
        // a debug toast.
        if(ordering!= null &&  ordering.size()>start_id) {
            String network = getNetworkName(start_id);
            Log(TAG, "loadInter - " + network);


            switch (network) {
                case "MOPUB": {
                    // Load an Mopub Ad
                    mopubAdHelp.loadInter(start_id, reason, true);
                        break;
                }
                case "FAN_BKP":
                case "FAN": {
                    // Load an Facebook Ad
                    fanAdHelp.loadInter(start_id, reason, true);

                    break;
                }
                case "ADMANAGER": {
                    // Load an Ad Manager Ad
                    googleAdManagerHelp.loadInter(start_id, reason, true);
                    break;

                }
                case "ADMOB": {
                    // Load an Admobe Ad
                    googleAdHelp.loadInter(start_id, reason, true);
                    break;


                }

            }
        }else {


            if (ordering == null ) {
                if(DEBUG) Toasty.error(context,"Ordering is null").show();
                return;
            }
        }
    }
    Handler handler;

    /**
     * Adds a 5 second safety timeout to the normal flow: if no interstitial is on screen by then,
     * the queued callback runs so the caller is not left waiting.
     */
    public void showInterstitial(Callable<Void> callback,boolean checkTime,String reason){
        // A new Handler on the main looper is stored on each call, so the field only holds the
        // latest one.
        handler = new Handler(Looper.getMainLooper());

        Log(TAG,"showInterstitial, reason = "+ reason);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isInterOnScreen) {
                    runInterCB();
                }
                else if(DEBUG) Toasty.info(context,"cannot timeout since the inter is not screen").show();
            }
        },5000);
        // Delegates with force fixed to false.
        showInterstitial(callback,checkTime,false);
    }


    /**
     * True only when billing is enabled for the app and the user holds premium.
     */
    boolean isPremium() {
        return BillingHelp.isBillingEnabledForApp(context) && (BillingHelp.getInstance().isPremium());

    }
    /**
     * Queues the callback first, so every later path that calls runInterCB, in this call or in a
     * vendor helper, has a callback to run.
     */
    public void showInterstitial(Callable<Void> callback,boolean checkTime,boolean force ){
        Log(TAG,"showInterstitial");
        CallbackHelp.getInstance().addNewCallback(callback);



        if(isPremium()){
            runInterCB();
            return;
        }


        // Skips the ad when checkTime is set and the interval has not passed, or when the
        // ads_enabled resource is false; in both cases the callback runs at once.
        if( (!isTimeToShowInter() && checkTime) || !context.getResources().getBoolean(R.bool.ads_enabled)){
            Log(TAG,"not the right time to show inter");
            runInterCB();
        }else{


            showInterstitial(0, force);
        }

    }

    /**
     * Walks the waterfall: in-range levels go to their vendor, which receives network_id. With
     * ordering of size 2, levels 0 and 1 are vendors, level 2 tries the fake interstitial and
     * otherwise steps to level 3, and level 3 schedules a delayed reload and runs the callback.
     */
    public void showInterstitial(int network_id, boolean force){
        Log(TAG,"showInterstitial - network = "+getNetworkName(network_id));

        // Run the current ad, or try others if doesn't run



        if(ordering!= null &&  ordering.size()>network_id) {
            String network = getNetworkName(network_id);

            Log(TAG,"showInterstitial - "+network);


            switch (network) {
                case "MOPUB": {
                    // Show an Mopub Ad
                    mopubAdHelp.showInter(network_id, force);
                        break;
                }
                case "FAN_BKP":
                case "FAN": {
                    // Show an Facebook Ad
                    fanAdHelp.showInter(network_id, force);

                    break;
                }
                case "ADMANAGER": {
                    // Show an Ad Manager Ad
                    googleAdManagerHelp.showInter(network_id, force);
                    break;

                }
                case "ADMOB": {
                    googleAdHelp.showInter(network_id, force);
                    break;
                }
            }
        }else {
            if(ordering==null) {
                Log(TAG, "ordering is NULL");
                runInterCB();
                return;
            }

            if(network_id == ordering.size()){
                // Context may not be an Activity, and starting an activity from a non-Activity
                // context requires FLAG_ACTIVITY_NEW_TASK.
                if(!isInterOnScreen && context.getResources().getBoolean(R.bool.fake_inter_enabled)){
                    Log(TAG,"showInterstitial - FakeInter");
                    Intent fake_inter = new Intent(context, FakeInterActivity.class);
                    fake_inter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(fake_inter);
                }else {
                    showInterstitial(network_id + 1, force);
                }
            }else{
                // Past the fake level nothing more can show, so a reload is scheduled and the
                // caller is released.
                loadInterWithDelay();
                runInterCB();
            }
        }
    }
    /**
     * Runs whatever CallbackHelp holds from the last addNewCallback.
     */
    public void runInterCB(){
        CallbackHelp.getInstance().runCallback();
    }

    private boolean isTimeToShowInter() {


        // Milliseconds since interLastShown; inter_interval is in seconds, so it is scaled by 1000
        // below.
        long current_time = System.currentTimeMillis()- interLastShown;

        // Strictly greater: with inter_interval 30, an elapsed time of exactly 30000 ms is still
        // too early.
        boolean result = current_time>context.getResources().getInteger(R.integer.inter_interval)*1000;
        Log(TAG,"long ago? ="+result + " current = " + current_time/1000+" ( allow when = "+context.getResources().getInteger(R.integer.inter_interval)+")");



        return  result;

    }

    /**
     * Reloads from level 0 after half the interstitial interval, so a fresh ad can be ready before
     * the next show is allowed.
     */
    private void loadInterWithDelay() {
        Log(TAG,"loadInterWithDelay, pendingDelayedRequests =" +pendingDelayedRequests);
        if(pendingDelayedRequests==0) {
            pendingDelayedRequests++;
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Log(AdHelpMain.TAG,"start loading interstitial");

                    loadInter(0,"delayed load");
                    pendingDelayedRequests--;
                }
            };
            // Integer division comes first: an interval of 45 gives 45/2 = 22 and a 22000 ms
            // delay.
            handler.postDelayed(runnable, context.getResources().getInteger(R.integer.inter_interval)/2*1000);
        }
    }

    /**
     * Called when an interstitial appears; marks it on screen and starts preparing the next one,
     * logging any exception to analytics.
     */
    public void onInterShown() {
        try {
            isInterOnScreen=true;
            loadInterWithDelay();
        } catch (Exception ex){
            AnalyticsHelp.getInstance().logException(TAG + " > onInterShown", ex);
            ex.printStackTrace();
        }
    }

    /**
     * Clearing the flag lets the 5 second timeout and the fake interstitial act again.
     */
    public void onInterDismissed(){
        isInterOnScreen=false;
    }


// Create an initial set of banner containers and load the network for them




    @Deprecated
    public void loadBanner(Activity activity, final View view, int start_id) {

        // Needs ordering to be non-null and the view to contain both shimmer_container and
        // banner_container; the shimmer runs until the vendor or the out-of-range branch ends it.
        ShimmerFrameLayout container = view.findViewById(R.id.shimmer_container);

        container.setVisibility(View.VISIBLE);
        container.startShimmer();

        LinearLayout bannerContainer = view.findViewById(R.id.banner_container);

        // Start laoding the banner in the placeholder
        if( ordering.size()>start_id){
            String network = getNetworkName(start_id);
            Log(TAG,"loadBanner - "+network);


            // Check which network is the ad in the group
            switch (network) {
                case "MOPUB": {

                    mopubAdHelp.loadBanner(activity, view, start_id, bannerContainer, container);

                    break;
                }
                case "FAN_BKP":
                case "FAN": {
                    // Load a FAN Ad
                    fanAdHelp.loadBanner(activity, view, start_id, bannerContainer, container);
                    break;
                }
                case "ADMANAGER": {
                    // Load an Ad Manager Ad
                    googleAdManagerHelp.loadBanner(activity, view, start_id, bannerContainer, container);
                    break;

                }
                case "ADMOB": {
                    // Load an Admobe Ad
                    googleAdHelp.loadBanner(activity, view, start_id, bannerContainer, container);
                    break;


                }

            }
        }else{
            // No level left, so the banner area and shimmer are hidden.
            bannerContainer.setVisibility(View.GONE);
            container.stopShimmer();
            container.setVisibility(View.GONE);
        }



    }

    /**
     * With a null view the placeholder and shimmer are looked up in the activity instead.
     */
    @Deprecated
    public void loadNative(Activity activity, View view, int start_id) {

        Log(TAG,"load native, network = " + getNetworkName(start_id));


        FrameLayout placeholder=null;
        ShimmerFrameLayout container=null;
        nativeAdLoaded = false;


        if (view == null) {
            placeholder = activity.findViewById(R.id.fl_adplaceholder);
            container = activity.findViewById(R.id.shimmer_container);
        } else {
            placeholder = view.findViewById(R.id.fl_adplaceholder);
            container = view.findViewById(R.id.shimmer_container);
        }

        if(container!=null) {
            container.setVisibility(View.VISIBLE);
            container.startShimmer();
        }else{
            Log(TAG,"container shimmer still null");
        }
        // Start laoding the native ad in the placeholder
        if( ordering.size()>start_id){
            // Reads ordering directly, so start_id must be non-negative here, unlike
            // getNetworkName which tolerates a negative id.
            String network = ordering.get(start_id);
            Log(TAG,"loadNative - "+network);

            switch (network) {
                case "MOPUB": {
                    // Load AN MOPUB AD


                    mopubAdHelp.loadNative(activity, view, start_id, container, placeholder);

                    break;
                }
                case "FAN_BKP":
                case "FAN": {
                    fanAdHelp.loadNative(activity, view, start_id, container, placeholder);
                    break;
                }
                case "ADMANAGER": {
                    googleAdManagerHelp.loadNative(activity, view, start_id, container, placeholder);
                    break;

                }
                case "ADMOB": {
                    // Load an Admobe Ad
                    googleAdHelp.loadNative(activity, view, start_id, container, placeholder);
                    break;


                }

            }
        }else{
            // Out of levels: stop and hide the shimmer and hide the passed view when there is one.
            if (container != null) {
                container.stopShimmer();
                container.setVisibility(View.GONE);
            }
            if (view != null) view.setVisibility(View.GONE);
        }




    }


    /**
     * Builds a new dialog from the exit_dialog layout on each call and replaces the stored one.
     */
    public void createExitDialog(Activity activity){
        AlertDialog.Builder exitDialogBuilder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.exit_dialog,null);
        exitDialogBuilder.setView(view);

        exitDialog = exitDialogBuilder.create();

    }
    /**
     * Shows the exit dialog with the level 0 preloaded native inside it; disconnect finishes the
     * activity when cb is null, otherwise it calls cb.
     */
    public void showExitDialog(Activity activity, Callable<Void> cb){
        Log(TAG,"showExitDialog");


        createExitDialog(activity);

        if (exitDialog!=null) {
            // AlertDialog installs its content on show, so the findViewById calls below must come
            // after it.
            exitDialog.show();
            View view = exitDialog.findViewById(R.id.rootNativeAdView);
            if(view==null) Log(TAG,"rootNativeAdView is null");
            // A null view here makes renderPreloadedNative look up the placeholders in the
            // activity instead.
            renderPreloadedNative(0,activity,view);

            exitDialog.findViewById(R.id.btn_disconnect).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(cb==null){
                        activity.finish();
                    }else{
                        try {
                            cb.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            exitDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses whatever dialog the field holds when the button is clicked.
                    exitDialog.dismiss();
                }
            });

        }

    }

    /**
     * Only the Mopub helper receives the resume event.
     */
    public void onResume(Activity activity) {
        if(mopubAdHelp!=null)
            mopubAdHelp.onResume(activity);
    }

    /**
     * Skipped for premium users; the vendor helper is given the level and true.
     */
    public void preloadBanner(int start_id, Activity activity){
        Log(TAG,"preloadBanner");
        if(isPremium()) {
            Log(TAG, "preload banner cancelled");
            return;
        }

        if( ordering.size()>start_id) {

            String network = getNetworkName(start_id);
            Log(TAG, "preloadBanner - " + network);


            switch (network) {
                case "MOPUB": {
                    // Preload an Mopub Ad


                    mopubAdHelp.preloadBanner(start_id, activity, true);

                    break;
                }
                case "FAN_BKP":
                case "FAN": {
                    // Preload an Facebook Ad
                    fanAdHelp.preloadBanner(start_id, activity, true);

                    break;
                }
                case "ADMANAGER": {
                    // Preload an Ad Manager Ad

                    googleAdManagerHelp.preloadBanner(start_id, activity, true);

                    break;

                }
                case "ADMOB": {
                    googleAdHelp.preloadBanner(start_id, activity, true);


                    break;
                }

            }

            }else {
            Log(TAG, "nothing to preload. ordering is empty");
        }




    }

    public void renderPreloadedBanner(int start_id, Activity activity, View view){
        // Uses android.util.Log directly, so this line bypasses the tag filter in the class's own
        // Log.
        Log.d(TAG,"renderPreloadedBanner, level = "+ start_id);
        FrameLayout placeholder = null;
        ShimmerFrameLayout container = null;

        if(isPremium()) {
            return;
        }

        if (view == null) {
            placeholder = activity.findViewById(R.id.fl_adplaceholder);
            container = activity.findViewById(R.id.shimmer_container);
            // The activity's content stands for the missing view, here and down the waterfall.
            view = activity.findViewById(android.R.id.content);
        } else {
            placeholder = view.findViewById(R.id.fl_adplaceholder);
            container = view.findViewById(R.id.shimmer_container);
        }

        if (container != null) {
            container.setVisibility(View.VISIBLE);
            container.startShimmer();
        }



        // Needs banner_container inside the view or the activity content; clearing it first keeps
        // an earlier ad from staying next to the new one.
        LinearLayout bannerContainer = view.findViewById(R.id.banner_container);
        bannerContainer.removeAllViews();//delete previous ads

        Log(TAG,"renderPreloadedBanner");

        // Levels in range render what was preloaded; past the end it falls back to a live
        // loadBanner from level 0 with the same view, which therefore also needs
        // shimmer_container.
        if (ordering.size() > start_id) {

            String network = getNetworkName(start_id);
            Log(TAG, "renderPreloadedBanner - " + network);

            switch (network) {
                case "MOPUB": {
                    // Render an Mopub Ad

                    mopubAdHelp.renderPreloadedBanner(start_id, activity, container, placeholder,bannerContainer,view);

                    break;
                }
                case "FAN_BKP":
                case "FAN": {
                    fanAdHelp.renderPreloadedBanner(start_id, activity, container, placeholder,bannerContainer,view);

                    break;
                }
                case "ADMANAGER": {
                    // Render an Ad Manager Ad

                    googleAdManagerHelp.renderPreloadedBanner(start_id, activity, container, placeholder,bannerContainer,view);

                    break;

                }
                case "ADMOB": {
                    googleAdHelp.renderPreloadedBanner(start_id, activity, container, placeholder, bannerContainer, view);
                    break;
                }
            }


        }else {
            Log(TAG,"nothing to render from preloads(Banner). all levels tried. Trying live load");
            loadBanner(activity,view,0);
        }


    }

    /**
     * Returns the literal "null" for a null ordering, a negative id or one past the end; no switch
     * case matches it, so dispatch on it does nothing. With ordering FAN, ADMANAGER: 1 gives
     * "ADMANAGER", 2 gives "null".
     */
    public static String getNetworkName(int start_id) {
        return ordering!=null && start_id<ordering.size() && start_id>-1? ordering.get(start_id) : "null";
    }

    /**
     * Mirrors preloadBanner for native ads: premium users skip it, and a level past the end only
     * logs.
     */
    public void preloadNative(int start_id, Activity activity) {

        Log(TAG,"preloadNative");

        if(isPremium()) {
            Log(TAG, "preload native cancelled");
            return;
        }
        if(ordering.size()>start_id) {

            String network = getNetworkName(start_id);
            Log(TAG, "preloadNative - " + network);




            switch (network) {
                case "MOPUB": {
                    // Preload an Mopub Ad

                    mopubAdHelp.preloadNative(start_id, activity, true);

                    break;
                }
                case "FAN_BKP":
                case "FAN": {
                    // Preload an Facebook Ad
                    fanAdHelp.preloadNative(start_id, activity, true);

                    break;
                }
                case "ADMANAGER": {
                    googleAdManagerHelp.preloadNative(start_id, activity, true);

                    break;

                }
                case "ADMOB": {
                    googleAdHelp.preloadNative(start_id, activity, true);


                    break;
                }

            }
        }else {
            Log(TAG,"nothing to preload. Tried everything");
        }
    }

    /**
     * Renders the preloaded native ad for one level into the view or, when it is null, the
     * activity; past the last level it starts a live loadNative from level 0.
     */
    public void renderPreloadedNative(int start_id, Activity activity, View view) {
        Log(TAG,"renderPreloadedNative, network = " + getNetworkName(start_id));
        FrameLayout placeholder=null;
        ShimmerFrameLayout container=null;

        if (view == null) {
            placeholder = activity.findViewById(R.id.fl_adplaceholder);
            container = activity.findViewById(R.id.shimmer_container);
        } else {
            placeholder = view.findViewById(R.id.fl_adplaceholder);
            container = view.findViewById(R.id.shimmer_container);
        }

        if(isPremium()) {
            // Premium users get no ad area: the shimmer and its parent are both hidden before
            // returning.
            if (container!=null) {
                container.setVisibility(View.GONE);

                ((View)container.getParent()).setVisibility(View.GONE);

            }
            return;
        }

        // Assumes the shimmer's parent is a LinearLayout; a view tagged "remove_ads" in it is
        // shown and opens the feature explainer for the current activity when tapped.
        if(BillingHelp.isBillingEnabledForApp(context) && container != null) {
            Log.d(TAG,"billing enabled");
            LinearLayout shimmerContainerContainer = (LinearLayout) container.getParent();
            View removeAdView = shimmerContainerContainer.findViewWithTag("remove_ads");

            if(removeAdView!=null) {
                removeAdView.setVisibility(View.VISIBLE);
                removeAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(currentActivity !=null)
                            BillingHelp.getInstance().openFeatureExplainer(currentActivity);
                    }
                });
            }
        }

        if (container!=null) {
            container.setVisibility(View.VISIBLE);
            container.startShimmer();
        }else{
            Log(TAG,"container shimmer still null");
        }


        Log(TAG,"renderPreloadedNative");

        // Start rendering the native ad in the placeholder
        if( ordering.size()>start_id){
            String network = getNetworkName(start_id);
            Log(TAG,"renderPreloadedNative - "+network);




            switch (network) {
                case "MOPUB": {
                    // Render AN MOPUB AD


                    mopubAdHelp.renderPreloadedNative(start_id, activity, container, placeholder,view);

                    break;
                }
                case "FAN_BKP":
                case "FAN": {
                    fanAdHelp.renderPreloadedNative(start_id, activity, container, placeholder,view);
                    break;
                }
                case "ADMANAGER": {
                    googleAdManagerHelp.renderPreloadedNative(start_id, activity, container, placeholder,  view);
                    break;

                }
                case "ADMOB": {
                    googleAdHelp.renderPreloadedNative(start_id, activity, container, placeholder, view);
                    break;


                }

            }
        }else{
            Log(TAG,"nothing to render from preloads (Native). all levels tried. Trying live load");
            // The view passed on may be null, in which case loadNative searches the activity.
            loadNative(activity,view,0);
        }
    }
}
