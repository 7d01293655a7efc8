/*
 * Supplies the activity's pager with fragments: page 0 is the theme track list and every other
 * page is the device audio list. The page count is fixed by the constructor.
 */
package com.renlatra.supportedaudio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    int pageCount;

    public TabPagerAdapter(FragmentManager supportFragmentManager, int pageCount) {
        super(supportFragmentManager);
        this.pageCount = pageCount;
    }

    // page count
    @Override
    public int getCount() {
        return this.pageCount;
    }

    // fragment for the given page
    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment; nothing is cached here.
        if (position == 0) {
            return new OnlineMusicFragment();
        }
        return new OfflineAudioFragment();
    }

    // pages are always recreated
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing fragment keeps its place, so
        // notifyDataSetChanged rebuilds every page.
        return POSITION_NONE;
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {
        // No titles are supplied; the visible labels are set on the activity's TextViews.
        return null;
    }
}
