/*
 * Builds the option lists for a ranking date picker from a list of period types and a list of
 * years, then answers index-based lookups from the picker wheels. The constructor parses the
 * reference date first because every later build step reads currentYear, currentMonth, currentDay
 * and hasCurrentYear. It then fills the type lists, yearLists, monthLists (months, per-year week
 * ranges and the total label) and dayLists, in that order. getDays chains getYearValue and
 * getDateValue to turn wheel indexes into strings before reading cached lists. When the reference
 * year is among the supplied years, later years are dropped and its lists stop at the reference
 * date.
 */
package com.welbeno.welsara.icartoon.view.pickerview;

import android.text.TextUtils;

import com.welbeno.welsara.icartoon.model.RankLatitudeBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 排行榜日期选择管理类
 */
public class DatePickerData {
    /**
     * Period type keys; they are also joined with "&" or "_" to form the yearLists and monthLists
     * map keys, e.g. "day&month" or "week_2020".
     */
    public static final String DAY = "day";
    public static final String WEEK = "week";
    public static final String MONTH = "month";

    public static final String TOTAL = "total";
    public List<RankLatitudeBean.TypeBean> types; //年份日期、周、月、总类型
    public List<String> typeValues; //年份日期、周、月、总类型--值
    public Map<String, String> typeNames; // key=值 value=name
    public List<Integer> years; //日期的年份list
    public Map<String, List<String>> yearLists; //key= day&month&week、total value=list
    public Map<String, List<String>> monthLists; //key=day&month、day&month_pm、week_年、total value=list
    /**
     * Shared by initDays and getDays; getDays returns the cached list instance itself, so changing
     * a returned list changes the cache.
     */
    public Map<Integer, List<String>> dayLists; //key=day的数量 value=list
    public String title;
    public String currentDate; //当前日期 yyyy-MM-dd
    public String selectedDate; //传递进来的选择日期 yyyy-MM-dd
    public int currentYear;
    public int currentMonth;
    public int currentDay;
    /**
     * Set only by parseCurrentDate, true when years contains the reference year; it makes the
     * year, month, week, day and total lists stop at the reference date.
     */
    public boolean hasCurrentYear; //是否包含现在的时间年

    /**
     * Call order matters: parseCurrentDate must run first because the init methods read the
     * reference date fields and hasCurrentYear. yearList must be non-null, and non-empty when it
     * lacks the reference year, since Collections.max throws on an empty collection.
     */
    public DatePickerData(List<RankLatitudeBean.TypeBean> list, List<Integer> yearList, String title, String currentDate) {
        this.types = list;
        this.years = yearList;
        this.title = title;
        this.selectedDate = currentDate;
        this.parseCurrentDate();
        this.initTypes();
        this.initYears();
        this.initMonthsAndWeeks();
        this.initDays();
    }

    /**
     * 初始化年份类型
     */
    private void initTypes() {
        typeValues = new ArrayList<>();
        typeNames = new HashMap<>();
        // typeValues keeps input order so a wheel index maps back to a value; a duplicate value
        // keeps the name of its last occurrence in typeNames.
        for (int i = 0; i < types.size(); i++) {
            typeValues.add(types.get(i).value);
            typeNames.put(types.get(i).value, types.get(i).name);
        }
    }

    /**
     * 初始化日期
     */
    private void initDays() {
        dayLists = new HashMap<>();

        List<String> days28 = new ArrayList<>();
        List<String> days29 = new ArrayList<>();
        List<String> days30 = new ArrayList<>();
        List<String> days31 = new ArrayList<>();
        // A partial list for the reference month is prebuilt only when currentDay is below 28;
        // from 28 up, the full-length list under key currentDay already holds exactly days 01 to
        // currentDay.
        List<String> daysHasCurrentYear = hasCurrentYear && currentDay < 28 ? new ArrayList<String>() : null;
        // Builds each label once, e.g. i = 7 gives "07日", and appends it to every list long enough
        // to hold it.
        for (int i = 1; i < 32; i++) {
            String day = padTwoDigits(i) + "日";
            if (i <= 28) {
                days28.add(day);
            }
            if (i <= 29) {
                days29.add(day);
            }
            if (i <= 30) {
                days30.add(day);
            }
            if (i <= 31) {
                days31.add(day);
            }
            //有可能选择当年当月当日
            if (daysHasCurrentYear != null && i <= currentDay) {
                daysHasCurrentYear.add(day);
            }
        }
        dayLists.put(28, days28);
        dayLists.put(29, days29);
        dayLists.put(30, days30);
        dayLists.put(31, days31);
        if (daysHasCurrentYear != null) {
            //当前年日期个数不确定
            dayLists.put(currentDay, daysHasCurrentYear);
        }
    }

    /**
     * 初始化月份和周列表数据
     */
    private void initMonthsAndWeeks() {
        monthLists = new HashMap<>();
        List<String> monthAll = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            String month = padTwoDigits(i + 1) + "月";
            monthAll.add(month);
        }
        // Full twelve-month list, used for any year other than the reference year.
        monthLists.put(DAY + "&" + MONTH, monthAll);

        if (hasCurrentYear) {
            //当前年单独放置
            List<String> monthWithCurrentYear = new ArrayList<>();
            // Months 01 up to the reference month, e.g. currentMonth 3 gives 01月, 02月, 03月.
            for (int i = 0; i < currentMonth; i++) {
                String month = padTwoDigits(i + 1) + "月";
                monthWithCurrentYear.add(month);
            }
            monthLists.put(DAY + "&" + MONTH + "_pm", monthWithCurrentYear);
        }

        //总 单一
        List<String> total = new ArrayList<>();
        if (hasCurrentYear) {
            // The total period has a single label: with the reference year present it ends at the
            // reference date, e.g. 2021-03-05 gives "截止至03月05日"; otherwise it ends on December's
            // last day, which getActualMaximum returns as 31.
            total.add("截止至" + padTwoDigits(currentMonth) + "月" + padTwoDigits(currentDay) + "日");
        } else {
            int maxYear = Collections.max(years);
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, Collections.max(years));
            c.set(Calendar.MONTH, Calendar.DECEMBER);
            int maxWeekOfYear = c.get(Calendar.WEEK_OF_YEAR);
            total.add("截止至12月" + c.getActualMaximum(Calendar.DAY_OF_MONTH) + "日");
        }
        monthLists.put(TOTAL, total);

        // One calendar is reused across years; each year resets YEAR and makes Monday the first
        // day of the week so WEEK_OF_YEAR positions count Monday-to-Sunday weeks.
        Calendar c = Calendar.getInstance();
        //年月列表
        for (int i = 0; i < years.size(); i++) {
            int year = years.get(i);
            if (hasCurrentYear && year > currentYear) {
                //超除
                continue;
            }
            c.set(Calendar.YEAR, year);
            c.setFirstDayOfWeek(Calendar.MONDAY);
            List<String> weekLists = new ArrayList<>();
            boolean planNext = false; // 已跳过一周后，周序号减一
            //添加
            for (int j = 0; j < 52; j++) {
                int round = j + 1;
                c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                c.set(Calendar.WEEK_OF_YEAR, round);
                int startMonth = c.get(Calendar.MONTH) + 1;//当前周开始时间月份
                int startDay = c.get(Calendar.DATE);
                String text = (planNext ? (round - 1) : round) + "周 " + (padTwoDigits(startMonth) + "." + padTwoDigits(startDay));
                // True when week 1's Monday resolves into the previous year; the start is then
                // clamped to 01.01 so the label stays inside the selected year.
                boolean tomorrowExists = c.get(Calendar.YEAR) < year;
                //周一落在上一年时，从01.01开始
                if (tomorrowExists) {
                    startMonth = 1;
                    startDay = 1;
                    text = (planNext ? (round - 1) : round) + "周 " + (padTwoDigits(startMonth) + "." + padTwoDigits(startDay));
                }
                c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                int endMonth = c.get(Calendar.MONTH) + 1;
                int endDay = c.get(Calendar.DATE);
                String endDate = padTwoDigits(endMonth) + "." + padTwoDigits(endDay);
                //周日为01.01时，本周延至01.08并跳过下一周
                if ("01.01".equals(endDate)) {
                    // planNext makes every later label use round - 1, and setting j to round lets
                    // the loop's j++ skip the next week number. Example: week 1 running 12.26 to
                    // 01.01 becomes "1周 01.01-01.08", round 2 (01.02 to 01.08) is skipped, and
                    // round 3 is labelled "2周".
                    planNext = true;
                    endMonth = 1;
                    endDay = 8;
                    endDate = padTwoDigits(endMonth) + "." + padTwoDigits(endDay);
                    j = round;
                }
                int lev = 0;
                String weekFullDesc = text + "-" + endDate;
                // lev decides inclusion: 1 or 2 adds the range, 0 or -1 ends the year's list.
                // Other years add every week. In the reference year a week ending in an earlier
                // month is added; one ending in the reference month is added if it began in an
                // earlier month or starts on or before currentDay; one ending later is added only
                // if it starts in the reference month on or before currentDay. Example: reference
                // 03-05, range 03.08-03.14 gives -1.
                if (hasCurrentYear && year == currentYear) {
                    if (endMonth < currentMonth) {
                        lev = 1;
                    } else if (endMonth == currentMonth) {
                        if (startMonth < endMonth) {
                            lev = 1;
                        } else if (startMonth == endMonth) {
                            if (startDay <= currentDay) {
                                lev = 2;
                            } else {
                                lev = -1;
                            }
                        }
                    } else if (startMonth == currentMonth && startDay <= currentDay) {
                        lev = 2;
                    }
                } else {
                    lev = 1;
                }
                // After a Monday fell in the previous year the calendar's year is set back to the
                // loop year, so the next WEEK_OF_YEAR lookup resolves within that year.
                if (tomorrowExists) {
                    c.set(Calendar.YEAR, year); //重置为当前循环的年份
                    c.setFirstDayOfWeek(Calendar.MONDAY);
                    c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                }
                // Both inclusion levels add the same text.
                switch (lev) {
                    case 1:
                        weekLists.add(weekFullDesc);
                        break;
                    case 2:
                        weekLists.add(weekFullDesc);
                        break;
                }
                //未添加则结束
                if (lev <= 0) {
                    break;
                }
                // After week 52 any remaining December days become one more range from endDay + 1
                // to the month's last day, numbered 53, or 52 when a week number was skipped
                // earlier. Example: week 52 ending 12.27 adds "53周 12.28-12.31".
                if (round == 52) {
                    c.set(Calendar.YEAR, year);
                    c.set(Calendar.MONTH, Calendar.DECEMBER);
                    int lastWeek = c.get(Calendar.WEEK_OF_YEAR);
                    int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                    //第52周最后没到12月最后一天，自动添加第53周
                    if (endDay < maxDay) {
                        String start = padTwoDigits(endMonth) + "." + padTwoDigits(endDay + 1);
                        weekLists.add((planNext ? 52 : 53) + "周 " + start + "-" + "12." + maxDay);
                    }
                }
            }
            // Stored under "week_" plus the year, e.g. "week_2020", a key getDateValue and
            // getMonthOrWeekList rebuild from the selected year string.
            monthLists.put(WEEK + "_" + year, weekLists);
        }
    }


    /**
     * 初始化年份列表
     */
    private void initYears() {
        yearLists = new HashMap<>();
        List<String> yearsList = new ArrayList<>();
        // Year labels keep input order; with the reference year present, later years are left out,
        // e.g. 2019, 2020, 2021 with reference 2020 give 2019年 and 2020年.
        for (int i = 0; i < years.size(); i++) {
            if (!hasCurrentYear) {
                //不包含当前年
                yearsList.add(years.get(i) + "年");
            } else {
                //包含当前年
                int year = years.get(i);
                if (year > currentYear) {
                    //超除
                    continue;
                }
                yearsList.add(year + "年");
            }
        }
        yearLists.put(DAY + "&" + MONTH + "&" + WEEK, yearsList);
        List<String> totalYearsList = new ArrayList<>();
        // The total type offers exactly one year: the reference year, or else the largest supplied
        // year.
        if (hasCurrentYear) {
            //含有当前年 为当前年
            totalYearsList.add(currentYear + "年");
        } else {
            //不包含当前年 为最大的年
            totalYearsList.add(Collections.max(years) + "年");
        }
        yearLists.put(TOTAL, totalYearsList);
    }

    private String parseCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // An empty selectedDate falls back to today's date. The string must be yyyy-MM-dd because
        // it is split on "-" and each part parsed as an int, e.g. "2021-03-05" gives 2021, 3 and
        // 5; a non-numeric part makes Integer.valueOf throw.
        currentDate = !TextUtils.isEmpty(selectedDate) ? selectedDate : formatter.format(new Date(System.currentTimeMillis()));
        String[] sArray = currentDate.split("-");
        currentYear = Integer.valueOf(sArray[0]);
        currentMonth = Integer.valueOf(sArray[1]);
        currentDay = Integer.valueOf(sArray[2]);
        // hasCurrentYear is only ever set to true here, never reset.
        if (years != null && years.contains(currentYear)) {
            hasCurrentYear = true;
        }
        return currentDate;

    }

    /**
     * 获取选中的天数
     */
    public List<String> getDays(int yearIndex, int monthIndex) {
        // Resolves both wheel indexes to strings first; null is returned when either index falls
        // outside its list.
        String selectedYearStr = getYearValue(DAY, yearIndex);
        String selectedMonthStr = getDateValue(DAY, monthIndex, selectedYearStr);
        if (TextUtils.isEmpty(selectedYearStr) || TextUtils.isEmpty(selectedMonthStr)) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        // Day 1 is set before year and month so the resolved date stays inside the chosen month; a
        // current day of 31 combined with February would otherwise roll into March. Example: 2020
        // and month 02 give 29, so the cached 29-day list is returned.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int year = Integer.valueOf(selectedYearStr);
        int month = Integer.valueOf(selectedMonthStr) - 1;
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        //找到缓存list
        if (dayLists == null) {
            dayLists = new HashMap<>();
        }
        // The reference month gets only days 01 to currentDay; every other month gets its full
        // length, with a list built and cached on a miss.
        if (hasCurrentYear && (String.valueOf(currentYear).equals(selectedYearStr) && padTwoDigits(currentMonth).equals(selectedMonthStr))) {
            //当前年当前月
            if (dayLists.containsKey(currentDay)) {
                return dayLists.get(currentDay);
            }
            List<String> daysItem = new ArrayList<>();
            for (int i = 1; i <= currentDay; i++) {
                daysItem.add(padTwoDigits(i) + "日");
            }
            dayLists.put(currentDay, daysItem);
            return daysItem;
        } else {
            if (dayLists.containsKey(days)) {
                return dayLists.get(days);
            }
            List<String> daysItem = new ArrayList<>();
            for (int i = 1; i <= days; i++) {
                daysItem.add(padTwoDigits(i) + "日");
            }
            dayLists.put(days, daysItem);
            return daysItem;
        }
    }


    public String getTypeName(int selectedTypeIndex) {
        String selectedTypeValue = null;
        // Maps a wheel index to a type value, then to its display name; an index past the end
        // yields null.
        if (typeValues != null && typeValues.size() > selectedTypeIndex) {
            selectedTypeValue = typeValues.get(selectedTypeIndex);
        }
        return typeNames != null && typeNames.containsKey(selectedTypeValue) ? typeNames.get(selectedTypeValue) : null;
    }

    /**
     * pickertype&  monthIndex&yearStr
     */
    public String getDateValue(String type, int monthIndex, String yearStr) {
        // Returns the month number without 月 for day and month types (e.g. "03"), the week range
        // text for week, and the reference date for total; null for an unknown type or an index
        // outside the list.
        if (monthLists == null) {
            return null;
        }
        String infoDate = null;
        List<String> monthOrWeekList;
        switch (type) {
            case DAY:
            case MONTH:
                if (!hasCurrentYear) {
                    if (monthLists.containsKey(DAY + "&" + MONTH)) {
                        monthOrWeekList = monthLists.get(DAY + "&" + MONTH);
                        if (monthOrWeekList != null && monthOrWeekList.size() > monthIndex) {
                            infoDate = monthOrWeekList.get(monthIndex).replace("月", "");
                        }
                    }
                } else {
                    //当前年
                    String curYearStr = String.valueOf(currentYear);
                    // Only the reference year uses the shortened month list, so the same index
                    // maps into a different list depending on yearStr.
                    if (curYearStr.equals(yearStr)) {
                        //根据相关年份获取对应的月份list
                        if (monthLists.containsKey(DAY + "&" + MONTH + "_pm")) {
                            monthOrWeekList = monthLists.get(DAY + "&" + MONTH + "_pm");
                            if (monthOrWeekList != null && monthOrWeekList.size() > monthIndex) {
                                infoDate = monthOrWeekList.get(monthIndex).replace("月", "");
                            }
                        }
                    } else {
                        //根据相关年份获取对应的月份list
                        if (monthLists.containsKey(DAY + "&" + MONTH)) {
                            monthOrWeekList = monthLists.get(DAY + "&" + MONTH);
                            if (monthOrWeekList != null && monthOrWeekList.size() > monthIndex) {
                                infoDate = monthOrWeekList.get(monthIndex).replace("月", "");
                            }
                        }
                    }
                }
                break;
            case WEEK:
                //根据相关年份获取对应的周list
                if (monthLists.containsKey(WEEK + "_" + yearStr)) {
                    monthOrWeekList = monthLists.get(WEEK + "_" + yearStr);
                    if (monthOrWeekList != null && monthOrWeekList.size() > monthIndex) {
                        // The last week of the reference year is cut off at the reference date,
                        // e.g. "10周 03.01-03.07" with reference 03-05 becomes "10周 03.01-03.05".
                        if (hasCurrentYear && yearStr.equals(String.valueOf(currentYear)) && monthIndex == monthOrWeekList.size() - 1) {
                            //当前年当前周
                            infoDate = monthOrWeekList.get(monthIndex).split("-")[0] + "-" + padTwoDigits(currentMonth) + "." + padTwoDigits(currentDay);
                        } else {
                            infoDate = monthOrWeekList.get(monthIndex);
                        }
                    }
                }
                break;
            case TOTAL:
                infoDate = currentDate;
                break;
        }
        return infoDate;
    }

    /**
     * 根据类型和年份下标获取年份值
     */
    public String getYearValue(String type, int yearIndex) {
        // Strips 年 from the label at yearIndex, e.g. "2020年" gives "2020"; day, month and week
        // share one year list while total has its own single-entry list.
        if (yearLists == null) {
            return null;
        }
        String infoDate = null;
        switch (type) {
            case DAY:
            case MONTH:
            case WEEK:
                if (yearLists.containsKey(DAY + "&" + MONTH + "&" + WEEK)) {
                    List<String> yearsList;
                    yearsList = yearLists.get(DAY + "&" + MONTH + "&" + WEEK);
                    if (yearsList != null && yearsList.size() > yearIndex) {
                        infoDate = yearsList.get(yearIndex).replace("年", "");
                    }
                }
                break;
            case TOTAL:
                if (yearLists.containsKey(TOTAL)) {
                    List<String> yearsList;
                    yearsList = yearLists.get(TOTAL);
                    if (yearsList != null && yearsList.size() > yearIndex) {
                        infoDate = yearsList.get(yearIndex).replace("年", "");
                    }
                }
                break;
        }
        return infoDate;
    }

    /**
     * 根据相关年份获取对应的月份、周list
     */
    public List<String> getMonthOrWeekList(String type, String year) {
        // Never returns null: a missing list gives a new empty list, while found lists are the
        // cached instances themselves.
        if (monthLists == null) {
            return new ArrayList<>();
        }
        List<String> monthOrWeekList = null;
        String curYearStr;
        switch (type) {
            case DAY:
            case MONTH:
                if (!hasCurrentYear) {
                    if (monthLists.containsKey(DAY + "&" + MONTH)) {
                        monthOrWeekList = monthLists.get(DAY + "&" + MONTH);
                    }
                } else {
                    //当前年
                    curYearStr = String.valueOf(currentYear);
                    if (curYearStr.equals(year)) {
                        if (monthLists.containsKey(DAY + "&" + MONTH + "_pm")) {
                            monthOrWeekList = monthLists.get(DAY + "&" + MONTH + "_pm");
                        }
                    } else {
                        if (monthLists.containsKey(DAY + "&" + MONTH)) {
                            monthOrWeekList = monthLists.get(DAY + "&" + MONTH);
                        }
                    }
                }
                break;
            case WEEK:
                //根据相关类型获取对应的月份、周list
                if (monthLists.containsKey(WEEK + "_" + year)) {
                    monthOrWeekList = monthLists.get(WEEK + "_" + year);
                }
                break;
            case TOTAL:
                //根据相关类型获取对应的月份、周list
                if (monthLists.containsKey(TOTAL)) {
                    monthOrWeekList = monthLists.get(TOTAL);
                }
                break;
        }
        return monthOrWeekList == null ? new ArrayList<String>() : monthOrWeekList;
    }

    public List<String> getYearList(String type) {
        // Same key choice as getYearValue, but returns the whole label list, or a new empty list
        // when none is stored.
        if (yearLists == null) {
            return new ArrayList<>();
        }
        List<String> yearList = null;
        switch (type) {
            case DAY:
            case MONTH:
            case WEEK:
                if (yearLists.containsKey(DAY + "&" + MONTH + "&" + WEEK)) {
                    yearList = yearLists.get(DAY + "&" + MONTH + "&" + WEEK);
                }
                break;
            case TOTAL:
                if (yearLists.containsKey(TOTAL)) {
                    yearList = yearLists.get(TOTAL);
                }
                break;
        }
        return yearList == null ? new ArrayList<String>() : yearList;
    }

    public String getCurrentDate() {
        // The constructor always fills currentDate, so this reparses only if the public field was
        // cleared.
        if (TextUtils.isEmpty(currentDate)) {
            parseCurrentDate();
        }
        return currentDate;
    }

    public String padTwoDigits(int data) {
        // Left-pads values below 10 with a zero, e.g. 5 gives "05"; every month, day and date
        // label goes through it, so label comparisons depend on it.
        return data < 10 ? "0" + data : String.valueOf(data);
    }

    public List<String> getTypeValues() {
        if (typeValues == null) {
            return new ArrayList<>();
        }
        return typeValues;
    }

    public String getDateValue(String type, int pos) {
        // Passes an empty year, so the week type finds no "week_" list and returns null, and day
        // or month with the reference year present read the full twelve-month list.
        return getDateValue(type, pos, "");
    }
}
