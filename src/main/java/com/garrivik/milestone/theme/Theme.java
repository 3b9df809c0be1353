/*
 * Defines the palette contract AppTheme implements: one getter per color returning an ARGB int,
 * plus int constants naming each color for lookups such as AppTheme.getColor.
 */
package com.garrivik.milestone.theme;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Theme {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            COLOR_PRIMARY,
            COLOR_SECONDARY,
            COLOR_TERTIARY,
            COLOR_PRIMARY_DARK,
            COLOR_PRIMARY_LIGHT,
            COLOR_SECONDARY_DARK,
            COLOR_SECONDARY_LIGHT,
            COLOR_DARK,
            COLOR_LIGHT,
            COLOR_ACCENT,
            COLOR_TEXT_LIGHT_GREY,
            COLOR_TEXT_TERTIARY,
            COLOR_TEXT_DARK,
            COLOR_TEXT_GREY,
            COLOR_TEXT_WHITE,
            COLOR_TERTIARY_DARK,
            COLOR_TERTIARY_LIGHT
    })
    @interface ThemeColor {
    }


    /**
     * The seventeen constants are declared out of numeric order but cover 0 to 16 with each value
     * used once, so switch cases on them never collide; renumbering must keep them distinct.
     */
    int COLOR_PRIMARY = 0, COLOR_SECONDARY = 3, COLOR_TERTIARY = 6, COLOR_PRIMARY_DARK = 1, COLOR_PRIMARY_LIGHT = 2, COLOR_SECONDARY_DARK = 4,
            COLOR_SECONDARY_LIGHT = 5, COLOR_DARK = 9, COLOR_LIGHT = 10, COLOR_ACCENT = 11, COLOR_TEXT_LIGHT_GREY = 12, COLOR_TEXT_TERTIARY = 13,
            COLOR_TEXT_DARK = 14, COLOR_TEXT_GREY = 15, COLOR_TEXT_WHITE = 16, COLOR_TERTIARY_DARK = 7, COLOR_TERTIARY_LIGHT = 8;

    int getPrimaryColor();

    int getTertiaryColor();

    int getTertiaryDarkColor();

    int getTertiaryLightColor();

    int getSecondaryColor();

    int getPrimaryDarkColor();

    int getPrimaryLightColor();

    int getSecondaryDarkColor();

    int getSecondaryLightColor();

    int getDarkColor();

    int getLightColor();

    int getAccentColor();

    int getLightGreyTextColor();

    int getLightGreyTertiaryTextColor();

    int getDarkTextColor();

    int getGreyTextColor();

    int getWhiteTextColor();
}
