/*
 * Returns fixed pattern strings, formats times with SimpleDateFormat, and classifies a time
 * against the current clock. Most checks go through getDaysFromNow, which counts from midnight
 * today in the default time zone using a fresh Calendar from calendar(). The week and month checks
 * compare Calendar fields instead, and isRecentTime uses the raw elapsed time.
 */
package utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date patterns and checks of how recent a time is. Times are in milliseconds.
 */
public class DateUtils3 {

    public static String getDateFormat() {
        return "yyyy-MM-dd";
    }

    public static String getDatePattern() {
        return "yyyy-MM-dd";
    }

    public static String getDayFormat() {
        return "MM-dd";
    }

    public static String getMonthDayPattern() {
        return "MM-dd";
    }

    public static String getDefaultFormat() {
        return "yyyy-MM-dd HH:mm";
    }

    public static String formatDate(long timeMillis, String pattern) {
        // Builds a new SimpleDateFormat in the default locale on each call and delegates to the
        // overload that takes a ready formatter.
        return formatDate(timeMillis, new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    public static String formatDate(long timeMillis, SimpleDateFormat format) {
        return format.format(new Date(timeMillis));
    }

    public static String formatTime(long timeMillis, String pattern) {
        return formatDate(timeMillis, pattern);
    }

    public static String formatMillis(long timeMillis, String pattern) {
        return formatDate(timeMillis, pattern);
    }

    private static Calendar calendar(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar;
    }

    /**
     * Midnight of the current day in the default zone is the base that every day offset is counted
     * from.
     */
    private static long startOfToday() {
        Calendar calendar = calendar(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Calendar days from today to the time; negative for past days. */
    public static int getDaysFromNow(long timeMillis) {
        long day = TimeUnit.DAYS.toMillis(1);
        // Floor rather than truncation puts any time before midnight into a negative day. 18:00
        // yesterday is -0.25 days and floors to -1, where truncation would give 0 and call it
        // today. A time 1.5 days ahead gives 1.
        return (int) Math.floor((timeMillis - startOfToday()) / (double) day);
    }

    public static boolean isToday(long timeMillis) {
        return getDaysFromNow(timeMillis) == 0;
    }

    public static boolean isYesterday(long timeMillis) {
        return getDaysFromNow(timeMillis) == -1;
    }

    /** Today or one of the two days before. */
    public static boolean isWithinThreeDays(long timeMillis) {
        int days = getDaysFromNow(timeMillis);
        // For example, -2 (two days ago) passes and -3 fails, and future days above 0 are
        // excluded.
        return days <= 0 && days > -3;
    }

    /** Today or one of the six days before. */
    public static boolean isWithinWeek(long timeMillis) {
        int days = getDaysFromNow(timeMillis);
        return days <= 0 && days > -7;
    }

    public static boolean isThisWeek(long timeMillis) {
        Calendar now = calendar(System.currentTimeMillis());
        Calendar time = calendar(timeMillis);
        // This steps each calendar back to the first day of its week. With Sunday first, a
        // Wednesday (DAY_OF_WEEK 4) moves back (4-1+7)%7 = 3 days, and the +7 keeps the remainder
        // non-negative.
        now.add(Calendar.DAY_OF_MONTH, -((now.get(Calendar.DAY_OF_WEEK) - now.getFirstDayOfWeek() + 7) % 7));
        time.add(Calendar.DAY_OF_MONTH, -((time.get(Calendar.DAY_OF_WEEK) - time.getFirstDayOfWeek() + 7) % 7));
        // Comparing the week-start days also matches weeks that span New Year.
        return now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isThisMonth(long timeMillis) {
        Calendar now = calendar(System.currentTimeMillis());
        Calendar time = calendar(timeMillis);
        return now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == time.get(Calendar.MONTH);
    }

    /** Less than a day ago. */
    public static boolean isRecentTime(long timeMillis) {
        long elapsed = System.currentTimeMillis() - timeMillis;
        // This is a rolling 24 hours, unlike isToday: 23:00 yesterday still counts at 08:00 today,
        // and future times never do.
        return elapsed >= 0 && elapsed < TimeUnit.DAYS.toMillis(1);
    }

    /** Whether two dates fall on the same day. */
    public static boolean isSameDay(Date first, Date second) {
        // Both dates must be non-null, since getTime is called on each.
        Calendar a = calendar(first.getTime());
        Calendar b = calendar(second.getTime());
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
