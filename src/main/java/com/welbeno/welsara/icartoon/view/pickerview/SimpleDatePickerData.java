/*
 * Builds year, month and day option lists for a plain year-month-day picker and maps wheel indexes
 * back to values. The constructor parses the reference date first, since initYears, initMonths and
 * initDays read currentYear, currentMonth, currentDay and hasCurrentYear. getDays resolves a year
 * index through getYearValue, then a month index through getMonthValue, and reads or fills the
 * dayLists cache. Map keys reuse DatePickerData's period constants, and when the reference year is
 * among the supplied years, later years are dropped and that year's months and days stop at the
 * reference date.
 */
package com.welbeno.welsara.icartoon.view.pickerview;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 日期选择管理类
 */
public class SimpleDatePickerData {
    public List<Integer> years; //日期的年份list
    public Map<String, List<String>> yearLists; //key= day&month&week value=list
    public Map<String, List<String>> monthLists; //key=day&month、day&month_pm value=list
    public Map<Integer, List<String>> dayLists; //key=day的数量 value=list
    public String currentDate; //当前日期 yyyy-MM-dd
    public String selectedDate; //传递进来的选择日期 yyyy-MM-dd
    public int currentYear;
    public int currentMonth;
    public int currentDay;
    public boolean hasCurrentYear; //是否包含现在的时间年

    /**
     * yearList must be non-null because initYears iterates it; an empty currentDate falls back to
     * today's date.
     */
    public SimpleDatePickerData(List<Integer> yearList, String currentDate) {
        this.years = yearList;
        this.selectedDate = currentDate;
        this.parseCurrentDate();
        this.initYears();
        this.initMonths();
        this.initDays();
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
     * 初始化月份列表数据
     */
    private void initMonths() {
        monthLists = new HashMap<>();
        List<String> monthAll = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            String month = padTwoDigits(i + 1) + "月";
            monthAll.add(month);
        }
        // Full twelve-month list for any year other than the reference year, stored under the same
        // "day&month" key DatePickerData uses.
        monthLists.put(DatePickerData.DAY + "&" + DatePickerData.MONTH, monthAll);

        if (hasCurrentYear) {
            //当前年单独放置
            List<String> monthWithCurrentYear = new ArrayList<>();
            // The reference year gets months 01 up to currentMonth, e.g. 3 gives 01月 to 03月.
            for (int i = 0; i < currentMonth; i++) {
                String month = padTwoDigits(i + 1) + "月";
                monthWithCurrentYear.add(month);
            }
            monthLists.put(DatePickerData.DAY + "&" + DatePickerData.MONTH + "_pm", monthWithCurrentYear);
        }
    }


    /**
     * 初始化年份列表
     */
    private void initYears() {
        yearLists = new HashMap<>();
        List<String> yearsList = new ArrayList<>();
        // Years keep input order; with the reference year present, later years are skipped, e.g.
        // 2019, 2020, 2021 with reference 2020 give 2019年 and 2020年.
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
        yearLists.put(DatePickerData.DAY + "&" + DatePickerData.MONTH + "&" + DatePickerData.WEEK, yearsList);
    }

    private String parseCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // A non-empty selectedDate must be yyyy-MM-dd: it is split on "-" and each part parsed,
        // e.g. "2021-03-05" gives 2021, 3 and 5; hasCurrentYear becomes true only if years
        // contains that year.
        currentDate = !TextUtils.isEmpty(selectedDate) ? selectedDate : formatter.format(new Date(System.currentTimeMillis()));
        String[] sArray = currentDate.split("-");
        currentYear = Integer.valueOf(sArray[0]);
        currentMonth = Integer.valueOf(sArray[1]);
        currentDay = Integer.valueOf(sArray[2]);
        if (years != null && years.contains(currentYear)) {
            hasCurrentYear = true;
        }
        return currentDate;

    }

    /**
     * 获取选中的天数
     */
    public List<String> getDays(int yearIndex, int monthIndex) {
        // Returns null if either index falls outside its list.
        String selectedYearStr = getYearValue(yearIndex);
        String selectedMonthStr = getMonthValue(monthIndex, selectedYearStr);
        if (TextUtils.isEmpty(selectedYearStr) || TextUtils.isEmpty(selectedMonthStr)) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        int year = Integer.valueOf(selectedYearStr);
        int month = Integer.valueOf(selectedMonthStr) - 1;
        // Day 1 is set first so switching to a shorter month cannot roll the date into the next
        // month; e.g. 2021 and 02 give 28 days.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        //找到缓存list
        if (dayLists == null) {
            dayLists = new HashMap<>();
        }
        // The reference month is limited to days 01 to currentDay; other months use their full
        // length, building and caching a list on a miss. Returned lists are the cached instances.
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


    /**
     * monthIndex&yearStr
     */
    public String getMonthValue(int monthIndex, String yearStr) {
        // Strips 月 from the label at monthIndex, e.g. index 2 gives "03"; the reference year
        // indexes into the shortened list, other years into the full one, and an out-of-range
        // index gives null.
        if (monthLists == null) {
            return null;
        }
        String infoDate = null;
        List<String> monthOrWeekList;
        if (!hasCurrentYear) {
            if (monthLists.containsKey(DatePickerData.DAY + "&" + DatePickerData.MONTH)) {
                monthOrWeekList = monthLists.get(DatePickerData.DAY + "&" + DatePickerData.MONTH);
                if (monthOrWeekList != null && monthOrWeekList.size() > monthIndex) {
                    infoDate = monthOrWeekList.get(monthIndex).replace("月", "");
                }
            }
        } else {
            //当前年
            String curYearStr = String.valueOf(currentYear);
            if (curYearStr.equals(yearStr)) {
                //根据相关年份获取对应的月份list
                if (monthLists.containsKey(DatePickerData.DAY + "&" + DatePickerData.MONTH + "_pm")) {
                    monthOrWeekList = monthLists.get(DatePickerData.DAY + "&" + DatePickerData.MONTH + "_pm");
                    if (monthOrWeekList != null && monthOrWeekList.size() > monthIndex) {
                        infoDate = monthOrWeekList.get(monthIndex).replace("月", "");
                    }
                }
            } else {
                //根据相关年份获取对应的月份list
                if (monthLists.containsKey(DatePickerData.DAY + "&" + DatePickerData.MONTH)) {
                    monthOrWeekList = monthLists.get(DatePickerData.DAY + "&" + DatePickerData.MONTH);
                    if (monthOrWeekList != null && monthOrWeekList.size() > monthIndex) {
                        infoDate = monthOrWeekList.get(monthIndex).replace("月", "");
                    }
                }
            }
        }
        return infoDate;
    }

    /**
     * 根据年份下标获取年份值
     */
    public String getYearValue(int yearIndex) {
        // Strips 年 from the year label, e.g. "2020年" gives "2020"; null when the index is past the
        // end.
        if (yearLists == null) {
            return null;
        }
        String infoDate = null;
        if (yearLists.containsKey(DatePickerData.DAY + "&" + DatePickerData.MONTH + "&" + DatePickerData.WEEK)) {
            List<String> yearsList;
            yearsList = yearLists.get(DatePickerData.DAY + "&" + DatePickerData.MONTH + "&" + DatePickerData.WEEK);
            if (yearsList != null && yearsList.size() > yearIndex) {
                infoDate = yearsList.get(yearIndex).replace("年", "");
            }
        }
        return infoDate;
    }

    /**
     * 根据相关年份获取对应的月份list
     */
    public List<String> getMonthList(String year) {
        // Never returns null; a missing list becomes a new empty list, while found lists are the
        // cached instances.
        if (monthLists == null) {
            return new ArrayList<>();
        }
        List<String> monthOrWeekList = null;
        String curYearStr;
        if (!hasCurrentYear) {
            if (monthLists.containsKey(DatePickerData.DAY + "&" + DatePickerData.MONTH)) {
                monthOrWeekList = monthLists.get(DatePickerData.DAY + "&" + DatePickerData.MONTH);
            }
        } else {
            //当前年
            curYearStr = String.valueOf(currentYear);
            if (curYearStr.equals(year)) {
                if (monthLists.containsKey(DatePickerData.DAY + "&" + DatePickerData.MONTH + "_pm")) {
                    monthOrWeekList = monthLists.get(DatePickerData.DAY + "&" + DatePickerData.MONTH + "_pm");
                }
            } else {
                if (monthLists.containsKey(DatePickerData.DAY + "&" + DatePickerData.MONTH)) {
                    monthOrWeekList = monthLists.get(DatePickerData.DAY + "&" + DatePickerData.MONTH);
                }
            }
        }
        return monthOrWeekList == null ? new ArrayList<String>() : monthOrWeekList;
    }

    public List<String> getYearList() {
        if (yearLists == null) {
            return new ArrayList<>();
        }
        List<String> yearList = null;
        if (yearLists.containsKey(DatePickerData.DAY + "&" + DatePickerData.MONTH + "&" + DatePickerData.WEEK)) {
            yearList = yearLists.get(DatePickerData.DAY + "&" + DatePickerData.MONTH + "&" + DatePickerData.WEEK);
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

    private String padTwoDigits(int data) {
        // Left-pads values below 10 with a zero, e.g. 5 gives "05", which getDays relies on when
        // comparing the reference month to the selected month string.
        return data < 10 ? "0" + data : String.valueOf(data);
    }
}
