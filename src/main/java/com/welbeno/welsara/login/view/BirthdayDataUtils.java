/*
 * Builds the lists shown by the birthday wheels and turns a chosen date into a timestamp. Both
 * year lists run from FIRST_YEAR through the current year in the same order. A wheel position
 * therefore indexes the year text and the matching zodiac item from getShengXiaoItems alike, and
 * getDays takes those same positions. getAge reads the date at local midnight.
 */
package com.welbeno.welsara.login.view;

import com.welbeno.welsara.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 生日选择用的数据：年份、月份、天数、生肖，以及生日的时间戳
 */
public class BirthdayDataUtils {
    /**
     * UserManager.updateUserInfo sends a birthday only when its time is positive, and 1 January
     * 1970 is at or before the epoch from UTC eastward: the first year whose every day is sent.
     */
    private static final int FIRST_YEAR = 1971;

    /**
     * 生肖顺序从鼠开始，1900 年为鼠年
     */
    private static final String[] SHENG_XIAO = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    /**
     * The two icon arrays hold one image per sign in the same order as SHENG_XIAO, so one index
     * picks the label and both images.
     */
    private static final int[] SHENG_XIAO_NORMAL = {
            R.mipmap.icon_sheng_xiao_shu, R.mipmap.icon_sheng_xiao_niu, R.mipmap.icon_sheng_xiao_hu,
            R.mipmap.icon_sheng_xiao_tu, R.mipmap.icon_sheng_xiao_long, R.mipmap.icon_sheng_xiao_she,
            R.mipmap.icon_sheng_xiao_ma, R.mipmap.icon_sheng_xiao_yang, R.mipmap.icon_sheng_xiao_hou,
            R.mipmap.icon_sheng_xiao_ji, R.mipmap.icon_sheng_xiao_gou, R.mipmap.icon_sheng_xiao_zhu};
    private static final int[] SHENG_XIAO_SELECTED = {
            R.mipmap.icon_sheng_xiao_shu_selected, R.mipmap.icon_sheng_xiao_niu_selected, R.mipmap.icon_sheng_xiao_hu_selected,
            R.mipmap.icon_sheng_xiao_tu_selected, R.mipmap.icon_sheng_xiao_long_selected, R.mipmap.icon_sheng_xiao_she_selected,
            R.mipmap.icon_sheng_xiao_ma_selected, R.mipmap.icon_sheng_xiao_yang_selected, R.mipmap.icon_sheng_xiao_hou_selected,
            R.mipmap.icon_sheng_xiao_ji_selected, R.mipmap.icon_sheng_xiao_gou_selected, R.mipmap.icon_sheng_xiao_zhu_selected};

    private static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * FIRST_YEAR 到今年，如 "1998"
     */
    public static List<CharSequence> getYears() {
        List<CharSequence> years = new ArrayList<>();
        // The current year is included, so the list has currentYear minus 1970 entries.
        for (int year = FIRST_YEAR; year <= currentYear(); year++) {
            years.add(String.valueOf(year));
        }
        return years;
    }

    /**
     * 与 getYears 同序，每项带“年”字，如 "1998年"
     */
    public static List<CharSequence> getYearList() {
        List<CharSequence> years = new ArrayList<>();
        for (int year = FIRST_YEAR; year <= currentYear(); year++) {
            years.add(year + "年");
        }
        return years;
    }

    /**
     * "1" 到 "12"
     */
    public static List<CharSequence> getMonths() {
        List<CharSequence> months = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            months.add(String.valueOf(month));
        }
        return months;
    }

    /**
     * 指定年、月的天数列表，参数为年份和月份滚轮的下标
     */
    public static List<CharSequence> getDays(int yearPosition, int monthPosition) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first drops today's day of month, which could otherwise roll a short month such
        // as February over into March and give the wrong length.
        calendar.clear();
        // Positions are wheel indexes: year position 29 is 1971 + 29 = 2000, and month position 1
        // is February, giving 29 days. Negative positions fall back to the first year or to
        // January, and the month is capped at December.
        calendar.set(Calendar.YEAR, FIRST_YEAR + Math.max(0, yearPosition));
        calendar.set(Calendar.MONTH, Math.max(0, Math.min(11, monthPosition)));
        int dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<CharSequence> days = new ArrayList<>();
        for (int day = 1; day <= dayCount; day++) {
            days.add(String.valueOf(day));
        }
        return days;
    }

    /**
     * 每个年份对应的生肖图片项
     */
    public static List<BitmapPickerItem> getShengXiaoItems(List<CharSequence> years) {
        List<BitmapPickerItem> items = new ArrayList<>();
        for (CharSequence yearText : years) {
            // The first four characters are taken so that both "1998" and "1998年" parse; each
            // entry must start with a four-digit year.
            int year = Integer.parseInt(String.valueOf(yearText).substring(0, 4));
            // Adding 12 before the second modulo keeps the index in 0..11 for years before 1900.
            // For example, 1998 gives 98 % 12 = 2, the third sign.
            int index = ((year - 1900) % 12 + 12) % 12;
            items.add(new BitmapPickerItem(SHENG_XIAO[index], SHENG_XIAO_NORMAL[index], SHENG_XIAO_SELECTED[index]));
        }
        return items;
    }

    public static List<BitmapPickerItem> getShengXiaoList(List<CharSequence> years) {
        return getShengXiaoItems(years);
    }

    /**
     * 生日当天零点的时间戳（毫秒），即 EditUserBean.age 所存、上传时按秒发送的生日
     */
    public static long getAge(String year, int month, int day) {
        Calendar birthday = Calendar.getInstance();
        // Clearing zeroes the hour, minute, second and millisecond, so the result is midnight in
        // the default time zone. The month comes in 1-based here and is shifted to Calendar's
        // 0-based month.
        birthday.clear();
        birthday.set(Integer.parseInt(year), month - 1, day);
        return birthday.getTimeInMillis();
    }

    public static long calculateAge(String year, String month, String day) {
        return getAge(year, Integer.parseInt(month), Integer.parseInt(day));
    }
}
