/*
 * Plain data holder for chapter and comic user counts, a comic percentage, introduction texts,
 * unlock user ids and a chapter user name.
 */
package com.welbeno.welsara.purchase.bean;

import java.util.List;

public class StayForHighLevelPeople {
    public int comic_percent_num;
    public long chapter_user_num;
    public long comic_user_num;
    public String number_introduce;
    public String percent_introduce;
    public String user_introduce;
    public List<String> unlock_uids;
    public String chapter_user_name;
}
