package com.renlatra.musicvideo.musically;

import android.os.Bundle;
import android.support.design.widget.TabLayout;

/**
 * Only onTabSelected acts; the other two callbacks do nothing.
 */
class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    final SupportedMakerMovie movie;

    TabSelectionListener(SupportedMakerMovie movie) {
        this.movie = movie;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Bundle bundle = new Bundle();
        bundle.putString("movie_create", "SupportedMakerMovie");
        // The event name is "MovieApp_" plus the text of tab.getText(), so each tab logs under its own
        // name.
        this.movie.analytics.logEvent("MovieApp_" + tab.getText().toString(), bundle);
        this.movie.showTab(tab.getPosition());
    }
}
