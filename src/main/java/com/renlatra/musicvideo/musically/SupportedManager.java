package com.renlatra.musicvideo.musically;

import com.renlatra.createdservice.ThemeType;

/**
 * The app's shared settings: the chosen transition, the edit counter and the tutorial state.
 */
public class SupportedManager {
    public static ThemeType theme = ThemeType.Shine;
    private static String currentTheme = ThemeType.Shine.toString();
    private static int cropIndex = 0;
    /**
     * 1 until the arrange screen's tutorial is dismissed.
     */
    private static int showcase = 1;

    public static String getCurrentTheme() {
        return currentTheme;
    }

    public static void setCurrentTheme(String theme) {
        currentTheme = theme;
    }

    public static int getCropIndex() {
        return cropIndex;
    }

    public static void setCropIndex(int index) {
        cropIndex = index;
    }

    public static int getShowcase() {
        return showcase;
    }

    public static void setShowcase(int value) {
        showcase = value;
    }
}
