/*
 * Holds the twelve constellations as fixed data and maps a birthday timestamp to a constellation
 * name. getAll builds a fresh list in a fixed order, with order matching the month each sign
 * starts in and startDay the first day of that sign in that month. getConstellationName finds the
 * entry for the birthday's month and then uses startDay to decide between that sign and the one
 * before it. Each call builds a new list, so changing the selected flag on one result list does
 * not affect another.
 */
package com.welbeno.welsara.login.view;

import androidx.annotation.DrawableRes;

import com.welbeno.welsara.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 星座
 */

public class Constellation {
    @DrawableRes
    public int iconResId;                // 图标res id
    @DrawableRes
    public int selectedIconResId;        // 选中时图标res id
    public String name;                // 星座名字
    public String dateRange;            // 日期范围
    /**
     * Also read as a month number by getConstellationName, so the order of getAll must stay
     * January to December.
     */
    public int order;                    // 星座的排列顺序
    /**
     * Only this and order decide the lookup; dateRange is display text and is not parsed.
     */
    public int startDay;                // 生日第一天属于此星座
    public boolean selected = false;    // 是否被选中

    public Constellation(int iconResId, int selectedIconResId, String name, String dateRange, int order, int startDay) {
        this.iconResId = iconResId;
        this.selectedIconResId = selectedIconResId;
        this.name = name;
        this.dateRange = dateRange;
        this.order = order;
        this.startDay = startDay;
    }

    /**
     * The list index is always order minus one, and getConstellationName relies on this to step
     * back to the previous sign.
     */
    public static List<Constellation> getAll() {
        List<Constellation> list = new ArrayList<>();
        list.add(new Constellation(R.mipmap.icon_constellation_shuiping1, R.mipmap.icon_constellation_shuiping, "水瓶", "1.20-2.18", 1, 20));
        list.add(new Constellation(R.mipmap.icon_constellation_shuangyu1, R.mipmap.icon_constellation_shuangyu, "双鱼", "2.19-3.20", 2, 19));
        list.add(new Constellation(R.mipmap.icon_constellation_baiyang1, R.mipmap.icon_constellation_baiyang, "白羊", "3.21-4.19", 3, 21));
        list.add(new Constellation(R.mipmap.icon_constellation_jinniu1, R.mipmap.icon_constellation_jinniu, "金牛", "4.20-5.20", 4, 20));
        list.add(new Constellation(R.mipmap.icon_constellation_shuangzi1, R.mipmap.icon_constellation_shuangzi, "双子", "5.21-6.21", 5, 21));
        list.add(new Constellation(R.mipmap.icon_constellation_juxie1, R.mipmap.icon_constellation_juxie, "巨蟹", "6.22-7.22", 6, 22));
        list.add(new Constellation(R.mipmap.icon_constellation_shizi1, R.mipmap.icon_constellation_shizi, "狮子", "7.23-8.22", 7, 23));
        list.add(new Constellation(R.mipmap.icon_constellation_chunv1, R.mipmap.icon_constellation_chunv, "处女", "8.23-9.22", 8, 23));
        list.add(new Constellation(R.mipmap.icon_constellation_tianping1, R.mipmap.icon_constellation_tianping, "天枰", "9.23-10.23", 9, 23));
        list.add(new Constellation(R.mipmap.icon_constellation_tianxie1, R.mipmap.icon_constellation_tianxie, "天蝎", "10.24-11.22", 10, 24));
        list.add(new Constellation(R.mipmap.icon_constellation_sheshou1, R.mipmap.icon_constellation_sheshou, "射手", "11.23-12.21", 11, 23));
        list.add(new Constellation(R.mipmap.icon_constellation_mojie1, R.mipmap.icon_constellation_mojie, "摩羯", "12.22-1.19", 12, 22));
        return list;
    }

    /**
     * 根据生日,获得所属星座
     */
    public static String getConstellationName(long time) {
        // Expects the formatted text to hold the month before the day, split by "-"; any other
        // layout breaks the parsing below.
        String string = utils.DateUtils3.formatDate(time, utils.DateUtils3.getMonthDayPattern());
        String[] yearMothDay = string.split("-");
        int month = Integer.valueOf(yearMothDay[0]);
        int date = Integer.valueOf(yearMothDay[1]);
        List<Constellation> constellationList = getAll();
        // Default result, kept only if no entry's order equals the month.
        Constellation constellation = constellationList.get(0);
        int length = constellationList.size();
        for (int i = 0; i < length; i++) {
            Constellation temp1 = constellationList.get(i);
            // At most one entry matches, because each month is used once as an order value.
            if (month == temp1.order) {
                // Example: Feb 25 matches 双鱼 (order 2, startDay 19), and 25 ≥ 19 gives 双鱼; Feb 10
                // falls back to index 0, 水瓶.
                if (date >= temp1.startDay) {
                    constellation = temp1;
                } else {
                    if (i == 0) {
                        // January days before the 20th wrap to the last entry, so Jan 10 gives 摩羯.
                        constellation = constellationList.get(length - 1);
                    } else {
                        constellation = constellationList.get(i - 1);
                    }
                }
            }
        }
        return constellation.name;
    }
}
