/*
 * Checks the home tab of the main screen: app grids found by view tag, the recent-apps list built
 * from taps, quick-access buttons, the promotion card, the reader cross-promotion grid, menu items
 * and deep links. Each action that leaves the app is followed by a short run, after which
 * AppRun.lastOutside gives the intent that was started, and assertView compares its action and
 * data. Installed packages are added through the shadow PackageManager, and the main screen is
 * then reopened to show them.
 */
package com.velvovia.allemail_common.activity.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.utils.AppInstance;
import com.velvovia.allemail_common.AppRun;
import com.velvovia.allemail_common.LaunchApp;
import com.velvovia.allemail_common.R;
import com.velvovia.allemail_common.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Grids carry tags such as "all-apps", "native-apps" and "recent-apps"; the search covers only
     * the views below content_container_inner and gives null when no view has the tag.
     */
    static GridView grid(Activity main, String tag) {
        return main.findViewById(R.id.content_container_inner).findViewWithTag(tag);
    }

    /**
     * Items come from either of two AppInstance classes: the com.utils one exposes a title field
     * and the model one a getTitle getter. Any other item type fails the cast, and a grid with no
     * adapter throws here.
     */
    static List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); ++i) {
            Object item = adapter.getItem(i);
            titles.add(item instanceof AppInstance ? ((AppInstance) item).title
                    : ((com.velvovia.allemail_common.model.AppInstance) item).getTitle());
        }
        return titles;
    }

    static Intent tap(AppRun run, GridView grid, int position) throws Exception {
        // A fresh item view is made with getView and a null convertView, then passed with id 0, so
        // performItemClick calls the grid's item listener for that position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        return opened(run);
    }

    static Intent click(AppRun run, View view) throws Exception {
        view.performClick();
        return opened(run);
    }

    static Intent opened(AppRun run) throws Exception {
        // The run of 200 lets the click's work and any toast settle before the outgoing intent is
        // read.
        run.run(200);
        return run.lastOutside();
    }

    static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(url), intent.getData());
    }

    /**
     * Scans the touchable views for the text "View more"; the last match wins, and null comes back
     * when there is none.
     */
    static View viewMore(Activity main) {
        View viewMore = null;
        for (View v : main.findViewById(R.id.content_container_inner).getTouchables()) {
            if (v instanceof TextView && "View more".contentEquals(((TextView) v).getText())) {
                viewMore = v;
            }
        }
        return viewMore;
    }

    @Test
    public void allAppsShowTwoRowsAndViewMoreAddsTheRest() throws Exception {
        MainActivity main = (MainActivity) AppRun.toMain().top();
        GridView all = grid(main, "all-apps");
        // Six apps at first; View more raises the count to 10 and hides itself.
        assertEquals(6, all.getAdapter().getCount());
        View viewMore = viewMore(main);
        viewMore.performClick();
        assertEquals(10, all.getAdapter().getCount());
        assertEquals(View.GONE, viewMore.getVisibility());

        // The same fragment makes its view again: the apps are not listed twice.
        FragmentManager fragments = main.getSupportFragmentManager();
        // Detaching and attaching the same HomeFragment rebuilds its view. The count returns to 6,
        // not 12, and View more still gives 10, so the list is not appended twice.
        Fragment home = fragments.getFragments().stream().filter(f -> f instanceof HomeFragment).findFirst().get();
        fragments.beginTransaction().detach(home).commitNow();
        fragments.beginTransaction().attach(home).commitNow();
        assertEquals(6, grid(main, "all-apps").getAdapter().getCount());
        viewMore(main).performClick();
        assertEquals(10, grid(main, "all-apps").getAdapter().getCount());
    }

    @Test
    public void installedMailAppsAreListedElseTheMessageShows() throws Exception {
        Activity main = AppRun.toMain().top();
        // With no mail package installed, the native grid has no adapter and the empty message
        // shows instead.
        assertNull(grid(main, "native-apps").getAdapter());
        assertTrue(LaunchApp.texts(main.getWindow().getDecorView(), new ArrayList<>()).contains("No Emailing Apps Installed"));

        PackageInfo gmail = new PackageInfo();
        // Installing a package under Gmail's package name makes it appear once the main screen is
        // opened again.
        gmail.packageName = "com.google.android.gm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gmail);
        main = AppRun.toMain().top();
        assertEquals(List.of("Gmail"), titles(grid(main, "native-apps")));
        assertTrue(!LaunchApp.texts(main.getWindow().getDecorView(), new ArrayList<>()).contains("No Emailing Apps Installed"));
    }

    @Test
    public void tappedAppShowsItsTitleOpensItsUrlAndLeadsRecentApps() throws Exception {
        AppRun run = AppRun.toMain();
        GridView all = grid(run.top(), "all-apps");
        // Tapping the first all-apps item opens Gmail's web address, toasts its title and puts it
        // in the recent list.
        assertView("https://mail.google.com/", tap(run, all, 0));
        assertEquals("Gmail", ShadowToast.getTextOfLatestToast());
        GridView recent = grid(run.top(), "recent-apps");
        assertEquals(List.of("Gmail"), titles(recent));

        tap(run, all, 1);
        tap(run, all, 2);
        tap(run, all, 3);
        // Recent apps hold at most three, newest first. After Gmail, Outlook (position 1) and then
        // positions 2 and 3, the list is AOL, Yahoo Mail, Outlook, and Gmail has dropped off.
        // Tapping Outlook again moves it to the front without a duplicate.
        assertEquals(List.of("AOL", "Yahoo Mail", "Outlook"), titles(recent));
        assertView("https://outlook.live.com/mail/", tap(run, all, 1));
        assertEquals(List.of("Outlook", "AOL", "Yahoo Mail"), titles(recent));

        // A new main screen shows the same order under a "Recent Apps" heading, so the list
        // outlives the screen.
        Activity again = AppRun.toMain().top();
        assertEquals(List.of("Outlook", "AOL", "Yahoo Mail"), titles(grid(again, "recent-apps")));
        assertTrue(LaunchApp.texts(again.getWindow().getDecorView(), new ArrayList<>()).contains("Recent Apps"));
    }

    @Test
    public void quickAccessPromoCardAndCrossPromotionOpenTheirPages() throws Exception {
        AppRun run = AppRun.toMain();
        Activity main = run.top();
        // New email sends a mailto: address whose body query holds two line breaks and then the
        // signature.
        Intent mail = click(run, main.findViewById(R.id.new_email));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("\n\nSent using All Email", mail.getData().getQueryParameter("body"));
        assertView("https://outlook.live.com/mail/0/inbox", click(run, main.findViewById(R.id.check_email)));
        assertView(main.getString(R.string.calendar_url), click(run, main.findViewById(R.id.calendar)));
        assertView("http://www.promo-card.example", click(run, main.findViewById(R.id.velvovex_card)));

        GridView readers = main.findViewById(R.id.appsGridView);
        assertEquals(List.of("PDF Reader", "DOCX Reader", "PPT Reader", "XLS Reader"), titles(readers));
        // The reader item is clicked as a detached view made by getView, so its click handling
        // sits on the item view itself; it opens the store page of the PDF reader.
        assertView("market://details?id=com.xsdev.pdfreader.pdfeditor.pdf.document", click(run, readers.getAdapter().getView(0, null, readers)));
    }

    @Test
    public void menuAndDeepLinksStartTheirIntents() throws Exception {
        AppRun run = AppRun.toMain();
        MainActivity main = (MainActivity) run.top();
        // Menu items reach onOptionsItemSelected directly through RoboMenuItem, without inflating
        // the menu.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        assertEquals(Intent.ACTION_SEND, opened(run).getAction());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_remove_ads));
        assertView("market://details?id=com.example.promail", opened(run));

        // Intents are delivered to the activity on top of run's stack. A VIEW intent opens its
        // data, "open-url" opens its url extra, "update-app" opens the store page of the app's own
        // package, and "intent" opens the address in its intent extra.
        run.stack.peek().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://mail.yahoo.com/")));
        assertView("https://mail.yahoo.com/", opened(run));
        run.stack.peek().newIntent(new Intent("open-url").putExtra("url", "https://mail.aol.com/"));
        assertView("https://mail.aol.com/", opened(run));
        run.stack.peek().newIntent(new Intent("update-app"));
        assertView("market://details?id=com.velvovia.allemail_common", opened(run));
        run.stack.peek().newIntent(new Intent("intent").putExtra("intent", "https://www.example.com/offer"));
        assertView("https://www.example.com/offer", opened(run));
    }
}
