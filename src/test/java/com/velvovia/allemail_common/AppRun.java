/*
 * The constructor clears static singletons by reflection and creates the manifest's providers.
 * start pauses and stops the current top and pushes a new controller. run advances the main looper
 * in 100 ms steps and calls follow after each one, so started activities come up near the moment
 * the app asked for them. follow drops finished activities, hands each result to the activity
 * below, and resumes whichever is then on top. Building an AppRun clears the singletons, so a test
 * builds it before it touches the app.
 */
package com.velvovia.allemail_common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.ads.control.AdHelpMain;
import com.ads.control.vendors.CallbackHelp;
import com.billing.BillingHelp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Does the host's part, as a device would: creates the manifest's providers, starts the launcher
 * activity, and while the main looper runs starts each activity of this app that the app starts
 * and drops the finished ones. Intents for other apps are kept in {@link #outside}.
 */
public class AppRun {
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of the live activities, newest first: push and peek work at the head, so the
     * head is the top activity.
     */
    public final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    public final List<Intent> outside = new ArrayList<>();
    /**
     * The intent each activity was started with, kept so that its result can be matched to the
     * caller's original request.
     */
    final Map<Activity, Intent> startedWith = new HashMap<>();

    public AppRun() throws Exception {
        // A device starts each run in a fresh process; this JVM keeps the singletons between tests.
        for (Class<?> c : new Class<?>[]{CallbackHelp.class, BillingHelp.class, FirebaseAuth.class, FirebaseDatabase.class}) {
            set(c, null, "instance", null);
        }
        set(AdHelpMain.class, AdHelpMain.getInstance(), "interLastShown", 0L);
        set(AdHelpMain.class, AdHelpMain.getInstance(), "pendingDelayedRequests", 0);
        PackageManager pm = app.getPackageManager();
        ProviderInfo[] providers = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // providers is null when the package declares none, so an empty array is used instead.
        for (ProviderInfo p : providers == null ? new ProviderInfo[0] : providers) {
            // Each provider is created under its manifest authority.
            Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
        }
    }

    /**
     * Writes a field by reflection even if it is private; a null target writes a static field.
     */
    static void set(Class<?> c, Object target, String field, Object value) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Starts the app from its launcher entry. */
    public static AppRun launch() throws Exception {
        AppRun run = new AppRun();
        run.start(run.app.getPackageManager().getLaunchIntentForPackage(run.app.getPackageName()));
        return run;
    }

    /** Starts the app, gives personal consent and waits for the main screen. */
    public static AppRun toMain() throws Exception {
        AppRun run = launch();
        // 500 ms lets the consent dialog appear; after the positive button, 8.5 s lets the app
        // move on to its main screen.
        run.run(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.run(8500);
        return run;
    }

    public Activity start(Intent intent) throws Exception {
        // The intent must resolve to an activity whose class can be loaded here; the class is
        // built from the resolved component.
        ComponentName cn = intent.resolveActivity(app.getPackageManager());
        Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            // The old top is paused and stopped, as when a new activity covers it, and it stays in
            // the stack.
            stack.peek().pause().stop();
        }
        // Robolectric sets the component on the intent it is given: keep the one the app started.
        stack.push(Robolectric.buildActivity(cls, new Intent(intent)).setup());
        // Keyed by the new activity, holding the intent as the app started it.
        startedWith.put(top(), intent);
        return top();
    }

    public Activity top() {
        // null when no activity is running.
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Lets the main looper run for the given time, following the activities the app starts. */
    public Activity run(long ms) throws Exception {
        // follow runs between steps, so an activity the app starts is created close to its time,
        // and its own posted work runs in later steps. Time rounds up to whole steps: 250 ms runs
        // steps at 0, 100 and 200, which is 300 ms.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
        }
        // A last idle runs anything due now without moving time.
        shadowOf(Looper.getMainLooper()).idle();
        follow();
        return top();
    }

    void follow() throws Exception {
        Intent next;
        // Drains every intent the app started since the last call.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName cn = next.resolveActivity(app.getPackageManager());
            // An intent that resolves to nothing, or to another package, is kept in outside and
            // not started.
            if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
                outside.add(next);
            } else {
                start(next);
            }
        }
        // The top before clean-up, so a change of top can be detected.
        Activity top = top();
        // A snapshot, because stack changes inside the loop; in it, i + 1 is the activity below i,
        // the one that started it.
        List<ActivityController<? extends Activity>> all = new ArrayList<>(stack);
        for (int i = 0; i < all.size(); ++i) {
            Activity done = all.get(i).get();
            if (done.isFinishing() || done.isDestroyed()) {
                stack.remove(all.get(i));
                // An activity that has only called finish is still alive, so it is taken through
                // pause, stop and destroy; one already destroyed is only removed.
                if (!done.isDestroyed()) {
                    all.get(i).pause().stop().destroy();
                }
                // The bottom activity has no caller below it.
                if (i + 1 < all.size()) {
                    deliverResult(startedWith.get(done), done, all.get(i + 1).get());
                }
            }
        }
        // Only when the top changed is the new top restarted and resumed, as when the activity
        // above it goes away.
        if (!stack.isEmpty() && top() != top) {
            stack.peek().restart().resume();
        }
    }

    /** Hands an activity's result to the one that started it for a result, as the system does. */
    static void deliverResult(Intent request, Activity done, Activity caller) {
        try {
            // receiveResult looks for the request among the intents the caller started for a
            // result, and on a match it passes the finished activity's result code and data to the
            // caller's onActivityResult.
            shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        } catch (RuntimeException notStartedForResult) {
            // Only an activity started for a result hands one back.
        }
    }

    /** The last intent started for another app, its chooser unwrapped. */
    public Intent lastOutside() {
        // null when nothing went outside; for a chooser, the wrapped intent is returned, so tests
        // check the share itself.
        Intent last = outside.isEmpty() ? null : outside.get(outside.size() - 1);
        return last != null && Intent.ACTION_CHOOSER.equals(last.getAction()) ? last.getParcelableExtra(Intent.EXTRA_INTENT) : last;
    }
}
