/*
 * Maps a tapped transition position to a ThemeType. The type is stored as the movie's
 * transitionName and as SupportedManager's theme and current theme. When the choice differs from
 * the last one, rendering restarts. Positions 0 to 14 each pick one type, and any other position
 * falls back to Shine. A restart pauses the player, resets the preview, deletes the theme
 * directory, clears the shared frame paths, and starts SupportedCreatorService with the theme name
 * and the movie's resultReceiver.
 */
package com.renlatra.musicvideo.musically;

import android.content.Intent;
import android.view.View;

import com.renlatra.createdservice.SupportedCreatorService;
import com.renlatra.createdservice.ThemeType;

import app.transition.RecyclerTouchListener;

class EffectChangeListener implements RecyclerTouchListener.OnItemClickListener {
    final SupportedMakerMovie movie;

    EffectChangeListener(SupportedMakerMovie movie) {
        this.movie = movie;
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            this.movie.transitionAdapter.setSelection(position);
            // The position order must match the item order of the transition list, and
            // transitionName spells out the constant's name; for example, position 3 gives
            // FOUR_TRIANGLE.
            if (position == 0) {
                this.movie.transitionName = "Shine";
                SupportedManager.theme = ThemeType.Shine;
                SupportedManager.setCurrentTheme(ThemeType.Shine.toString());
            } else if (position == 1) {
                this.movie.transitionName = "CROSS_IN";
                SupportedManager.theme = ThemeType.CROSS_IN;
                SupportedManager.setCurrentTheme(ThemeType.CROSS_IN.toString());
            } else if (position == 2) {
                this.movie.transitionName = "FOURCORNERCIRCLE";
                SupportedManager.theme = ThemeType.FOURCORNERCIRCLE;
                SupportedManager.setCurrentTheme(ThemeType.FOURCORNERCIRCLE.toString());
            } else if (position == 3) {
                this.movie.transitionName = "FOUR_TRIANGLE";
                SupportedManager.theme = ThemeType.FOUR_TRIANGLE;
                SupportedManager.setCurrentTheme(ThemeType.FOUR_TRIANGLE.toString());
            } else if (position == 4) {
                this.movie.transitionName = "PIN_WHEEL";
                SupportedManager.theme = ThemeType.PIN_WHEEL;
                SupportedManager.setCurrentTheme(ThemeType.PIN_WHEEL.toString());
            } else if (position == 5) {
                this.movie.transitionName = "RECT_RANDOM";
                SupportedManager.theme = ThemeType.RECT_RANDOM;
                SupportedManager.setCurrentTheme(ThemeType.RECT_RANDOM.toString());
            } else if (position == 6) {
                this.movie.transitionName = "OPEN_DOOR";
                SupportedManager.theme = ThemeType.OPEN_DOOR;
                SupportedManager.setCurrentTheme(ThemeType.OPEN_DOOR.toString());
            } else if (position == 7) {
                this.movie.transitionName = "HORIZONTAL_COLUMN_DOWNMASK";
                SupportedManager.theme = ThemeType.HORIZONTAL_COLUMN_DOWNMASK;
                SupportedManager.setCurrentTheme(ThemeType.HORIZONTAL_COLUMN_DOWNMASK.toString());
            } else if (position == 8) {
                this.movie.transitionName = "WIND_MILL";
                SupportedManager.theme = ThemeType.WIND_MILL;
                SupportedManager.setCurrentTheme(ThemeType.WIND_MILL.toString());
            } else if (position == 9) {
                this.movie.transitionName = "Jalousie_BT";
                SupportedManager.theme = ThemeType.Jalousie_BT;
                SupportedManager.setCurrentTheme(ThemeType.Jalousie_BT.toString());
            } else if (position == 10) {
                this.movie.transitionName = "Whole3D_TB";
                SupportedManager.theme = ThemeType.Whole3D_TB;
                SupportedManager.setCurrentTheme(ThemeType.Whole3D_TB.toString());
            } else if (position == 11) {
                this.movie.transitionName = "Roll2D_TB";
                SupportedManager.theme = ThemeType.Roll2D_TB;
                SupportedManager.setCurrentTheme(ThemeType.Roll2D_TB.toString());
            } else if (position == 12) {
                this.movie.transitionName = "RollInTurn_TB";
                SupportedManager.theme = ThemeType.RollInTurn_TB;
                SupportedManager.setCurrentTheme(ThemeType.RollInTurn_TB.toString());
            } else if (position == 13) {
                this.movie.transitionName = "SepartConbine_TB";
                SupportedManager.theme = ThemeType.SepartConbine_TB;
                SupportedManager.setCurrentTheme(ThemeType.SepartConbine_TB.toString());
            } else if (position == 14) {
                this.movie.transitionName = "SKEW_LEFT_MEARGE";
                SupportedManager.theme = ThemeType.SKEW_LEFT_MEARGE;
                SupportedManager.setCurrentTheme(ThemeType.SKEW_LEFT_MEARGE.toString());
            } else {
                this.movie.transitionName = "Shine";
                SupportedManager.theme = ThemeType.Shine;
                SupportedManager.setCurrentTheme(ThemeType.Shine.toString());
            }
            // Only a change of selection restarts rendering. The theme fields above are set even
            // on a second tap of the current item.
            if (this.movie.selectedTransition != position) {
                this.movie.player.pause();
                this.movie.resetPreview();
                // Called with the new theme name, before the service starts for that same name.
                SupportedCreatorService.deleteThemeDir(this.movie.transitionName);
                // Emptying framePaths here means no frame path of the previous transition stays in
                // the shared list while the service runs.
                if ((SupportedMakerMovie.framePaths != null) && (SupportedMakerMovie.framePaths.size() > 0)) {
                    SupportedMakerMovie.framePaths.clear();
                }

                // The service receives the theme name and the movie's resultReceiver as extras.
                Intent intent = new Intent(Intent.ACTION_SYNC, null, this.movie, SupportedCreatorService.class);
                intent.putExtra("theme", this.movie.transitionName);
                intent.putExtra("receiver", this.movie.resultReceiver);
                this.movie.startService(intent);
                // The selection is recorded only after startService returns. An exception before
                // that keeps the old value, so tapping the same item again retries.
                this.movie.selectedTransition = position;
            }
        } catch (Exception e) {
            // Exceptions are only logged, and the theme fields may already have changed by then.
            e.printStackTrace();
        }
    }
}
