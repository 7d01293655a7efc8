package com.renlatra.musicvideo.musically;

import android.os.Bundle;
import android.support.design.widget.TabLayout;

/**
 * Only callback c acts; callbacks a and b do nothing.
 */
class TabSelectionListener implements TabLayout.c_2 {
    final SupportedMakerMovie movie;

    TabSelectionListener(SupportedMakerMovie movie) {
        this.movie = movie;
    }

    @Override
    public void a(TabLayout.f_2 tab) {
    }

    @Override
    public void b(TabLayout.f_2 tab) {
    }

    @Override
    public void c(TabLayout.f_2 tab) {
        Bundle bundle = new Bundle();
        bundle.putString("movie_create", "SupportedMakerMovie");
        // The event name is "MovieApp_" plus the text of tab.d(), so each tab logs under its own
        // name.
        this.movie.analytics.logEvent("MovieApp_" + tab.d().toString(), bundle);
        this.movie.showTab(tab.c());
    }
}
