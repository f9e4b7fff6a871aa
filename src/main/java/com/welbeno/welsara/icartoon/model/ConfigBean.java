/*
 * Application configuration parsed with fastjson. It is mostly flat public fields holding URLs,
 * cover strings, switches and intervals, plus nested serializable beans for app style, image
 * suffixes, popup ads and page texts. Most switches are ints, and each helper method treats only
 * the value 1 as on. A few fields have initializers, so a fresh instance starts from those values
 * rather than zero or null. The nested classes are static, so each can be built or parsed on its
 * own, and several keep an empty constructor beside a field-setting one.
 */
package com.welbeno.welsara.icartoon.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.mine.base.component.MagicBoxLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description: config配置
 */

public class ConfigBean implements Serializable {
    /**
     * Changing this value makes previously serialized ConfigBean instances fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 8549137507449101703L;
    public String hash;
    /**
     * Bound to the JSON key interfaceapi rather than the Java field name.
     */
    @JSONField(name = "interfaceapi")
    public OtherInterfaceApi otherInterfaceApi;
    public int is_send_uid;
    //充值协议地址
    public String rechargeprotocol;
    public String contactQQ;
    //是否数据缓存
    public boolean isCacheData = false;
    public int openPersonalInfoEdit;
    public String gobal_cover;
    public String book_cover;
    public String front_cover;
    public String front_cover21;
    public String app_share_url;
    public String sort_cover;
    public String ranklist_img;
    public String comic_cover;
    public String news_cover;
    public String head_cover;
    public String mkxquser;
    public String abTest_front_cover;
    public String abTest_front_cover21;
    public String latest_version;
    //更新提示内容
    public String update_desc;
    public int tabindex;
    public AppStyle app_style;
    public String ip_addr;
    public String openwindow;
    public String comic_domain;
    public String smh_host_recommend;
    public String contactus;
    public String smh_host_opsserver;
    public int coinrate;
    public int share_turn;
    public int freetime_turn;
    public String book_cover_comic;
    public String smh_ReadVoucherSupply;
    public String smh_host;
    public String smh_samh_static_accountLogout;
    public String user_agreement;
    //兴趣推荐入口
    public String influence_link;
    public int advertise_turn;
    public int diamond_to_enercoin_change_switch;
    public int current_send;
    public int current_send_num;
    public int enableRecharge;
    public int enableVip;
    public String game_center;
    public String gift_cover;
    public String chapter_source_js;
    public String chapter_source;
    public String danmu_addr;
    public String danmu_appid;
    public String vip_recharge_update;
    public long cache_time;
    public String fix_dns_down_url;
    public int siteid;
    public String site_domain;
    public String simyou_font;
    public int homepage_update_jump;
    //主页自动刷新时间间隔
    public long home_refresh_time;
    //获得消息大喇叭的间隔
    public long get_horn_message_interval;
    public long time;
    //app唤醒时间间隔
    public long wakeup_time;
    public String cnzz_siteid;
    public String cnzz_siteid_ad;
    public String cnzz_siteid_search;
    public String product_appkey;
    public int openAliPay;
    public int openQQPay;
    public int openWechatPay;
    public long noticetime;
    public int account_threshold;
    public String emoji;
    //是否开激励开关
    public int enercoin_see_ad_switch;
    public String ad_link_main;
    public String comic_chapter_cover;
    public String comic_chapter_cover_regex;
    public int opencomments;
    public int openHuaweiPay;
    public int openPayPal;
    public int limitlevel;
    public int comment_appid;
    public String ossservice;
    public long sysbookcache;
    /**
     * Each key maps to its own list of strings. The field has no initializer and starts null.
     */
    public HashMap<String, ArrayList<String>> ipdomian;
    /**
     * No initializer, so this is null until assigned.
     */
    public List<UrlRewrite> urlRewrite;
    public VideoShowBean video360;
    public int open_chapter_last_wallpaper;
    //活动相关
    public ActivityInfoBean activity_info;
    public int auto_renew_status;

    //是否开启自动续费
    public boolean isEnableAutoRenew() {
        // Only exactly 1 counts as enabled, so 0, 2 or negative values all return false. The two
        // helpers below follow the same rule.
        return auto_renew_status == 1;
    }

    //是否开启章节末尾壁纸
    public boolean isOpenChapterLastWallpaper() {
        return open_chapter_last_wallpaper == 1;
    }

    //是否开启个人信息编辑
    public boolean isPersonalInfoEdit() {
        return 1 == openPersonalInfoEdit;
    }

    //图片后缀
    public String image_default_suffix = "-noresize";
    public long feedstream_update_intervals;
    /**
     * Starts at 1, not 0, before any assignment.
     */
    public int relate_count = 1;

    //图片后缀配置
    public ImageSizeSuffixBean image_size_webp;
    public ComicDefinitionWebp comic_definition_webp;
    public TaskDescBean task_desc;
    public String task_cover;
    public String comic_webp;
    public String comic_size;
    public String teenager_model_night_time_end;
    public String teenager_model_night_time_begin;
    /**
     * Starts at 1, unlike the other int switches here, which start at 0.
     */
    public int enable_teenager_model = 1;
    public int teenager_model_limit_time_total;

    /**
     * Holds eighteen suffix strings, each named by an l, m or h prefix plus one of six ratios,
     * along with default_webp and head_webp. None has a default, so unset ones are null.
     */
    public static class ImageSizeSuffixBean implements Serializable {
        private static final long serialVersionUID = 1921674141742699090L;
        public String l16x9;
        public String m16x9;
        public String h16x9;

        public String l16x7;
        public String m16x7;
        public String h16x7;

        public String l1x1;
        public String m1x1;
        public String h1x1;

        public String l4x3;
        public String m4x3;
        public String h4x3;

        public String l2x1;
        public String m2x1;
        public String h2x1;

        public String l3x4;
        public String m3x4;
        public String h3x4;

        public String default_webp;//默认的图片格式
        public String head_webp;//头像
    }

    //阅读页弹窗广告配置
    public static class ReadPageAdBean implements Serializable {
        private static final long serialVersionUID = -1451486557566192097L;
        public boolean enable;
        public int style;
        /**
         * Used as the divisor in isCanShow, so it must be nonzero whenever the ad is enabled with
         * style 1 or 2.
         */
        public int each_x_chapter_popup;

        /**
         * The parameter order differs from the field order: the interval comes first and enable
         * third.
         */
        public ReadPageAdBean(int each_x_chapter_popup, int style, boolean enable, int reserved) {
            this.each_x_chapter_popup = each_x_chapter_popup;
            this.style = style;
            this.enable = enable;
        }

        public ReadPageAdBean() {
        }

        public boolean isCanShow(int index) {
            // Short-circuits, so the modulo runs only when enable is true and style is 1 or 2, and
            // then a zero each_x_chapter_popup throws ArithmeticException. With an interval of 3,
            // index 0, 3 and 6 pass while 4 does not.
            return enable && (isForce() || isNotForce())
                    && index % each_x_chapter_popup == 0;
        }

        //是否是强制广告
        public boolean isForce() {
            return style == 2;
        }

        //是否是非强制广告
        public boolean isNotForce() {
            return style == 1;
        }
    }

    //阅读页面动态配置项
    public static class ReadComicPage implements Serializable {
        private static final long serialVersionUID = -4307011619473385315L;
        //vip折扣漫画每日首次返回提示
        public String vip_discount_comic_daily_first_return_hint;
        //vip免费漫画每日首次返回提示
        public String vip_free_comic_daily_first_return_hint;

        public ReadComicPage(String vip_discount_comic_daily_first_return_hint, String vip_free_comic_daily_first_return_hint) {
            this.vip_discount_comic_daily_first_return_hint = vip_discount_comic_daily_first_return_hint;
            this.vip_free_comic_daily_first_return_hint = vip_free_comic_daily_first_return_hint;
        }

        public ReadComicPage() {
        }
    }

    //漫画清晰度图片后缀
    public static class ComicDefinitionWebp implements Serializable {
        /**
         * Without an explicit serialVersionUID, the JVM derives one from the class structure, so
         * adding or removing a field changes it and older serialized copies can no longer be read.
         */
        public String low;
        public String high;
        public String middle;
    }

    //任务中心奖励，文案
    public static class TaskDescBean implements Serializable {
        public String guest;
        public String register;
    }

    //购买章节页面配置项
    public static class BuyComicPageBean implements Serializable {
        public String vip_discount_comic_tip;
        public String vip_free_comic_tip;
        public String vip_enjoy_privileges;
        //首充金币提示
        public String first_charge_tip;
        // 金币兑换 阅读券框提示
        public CoinExchangeTicketBean gold_coin_exchange_reading_ticket;
        // 首充提示弹窗
        public FirstChargeTipBean first_charge_tip_popup;

        /**
         * The parameters arrive in a different order from the fields. first_charge_tip_popup is
         * not a parameter and stays null for instances built here.
         */
        public BuyComicPageBean(String vip_enjoy_privileges, String vip_free_comic_tip, String vip_discount_comic_tip, String first_charge_tip, CoinExchangeTicketBean gold_coin_exchange_reading_ticket) {
            this.vip_enjoy_privileges = vip_enjoy_privileges;
            this.vip_free_comic_tip = vip_free_comic_tip;
            this.vip_discount_comic_tip = vip_discount_comic_tip;
            this.first_charge_tip = first_charge_tip;
            this.gold_coin_exchange_reading_ticket = gold_coin_exchange_reading_ticket;
        }

        public BuyComicPageBean() {
        }
    }

    // 金币兑换 阅读券框提示
    public static class CoinExchangeTicketBean implements Serializable {
        //提示文本
        public String content;
        //文本链接跳转
        public String link_url;

        public CoinExchangeTicketBean(String content, String link_url) {
            this.content = content;
            this.link_url = link_url;
        }

        public CoinExchangeTicketBean() {
        }
    }

    // 首充提示弹窗
    public static class FirstChargeTipBean implements Serializable {
        //首充提示弹窗标题
        public String title;
        //首充提示弹窗文案
        public String content;

        public boolean isValid() {
            // TextUtils.isEmpty counts both null and "" as empty, so the popup is valid when
            // either title or content has at least one character.
            return !TextUtils.isEmpty(content) || !TextUtils.isEmpty(title);
        }

    }

    //金币/钻石页面动态配置项
    public static class MineVipPageBean implements Serializable {
        //黄金vip开通文案
        public String gold_vip_comic_privileges;
        //钻石vip开通文案
        public String diamond_vip_comic_privileges;

        public MineVipPageBean(String gold_vip_comic_privileges, String diamond_vip_comic_privileges) {
            this.gold_vip_comic_privileges = gold_vip_comic_privileges;
            this.diamond_vip_comic_privileges = diamond_vip_comic_privileges;
        }

        public MineVipPageBean() {
        }
    }

    /**
     * The two-argument constructor delegates with a null link_url, and the no-arg one leaves
     * isShow false and type 0.
     */
    public static class MagicBoxItemBean implements Serializable {
        public boolean isShow;
        @MagicBoxLayout.MagicBoxType
        public int type;
        public String link_url;

        public MagicBoxItemBean(boolean isShow, @MagicBoxLayout.MagicBoxType int type) {
            this(isShow, type, null);
        }

        public MagicBoxItemBean(boolean isShow, @MagicBoxLayout.MagicBoxType int type, String link_url) {
            this.isShow = isShow;
            this.type = type;
            this.link_url = link_url;
        }

        public MagicBoxItemBean() {
        }
    }

    //我的页面动态配置项
    public static class MinePageConfigBean implements Serializable {
        //是否开启 推荐喇叭
        public boolean show_recommend_loudspeaker;
        //钻石开通文案
        public String diamond;
        //金币开通文案
        public String gold;
        //vip 大于等于90天文案
        public String vip_more_than_90_days;
        //vip 大于等于15天小于90天文案
        public String vip_within_15_days;

        /**
         * show_recommend_loudspeaker is not set here and stays false.
         */
        public MinePageConfigBean(String diamond, String gold, String vip_more_than_90_days, String vip_within_15_days) {
            this.diamond = diamond;
            this.gold = gold;
            this.vip_more_than_90_days = vip_more_than_90_days;
            this.vip_within_15_days = vip_within_15_days;
        }

        public MinePageConfigBean() {
        }
    }

    //应用样式配置
    public static class AppStyle implements Serializable {
        //图标盲盒
        @Deprecated
        public List<MagicBoxItemBean> magic_box;
        //我的页面动态配置项
        public MinePageConfigBean mine_page;
        //vip购买章节折扣
        public float vip_buy_comic_chapter_discount;
        //阅读页面动态配置项
        public ReadComicPage reading_comic_page;
        //购买弹窗(常规弹窗)
        public BuyComicPageBean buy_comic_chapter_page;
        //金币/钻石页面动态配置项
        public MineVipPageBean mine_vip_page;
        //阅读页弹窗广告配置
        public ReadPageAdBean reading_page_popup_ad;
        //快速阅读是否开启
        public boolean quick_read_switch;

        /**
         * quick_read_switch is not among the parameters, so it stays false for instances built
         * here. Note that reading_comic_page is the last argument, not the fourth.
         */
        public AppStyle(List<MagicBoxItemBean> magic_box, MinePageConfigBean mine_page,
                        float vip_buy_comic_chapter_discount, BuyComicPageBean buy_comic_chapter_page,
                        MineVipPageBean mine_vip_page, ReadPageAdBean reading_page_popup_ad,
                        ReadComicPage reading_comic_page) {
            this.magic_box = magic_box;
            this.mine_page = mine_page;
            this.vip_buy_comic_chapter_discount = vip_buy_comic_chapter_discount;
            this.buy_comic_chapter_page = buy_comic_chapter_page;
            this.mine_vip_page = mine_vip_page;
            this.reading_page_popup_ad = reading_page_popup_ad;
            this.reading_comic_page = reading_comic_page;
        }

        public AppStyle() {
        }
    }

    /**
     * Keeps from, to and type exactly as given, with no validation.
     */
    public static class UrlRewrite implements Serializable {
        public String from;
        public String to;
        public String type;

        public UrlRewrite(String from, String to, String type) {
            this.from = from;
            this.to = to;
            this.type = type;
        }

        public UrlRewrite() {
        }
    }
}
