/*
 * Stores a named theme as a set of colour strings and flags whether any of the colours the app
 * relies on are absent. An instance comes either from the no-arg constructor, where every string
 * is empty, or from a Parcel. In the Parcel case the eighteen strings are read in the same order
 * writeToParcel writes them, and missing is then recomputed through isMissingColor. The missing
 * flag itself is never written to the Parcel, so it reflects the colours at the time of reading,
 * not the value the sender held.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.utils.ObjectHelper;

/**
 * Model for Spot Theme
 */
public class SpotTheme implements Parcelable {
    /**
     * These fields are package-private, so code in this package can assign them directly without
     * going through the setters.
     */
    String _id, name, accent, light, dark, primary, primary_Dark, primary_Light, secondary, secondary_Dark,
            secondary_Light, tertiary, tertiary_Light, tertiary_Dark, text_Dark, text_Dark_Gray,
            text_Light, text_Light_Gray;

    /**
     * Set only by the Parcel constructor; the no-arg constructor leaves it false and no setter
     * updates it, so after changing colours call isMissingColor for a current answer.
     */
    public boolean missing;

    public SpotTheme() {
        _id = "";
        name = "";
        accent = "";
        light = "";
        this.dark = "";
        this.primary = "";
        primary_Dark = "";
        primary_Light = "";
        secondary = "";
        secondary_Dark = "";
        secondary_Light = "";
        tertiary = "";
        tertiary_Light = "";
        tertiary_Dark = "";
        text_Dark = "";
        text_Dark_Gray = "";
        text_Light = "";
        text_Light_Gray = "";
    }

    /**
     * The read order must mirror writeToParcel field for field, including tertiary_Light before
     * tertiary_Dark, or every later string shifts into the wrong field.
     */
    protected SpotTheme(Parcel in) {
        _id = in.readString();
        name = in.readString();
        accent = in.readString();
        light = in.readString();
        dark = in.readString();
        primary = in.readString();
        primary_Dark = in.readString();
        primary_Light = in.readString();
        secondary = in.readString();
        secondary_Dark = in.readString();
        secondary_Light = in.readString();
        tertiary = in.readString();
        tertiary_Light = in.readString();
        tertiary_Dark = in.readString();
        text_Dark = in.readString();
        text_Dark_Gray = in.readString();
        text_Light = in.readString();
        text_Light_Gray = in.readString();
        // Computed after all eighteen strings are read because isMissingColor inspects them;
        // called any earlier, it would see null for any field not yet read.
        missing = isMissingColor();
    }

    /**
     * The platform calls createFromParcel to rebuild a theme, so every received instance goes
     * through the Parcel constructor and gets missing recomputed.
     */
    public static final Creator<SpotTheme> CREATOR = new Creator<SpotTheme>() {
        @Override
        public SpotTheme createFromParcel(Parcel in) {
            return new SpotTheme(in);
        }

        @Override
        public SpotTheme[] newArray(int size) {
            return new SpotTheme[size];
        }
    };

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccent() {
        return accent;
    }

    public void setAccent(String accent) {
        this.accent = accent;
    }

    public String getLight() {
        return light;
    }

    public void setLight(String light) {
        this.light = light;
    }

    public String getDark() {
        return dark;
    }

    public void setDark(String dark) {
        this.dark = dark;
    }

    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public String getPrimary_Dark() {
        return primary_Dark;
    }

    public void setPrimary_Dark(String primary_Dark) {
        this.primary_Dark = primary_Dark;
    }

    public String getPrimary_Light() {
        return primary_Light;
    }

    public void setPrimary_Light(String primary_Light) {
        this.primary_Light = primary_Light;
    }

    public String getSecondary() {
        return secondary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public String getSecondary_Dark() {
        return secondary_Dark;
    }

    public void setSecondary_Dark(String secondary_Dark) {
        this.secondary_Dark = secondary_Dark;
    }

    public String getSecondary_Light() {
        return secondary_Light;
    }

    public void setSecondary_Light(String secondary_Light) {
        this.secondary_Light = secondary_Light;
    }

    public String getTertiary() {
        return tertiary;
    }

    public void setTertiary(String tertiary) {
        this.tertiary = tertiary;
    }

    public String getTertiary_Light() {
        return tertiary_Light;
    }

    public void setTertiary_Light(String tertiary_Light) {
        this.tertiary_Light = tertiary_Light;
    }

    public String getTertiary_Dark() {
        return tertiary_Dark;
    }

    public void setTertiary_Dark(String tertiary_Dark) {
        this.tertiary_Dark = tertiary_Dark;
    }

    public String getText_Dark() {
        return text_Dark;
    }

    public void setText_Dark(String text_Dark) {
        this.text_Dark = text_Dark;
    }

    public String getText_Dark_Gray() {
        return text_Dark_Gray;
    }

    public void setText_Dark_Gray(String text_Dark_Gray) {
        this.text_Dark_Gray = text_Dark_Gray;
    }

    public String getText_Light() {
        return text_Light;
    }

    public void setText_Light(String text_Light) {
        this.text_Light = text_Light;
    }

    public String getText_Light_Gray() {
        return text_Light_Gray;
    }

    public void setText_Light_Gray(String text_Light_Gray) {
        this.text_Light_Gray = text_Light_Gray;
    }

    /**
     * Returns true as soon as ObjectHelper.isEmpty holds for any one of the thirteen primary,
     * secondary, tertiary and text colours, and _id, name, accent, light and dark are not checked.
     * A theme with every colour set except text_Light_Gray reports true.
     */
    public boolean isMissingColor() {
        return ObjectHelper.isEmpty(primary) || ObjectHelper.isEmpty(primary_Dark) || ObjectHelper.isEmpty(primary_Light) ||
                ObjectHelper.isEmpty(secondary) || ObjectHelper.isEmpty(secondary_Dark) || ObjectHelper.isEmpty(secondary_Light) ||
                ObjectHelper.isEmpty(tertiary) || ObjectHelper.isEmpty(tertiary_Dark) || ObjectHelper.isEmpty(tertiary_Light) ||
                ObjectHelper.isEmpty(text_Dark) || ObjectHelper.isEmpty(text_Dark_Gray) || ObjectHelper.isEmpty(text_Light) ||
                ObjectHelper.isEmpty(text_Light_Gray);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the same eighteen strings in the constructor's read order, leaving out missing,
        // which the receiver recomputes.
        dest.writeString(_id);
        dest.writeString(name);
        dest.writeString(accent);
        dest.writeString(light);
        dest.writeString(dark);
        dest.writeString(primary);
        dest.writeString(primary_Dark);
        dest.writeString(primary_Light);
        dest.writeString(secondary);
        dest.writeString(secondary_Dark);
        dest.writeString(secondary_Light);
        dest.writeString(tertiary);
        dest.writeString(tertiary_Light);
        dest.writeString(tertiary_Dark);
        dest.writeString(text_Dark);
        dest.writeString(text_Dark_Gray);
        dest.writeString(text_Light);
        dest.writeString(text_Light_Gray);
    }
}
