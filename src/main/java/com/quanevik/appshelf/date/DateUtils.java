package com.quanevik.appshelf.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class DateUtils {

    private DateUtils() {
    }

    /**
     * Whole days from the earlier time to the later one, e.g. 36 hours gives 1.
     */
    public static int dayDiff(long time1, long time2) {
        return (int) TimeUnit.MILLISECONDS.toDays(Math.abs(time1 - time2));
    }

    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
