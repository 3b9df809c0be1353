/*
 * Resolves the app's palette as ARGB ints from one process-wide instance. Each themed getter reads
 * the current SpotTheme and parses its hex string. It falls back to a color resource when there is
 * no theme, when the theme is flagged missing, or, for some getters, when that field is null.
 * setCurrentSpotTheme stores the theme and then builds a ColorProps from those same getters.
 * clear() drops both, so every getter returns resource colors again, and getColor and
 * getDefaultColor map a Theme constant to a themed or a resource color.
 */
package com.garrivik.milestone.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.garrivik.base.quilltospan.data.ColorProps;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.models.SpotTheme;
import com.belvelor.common.R;

import java.lang.ref.WeakReference;

public class AppTheme implements Theme {

    /**
     * Single shared instance, created on the first getInstance call and never replaced; clear()
     * empties its state but keeps the object.
     */
    private static AppTheme mAppTheme;
    /**
     * Used for every resource lookup; set once in the constructor.
     */
    private Context mCtx;
    /**
     * Currently applied theme; null means every themed getter returns its resource color.
     */
    private SpotTheme spotTheme;
    /**
     * Span colors built in setCurrentSpotTheme from this class's getters, or created empty by
     * getColorProps.
     */
    private ColorProps colorProps;

    private AppTheme(Context ctx) {
        // Stores the application context rather than the caller's, so the singleton does not keep
        // an Activity; get() runs immediately, so the field holds a direct reference.
        mCtx = new WeakReference<>(ctx.getApplicationContext()).get();
    }

    /**
     * A null context falls back to AppHolder.getContext(). The context matters only on the first
     * call; later calls return the existing instance and ignore the argument.
     */
    public static AppTheme getInstance(Context ctx) {
        if (ctx == null)
            ctx = AppHolder.getContext();
        if (mAppTheme == null) {
            mAppTheme = new AppTheme(ctx);
        }
        return mAppTheme;
    }

    /**
     * Resets the theme and span colors but keeps the instance, so getters return resource colors
     * and getColorProps hands out a fresh ColorProps until setCurrentSpotTheme runs again.
     */
    public static void clear() {
        if (mAppTheme != null) {
            mAppTheme.spotTheme = null;
            mAppTheme.colorProps = null;
        }
    }

    @Override
    public int getPrimaryColor() {
        // Pattern shared by the themed getters: with no usable theme, return the resource color;
        // otherwise parse the theme's string with Color.parseColor, which throws
        // IllegalArgumentException on a string it cannot parse.
        if (getCurrentSpotTheme() == null || getCurrentSpotTheme().missing)
            return mCtx.getResources().getColor(R.color.th_primary);
        return Color.parseColor(getCurrentSpotTheme().getPrimary());
    }

    @Override
    public int getSecondaryColor() {
        if (getCurrentSpotTheme() == null || getCurrentSpotTheme().missing)
            return mCtx.getResources().getColor(R.color.th_secondary);
        return Color.parseColor(getCurrentSpotTheme().getSecondary());
    }

    @Override
    public int getTertiaryColor() {
        if (getCurrentSpotTheme() == null || getCurrentSpotTheme().missing)
            return mCtx.getResources().getColor(R.color.th_tertiary);
        return Color.parseColor(getCurrentSpotTheme().getTertiary());
    }

    @Override
    public int getTertiaryDarkColor() {
        // Unlike the base tertiary getter, a null dark tertiary value also falls back to the
        // resource here.
        if (getCurrentSpotTheme() == null || getCurrentSpotTheme().missing || getCurrentSpotTheme().getTertiary_Dark() == null)
            return mCtx.getResources().getColor(R.color.th_tertiary_dark);
        return Color.parseColor(getCurrentSpotTheme().getTertiary_Dark());
    }

    @Override
    public int getTertiaryLightColor() {
        if (getCurrentSpotTheme() == null || getCurrentSpotTheme().missing)
            return mCtx.getResources().getColor(R.color.th_tertiary_light);
        return Color.parseColor(getCurrentSpotTheme().getTertiary_Light());
    }

    @Override
    public int getPrimaryDarkColor() {
        if (getCurrentSpotTheme() == null || getCurrentSpotTheme().missing)
            return mCtx.getResources().getColor(R.color.th_primary_dark);
        return Color.parseColor(getCurrentSpotTheme().getPrimary_Dark());
    }

    @Override
    public int getPrimaryLightColor() {
        if (getCurrentSpotTheme() == null || getCurrentSpotTheme().missing)
            return mCtx.getResources().getColor(R.color.th_primary_light);
        return Color.parseColor(getCurrentSpotTheme().getPrimary_Light());
    }

    @Override
    public int getSecondaryDarkColor() {
        if (getCurrentSpotTheme() == null || getCurrentSpotTheme().missing || getCurrentSpotTheme().getSecondary_Dark() == null)
            return mCtx.getResources().getColor(R.color.th_secondary_dark);
        return Color.parseColor(getCurrentSpotTheme().getSecondary_Dark());
    }

    @Override
    public int getSecondaryLightColor() {
        if (getCurrentSpotTheme() == null || getCurrentSpotTheme().missing)
            return mCtx.getResources().getColor(R.color.th_secondary_light);
        return Color.parseColor(getCurrentSpotTheme().getSecondary_Light());
    }

    @Override
    public int getDarkColor() {
        if (getCurrentSpotTheme() == null || getCurrentSpotTheme().missing || getCurrentSpotTheme().getDark() == null)
            return mCtx.getResources().getColor(R.color.th_dark);
        return Color.parseColor(getCurrentSpotTheme().getDark());
    }

    @Override
    public int getLightColor() {
        if (getCurrentSpotTheme() == null || getCurrentSpotTheme().missing || getCurrentSpotTheme().getLight() == null)
            return mCtx.getResources().getColor(R.color.th_light);
        return Color.parseColor(getCurrentSpotTheme().getLight());
    }

    @Override
    public int getAccentColor() {
        if (getCurrentSpotTheme() == null || getCurrentSpotTheme().missing || getCurrentSpotTheme().getAccent() == null)
            return mCtx.getResources().getColor(R.color.th_accent);
        return Color.parseColor(getCurrentSpotTheme().getAccent());
    }

    /**
     * Ignores the spot theme and always reads the fixed badge_color resource; getBadgeColor(int)
     * gives per-position colors.
     */
    public int getBadgeColor() {
        return mCtx.getResources().getColor(R.color.badge_color);
    }

    @Override
    public int getLightGreyTextColor() {
        if (getCurrentSpotTheme() == null || getCurrentSpotTheme().missing || getCurrentSpotTheme().getText_Light_Gray() == null)
            return mCtx.getResources().getColor(R.color.th_light_grey_text);
        return Color.parseColor(getCurrentSpotTheme().getText_Light_Gray());
    }

    @Override
    public int getLightGreyTertiaryTextColor() {
        // Reads the same Text_Light_Gray value as getLightGreyTextColor, so with a theme both
        // return one color; only the fallback resource, th_text_tertiary, differs.
        if (getCurrentSpotTheme() == null || getCurrentSpotTheme().missing || getCurrentSpotTheme().getText_Light_Gray() == null)
            return mCtx.getResources().getColor(R.color.th_text_tertiary);
        return Color.parseColor(getCurrentSpotTheme().getText_Light_Gray());
    }

    @Override
    public int getGreyTextColor() {
        if (getCurrentSpotTheme() == null || getCurrentSpotTheme().missing || getCurrentSpotTheme().getText_Dark_Gray() == null)
            return mCtx.getResources().getColor(R.color.th_grey_text);
        return Color.parseColor(getCurrentSpotTheme().getText_Dark_Gray());
    }

    @Override
    public int getDarkTextColor() {
        // Holds the theme in a local for the checks; the return line reads it again through the
        // getter.
        SpotTheme t = getCurrentSpotTheme();
        if (t == null || t.missing || t.getText_Dark() == null)
            return mCtx.getResources().getColor(R.color.th_dark_text);
        return Color.parseColor(getCurrentSpotTheme().getText_Dark());
    }

    @Override
    public int getWhiteTextColor() {
        if (getCurrentSpotTheme() == null || getCurrentSpotTheme().missing || getCurrentSpotTheme().getText_Light() == null)
            return mCtx.getResources().getColor(R.color.th_white_text);
        return Color.parseColor(getCurrentSpotTheme().getText_Light());
    }

    /**
     * Passing null is allowed: the getters then return resource colors, and the ColorProps is
     * built from those defaults.
     */
    public void setCurrentSpotTheme(SpotTheme spotTheme) {
        this.spotTheme = spotTheme;

        // The theme must be assigned before this line, because these values come from the getters
        // and would otherwise reflect the previous theme. Bullets and numbers get the dark text
        // color, hashtags and mentions the primary color, block-quote stripes the tertiary color.
        this.colorProps = new ColorProps();
        this.colorProps.setBullet(getDarkTextColor());
        this.colorProps.setNumber(getDarkTextColor());
        this.colorProps.setHashTag(getPrimaryColor());
        this.colorProps.setMention(getPrimaryColor());
        this.colorProps.setBlockQuoteStripe(getTertiaryColor());
    }

    /**
     * Returns the stored theme, or null when none is set.
     */
    private SpotTheme getCurrentSpotTheme() {
        if (spotTheme != null) {
            return spotTheme;
        }

        return null;
    }

    public ColorProps getColorProps() {
        // Creates an empty ColorProps when no theme has been set or after clear(), so callers
        // never get null; that object lacks the values setCurrentSpotTheme assigns.
        if (this.colorProps == null) {
            this.colorProps = new ColorProps();
        }
        return this.colorProps;
    }

    /**
     * With useDefault true the spot theme is skipped and the resource palette is used. Otherwise
     * the constant selects the themed getter: getColor(COLOR_ACCENT, false), where the constant is
     * 11, runs getAccentColor and returns the parsed accent or th_accent.
     */
    public int getColor(@ThemeColor int themeColor, boolean useDefault) {
        if (useDefault) {
            return getDefaultColor(themeColor);
        }
        switch (themeColor) {
            case COLOR_PRIMARY:
                return getPrimaryColor();
            case COLOR_SECONDARY:
                return getSecondaryColor();
            case COLOR_TERTIARY:
                return getTertiaryColor();
            case COLOR_TERTIARY_DARK:
                return getTertiaryDarkColor();
            case COLOR_TERTIARY_LIGHT:
                return getTertiaryLightColor();
            case COLOR_PRIMARY_DARK:
                return getPrimaryDarkColor();
            case COLOR_PRIMARY_LIGHT:
                return getPrimaryLightColor();
            case COLOR_SECONDARY_DARK:
                return getSecondaryDarkColor();
            case COLOR_SECONDARY_LIGHT:
                return getSecondaryLightColor();
            case COLOR_DARK:
                return getDarkColor();
            case COLOR_LIGHT:
                return getLightColor();
            case COLOR_ACCENT:
                return getAccentColor();
            case COLOR_TEXT_DARK:
                return getDarkTextColor();
            case COLOR_TEXT_GREY:
                return getGreyTextColor();
            case COLOR_TEXT_LIGHT_GREY:
                return getLightGreyTextColor();
            case COLOR_TEXT_TERTIARY:
                return getLightGreyTertiaryTextColor();
            case COLOR_TEXT_WHITE:
                return getWhiteTextColor();
        }
        // unknown theme color
        return getPrimaryLightColor();
    }

    /**
     * Maps each Theme constant to its resource color without reading the spot theme;
     * COLOR_TEXT_TERTIARY maps to th_text_tertiary, the same fallback
     * getLightGreyTertiaryTextColor uses.
     */
    public int getDefaultColor(@ThemeColor int themeColor) {
        switch (themeColor) {
            case COLOR_PRIMARY:
                return mCtx.getResources().getColor(R.color.th_primary);
            case COLOR_SECONDARY:
                return mCtx.getResources().getColor(R.color.th_secondary);
            case COLOR_TERTIARY:
                return mCtx.getResources().getColor(R.color.th_tertiary);
            case COLOR_TERTIARY_DARK:
                return mCtx.getResources().getColor(R.color.th_tertiary_dark);
            case COLOR_TERTIARY_LIGHT:
                return mCtx.getResources().getColor(R.color.th_tertiary_light);
            case COLOR_PRIMARY_DARK:
                return mCtx.getResources().getColor(R.color.th_primary_dark);
            case COLOR_PRIMARY_LIGHT:
                return mCtx.getResources().getColor(R.color.th_primary_light);
            case COLOR_SECONDARY_DARK:
                return mCtx.getResources().getColor(R.color.th_secondary_dark);
            case COLOR_SECONDARY_LIGHT:
                return mCtx.getResources().getColor(R.color.th_secondary_light);
            case COLOR_DARK:
                return mCtx.getResources().getColor(R.color.th_dark);
            case COLOR_LIGHT:
                return mCtx.getResources().getColor(R.color.th_light);
            case COLOR_ACCENT:
                return mCtx.getResources().getColor(R.color.th_accent);
            case COLOR_TEXT_DARK:
                return mCtx.getResources().getColor(R.color.th_dark_text);
            case COLOR_TEXT_GREY:
                return mCtx.getResources().getColor(R.color.th_grey_text);
            case COLOR_TEXT_LIGHT_GREY:
                return mCtx.getResources().getColor(R.color.th_light_grey_text);
            case COLOR_TEXT_TERTIARY:
                return mCtx.getResources().getColor(R.color.th_text_tertiary);
            case COLOR_TEXT_WHITE:
                return mCtx.getResources().getColor(R.color.th_white_text);
        }
        // unknown theme color
        return mCtx.getResources().getColor(R.color.th_primary_light);
    }

    /**
     * Cycles through the badge_colors array by position: with five entries, position 7 gives index
     * 7 % 5 = 2. An entry that is not a color yields badge_color_1, and any exception, such as an
     * empty array making the modulo divide by zero, also returns badge_color_1.
     */
    public int getBadgeColor(int position) {
        try {
            TypedArray ta = mCtx.getResources().obtainTypedArray(R.array.badge_colors);
            int color = ta.getColor(position % ta.length(), ContextCompat.getColor(mCtx, R.color.badge_color_1));
            // Releases the TypedArray once the color has been read.
            ta.recycle();
            return color;
        } catch (Exception e) {
            return ContextCompat.getColor(mCtx, R.color.badge_color_1);
        }
    }

}
