/*
 * Robolectric tests of the first screens. A fresh launch leaves the splash activity on top with a
 * consent dialog whose first text is "Your privacy". The main screen reached through AppRun.toMain
 * carries a two-tab layout, Home then Settings, under the action bar title "All Email".
 */
package com.velvovia.allemail_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.material.tabs.TabLayout;
import com.velvovia.allemail_common.activity.MainActivity;
import com.velvovia.allemail_common.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsToTheSplashScreenThatAsksConsent() throws Exception {
        AppRun run = AppRun.launch();
        // Each Robolectric test starts with empty app data, so no consent is stored yet, and after
        // a run of 500 the latest dialog shown is the consent request.
        run.run(500);
        assertTrue(run.top() instanceof SplashActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // LaunchApp.texts is handed the dialog's decor view and an empty list, and the first entry
        // it gathers is expected to be the title.
        assertEquals("Your privacy", LaunchApp.texts(dialog.getWindow().getDecorView(), new java.util.ArrayList<>()).get(0));
    }

    @Test
    public void mainScreenOpensWithHomeAndSettingsTabs() throws Exception {
        Activity main = AppRun.toMain().top();
        assertTrue(main instanceof MainActivity);
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals("Settings", tabs.getTabAt(1).getText());
        assertEquals("All Email", ((MainActivity) main).getSupportActionBar().getTitle());
    }
}
