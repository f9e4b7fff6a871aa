/*
 * Serializable model of one extra button in a notice popup. isActionActivity and isJumpApp test
 * jump_type, so callers need not compare the raw numbers, and isNeedLogin tests need_login.
 * more_reward_tip holds a full Notice, which in turn may hold more of these buttons.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

/**
 * One extra button of a notice popup: jump_type 1 joins the activity, 2 and 3 open link_url.
 */
public class PopupExtraArrBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private long activity_id;
    private long reward_rule_id;
    private String content;
    private String link_url;
    private int jump_type;
    /**
     * Read through isNeedLogin, which treats only 1 as requiring login.
     */
    private int need_login;
    /**
     * The notice shown after the reward is taken.
     */
    private Notice more_reward_tip;

    public long getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(long activity_id) {
        this.activity_id = activity_id;
    }

    public long getReward_rule_id() {
        return reward_rule_id;
    }

    public void setReward_rule_id(long reward_rule_id) {
        this.reward_rule_id = reward_rule_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public int getJump_type() {
        return jump_type;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public boolean isNeedLogin() {
        return need_login == 1;
    }

    /**
     * A jump_type of 0, 4 or any other value makes both this and isJumpApp false, so the button
     * neither joins nor opens a link.
     */
    public boolean isActionActivity() {
        return jump_type == 1;
    }

    /**
     * Types 2 and 3 are not told apart here; both just open link_url.
     */
    public boolean isJumpApp() {
        return jump_type == 2 || jump_type == 3;
    }

    public Notice getMore_reward_tip() {
        return more_reward_tip;
    }

    /**
     * Null when no follow-up notice exists.
     */
    public void setMore_reward_tip(Notice more_reward_tip) {
        this.more_reward_tip = more_reward_tip;
    }
}
