package com.zenmeza.liufreeocrpro.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class TimeUtils {
    private static final AtomicInteger sCount = new AtomicInteger();

    /**
     * Today's key, e.g. 2026-12-17, under which the day's OCR count is kept.
     */
    public static String getAlarmTimeDay() {
        return format("yyyy-MM-dd");
    }

    /**
     * A unique id: the time to the millisecond and a counter, so ids made in the same millisecond
     * differ.
     */
    public static String createID() {
        return format("yyyyMMddHHmmssSSS") + String.format(Locale.US, "%03d", sCount.incrementAndGet() % 1000);
    }

    /**
     * A note's time as it is shown and searched.
     */
    public static String getDay() {
        return format("yyyy-MM-dd HH:mm");
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
