/*
 * Formats epoch milliseconds as ISO 8601 date-time text with a numeric offset, for a named zone,
 * the device zone or UTC, with or without milliseconds. Below API 24 it formats with the 'Z'
 * offset pattern, which gives an offset like +0530, and splices in a colon. From API 24 on it uses
 * 'XXX' and rewrites the 'Z' printed for a zero offset to +00:00. The SDK level and the default
 * zone come from overridable methods.
 */
package com.evmemex.mobile.common.util;

import android.os.Build;

import androidx.annotation.VisibleForTesting;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateAndTimeFormatter {

    private static final String ISO_8601_MILLIS = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
    private static final String RFC_822_MILLIS = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    private static final String ISO_8601 = "yyyy-MM-dd'T'HH:mm:ssXXX";
    private static final String RFC_822 = "yyyy-MM-dd'T'HH:mm:ssZ";

    /**
     * Convert date-time in milliseconds to International Standards Organization
     * 8601 format using UTC timezone.
     */
    public String toISO8601UTC(long millis, boolean millisIncluded) {
        // The "GMT" zone has zero offset, so the text always ends in +00:00.
        return toISO8601CustomTimezone(millis, millisIncluded, "GMT");
    }

    /**
     * Convert date-time in milliseconds to International Standards Organization
     * 8601 format using the device's configured timezone.
     *
     * @param millis           Date to format
     * @param millisIncluded   Whether milliseconds should be included.
     * @return A formatted String in the format '2011-01-27T21:13:39.570+00:00' if
     * {@param millisIncluded} is true, otherwise '2011-01-27T21:13:39+00:00'
     */
    public String toISO8601DeviceTimezone(final long millis, final boolean millisIncluded) {
        return toISO8601CustomTimezone(millis, millisIncluded, getDefaultTimeZoneId());
    }

    public String toISO8601CustomTimezone(
            final long millis,
            final boolean millisIncluded,
            final String timezoneId
    ) {
        Date date = new Date(millis);

        // TimeZone.getTimeZone falls back to GMT for an ID it doesn't recognise, so a bad ID gives
        // +00:00 instead of an error.
        TimeZone timezone = TimeZone.getTimeZone(timezoneId);

        String formattedDate;
        if (getSDKVersion() < Build.VERSION_CODES.N) {
            if (millisIncluded) {
                SimpleDateFormat dateFormat1 = new SimpleDateFormat(RFC_822_MILLIS, Locale.US);
                dateFormat1.setTimeZone(timezone);
                formattedDate = dateFormat1.format(date);
                // In "2011-01-27T21:13:39.570+0530" the sign is at index 23 and the offset hours
                // at 24–25, so inserting ':' at 26 gives "+05:30". This relies on a four-digit
                // year.
                formattedDate = formattedDate.substring(0, 26) + ":" + formattedDate.substring(26);
            } else {
                SimpleDateFormat dateFormat1 = new SimpleDateFormat(RFC_822, Locale.US);
                dateFormat1.setTimeZone(timezone);
                formattedDate = dateFormat1.format(date);
                // Without milliseconds the sign sits at index 19, so ':' goes in at 22:
                // "2011-01-27T21:13:39+0530" becomes "...+05:30".
                formattedDate = formattedDate.substring(0, 22) + ":" + formattedDate.substring(22);
            }
        } else {
            if (millisIncluded) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ISO_8601_MILLIS,
                        Locale.US);
                simpleDateFormat.setTimeZone(timezone);
                formattedDate = simpleDateFormat.format(date);
                // For a zero offset, XXX prints "Z", as in "...39.570Z", which becomes
                // "...39.570+00:00". No other 'Z' can appear, because the digits and the quoted
                // 'T' never produce one.
                formattedDate = formattedDate.replace("Z", "+00:00");
            } else {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ISO_8601,
                        Locale.US);
                simpleDateFormat.setTimeZone(timezone);
                formattedDate = simpleDateFormat.format(date);
                formattedDate = formattedDate.replace("Z", "+00:00");
            }
        }
        return formattedDate;
    }

    @VisibleForTesting
    protected int getSDKVersion() {
        // Read through this method so that an override can pick either formatting branch.
        return Build.VERSION.SDK_INT;
    }

    @VisibleForTesting
    protected String getDefaultTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

}
