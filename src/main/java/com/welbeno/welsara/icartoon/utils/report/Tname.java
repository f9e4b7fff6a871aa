/*
 * Lists the analytics events that are reported by hand as enum constants. Each constant carries an
 * event ID, a display label and, for most of them, a category. Two static lookups go the other
 * way: given a label, they scan values() in declaration order and return the event ID or category
 * of the first match. When several constants share a label, the earliest one decides the answer,
 * and a miss, a null label or a caught exception gives an empty string.
 */
package com.welbeno.welsara.icartoon.utils.report;

import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SALog;

/**
 * 手动上报事件
 **/
public enum Tname {
    /**
     * Constructor arguments are eventId, label and category, in that order. Constants given only
     * two arguments use the two-argument constructor and keep a null category.
     */
    comic_click("comic_click", "漫画点击", "漫画点击"),
    comic_expose("comic_expose", "漫画曝光", "漫画曝光"),
    books_click("books_click", "书单点击", "书单点击"),
    comic_read("comic_read", "漫画阅读", "漫画阅读"),
    chapterRead("chapterRead", "章节阅读", "章节阅读"),
    user_login("user_login", "用户登录", "用户登录"),
    user_logout("user_logout", "用户登出", "用户登出"),
    comic_collection("comic_collection", "漫画收藏", "漫画收藏"),
    comic_reward("comic_reward", "漫画打赏", "漫画打赏"),
    comic_comment("comic_comment", "漫画评论", "漫画评论"),
    comic_read_time("comic_read_time", "漫画阅读时长", "漫画阅读时长"),
    comic_search("comic_search", "漫画搜索", "漫画搜索"),
    comic_user_pay("comic_user_pay", "用户支付", "用户支付"),
    adv_info("adv_info", "广告信息", "广告信息"),


    app_share("app_share", "分享统计", "分享统计"),
    /**
     * Reports under the same event ID as app_share and differs only in label and category, so
     * anything keyed on the event ID alone cannot tell the two apart.
     */
    app_share_chapter_video("app_share", "V漫分享统计", "V漫分享统计"),


    label_display("label_display", "频道展示", "频道展示"),

    classify_tab_click("classify_tab_click", "分类页面导航统计", "导航点击"),
    bottom_tab_click("bottom_tab_click", "底部tab按钮统计", "导航点击"),
    home_tab_click("home_tab_click", "首页导航统计", "导航点击"),
    /**
     * pop_view_pv, dialog_show and show_pop_dialog_xnop share one label, and the next three
     * popup-click constants likewise share theirs. A label lookup returns pop_view_pv or
     * pop_view_click, because they are declared first.
     */
    pop_view_pv("pop_view_pv", "弹框曝光", "弹框曝光"),
    pop_view_click("pop_view_click", "弹框按钮点击", "弹框按钮点击"),
    simple_btn_click("simple_btn_click", "按钮点击", "按钮点击"),


    comic_detail_button_click("comic_detail_button_click", "漫画详情按钮点击", "按钮点击"),
    channel_changeMore("channel_changeMore", "首页频道更多换一换", "按钮点击"),
    main_button_click("main_button_click", "首页按钮点击", "按钮点击"),
    home_bottom_sheet_button("home_bottom_sheet_button", "阅读浮层按钮点击", "按钮点击"),
    comic_read_button_click("comic_read_button_click", "漫画阅读页按钮点击", "按钮点击"),
    comic_quick_read_button_click("comic_quick_read_button_click", "火星阅读页按钮点击", "按钮点击"),
    shelves_button_click("shelves_button_click", "书架按钮点击", "按钮点击"),
    book_button_click("book_button_click", "书单按钮点击", "按钮点击"),
    search_button_click("search_button_click", "搜索按钮点击", "按钮点击"),
    task_center_button_click("task_center_button_click", "任务中心按钮点击", "按钮点击"),
    mine_button_click("mine_button_click", "我的页面按钮统计", "按钮点击"),
    recharge_page_button_click("recharge_page_button_click", "充值页按钮点击", "按钮点击"),
    /**
     * Has the same event ID and label as recharge_page_button_click but a different category.
     * getCategoryByLabel with this label stops at recharge_page_button_click, so it returns the
     * button-click category, never this radio category.
     */
    recharge_page_radio_click("recharge_page_button_click", "充值页按钮点击", "单选框点击"),
    vip_privilege_button_click("vip_privilege_button_click", "会员特权入口点击", "按钮点击"),
    comment_page_button_click("comment_page_button_click", "帖子集合页按钮点击", "按钮点击"),
    comment_chapter_page_button_click("comment_chapter_page_button_click", "章节讨论集合页按钮点击", "按钮点击"),
    comment_comic_page_button_click("comment_comic_page_button_click", "漫画评论简版页按钮点击", "按钮点击"),
    comment_details_page_button_click("comment_details_page_button_click", "帖子详情页按钮点击", "按钮点击"),
    /**
     * Built with the two-argument constructor, so getCategoryByLabel returns null for this label
     * rather than an empty string. The same holds for comicCard_click, comicCard_exposure,
     * trial_member_benefits, app_push, h5_statistics and splash_adv_click.
     */
    read_page_screenshot_statistics("read_page_screenshot_statistics", "阅读页截图统计"),

    comicCard_click("comicCard_click", "专属漫画卡片点击"),
    comicCard_exposure("comicCard_exposure", "专属漫画卡片曝光"),

    trial_member_benefits("trial_member_benefits", "试用会员专属福利"),


    comment_click("comment_click", "评论点击", "评论点击"),
    comment_exposure("comment_exposure", "评论曝光", "评论曝光"),

    permission_request("permission_request", "用户权限获取", "用户权限获取"),
    /**
     * The event ID is adtest_request, which differs from the constant's name. Code that needs the
     * reported ID must use getEventId, not name().
     */
    abtest_configuration("adtest_request", "AB测试配置拉取", "AB测试配置拉取"),

    comment_duration("comment_duration", "帖子页使用时长", "帖子页使用时长"),

    question_exposure("question_exposure", "问卷曝光", "问卷曝光"),
    question_click("question_click", "问卷点击", "问卷点击"),

    rank_click("rank_click", "榜单点击", "榜单点击"),

    rank_details_click("rank_details_click", "榜单详情按钮点击", "按钮点击"),


    search_history_exposure("search_history_exposure", "搜索页按钮曝光", "按钮曝光"),
    comic_detail_exposure("comic_detail_exposure", "漫画详情按钮曝光", "按钮曝光"),

    /**
     * Has the same label as comic_detail_button_click, which is declared earlier.
     * getEventIdByLabel with that label therefore returns comic_detail_button_click.
     */
    comic_detail_click("comic_detail_click", "漫画详情按钮点击", "按钮点击"),


    search_history_click("search_history_click", "搜索页按钮点击", "按钮点击"),
    label_click("label_click", "频道导航点击", "导航点击"),
    one_key_login("one_key_login", "登录页面按钮统计", "按钮点击"),

    gift_tab_click("gift_tab_click", "打赏按钮点击", "按钮点击"),
    fans_rank_click("fans_rank_click", "粉丝榜按钮点击", "按钮点击"),
    comic_tabel_click("comic_tabel_click", "分类标签页按钮点击", "按钮点击"),
    comic_detail_tabel_click("comic_detail_tabel_click", "漫画详情标签点击", "标签点击"),
    read_float_tabel_click("read_float_tabel_click", "阅读浮层标签点击", "标签点击"),
    shelve_similar_tabel_click("shelve_similar_tabel_click", "书架标签点击", "标签点击"),
    app_push("app_push", "推送点击"),
    book_add_comic("book_add_comic", "添加书单漫画", "添加书单漫画"),
    birth_day_btn_click("birth_day_btn_click", "生日信息按钮点击", "按钮点击"),


    h5_statistics("h5_statistics", "活动统计"),

    shortcut_click("shortcut_click", "快捷入口按钮点击", "按钮点击"),
    dialog_show("dialog_show", "弹框曝光", "弹框曝光"),
    dialog_button_click("dialog_button_click", "弹框按钮点击", "按钮点击"),

    show_pop_dialog_xnop("show_pop_dialog_xnop", "弹框曝光", "弹框曝光"),
    click_pop_dialog_xnop("click_pop_dialog_xnop", "弹框按钮点击", "按钮点击"),

    /**
     * Reports the event ID click_pop_view, not float_view_click.
     */
    float_view_click("click_pop_view", "悬浮窗按钮点击", "悬浮窗按钮点击"),
    float_view_exposure("float_view_exposure", "悬浮窗曝光", "悬浮窗曝光"),
    promotion_exposure("promotion_exposure", "运营推广曝光", "运营推广曝光"),

    recharge_vip_click("recharge_vip_click", "点击开通会员", "点击开通会员"),
    recharge_diamond_click("recharge_diamond_click", "点击充值宝石", "点击充值宝石"),
    recharge_star_coin_click("recharge_star_coin_click", "点击充值星币", "点击充值星币"),
    click_buy_energy_coin("click_buy_energy_coin", "点击充值能量币", "点击充值能量币"),
    buy_paid_chapter("buy_paid_chapter", "购买付费章节", "购买付费章节"),
    buy_paid_episode("buy_paid_episode", "购买付费剧集", "购买付费剧集"),


    ops_tab_click("ops_tab_click", "Tab栏点击", "按钮点击"),
    ops_item_click("ops_item_click", "运营活动入口点击", "按钮点击"),


    activity_click("activity_click", "活动按钮点击", "按钮点击"),

    send_bullet_comment("send_bullet_comment", "发送弹幕", "发送弹幕"),

    horn_button_click("share_horn_click", "小喇叭按钮点击", "按钮点击"),

    game_button_click("game_button_click", "小游戏按钮点击", "按钮点击"),

    splash_adv_click("splash_adv_click", "开屏点击"),

    click_video_cover("click_video_cover", "视频封面点击", "视频封面点击"),

    video_play("video_play", "视频播放", "视频播放"),
    button_click("button_click", "按钮点击", "按钮点击"),
    ling_fu_item_click("ling_fu_item_click", "灵符点击", "灵符点击"),

    app_chapter_read("app_chapter_read", "app章节阅读", "app章节阅读"),
    app_comic_read("app_comic_read", "app漫画阅读", "app漫画阅读"),

    payment_exposure("payment_exposure", "充值消费曝光", "充值消费曝光"),

    wallpaper_exposure("wallpaper_exposure", "壁纸曝光", "壁纸曝光"),
    paid_wallpaper_exposure("paid_wallpaper_exposure", "付费壁纸入口曝光", "付费壁纸入口曝光"),

    wallpaper_btn_click("wallpaper_btn_click", "壁纸按钮点击", "按钮点击"),
    wallpaper_click_buy("wallpaper_click_buy", "点击购买壁纸", "点击购买壁纸"),
    wallpaper_click("wallpaper_click", "壁纸点击", "壁纸点击"),
    paid_wallpaper_click("paid_wallpaper_click", "付费壁纸入口点击", "付费壁纸入口点击"),

    read_setting_click("read_setting_click", "阅读设置按钮点击", "按钮点击"),

    /**
     * Reports read_setting_click's event ID under its own label and category.
     */
    v_comic_click("read_setting_click", "V漫按钮点击", "按钮点击"),

    /**
     * The category is empty here, so getCategoryByLabel returns the same empty string it gives for
     * an unknown label.
     */
    page_screen_change("page_screen_change", "页面跳转", ""),

    recharge_combo_click("recharge_combo_click", "充值套餐点击", ""),

    float_vip_gift_click("float_vip_gift_click", "会员礼包入口点击", "悬浮窗按钮点击"),
    vip_gift_bag_click("vip_gift_bag_click", "会员礼包点击", ""),
    operate_recharge_button_click("operate_recharge_button_click", "运营充值按钮点击", ""),

    data_trace_log("data_trace_log", "追踪埋点上报流程", "追踪埋点上报流程"),

    goods_exposure("goods_exposure", "商城商品曝光", "商城商品曝光"),

    mall_click("goods_click", "潮玩商城点击", "按钮点击"),

    click_buy_goods("click_buy_goods", "点击购买商品", "点击购买商品"),
    /**
     * Shares click_buy_goods' event ID. mall_click above reports goods_click under its own name.
     */
    shop_btn_click("click_buy_goods", "潮玩商城按钮点击","按钮点击"),


    cartoon_video_btn_click("cartoon_video_btn_click", "动态漫按钮点击", "按钮点击"),

    video_exposure("video_exposure", "动态漫曝光", "动态漫曝光"),

    video_click("video_click", "动态漫点击", "动态漫点击"),

    /**
     * Has an empty label, which both lookups skip through TextUtils.isEmpty, so neither lookup
     * ever returns this constant.
     */
    empty("", "", "");

    /**
     * Assigned only in the constructors. category stays null for constants built with the
     * two-argument form.
     */
    private String eventId;
    private String label;
    private String category;

    /**
     * Used by events that have no category.
     */
    Tname(String eventId, String label) {
        this.eventId = eventId;
        this.label = label;
    }

    /**
     * Returns the category of the first constant, in declaration order, whose non-empty label
     * equals the argument. A null label is rejected inside the loop, so every constant is checked
     * and an empty string comes back. Example: the label of recharge_page_radio_click matches
     * recharge_page_button_click first, so the result is that constant's button-click category.
     */
    public static String getCategoryByLabel(String label) {
        try {
            for (Tname tname : Tname.values()) {
                if (label != null && !TextUtils.isEmpty(tname.getLabel()) && tname.getLabel().equals(label)) {
                    return tname.getCategory();
                }
            }
        } catch (Exception e) {
            // Any exception thrown during the scan is logged through SALog and swallowed, so the
            // caller gets an empty string instead.
            SALog.printStackTrace(e);
        }
        return "";
    }

    /**
     * Performs the same first-match scan as getCategoryByLabel but returns the event ID. Example:
     * the shared popup-exposure label yields pop_view_pv, while an unknown or null label yields an
     * empty string.
     */
    public static String getEventIdByLabel(String label) {
        try {
            for (Tname tname : Tname.values()) {
                if (label != null && !TextUtils.isEmpty(tname.getLabel()) && tname.getLabel().equals(label)) {
                    return tname.getEventId();
                }
            }
        } catch (Exception e) {
            SALog.printStackTrace(e);
        }
        return "";
    }

    /**
     * Sets all three fields. Some constants pass an empty category, which a label lookup cannot
     * distinguish from a miss.
     */
    Tname(String eventId, String label, String category) {
        this.eventId = eventId;
        this.label = label;
        this.category = category;
    }

    /**
     * May return null for two-argument constants, or an empty string where one was given.
     */
    public String getCategory() {
        return category;
    }

    public String getEventId() {
        return eventId;
    }

    public String getLabel() {
        return label;
    }

}
