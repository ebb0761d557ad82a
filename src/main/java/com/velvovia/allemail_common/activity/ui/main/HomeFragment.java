/*
 * Builds the home screen as a vertical stack of sections inside content_container_inner: for each
 * name in sections it adds a bold title, then a grid filled either from a bundled asset or from a
 * Volley GET, with an ad block placed around the all-apps grid. Responses go through parseData to
 * app, card or article adapters, and a click on an item goes through AdHelpMain.showInterstitial
 * with a callable that opens the link or launches the package. The recent-apps list is kept in
 * mInstance.tinydb as JSON strings, and lastAppAccessed updates that store and its adapter
 * together, so renderRecentApps must run before any app click. Fields such as activeAppName,
 * topNApps and preferences are shared across the callbacks, and the fragment lifecycle runs
 * onCreate, which sets up preferences and mInstance, before onCreateView.
 */
package com.velvovia.allemail_common.activity.ui.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.ads.control.AdHelpMain;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.velvovia.allemail_common.R;
import com.velvovia.allemail_common.adapter.CustomGridAppsAdapter;
import com.velvovia.allemail_common.adapter.CustomGridArticleAdapter;
import com.velvovia.allemail_common.adapter.CustomGridCardsAdapter;
import com.velvovia.allemail_common.app.EmailApplication;
import com.velvovia.allemail_common.model.AppInstance;
import com.velvovia.allemail_common.model.ArticleInstance;
import com.velvovia.allemail_common.model.CardInstance;
import com.velvovia.allemail_common.model.MySingleton;
import com.velvovia.allemail_common.widget.CustomGridView;
import com.velvovex.VelvoVex;
import com.cyrilix.RateHelp;
import com.utils.UtilsApp;
import com.cydara.CydaraHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment whose views are all built in code in onCreateView; getInstance returns a new instance
 * with no arguments on each call.
 */
public class HomeFragment extends Fragment {

    private static final String TAG = "HomeFragment";
    private ActionBarDrawerToggle mActionbarDrawerToggle;
    private DrawerLayout mDrawerLayout;


    CustomGridAppsAdapter customGridAppsAdapterRecentApps;
    private Toolbar toolbar;

    LinearLayout container;

    /**
     * onCreateView processes these in this order. recent-apps comes first, so getListApps has
     * already set recentAppsVisible before all-apps decides where the ad block goes.
     */
    public String[] sections = {"recent-apps", "all-apps", "native-apps"

    };
    /**
     * getListApps sets this to true whenever stored recent apps exist, and nothing in this class
     * sets it back to false.
     */
    boolean recentAppsVisible = false;
    /**
     * Holds the name and icon of the last clicked item. Click handlers and setRandomLinkAsActive
     * write these fields, and they are passed on to openURLWithAd.
     */
    String activeAppName = "";
    String activeAppIcon = "";
    View root;
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "oncreateView");
        root = inflater.inflate(R.layout.fragment_home, container, false);

        // Every title, grid, ad and the no-apps message is appended to this layout in call order,
        // so the order of the calls below is the order on screen.
        this.container  = root.findViewById(R.id.content_container_inner);

        for (int i = 0; i < sections.length; ++i) {

            String section = sections[i];
            Log.d("processing section",section);
            // A name that contains _ad_ is treated as an ad slot rather than a data section.
            if (section.contains("_ad_")) renderAd(section);
            else if(section.equalsIgnoreCase("all-apps")){
                Log.d(TAG,"recentAppsVisible = " + recentAppsVisible);
                if (recentAppsVisible) { // check if recents exist then show ads
                    // getSectionTitle returns before adding anything for this name, since it
                    // contains native_ad, so only the ad view is added. When recents exist, the ad
                    // sits above the all-apps title and grid; otherwise it sits below them.
                    getSectionTitle("native_ad_block");
                    renderAd("native_ad_block");   renderSection(section);
                } else { // show all apps and then render ad

                    renderSection(section);
                    getSectionTitle("native_ad_block");
                    renderAd("native_ad_block");

                }
            }
            else {
               renderSection( section);

            }
        }
        // Runs after the loop and looks up its buttons in root, which the inflate above created.
        linkQuickAccessButtons();


        CydaraHelper.getInstance().renderCydaRaView(getActivity(),root.findViewById(R.id.content_container),"email");
        return root;
    }

    /**
     * The title comes first, then the grid, because sendRequest appends the grid right away. For
     * native-apps, parseAppsData also relies on noAppsMsg, which getSectionTitle creates.
     */
    void renderSection(String section){
        getSectionTitle(section);
        sendRequest(section);
    }

    private EmailApplication mInstance;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG,"oncreate");
        super.onCreate(savedInstanceState);
        mInstance = EmailApplication.getInstance();
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        editor = preferences.edit();


        // load no of app session here
        int count = preferences.getInt(getResources().getString(R.string.appOpenCount), 0) + 1;
        // Counts each creation of this fragment, starting from 1 on the first run; apply writes in
        // the background.
        editor.putInt(getResources().getString(R.string.appOpenCount), count);
        editor.apply();

        // Defaults the fixed-notification toggle to true only when no value is stored, so a stored
        // false is left as it is.
        if(!preferences.contains(getResources().getString(R.string.fixedNotificationToggle))) {
            editor.putBoolean(getResources().getString(R.string.fixedNotificationToggle), true);
            editor.apply();
        }
    }

    public void newEmailIntent() {
        // Builds a mailto URI with no recipient and a body of two newlines followed by a sign-off
        // with the app name. With ACTION_SENDTO, this mailto scheme limits the chooser to apps
        // that handle email addresses.
        Uri uri = Uri.parse("mailto:").buildUpon().appendQueryParameter("body","\n\nSent using "+getResources().getString(R.string.app_name)).build();

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(emailIntent, "Send Email"));
}

    public void linkQuickAccessButtons() {
        root.findViewById(R.id.new_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newEmailIntent();
            }
        });

        root.findViewById(R.id.check_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from opening is swallowed, so a failure leaves the screen as it
                // was.
                try{openURLWithAd("Outlook Inbox","https://www.apps-host.example/onemail/icons_v2/outlook.jpg","https://outlook.live.com/mail/0/inbox");

                }catch (Exception e ){

                }

            }
        });
        root.findViewById(R.id.calendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // The calendar link comes from string resources, unlike the inline inbox link
                    // above.
                    openURLWithAd("Outlook Calendar","https://assets.ifttt.com/images/channels/554351061/icons/on_color_large.png",getResources().getString(R.string.calendar_url));

                }catch (Exception e ){

                }
            }
        });

        VelvoVex.link(getContext(),root.findViewById(R.id.velvovex_card));
    }

    public void renderAd(String sectionName) {
        Log.d(TAG, " section name =" + sectionName);
        if (sectionName.contains("native_ad")) {
            // The ad view is inflated with no parent, appended to the container, and then handed
            // to AdHelpMain to fill with a preloaded native ad.
            View view = getLayoutInflater().inflate(R.layout.layout_ads_control,null);
            container.addView(view);
            AdHelpMain.getInstance().renderPreloadedNative(0,getActivity(),view);
        } else if (sectionName.contains("native_banner")) {

            // The banner variant passes the container itself rather than an inflated view.
            AdHelpMain.getInstance().renderPreloadedBanner(0,getActivity(),container);
        }
        else Log.w("a","kindly handle this " + sectionName);
    }

    void getSectionTitle(String section) {
        // Titles are skipped for top-cards, for any native_ad name, and for recent-apps when
        // nothing is stored. Calling getListApps here also sets recentAppsVisible as a side
        // effect.
        boolean checkSectionVisibility = true;
        if ("top-cards".equals(section) || section.contains("native_ad")) checkSectionVisibility = false;
        if ("recent-apps".equalsIgnoreCase(section) && getListApps("recent-apps").size() == 0)
            checkSectionVisibility = false;
        if (!checkSectionVisibility) return;

        TextView title = new TextView(getActivity());
        // Any name not listed falls through to the all-apps title.
        switch (section) {

            case "top-apps":
                title.setText(R.string.title_top_apps);
                break;
            case "b-apps":
                title.setText(R.string.title_b_apps);
                break;
            case "helix-apps":
                title.setText(R.string.title_helix_apps);
                break;
            case "all-articles":
                title.setText(R.string.title_all_articles);
                break;
            case "recent-apps":
                title.setText(R.string.title_recent_apps);
                break;
            case "native-apps":
                title.setText(R.string.title_installed_apps);
                break;
            case "native_ad_block":
                title.setText(R.string.title_ads);
                break;
            case "all-apps":
            default:
                title.setText(R.string.title_all_apps);
                break;
        }

        title.setPadding(5, 5, 5, 5);
        title.setTextSize(14);

        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.setMargins(20, 30, 0, 20);
        title.setLayoutParams(titleLayoutParams);
        title.setTypeface(null, Typeface.BOLD);
        title.setGravity(Gravity.CENTER_VERTICAL);
        container.addView(title);

        // Only native-apps gets this hidden message view, placed between its title and grid;
        // parseAppsData shows it when none of the listed packages is installed.
        if(section.equals("native-apps")){
            noAppsMsg = new TextView(getActivity());
            noAppsMsg.setText("No Emailing Apps Installed");
            LinearLayout.LayoutParams noAppsMsgLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            noAppsMsgLayoutParams.setMargins(0, 20, 0, 20);
            noAppsMsg.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            noAppsMsg.setLayoutParams(noAppsMsgLayoutParams);
            noAppsMsg.setVisibility(View.GONE);
            container.addView(noAppsMsg);
        }
    }

    /**
     * Exists only after a native-apps title has been built.
     */
    TextView noAppsMsg;
    GridView recentAppsGridView;

    /**
     * Creates a grid, appends it to the container at once so it sits under its title, and returns
     * it so the data can be filled in later.
     */
    GridView getContainer(String tag) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int unit = 10;
        int space = 30;
        layoutParams.setMargins(0, unit, 0, 0);
        final GridView grid = new CustomGridView(getActivity());
        grid.setLayoutParams(new AbsListView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.WRAP_CONTENT));
        // Matches every tag that contains apps, such as all-apps, recent-apps and native-apps; the
        // background set here may be replaced further down.
        if (tag.contains("apps")) {
            grid.setBackground(getResources().getDrawable(R.drawable.layout_bg_shadow));
            grid.setPadding(10, 0, 10, 0);
        }
        // Articles use one column and cards use three. All other grids use four columns on a
        // display isTablet accepts, and three otherwise.
        if(tag.equals("all-articles")){
            grid.setNumColumns(1);
        }
        else if(tag.equalsIgnoreCase("top-cards")) {
            grid.setNumColumns(3);
        }
        else{
            if(isTablet())
                grid.setNumColumns(4);
            else
                grid.setNumColumns(3);
        }


        grid.setHorizontalSpacing(space);
        grid.setVerticalSpacing(space);
        grid.setTag(tag);
        // Replaces the AbsListView params set above, so the grid ends up with these LinearLayout
        // params and a 10-pixel top margin.
        grid.setLayoutParams(layoutParams);
        container.addView(grid);

        // all-apps swaps the shadow for plain white and gets a view-more button below the grid.
        // Every other tag gets the non-rounded shadow.
        if (tag.equals("all-apps")) {
            grid.setBackgroundColor(getResources().getColor(R.color.white));

            View view_more = LayoutInflater.from(getActivity()).inflate(R.layout.view_more, null);
            view_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Runs once, because the button hides itself. allApps then holds the first
                    // apps followed by the rest, in response order, and nothing from an earlier
                    // view of this fragment.
                    allApps.clear();
                    allApps.addAll(topNApps);
                    allApps.addAll(remainingApps);
                    grid.setAdapter(new CustomGridAppsAdapter(getActivity(), allApps, tag));
                    view_more.setVisibility(View.GONE);
                }
            });
            container.addView(view_more);
        } else {
            grid.setBackground(getResources().getDrawable(R.drawable.layout_bg_shadow_nonround));
        }
        return grid;
    }

    /**
     * Filled by the non-native branch of parseAppsData with the first maxApps entries and the
     * rest. allApps joins the two lists when view more is clicked.
     */
    List<AppInstance> topNApps = new ArrayList<>();
    List<AppInstance> remainingApps = new ArrayList<>();
    List<AppInstance> allApps = new ArrayList<>();
    /**
     * Reads a whole asset into a UTF-8 string with one read, sized by available(). Returns null on
     * IOException.
     */
    public String loadJSONFromAsset(String name) {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open(name);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
    /**
     * Reads an array written by saveArray. For name x with size 2, the keys are x_size, x_0 and
     * x_1. A missing size gives an empty array, and a missing entry gives null.
     */
    public String[] loadArray(String arrayName)
    {
        int size = preferences.getInt(arrayName + "_size",0);
        String[] array = new String[size];
        for(int i=0;i<size;i++)
            array[i] = preferences.getString(arrayName+"_"+i, null);
        return array;
    }

    /**
     * Uses the same key scheme as loadArray. commit is synchronous and returns whether the write
     * succeeded. Entries past a new, shorter length stay stored, but loadArray ignores them.
     */
    public boolean saveArray(String[] array, String arrayName) {
        editor.putInt(arrayName +"_size", array.length);
        for(int i=0;i<array.length;i++)
            editor.putString(arrayName +"_"+ i, array[i]);
        return editor.commit();
    }
    void sendRequest(final String section) {
        Log.d("a", "sending request for " + section);
        // The grid is created and appended before any data arrives, so the screen order stays
        // fixed even though responses may come back in any order.
        final GridView container = getContainer(section);
        // recent-apps comes only from local storage and sends no request.
        if (section.equalsIgnoreCase("recent-apps")) {
            renderRecentApps(container);
            return;
        }


        // check for offline
        if( getResources().getBoolean(R.bool.use_offline_data)) {
            // open json
            String jsonFilename = section + ".json";
            // In offline mode this reads the file named after the section from assets, such as
            // all-apps.json. A JSON error leaves the grid empty, and in either case no network
            // request is made.
            Log.d(TAG, "opening " + jsonFilename);
            try {
                JSONObject response = new JSONObject(loadJSONFromAsset(jsonFilename));
                parseData(section, container, response);
                return;
            } catch (JSONException e) {

            }
            return;
        }

        // The request is filtered by the section name and the app's short name, so section names
        // double as server filter values.
        String url = "https://www.apps-host.example/" + getResources().getString(R.string.short_app_name) + "/apis/get_apps.php?filter=" + section + "&build_type=release";

        // Request a json response from the provided URL.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(JsonObjectRequest.Method.GET, url,
                null,
                new Response.Listener<JSONObject>() {
                    // Volley delivers responses on the main thread, so parseData can set adapters
                    // directly.
                    @Override
                    public void onResponse(JSONObject response) {
                        // A response that comes after the fragment left its activity has no
                        // screen to fill.
                        if (!isAdded()) return;
                        try {
                            parseData(section, container, response);
                        } catch (JSONException e) {
                            Log.e(TAG, "error parsing data");
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Failures are dropped, and the grid added earlier stays empty.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        // Queued through MySingleton. Each section sends its own request, so they may finish in
        // any order.
        MySingleton.getInstance(getActivity()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Works out the diagonal in inches from pixels and dpi. For example, 1080x1920 at 440 dpi
     * gives about 2.45 by 4.36 inches, a diagonal near 5.0, so the result is false. 1600x2560 at
     * 320 dpi gives 5 by 8 inches, about 9.4, so the result is true.
     */
    public boolean isTablet(){
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        float yInches= dm.heightPixels/dm.ydpi;
        float xInches= dm.widthPixels/dm.xdpi;
        double diagonalInches = Math.sqrt(xInches*xInches + yInches*yInches);
        if (diagonalInches>=6.5){
            // 6.5inch device or bigger
            return true;
        }else{
            // smaller device
            return false;
        }
    }
    /**
     * top-cards and all-articles have their own parsers; every other section name is parsed as
     * apps.
     */
    void parseData(String section, GridView container, JSONObject response) throws JSONException {
        Log.d("a", "parsing response for " + section);
        Log.d("a", "response = " + response.toString());
        switch (section) {
            case "all-articles":
                parseArticleData(section, container, response);
                break;
            case "top-cards":
                parseCardsData(section, container, response);
                break;
            default:
                parseAppsData(section, container, response);
                break;
        }
    }
    void parseCardsData(String section, GridView container, JSONObject response) throws JSONException {
        List<CardInstance> list = new ArrayList<>();
        // A missing cards key throws JSONException, which goes up to the caller.
        JSONArray jsonArray = response.getJSONArray("cards");
        int count = 0;
        // Stops after three kept cards, and skipped cards do not count toward that. For example,
        // with five cards where the first is an open-url already opened, cards two to four are
        // shown.
        for (int i = 0; i < jsonArray.length() && count < 3; ++i) {
            JSONObject object = jsonArray.getJSONObject(i);
            // skip if Already Opened
            String weblink = object.getString("url");
            String imgurl = object.getString("img");
            String action = object.getString("action");



            // check if rating exists
            boolean cardAlreadyRated = !preferences.getBoolean(getResources().getString(R.string.hasNotRated), true);
            // hasNotRated defaults to true, so a card counts as rated only once false has been
            // stored; rate-us cards are hidden from then on.
            boolean rateCallToAction = action.equalsIgnoreCase("rate-us");
            boolean skipRateCard = cardAlreadyRated && rateCallToAction;

            // This set is null when no card has ever been opened, which makes isAlreadyOpened
            // false.
            Set<String> cards = preferences.getStringSet(getResources().getString(R.string.cardsOpenedSet), null);
            boolean isAlreadyOpened = action.equalsIgnoreCase("open-url") && cards != null && cards.contains(weblink);
            if (skipRateCard || isAlreadyOpened) continue;

            CardInstance cardsInstance = new CardInstance(weblink, imgurl, action);
            list.add(cardsInstance);
            count++;
        }
        // With no kept cards, the grid gets no adapter and no click listener.
        if(count>0) {
            container.setAdapter(new CustomGridCardsAdapter(getActivity(), list));
            container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Set<String> cards;
                    CardInstance cardsInstance = (CardInstance) adapterView.getItemAtPosition(i);
                    String action = cardsInstance.getAction();
                    final String url = cardsInstance.getUrl();
                    switch (action) {
                        case "rate-us":
                            RateHelp.Show(getContext());
                            break;
                        case "share-us":
                            UtilsApp.shareApp(getContext());
                            break;
                        case "open-url":
                            // Records the url so that later parses skip this card.
                            cards = preferences.getStringSet(getResources().getString(R.string.cardsOpenedSet), null);
                            // A copy: the set that preferences hand out must not be changed in place.
                            cards = cards == null ? new HashSet<>() : new HashSet<>(cards);
                            cards.add(url);

                            editor.putStringSet(getResources().getString(R.string.cardsOpenedSet), cards);

                            // Opened cards are shown under the fixed name and icon that
                            // setRandomLinkAsActive sets.
                            setRandomLinkAsActive();
                            openURLWithAd(activeAppName, activeAppIcon, url);

                            break;
                        case "intent":

                            // intent cards hand the url to any activity that can view it.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            break;
                    }
                }
            });
        }

    }
    public void openURL(String url) {
        // When use_advanced_webview is set, this returns without opening anything and without
        // counting.
        if( getResources().getBoolean(R.bool.use_advanced_webview)) return;
        // The count is read before opening and goes up after the attempt, whether or not anything
        // was launched.
        int subAppCount = preferences.getInt(getResources().getString(R.string.subAppOpenCount), 0);

        try {
            BitmapFactory.decodeResource(getResources(),R.drawable.img);

            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.addDefaultShareMenuItem();
        builder.setToolbarColor(getResources().getColor(R.color.white));
        builder.setShowTitle(true);
        CustomTabsIntent customTabsIntent = builder.build();
            // Pins the custom tab to a fixed browser package. If launching throws, the catch below
            // retries with a plain ACTION_VIEW, and a second failure is ignored.
            customTabsIntent.intent.setPackage("com.android.chrome");

            customTabsIntent.launchUrl(getActivity(), Uri.parse(url));
        } catch (Exception e) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ee) {
        }

    }
        editor.putInt(getResources().getString(R.string.subAppOpenCount), subAppCount + 1);
        editor.apply();
}

    /**
     * Wraps openURL in a callable for AdHelpMain.
     */
    public void openURLWithAd(final String activeAppName, final String activeAppIcon, final String url) {
        Log.i(TAG, "Open App , url = " + url);
        Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() {

                openURL(url);

                return null;
            }
        };
// The link opens only when AdHelpMain runs the callable; the two booleans are passed as they
// stand.
AdHelpMain.getInstance().showInterstitial(callable,true,false);

    }

    void parseArticleData(String section, GridView container, JSONObject response) throws JSONException {
        List<ArticleInstance> list = new ArrayList<>();
        // Every article needs id, src, des, url, title and img. Any missing key throws and stops
        // the whole section before an adapter is set.
        JSONArray jsonArray = response.getJSONArray("articles");
        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject object = jsonArray.getJSONObject(i);
            String id = object.getString("id");
            String src = object.getString("src");
            String des = object.getString("des");
            String weblink = object.getString("url");
            String name = object.getString("title");
            String imgurl = object.getString("img");
            ArticleInstance articleInstance = new ArticleInstance(id, name, imgurl, des, weblink, src);
            list.add(articleInstance);
        }
        container.setAdapter(new CustomGridArticleAdapter(getActivity(), list));
        container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Article clicks pass an empty name and the fixed icon set here.
                setRandomLinkAsActive();

                Log.d("a", "parent tag = " + adapterView.getTag() + " and position = " + i);
                Object object = adapterView.getItemAtPosition(i);
                Log.d("a", object + " clicked");
                ArticleInstance instance = (ArticleInstance) object;
                String url = instance.getUrl();
                openURLWithAd("",activeAppIcon,url);

            }
        });
        }

    /**
     * Sets the same fixed name and icon on every call.
     */
    void setRandomLinkAsActive(){
        activeAppName = "Information";
        activeAppIcon = "https://img.icons8.com/bubbles/2x/information.png";
    }


    void parseAppsData(String section, GridView container, JSONObject response) throws JSONException {
        List<AppInstance> list = new ArrayList<>();
        JSONArray jsonArray = response.getJSONArray("apps");
        // native-apps lists only those packages from the response that are installed on the
        // device.
        if(section.equals("native-apps")){
            Log.d("a","-------------------installed apps--------------");
            int nativeAppsCount = 0;
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject object = jsonArray.getJSONObject(i);
                String name = object.getString("title");
                String imgurl = object.getString("icon");
                String packageId = object.getString("package");
                // check if package is installed
                AppInstance instance = new AppInstance(packageId,imgurl, name);
                boolean isInstalled = false;
                try{
                    // Any exception during the check counts as not installed.
                    isInstalled = mInstance.isPackageInstalled(packageId);
                }catch (Exception e ){

                }
                if(isInstalled){
                    list.add(instance);
                    nativeAppsCount++;
                }
            }
            // With none installed, the grid stays empty and noAppsMsg is shown instead.
            if(nativeAppsCount>0){
                container.setAdapter(new CustomGridAppsAdapter(getActivity(), list,section));
                container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        AppInstance instance  = (AppInstance) adapterView.getItemAtPosition(i);
                        activeAppName = instance.getTitle();
                        activeAppIcon = instance.getImg();
                        Callable<Void> callable = new Callable<Void>() {
                            @Override
                            public Void call() {
                                // getUrl holds the package id here, because the constructor
                                // received packageId as its first argument.
                                String packageName = instance.getUrl();
                                // Create a new Intent to launch the specified app.
                                Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                                startActivity(launchIntent);
                                return null;
                            }
                        };
                        AdHelpMain.getInstance().showInterstitial(callable, true, false);

                    }
                });
            }else {
                // no Apps Installed
                noAppsMsg.setVisibility(View.VISIBLE);
            }
        }
        else {

            // Shows two rows of apps_columns each, for example 3 columns gives 6, and a display
            // isTablet accepts always gets 12. With 6 and ten apps, six go to topNApps and four to
            // remainingApps.
            int maxApps = getResources().getInteger(R.integer.apps_columns) * 2; // two rows
            if(isTablet()){
                maxApps = 12;
            }
            topNApps.clear();
            remainingApps.clear();
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject object = jsonArray.getJSONObject(i);
                String vendor = object.getString("vendor");
                String link = object.getString("url");
                String name = object.getString("title");
                // The icon URL is built from the vendor field and short_app_name rather than taken
                // from the response.
                String imgurl = "https://www.apps-host.example/" + getResources().getString(R.string.short_app_name) + "/icons_v2/" + vendor + ".jpg";
                AppInstance appsInstance = new AppInstance(link, imgurl, name);
                list.add(appsInstance);


                    // topNApps and remainingApps are fields: each parse through this branch,
                    // such as one for a view made again for this fragment, refills them.
                    if (i < maxApps) {
                        topNApps.add(appsInstance);
                    } else remainingApps.add(appsInstance);


            }

            // Only the first maxApps entries show until view more swaps in allApps.
            container.setAdapter(new CustomGridAppsAdapter(getActivity(), topNApps, section));
            container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Log.d("a", "parent tag = " + adapterView.getTag() + " and position = " + i);
                    Object object = adapterView.getItemAtPosition(i);
                    Log.d("a", object + " clicked");
                    AppInstance instance = (AppInstance) object;
                    Toast.makeText(getActivity().getApplicationContext(), instance.getTitle(), Toast.LENGTH_SHORT).show();
                    activeAppIcon = instance.getImg();
                    activeAppName = instance.getTitle();
                    Log.d(TAG, "app accessed = " + instance.getTitle());
                    // The app is recorded in recents before the interstitial and the link, so the
                    // recent grid updates first.
                    lastAppAccessed(instance);
                    openURLWithAd(activeAppName, activeAppIcon, instance.getUrl());


                }
            });
        }
    }


    /**
     * Matches by title, ignoring case. A known app moves to the front; a new app goes in at index
     * 0. The list stays at three or fewer entries, since the least recently used one is removed
     * whenever three are already stored. Needs customGridAppsAdapterRecentApps, which exists only after
     * renderRecentApps has run.
     */
    void lastAppAccessed(AppInstance instance){
        boolean contains = false;
        int index  = 0;
        ArrayList<AppInstance> listRecentApps = getListApps("recent-apps");
        for(AppInstance recentApp :listRecentApps){
            if(recentApp.getTitle().equalsIgnoreCase(instance.getTitle())){
                contains=true;
                break;
            }
            index++;
        }
        // For example, clicking B in [A,B,C] removes index 1 and inserts B at 0, giving [B,A,C];
        // clicking a new app D drops C, giving [D,A,B].
        if(contains){
            Log.d(TAG,"contains");
            Log.d(TAG,"remove item at index = "+index);
            listRecentApps.remove(index);
        }
        else{
            Log.d(TAG,"new app");
            // A size greater than 2 means three entries are already stored.
            if (listRecentApps.size()>2) listRecentApps.remove(listRecentApps.size() - 1);
        }
        listRecentApps.add(0,instance);

        // The adapter on screen and the store get the same list.
        customGridAppsAdapterRecentApps.setApps(listRecentApps);
        putListOfApps("recent-apps",listRecentApps);


    }
    /**
     * Stores each app as its own JSON string in an ordered list; getListApps reads it back the
     * same way with Gson.
     */
    public void putListOfApps(String key, ArrayList<AppInstance> objArray) {
        Gson gson = new Gson();
        ArrayList<String> objStrings = new ArrayList<>();
        for (AppInstance obj : objArray) {
            objStrings.add(gson.toJson(obj));
        }
        mInstance.tinydb.putListString(key, objStrings);
    }

    public ArrayList<AppInstance> getListApps(String key) {
        Gson gson = new Gson();
        ArrayList<String> objStrings = mInstance.tinydb.getListString(key);
        ArrayList<AppInstance> objects = new ArrayList<>();
        for (String jObj : objStrings) {
            objects.add(gson.fromJson(jObj, AppInstance.class));
        }
        // A side effect that getSectionTitle and onCreateView rely on to place the ad block.
        if(objects.size()>0) recentAppsVisible = true;
        return objects;
    }
    void renderRecentApps(GridView container){
        this.recentAppsGridView = container;


        // The adapter is kept in a field so lastAppAccessed can push updates into it later,
        // including for clicks made in the all-apps grid.
        customGridAppsAdapterRecentApps = new CustomGridAppsAdapter(getActivity(), getListApps("recent-apps"),"recent-apps");
        container.setAdapter(customGridAppsAdapterRecentApps);
        container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                AppInstance appInstance = (AppInstance)adapterView.getItemAtPosition(i);
                activeAppIcon = appInstance.getImg();
                activeAppName = appInstance.getTitle();
                // put last used app
                lastAppAccessed(appInstance);

                // The clicked app moves to the front of recents before it opens.
                openURLWithAd(activeAppName, activeAppIcon, appInstance.getUrl());
            }
        });


    }
}
