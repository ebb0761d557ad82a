/*
 * Robolectric tests of the ad waterfall driven through the real app with AppRun, which advances
 * the main looper and starts the activities the app asks for. In these tests every ad network
 * fails. The tests cover the main screen's banner and native blocks ending hidden, the banner and
 * native calls on a bare activity with missing views or indexes, the exit dialog on back, and the
 * interstitial path falling through to the house ad. The forced interstitial's callback is
 * released only when that house ad closes.
 */
package com.ads.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.FakeInterActivity;
import com.ads.control.vendors.fan.FANAdHelp;
import com.velvovia.allemail_common.AppRun;
import com.velvovia.allemail_common.activity.MainActivity;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdWaterfallTest {

    /**
     * Returns a callback that counts its runs, so a test can check that an ad flow released its
     * caller exactly once, or not yet.
     */
    static Callable<Void> counting(AtomicInteger count) {
        return new Callable<Void>() {
            @Override
            public Void call() {
                count.incrementAndGet();
                return null;
            }
        };
    }

    @Test
    public void splashStepOpensOneMainScreenWhoseAdSlotsHideWhenEveryNetworkFails() throws Exception {
        // toMain has already accepted consent and waited 8.5 s, so the main screen is on top here.
        AppRun run = AppRun.toMain();
        Activity main = run.top();
        // Six more seconds of looper time, so a late second splash callback would have pushed
        // another main screen.
        run.run(6000);
        // The splash callback ran once: one main screen, still the same, after the 5 s fallback.
        assertEquals(1, run.stack.size());
        assertSame(main, run.top());
        assertEquals(View.GONE, main.findViewById(R.id.overlay).getVisibility());

        View banner = main.findViewById(R.id.rootAdView);
        assertEquals(View.GONE, banner.findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.GONE, banner.findViewById(R.id.shimmer_container).getVisibility());

        // The native block is the section that holds a shimmer container; if several do, the last
        // one found is kept.
        ViewGroup sections = main.findViewById(R.id.content_container_inner);
        View nativeBlock = null;
        for (int i = 0; i < sections.getChildCount(); ++i) {
            if (sections.getChildAt(i).findViewById(R.id.shimmer_container) != null) {
                nativeBlock = sections.getChildAt(i);
            }
        }
        assertNotNull(nativeBlock);
        // The whole native block is hidden, not only its shimmer.
        assertEquals(View.GONE, nativeBlock.getVisibility());
    }

    @Test
    public void bannerAndNativeStepsWithoutAViewASlotOrAnOrderingGoOn() throws Exception {
        AppRun run = new AppRun();
        // A bare activity whose content is the ads control layout, so the content's first child is
        // that layout's root and is used as the slot.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.layout_ads_control);
        View slot = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View banner = activity.findViewById(R.id.banner_container);
        AdHelpMain ads = AdHelpMain.getInstance();

        // A preload still under way is not rendered: the waterfall goes on, and every network
        // failing hides the slot.
        FANAdHelp.getInstance().preloadBanner(0, activity, false);
        ads.renderPreloadedBanner(0, activity, slot);
        run.run(500);
        assertEquals(View.GONE, banner.getVisibility());

        // Without a view, the activity's own slot is used.
        banner.setVisibility(View.VISIBLE);
        ads.renderPreloadedBanner(0, activity, null);
        run.run(500);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.shimmer_container).getVisibility());

        // Past the ordering's end, a screen without a native slot has nothing to hide.
        ads.loadNative(Robolectric.buildActivity(Activity.class).setup().get(), null, AdHelpMain.ordering.size());

        // ordering is static and shared by every test, so it is put back in finally even if
        // setCurrentActivity throws.
        List<String> ordering = AdHelpMain.ordering;
        AdHelpMain.ordering = null;
        try {
            ads.setCurrentActivity(activity);
        } finally {
            AdHelpMain.ordering = ordering;
        }
        // Even with no ordering, the current activity is still recorded.
        assertSame(activity, AdHelpMain.getCurrentActivity());
    }

    @Test
    public void backShowsTheExitDialogWhoseCancelDismissesAndConfirmFinishes() throws Exception {
        AppRun run = AppRun.toMain();
        MainActivity main = (MainActivity) run.top();
        // Back on the main screen opens the exit dialog instead of finishing.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // Confirming finishes the activity; AppRun would drop it on its next run.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disconnect).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void forcedInterstitialEndsInTheHouseAdWhoseCloseRunsTheCallbackOnce() throws Exception {
        AppRun run = AppRun.toMain();
        AtomicInteger first = new AtomicInteger(), second = new AtomicInteger(), third = new AtomicInteger();
        // With every network failing, the waterfall ends in the house ad, which opens as an
        // activity of its own.
        AdHelpMain.getInstance().showInterstitial(counting(first), false, true);
        Activity fake = run.run(500);
        assertTrue(fake instanceof FakeInterActivity);
        assertEquals("All Email", ((TextView) fake.findViewById(R.id.fake_inter_title)).getText().toString());
        assertNotNull(((ImageView) fake.findViewById(R.id.fake_inter_icon)).getDrawable());
        // The callback waits until the house ad is closed.
        assertEquals(0, first.get());

        // With the house ad on screen, the waterfall's end releases a new callback at once.
        AdHelpMain.getInstance().showInterstitial(counting(second), false, true);
        run.run(500);
        assertEquals(1, second.get());
        // No second house ad is stacked over the first.
        assertSame(fake, run.top());

        fake.findViewById(R.id.fake_inter_close).performClick();
        // Closing finishes the house ad; AppRun drops it and resumes the main screen, and the
        // first callback runs exactly once.
        assertTrue(run.run(500) instanceof MainActivity);
        assertEquals(1, first.get());

        // Inside the interval no ad is shown: the callback runs at once.
        AdHelpMain.getInstance().showInterstitial(counting(third), true, true);
        assertEquals(1, third.get());
        // Six more seconds bring no late ad and no repeated callback.
        assertTrue(run.run(6000) instanceof MainActivity);
        assertEquals(1, first.get());
        assertEquals(1, second.get());
        assertEquals(1, third.get());
    }
}
