/*
 * Result of joining an activity: content, title, reward rule and success codes, a tip notice, an
 * untyped extra, a reading-ticket count and a claim flag. isRewarded turns the flag into a
 * boolean.
 */
package com.welbeno.welsara.icartoon.model;

import android.text.TextUtils;

import java.io.Serializable;

public class JoinActivitResult implements Serializable
{
    private String content;
    /**
     * A raw Object whose runtime type depends on how the result was parsed, so callers must check
     * its type before casting.
     */
    private Object extra;
    private int reward_rule_type;
    private int reward_succ;
    private Notice reward_tip;
    //是否领取;
    private String rewarded;
    private String title;
    /** 本次参与获得普通阅读券 */
    public int give_common_reading_ticket_number;

    public String getContent()
    {
        return content;
    }

    public Object getExtra()
    {
        return extra;
    }


    public int getReward_rule_type()
    {
        return reward_rule_type;
    }

    public int getReward_succ()
    {
        return reward_succ;
    }

    public Notice getReward_tip() {
        return reward_tip;
    }

    public String getRewarded()
    {
        return rewarded;
    }

    public String getTitle()
    {
        return title;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setExtra(Object extra)
    {
        this.extra = extra;
    }


    public void setReward_rule_type(int reward_rule_type)
    {
        this.reward_rule_type = reward_rule_type;
    }

    public void setReward_succ(int reward_succ)
    {
        this.reward_succ = reward_succ;
    }

    public void setReward_tip(Notice reward_tip) {
        this.reward_tip = reward_tip;
    }

    public void setRewarded(String rewarded)
    {
        this.rewarded = rewarded;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Reads the String flag so that both numeric and textual forms count as claimed.
     */
    public boolean isRewarded()
    {
        // True for "1" or for "true" in any letter case, e.g. "TRUE" or "True". "0", "false" and
        // null give false. TextUtils.equals tolerates null in the first test, and the explicit
        // null check keeps toLowerCase from running on null.
        return TextUtils.equals("1", getRewarded()) || (getRewarded() != null && TextUtils.equals(getRewarded().toLowerCase(), "true"));
    }
}
