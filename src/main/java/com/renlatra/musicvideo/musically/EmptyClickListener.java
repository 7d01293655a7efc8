/*
 * Click listener bound to the movie screen whose onClick does nothing, so a click on its view has
 * no effect.
 */
package com.renlatra.musicvideo.musically;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final SupportedMakerMovie movie;

    EmptyClickListener(SupportedMakerMovie movie) {
        this.movie = movie;
    }

    @Override
    public void onClick(View view) {
    }
}
