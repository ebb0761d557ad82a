/*
 * Supplies the pages of the main tabbed screen: position 0 creates the home page and position 1
 * the settings page. Each created fragment is also kept in a public field, so the host can reach
 * the live page objects. Titles come from a table of string resources indexed by position.
 */
package com.velvovia.allemail_common.activity.ui.main;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velvovia.allemail_common.R;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.tab_text_1,  R.string.tab_text_2, R.string.tab_text_3};
    private final Context mContext;

    /**
     * Null until getItem has run for position 0; each later call replaces it with a new instance.
     */
    public HomeFragment homeFragment;
    public SettingsFragment settingsFragment;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        switch (position){
            case 0:
                homeFragment = HomeFragment.getInstance();
                return homeFragment;
            case 1:
                settingsFragment = SettingsFragment.getInstance();
                return settingsFragment;
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position indexes TAB_TITLES directly; with getCount at 2 only its first two entries
        // are read.
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // Show 2 total pages.
        return 2;
    }
}
