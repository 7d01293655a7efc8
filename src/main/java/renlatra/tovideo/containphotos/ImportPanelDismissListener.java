/*
 * Hides the tutorial panel and records showcase state 2, so onCreate, which shows the panel only
 * when that state is 1, won't show it on later visits.
 */
package renlatra.tovideo.containphotos;

import android.view.View;

import com.renlatra.musicvideo.musically.R;
import com.renlatra.musicvideo.musically.SupportedManager;

class ImportPanelDismissListener implements View.OnClickListener {
    final Imageactivity activity;

    ImportPanelDismissListener(Imageactivity imageactivity) {
        this.activity = imageactivity;
    }

    @Override
    public void onClick(View view) {
        View existing = this.activity.findViewById(R.id.panel_import);
        existing.setVisibility(View.GONE);
        SupportedManager.setShowcase(2);
    }
}
