/*
 * Application entry point that sets up process-wide services and exposes device and install
 * helpers to the rest of the app. onCreate records the singleton, loads default preferences,
 * initialises the consent, ad, notification and analytics helpers, optionally posts a persistent
 * notification, then builds the shared Goldfinger and TinyDB objects. Other code reaches this
 * state through getInstance, so it is only usable after onCreate has run. The remaining methods
 * are independent queries that return a fallback value instead of throwing.
 */
package com.velvovia.allemail_common.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.preference.PreferenceManager;

import co.infinum.goldfinger.Goldfinger;

import com.ads.control.AdHelpMain;
import com.analytics.AnalyticsHelp;
import com.evranix.GDPRHelp;
import com.velvovia.allemail_common.R;
import com.velvovia.allemail_common.activity.MainActivity;
import com.velvovia.allemail_common.activity.SplashActivity;
import com.velvovia.allemail_common.model.TinyDB;
import com.belrivio.NotificationHelp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmailApplication extends Application {
    public static final String TAG = EmailApplication.class.getSimpleName();
    /**
     * Set in onCreate; getInstance returns null if called before the application object is
     * created.
     */
    private static EmailApplication mInstance;
    /**
     * Static so any class can reach the fingerprint helper without a context; it is null until
     * onCreate builds it.
     */
    public static Goldfinger goldfinger;
    private SharedPreferences sharedPreferences;
    public TinyDB tinydb;
    /**
     * Starts false each time the process creates the application object, so it lasts only for one
     * process lifetime.
     */
    public boolean rateUsShownDuringThisSession = false;

    String channelId = "HELIX_DEFAULT_CHANNEL_ID"; // The id of the channel.
    CharSequence channelName= "DEFAULT HELIX CHANNEL"; // The user-visible name of the channel.


    /**
     * MultiDex.install must run here, before onCreate, so that classes in secondary dex files can
     * be loaded by any later code.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public void onCreate(){
        super.onCreate();
        // Assigned first so that anything started by the helpers below can already call
        // getInstance.
        mInstance = this;
        // Must be loaded before the notification preference check further down reads it.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        GDPRHelp.getInstance().init(this, false);

        //ADS CONTROL
        Context mContext = getApplicationContext();
        AdHelpMain.getInstance().init(mContext, false);
        AdHelpMain.getInstance().setBrandingInfo(getResources().getString(R.string.app_name), getResources().getDrawable(R.drawable.icon), R.color.colorBluePrimary);

        // Has to be initialised before createFixedNotification, which calls NotificationHelp.
        NotificationHelp.getInstance().init(mContext, R.drawable.icon, false);

        AnalyticsHelp.getInstance().init(getApplicationContext(), MainActivity.class, false);//last parameter should be true only on debug mode

        // The persistent notification is shown by default; it is skipped only when the stored
        // preference is explicitly false.
        if(sharedPreferences.getBoolean(getResources().getString(R.string.fixed_notification_enabled), true)){
            createFixedNotification();
        }

        goldfinger = new Goldfinger.Builder(getApplicationContext()).build();

        tinydb = new TinyDB(getApplicationContext());

    }



    public static synchronized EmailApplication getInstance() {
        return mInstance;
    }

    /**
     * Asks the package manager for the package's info; any exception, including a missing package,
     * is caught and gives false, so the declared exception never reaches callers.
     */
    public boolean isPackageInstalled(String packagename) throws PackageManager.NameNotFoundException {
        try {
            getApplicationContext().getPackageManager().getPackageInfo(packagename, 0);
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    //return percentage memory available
    public double getPercentageMemory() {
        double percentage = -1;
        try{
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

            activityManager.getMemoryInfo(mi);

            double availableMem = mi.availMem;
            double totalMem = mi.totalMem;

            // For example, 2 GB available of 8 GB total gives 25.0; any exception while querying
            // returns -1.0.
            percentage = (availableMem / totalMem) * 100.0;
        }catch (Exception ex){
            return -1.0;
        }
        return percentage;
    }

    public String getAndroidVersionName() {
        String name = "NULL";
        try{
            // Uses reflection over the public constant fields of VERSION_CODES and takes the field
            // name at index SDK_INT + 1.
            Field[] fields = Build.VERSION_CODES.class.getFields();
            name = fields[Build.VERSION.SDK_INT + 1].getName();
        }catch(Exception ex){
            // Any failure, such as an index past the end of the field array, gives the literal
            // string "NULL".
            return "NULL";
        }
        return name;
    }

    public String getDeviceID() {
        String android_id = "NULL";
        try{
            android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }catch(Exception ex){
            // Returns the text "NULL" only when the lookup throws; a null result from the resolver
            // is returned as is.
            return "NULL";
        }
        return android_id;
    }


    boolean verifyInstallerId() {
        Log.d(TAG, "verify installer");
        // A list with valid installers package name
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        // The package name of the app that has installed your app
        final String installer = getApplicationContext().getPackageManager().getInstallerPackageName(getPackageName());
        Log.d(TAG, "installer = " + installer);
        // true if your app has been downloaded from Play Store
        return installer != null && validInstallers.contains(installer);
    }

    boolean verifyInstaller(){
        Log.d(TAG, "verify installer - new");
        try{
            // getInstallSourceInfo exists only from API 30, hence the version guard; its result is
            // not used and the method returns false on every path.
            if(Build.VERSION.SDK_INT >= 30) {
                getApplicationContext().getPackageManager().getInstallSourceInfo(getPackageName());
            }

        }catch(PackageManager.NameNotFoundException ex){
            ex.printStackTrace();
        }
        return false;
    }

    public void createFixedNotification(){
        // Tapping the notification opens SplashActivity; the text tells the user it can be turned
        // off in settings.
        NotificationHelp.getInstance().createNotification("All in one email app", "Click here to open the app\nTo remove this, open settings",
                R.drawable.icon,
                new Intent(getApplicationContext(), SplashActivity.class),
                R.color.white, false, true, NotificationHelp.channelNameDefault);
    }


}
