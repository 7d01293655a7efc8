package com.renlatra.supportedaudio;

import android.view.View;

import com.renlatra.musicvideo.musically.R;

class SecondTabClickListener implements View.OnClickListener {
    final AudioFileActivity activity;

    SecondTabClickListener(AudioFileActivity activity) {
        this.activity = activity;
    }

    /**
     * Highlights directly because setCurrentItem reports no page change when page 1 is already
     * showing. Otherwise onPageSelected repeats the same highlight.
     */
    public void onClick(View view) {
        this.activity.resetTabColors();
        this.activity.secondTab.setTextColor(this.activity.getResources().getColor(R.color.colorPrimary));
        this.activity.secondUnderline.setVisibility(View.VISIBLE);
        this.activity.viewPager.setCurrentItem(1);
    }
}
