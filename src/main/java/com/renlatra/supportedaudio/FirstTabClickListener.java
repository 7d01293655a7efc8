/*
 * Tapping the first tab highlights it and moves the pager to page 0, the theme track list.
 */
package com.renlatra.supportedaudio;

import android.view.View;

import com.renlatra.musicvideo.musically.R;

class FirstTabClickListener implements View.OnClickListener {
    final AudioFileActivity activity;

    FirstTabClickListener(AudioFileActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.resetTabColors();
        this.activity.firstTab.setTextColor(this.activity.getResources().getColor(R.color.colorPrimary));
        this.activity.firstUnderline.setVisibility(View.VISIBLE);
        // If the page actually changes, PageChangeListener applies the same highlight again, so
        // both paths end in identical styling.
        this.activity.viewPager.setCurrentItem(0);
    }
}
