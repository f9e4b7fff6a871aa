package utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date formatting and day arithmetic. Times are in milliseconds unless a method says seconds.
 */
public class DateUtils2 {

    public static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd";

    /** How long a cached value counts as fresh for isWithinTime: ten minutes. */
    private static final long WITHIN_TIME_MS = TimeUnit.MINUTES.toMillis(10);

    public static String formatDate(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    public static String formatDate(long timeMillis) {
        return formatDate(timeMillis, DEFAULT_DATE_PATTERN);
    }

    /** The date as "yyyy-MM-dd". */
    public static String formatDate(Date date) {
        return new SimpleDateFormat(DEFAULT_DATE_PATTERN, Locale.getDefault()).format(date);
    }

    /** The time as "HH:mm". */
    public static String formatTime(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
    }

    /** A time in seconds in the pattern. */
    public static String formatTime(long timeSeconds, String pattern) {
        return formatDate(timeSeconds * 1000L, pattern);
    }

    /** A time in seconds in the pattern. */
    public static String format(long timeSeconds, String pattern) {
        return formatTime(timeSeconds, pattern);
    }

    public static String formatWithPattern(long timeMillis, String pattern) {
        return formatDate(timeMillis, pattern);
    }

    /** The day of a time as "yyyy-MM-dd", to compare days. */
    public static String formatDay(long timeMillis) {
        return formatDate(timeMillis, DEFAULT_DATE_PATTERN);
    }

    /** The day of the week, e.g. "星期一". */
    public static String formatWeekDay(Date date) {
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(date);
    }

    public static boolean isSameDay(long firstMillis, long secondMillis) {
        return formatDay(firstMillis).equals(formatDay(secondMillis));
    }

    private static long startOfDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Calendar days from the second time to the first; positive when the first is later. */
    public static long daysBetween(long firstMillis, long secondMillis) {
        return Math.round((startOfDay(firstMillis) - startOfDay(secondMillis)) / (double) TimeUnit.DAYS.toMillis(1));
    }

    /** Calendar days between the two times, either way round (days left to an expiry, or since it). */
    public static long getDayDiff(long firstMillis, long secondMillis) {
        return Math.abs(daysBetween(firstMillis, secondMillis));
    }

    public static long diffDays(long firstMillis, long secondMillis) {
        return daysBetween(firstMillis, secondMillis);
    }

    /** Whole hours between the two times, either way round. */
    public static long hoursBetween(long firstMillis, long secondMillis) {
        return TimeUnit.MILLISECONDS.toHours(Math.abs(firstMillis - secondMillis));
    }

    /** Days from now until a time in seconds, 0 once it has passed. */
    public static long getDaysLeft(long timeSeconds) {
        return Math.max(daysBetween(timeSeconds * 1000L, System.currentTimeMillis()), 0);
    }

    /** Whether the expiry time has been reached at the current time (both in the same unit). */
    public static boolean isExpired(long currentTime, long expireTime) {
        return currentTime >= expireTime;
    }

    /** Whether the expiry time, less the margin, has been reached at the current time. */
    public static boolean isExpired(long currentTime, long expireTime, long margin) {
        return currentTime >= expireTime - margin;
    }

    /** Whether a time lies less than ten minutes before now. */
    public static boolean isWithinTime(long timeMillis, long nowMillis) {
        return nowMillis - timeMillis >= 0 && nowMillis - timeMillis < WITHIN_TIME_MS;
    }

    /** "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year, else "yyyy-MM-dd". */
    public static String formatTimeTag(long timeMillis) {
        long now = System.currentTimeMillis();
        long days = daysBetween(now, timeMillis);
        if (days == 0) {
            return formatDate(timeMillis, "HH:mm");
        }
        if (days == 1) {
            return "\u6628\u5929 " + formatDate(timeMillis, "HH:mm");
        }
        if (formatDate(timeMillis, "yyyy").equals(formatDate(now, "yyyy"))) {
            return formatDate(timeMillis, "MM-dd HH:mm");
        }
        return formatDate(timeMillis, DEFAULT_DATE_PATTERN);
    }

    /** A duration in milliseconds as "mm:ss", or "HH:mm:ss" from an hour on. */
    public static String formatDuration(long durationMillis) {
        long totalSeconds = Math.max(durationMillis, 0) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
