/*
 * Exercises application services outside the screens: a HelixDevWorker enqueued with WorkManager,
 * FileManger's create and isFilePresent, and the EmailApplication utilities. Those utilities read
 * the package manager, the activity manager's memory info, the build version and the secure
 * ANDROID_ID setting. Here new AppRun() serves only to supply the app context.
 */
package com.velvovia.allemail_common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.velvovia.allemail_common.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

    @Test
    public void enqueuedWorkerSucceeds() throws Exception {
        AppRun run = new AppRun();
        OneTimeWorkRequest request = OneTimeWorkRequest.from(HelixDevWorker.class);
        WorkManager.getInstance(run.app).enqueue(request);
        WorkInfo.State state = null;
        // Polls up to 100 times: it idles the main looper, sleeps 20 ms, then reads the state, and
        // stops early once the state is finished; get blocks until the WorkInfo is available.
        for (int i = 0; i < 100 && (state == null || !state.isFinished()); ++i) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            state = WorkManager.getInstance(run.app).getWorkInfoById(request.getId()).get().getState();
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state);
    }

    @Test
    public void filesAreCreatedAndFound() throws Exception {
        Context context = new AppRun().app;
        // create reports true after writing, and the same name is then found, while a name never
        // written is not.
        assertTrue(FileManger.create(context, "apps.json", "{\"apps\":[]}"));
        assertTrue(FileManger.isFilePresent(context, "apps.json"));
        assertFalse(FileManger.isFilePresent(context, "other.json"));
    }

    @Test
    public void utilitiesAnswerFromTheDevice() throws Exception {
        EmailApplication app = (EmailApplication) new AppRun().app;
        assertTrue(app.isPackageInstalled(app.getPackageName()));
        assertFalse(app.isPackageInstalled("com.example.absent"));

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1536 MiB available of 4096 MiB total gives 1536 / 4096 = 0.375, so getPercentageMemory
        // is expected to report the available share as 37.5.
        memory.availMem = 1536L << 20;
        memory.totalMem = 4096L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals(37.5, app.getPercentageMemory(), 1e-9);

        // A version code's name; Robolectric's instrumentation adds one field ahead of them.
        assertTrue(Build.VERSION_CODES.class.getField(app.getAndroidVersionName()).getInt(null) >= Build.VERSION_CODES.LOLLIPOP);
        // An ANDROID_ID written into secure settings comes back unchanged from getDeviceID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        assertEquals("a1b2c3d4e5f60718", app.getDeviceID());
    }
}
