/*
 * Defines the fixed set of analytics events that can be reported, giving each constant an event
 * name string, an integer event code and a track name taken from a Tname label. Callers pick a
 * constant and read the three values through the getters; no value changes after class
 * initialization. The shown codes are all distinct but have gaps, while several names and track
 * names repeat, so the code is the only field that tells every constant apart.
 */
package com.welbeno.welsara.icartoon.utils.report;

public enum RecordTrackEventType {
    ReportEventComicClick("Comic_Click", 0,Tname.comic_click),
    //用户登录统计
    ReportEventUserLogin("User_Login", 1,Tname.user_login),
    //漫画收藏
    ReportEventComicCollection("Comic_Collection", 3,Tname.comic_collection),
    //漫画打赏
    ReportEventComicReward("Comic_Reward", 4,Tname.comic_reward),
    //漫画评论
    ReportEventComicComment("Comic_Comment", 6,Tname.comic_comment),
    //漫画阅读
    ReportEventComicRead("Comic_Read", 7,Tname.comic_read),
    //页面加载耗时
    ReportEventPageLoadTime("Load_Time", 14,Tname.comic_read_time),
    //漫画列表中曝光
    ReportEventScrollCommicExposure("Comic_Exposure", 17,Tname.comic_expose),
    //搜索
    ReportEventContentSearch("Content_Search", 20,Tname.comic_search),
    /**
     * Codes are sparse (there is nothing for 2 or 5, for instance), so a code cannot be used as a
     * position in values().
     */
    ReportEventKmhUserPay("Kmh_UserPay", 21,Tname.comic_user_pay),
    //广告事件
    ReportEventAdvermentInfo("Adverment_Info", 23,Tname.adv_info),
    //APP曝光
    ReportEventAppExposure("App_Exposure", 25,Tname.comic_expose),
    //标签显示
    ReportEventLabelDisplay("Label_Display", 26, Tname.label_display),


    ReportEventCommentExposure("Comment_Exposure", 27, Tname.comment_exposure),
    ReportEventCommentClick("Comment_Click", 28,Tname.comment_click),
    ReportEventUserRightsAcquisition("User_Rights_Acquisition", 29,Tname.permission_request),
    ReportEventABTestConfiguration("ABTest_Configuration_Pull", 30,Tname.abtest_configuration),
    ReportEventCommentDuration("Comment_Duration", 31,Tname.comment_duration),


    /**
     * 给推送使用的事件
     */
    ReportEventPushClick("PushClick", 33,Tname.app_push),
    ReportEventUserLoginOut("User_logout", 34,Tname.user_logout),
    ReportEventPromotionExposure("Promotion_Exposure",35,Tname.promotion_exposure),
    ReportEventRechargeVipClick("click_buy_member",36,Tname.recharge_vip_click),
    ReportEventAddBookComic("Add_Book_Comic", 38,Tname.book_add_comic),
    EventClickBuyDiamond("click_buy_diamond", 39,Tname.recharge_diamond_click),
    ReportEventBuyPaidChapter("buy_paid_chapter", 41,Tname.buy_paid_chapter),
    ReportEventSendBulletComment("send_bullet_comment",47, Tname.send_bullet_comment),
    ReportEventPostComment("post_comment",48, Tname.empty),
    ReportEventVideoPlay("video_play",50, Tname.video_play),
    EventClickBuyStarCoin("click_buy_starcoin",51,Tname.recharge_star_coin_click),


    EventAppComicRead("app_comic_read",53,Tname.app_comic_read),
    EventAppChapterRead("app_chapter_read",54,Tname.app_chapter_read),
    EventPaymentExposure("payment_exposure",55,Tname.payment_exposure),
    EventWallpaperExposure("wallpaper_exposure",56,Tname.wallpaper_exposure),
    ReportEventClickBuyWallpaper("click_buy_wallpaper",57,Tname.wallpaper_click_buy),
    ReportEventClickWallpaper("wallpaper_click",59,Tname.wallpaper_click),
    ReportEventShopGoodsExposure("goods_exposure",60,Tname.goods_exposure),
    ReportEventShopMallClick("mall_click",61,Tname.mall_click),
    ReportEventClickBuyGoods("click_buy_goods",62,Tname.click_buy_goods),
    /**
     * Has the same eventName "mall_click" and track label as ReportEventShopMallClick, so a match
     * on eventName alone cannot tell them apart; only code 63 versus 61 does.
     */
    ReportEventMyOrderBtnClick("mall_click",63,Tname.mall_click),
    ReportEventVideoExposure("video_exposure",64,Tname.video_exposure),
    ReportEventClickCartoonVideoItem("video_click",65,Tname.video_click),
    //购买付费集
    BuyPaidEpisode("buy_paid_episode",66,Tname.buy_paid_chapter),
    ClickBuyEnergyCoin("click_buy_energy_coin", 68, Tname.click_buy_energy_coin),

    /**
     * Codes 501 and 502 sit outside the main range, and both constants report under the
     * h5_statistics track label.
     */
    ReportEventOPos_event_name("opos_event", 501, Tname.h5_statistics),
    //通用的事件上报
    ReportEventOperationEvent("operation_event", 502, Tname.h5_statistics),
    ReportEventAppShare("App_Share",1000,Tname.app_share);

    /**
     * 事件名称
     */
    private final String eventName;
    /**
     * 事件code
     */
    private final int eventCode;

    /**
     * track 事件名称
     */
    private final String trackName;

    /**
     * Resolves the Tname label once, when the constant is created, and keeps only the string.
     * Every constant passes a non-null Tname, which this call requires.
     */
    RecordTrackEventType(String eventName, int eventCode,Tname trackName) {
        this.eventName = eventName;
        this.eventCode = eventCode;
        this.trackName = trackName.getLabel();
    }

    public String getEventName() {
        return eventName;
    }

    public int getEventCode() {
        return eventCode;
    }

    /**
     * Returns the label captured at construction, not the Tname itself, so the Tname cannot be
     * recovered from here.
     */
    public String getTrackName() {
        return trackName;
    }
}
