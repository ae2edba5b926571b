package com.yj.zbsdk.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and countdowns as text.
 */
public class DateUtils {

    public enum FormatType {
        /** A countdown as 01:02:03. */
        HHmmss,
        /** A countdown as 2天01:02:03. */
        dd天HHmmss,
        /** A date as 05月20日18点. */
        MM月dd日HH点
    }

    /** A number of seconds (as text) as a countdown, e.g. "3661" as 01:01:01. */
    public static String getNumberTime(String seconds, FormatType type) {
        long total;
        try {
            total = Long.parseLong(seconds.trim());
        } catch (NumberFormatException e) {
            total = 0;
        }
        long days = total / 86400;
        long hours = total % 86400 / 3600;
        long minutes = total % 3600 / 60;
        long secs = total % 60;
        if (type == FormatType.dd天HHmmss) {
            return String.format(Locale.US, "%d天%02d:%02d:%02d", days, hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, minutes, secs);
    }

    /** A time given in seconds since 1970, formatted as type says. */
    public static String getTime(long seconds, FormatType type) {
        String pattern = type == FormatType.MM月dd日HH点 ? "MM月dd日HH点" : "HH:mm:ss";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }
}
