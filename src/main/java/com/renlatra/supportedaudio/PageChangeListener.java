/*
 * Keeps the tab highlights in step with the pager whenever the selected page changes after this
 * listener is attached, whether by swiping or through setCurrentItem.
 */
package com.renlatra.supportedaudio;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.renlatra.musicvideo.musically.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final AudioFileActivity activity;

    PageChangeListener(AudioFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.resetTabColors();
        // Position 0 highlights the first tab and position 1 the second; any other position leaves
        // both gray after the reset.
        switch (position) {
            case 0:
                this.activity.firstTab.setTextColor(this.activity.getResources().getColor(R.color.colorPrimary));
                this.activity.firstUnderline.setVisibility(View.VISIBLE);
                return;
            case 1:
                this.activity.secondTab.setTextColor(this.activity.getResources().getColor(R.color.colorPrimary));
                this.activity.secondUnderline.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Scroll progress and state are ignored; only the final selection changes the tabs.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
