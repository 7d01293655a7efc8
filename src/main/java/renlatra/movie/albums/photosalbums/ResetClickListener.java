package renlatra.movie.albums.photosalbums;

/**
 * Leaves the studio picker choosing no frame, as the animation picker's reset does.
 */
class ResetClickListener extends ResetSelectionClickListener {
  ResetClickListener(ThemeStudioActivity themeStudioActivity) {
    super(themeStudioActivity);
  }
}
