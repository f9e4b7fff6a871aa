/*
 * Serializable model of one notice, with two nested types: ShowPolicy limits how often it may be
 * shown, and LossPreventComicBean is one comic of a gift list. Each PopupExtraArrBean in
 * popup_extra_arr can hold a further Notice of its own, so notices may nest to any depth.
 * Accessors hold no logic apart from isNeedLogin. The one transient field, isAlreadyExposure, is
 * not written by Java serialization and reads back as false.
 */
package com.welbeno.welsara.icartoon.model;

import com.welbeno.welsara.mine.readticket.bean.ReadTicketBean;

import java.io.Serializable;
import java.util.List;

/**
 * An announcement or activity notice from the notice API: how it is shown (show_type,
 * show_style, show_policy), what it shows, and where its button leads (jump_type 1 joins the
 * activity, 2 and 3 open link_url).
 */
public class Notice implements Serializable {
    /**
     * Fixed at 1 so that data serialized before a compatible field change still reads back; an
     * incompatible change to the fields needs a new value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Numeric ids read as 0 and strings as null when never set, since these are plain field
     * defaults.
     */
    private long activity_id;
    private long reward_rule_id;
    private String reward_type;
    private long show_id;
    private int show_type;
    private int show_style;
    /**
     * Null when the notice carries no policy, so callers must check getShow_policy() before
     * reading type or number.
     */
    private ShowPolicy show_policy;
    private String title;
    private String content;
    private String content_txt;
    private String button_txt;
    private String image_url;
    private String link_url;
    private int jump_type;
    /**
     * Read only through isNeedLogin, which accepts just 1.
     */
    private int need_login;
    /**
     * Each element may carry a whole Notice in more_reward_tip, so serializing a notice writes
     * that whole nested chain too.
     */
    private List<PopupExtraArrBean> popup_extra_arr;
    private List<LossPreventComicBean> comic_list;

    /**
     * Public and without accessors, unlike the private fields above, so they are read and written
     * directly.
     */
    public String bg_image;
    public List<ReadTicketBean> reading_ticket_arr;
    /**
     * Set once the notice's exposure has been reported.
     */
    public transient boolean isAlreadyExposure;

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

    public String getReward_type() {
        return reward_type;
    }

    public void setReward_type(String reward_type) {
        this.reward_type = reward_type;
    }

    public long getShow_id() {
        return show_id;
    }

    public void setShow_id(long show_id) {
        this.show_id = show_id;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public int getShow_style() {
        return show_style;
    }

    public void setShow_style(int show_style) {
        this.show_style = show_style;
    }

    public ShowPolicy getShow_policy() {
        return show_policy;
    }

    public void setShow_policy(ShowPolicy show_policy) {
        this.show_policy = show_policy;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_txt() {
        return content_txt;
    }

    public void setContent_txt(String content_txt) {
        this.content_txt = content_txt;
    }

    public String getButton_txt() {
        return button_txt;
    }

    public void setButton_txt(String button_txt) {
        this.button_txt = button_txt;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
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

    /**
     * Only the exact value 1 asks for login; 0, 2 or -1 all count as no login needed.
     */
    public boolean isNeedLogin() {
        return need_login == 1;
    }

    public List<PopupExtraArrBean> getPopup_extra_arr() {
        return popup_extra_arr;
    }

    public void setPopup_extra_arr(List<PopupExtraArrBean> popup_extra_arr) {
        this.popup_extra_arr = popup_extra_arr;
    }

    public List<LossPreventComicBean> getComic_list() {
        return comic_list;
    }

    /**
     * Stores the given list itself; later changes made through the caller's reference show up
     * here.
     */
    public void setComic_list(List<LossPreventComicBean> comic_list) {
        this.comic_list = comic_list;
    }

    /**
     * How often the notice may be shown: type (1 always, 2..5 per seconds/minutes/hours/days
     * interval, 6 per day, 8 per month, 9 count only), at most number times.
     */
    public static class ShowPolicy implements Serializable {
        private static final long serialVersionUID = 1L;

        private int type;
        private int number;
        /**
         * Counted in the unit the type selects, as the class comment reads: with type 4,
         * time_interval 6 and number 1, the notice may show once every six hours.
         */
        private long time_interval;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public long getTime_interval() {
            return time_interval;
        }

        public void setTime_interval(long time_interval) {
            this.time_interval = time_interval;
        }
    }

    /**
     * A comic offered by the loss-prevent gift notice.
     */
    public static class LossPreventComicBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String cartoon_id;
        private String cartoon_name;
        /**
         * A boolean, so it reads false both when the comic is not collected and when the value was
         * never set.
         */
        private boolean already_collect;

        public String getCartoon_id() {
            return cartoon_id;
        }

        public void setCartoon_id(String cartoon_id) {
            this.cartoon_id = cartoon_id;
        }

        public String getCartoon_name() {
            return cartoon_name;
        }

        public void setCartoon_name(String cartoon_name) {
            this.cartoon_name = cartoon_name;
        }

        public boolean isAlready_collect() {
            return already_collect;
        }

        public void setAlready_collect(boolean already_collect) {
            this.already_collect = already_collect;
        }
    }
}
