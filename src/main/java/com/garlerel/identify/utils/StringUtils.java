package com.garlerel.identify.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * A time stamp in milliseconds as date text to the minute, e.g. "2023-11-15 06:13".
     */
    public static String stampToDateM(String stamp) {
        if (isNullOrEmpty(stamp)) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(stamp)));
    }

    /**
     * The payment deadline: 30 minutes after the stamp, as date text to the minute.
     */
    public static String stampToTime30min(String stamp) {
        if (isNullOrEmpty(stamp)) {
            return "";
        }
        return stampToDateM(String.valueOf(Long.parseLong(stamp) + 30 * 60 * 1000L));
    }

    public static String getString(String... strings) {
        StringBuilder builder = new StringBuilder();
        for (String str : strings) {
            builder.append(str);
        }
        return builder.toString();
    }
}
