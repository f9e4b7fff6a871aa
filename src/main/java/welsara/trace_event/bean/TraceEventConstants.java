/*
 * Holds the string keys for base event names, extra event names and report parameters. Builders
 * combine them into event definitions and full event names. Interface fields are implicitly public
 * static final, and BaseParamBuilder implements ParamKeys so its setters can use the keys
 * directly.
 */
package welsara.trace_event.bean;

public interface TraceEventConstants {

    /**
     * Base names returned by getEventDefinition. They form the first part of a built event name.
     */
    interface BaseEventKeys {

        /**
         * Used by ActionTraceEvent and AppearTraceEvent respectively.
         */
        String posAction = "Pos_Action";
        String posAppear = "Pos_Appear";

        String basePushOpen = "base_push_open";

        String appBecomeActive = "app_become_active";
        String baseComicCollect = "base_comic_collect";
        String baseComicUncollect = "base_comic_uncollect";
        String baseComicShare = "base_comic_share";
        String baseComicUnlock = "base_comic_unlock";
        String baseComicRead = "base_comic_read";
        String baseComicChapterRead = "base_comic_chapter_read";
        String basePaySuccess = "base_pay_success";
        /**
         * Shared by both getRecommendDefinition and getItemDefinition.
         */
        String baseRecommendReport = "base_recommend_report";
        /**
         * 章节曝光打点
         */
        String baseChapterExposure = "base_chapter_exposure";
    }

    /**
     * Extra event names registered through TrackEvent and appended to the base name with
     * underscores.
     */
    interface ExEventKeys {

        // 推送
        String exAbPushOpen = "ex_ab_push_open";
        // 支付
        String exAbPaySuccess = "ex_ab_pay_success";
        String exAbGlobalPaySuccess = "ex_ab_global_pay_success";
        // 会员到期提醒
        String exAbVipExpirationReminderExposure = "ex_ab_vip_expiration_reminder_exposure";
        String exAbVipExpirationReminderClick = "ex_ab_vip_expiration_reminder_click";

        // 漫画
        String exAbComicChapterRead = "ex_ab_comic_chapter_read";
        String exAbComicUnlock = "ex_ab_comic_unlock";
        String exAbGlobalComicUnlock = "ex_ab_global_comic_unlock";
        String exAbComicCatalogClick = "ex_ab_comic_catalog_click";
        String exAbComicCatalogExposure = "ex_ab_comic_catalog_exposure";
        String exAbComicClick = "ex_ab_comic_click";
        String exAbComicCollect = "ex_ab_comic_collect";
        String exAbComicDetailExposure = "ex_ab_comic_detail_exposure";
        String exAbComicExposure = "ex_ab_comic_exposure";
        String exAbComicRead = "ex_ab_comic_read";
        String exAbGlobalComicRead = "ex_ab_global_comic_read";

        // opos
        String exAbOposExposure = "ex_ab_opos_exposure";
        String exAbOposClick = "ex_ab_opos_click";

        // 章节
        String exAbChapterExposure = "ex_ab_chapter_exposure";
        String exAbChapterContentExposure = "ex_ab_chapter_content_exposure";
        String exAbChapterHighlightExposure = "ex_ab_chapter_highlight_exposure";

        // 会员
        String exAbVipPageExposure = "ex_ab_vip_page_exposure";
        String exAbVipSpecialComboExposure = "ex_ab_vip_special_combo_exposure";
        String exAbVipSpecialComboSelectedExposure = "ex_ab_vip_special_combo_selected_exposure";

        // 推荐内容事件
        String exRecItemClick = "ex_rec_item_click";
        String exRecItemExposure = "ex_rec_item_exposure";
        String exRecItemCollect = "ex_rec_item_collect";
        String exRecItemUncollect = "ex_rec_item_uncollect";
        String exRecItemRead = "ex_rec_item_read";
        String exRecItemShare = "ex_rec_item_share";
        String exRecItemUnlock = "ex_rec_item_unlock";

    }

    /**
     * Parameter keys written by the BaseParamBuilder setters and listed in event definitions.
     */
    interface ParamKeys {

        String unlockMethod = "unlock_method";
        String unlockCount = "unlock_count";
        String vipForm = "vip_form";
        String vipType = "vip_type";
        String startTs = "start_ts";
        String os = "os";
        String osVersion = "os_version";
        String channel = "channel";
        String appVersion = "app_version";
        String packageTag = "package_tag";
        String imei = "imei";
        String deviceId = "device_id";
        String androidId = "android_id";
        String oaid = "oaid";

        String userType = "user_type";
        String payType = "pay_type";
        String payMoney = "pay_money";
        String payProduct = "pay_product";
        String payProductName = "pay_product_name";
        String payProductType = "pay_product_type";
        String payVipMoney = "pay_vip_money";
        String payDiamondMoney = "pay_diamond_money";
        String payPackageType = "pay_package_type";
        String moduleId = "module_id";
        String pageId = "page_id";
        String uid = "uid";
        String userId = "user_id";
        String netType = "net_type";
        String position = "position";
        String contentType = "content_type";
        String bhvTime = "bhv_time";
        String reportSrc = "report_src";
        String longitude = "longitude";
        String latitude = "latitude";
        String traceId = "trace_id";
        String traceInfo = "trace_info";
        String login = "login";
        String expIds = "exp_ids";
        String bucketIds = "bucket_ids";
        String expId = "exp_id";
        String bucketId = "bucket_id";
        String globalExpIds = "global_exp_ids";
        String globalBucketIds = "global_bucket_ids";
        String platform = "platform";
        String systemId = "system_id";
        String expType = "exp_type";
        /**
         * Unlike its neighbours, this constant keeps the snake_case name as it stands.
         */
        String scene_id = "scene_id";
        String sectionOrderId = "section_order_id";
        String itemOrderId = "item_order_id";
        String itemId = "item_id";
        String itemType = "item_type";
        String bhvType = "bhv_type";
        String bhvValue = "bhv_value";
        String bhvCriterion = "bhv_criterion";
        String bhvChapterList = "bhv_chapter_list";
        String url = "url";
        String eventName = "event_name";
        String eventUuid = "event_uuid";
        String eventNid = "event_nid";
        String paidDiamonds = "paid_diamonds";

        String comicName = "comic_name";
        String chapterPagesNum = "chapter_pages_num";
        String chapterId = "chapter_id";
        String chapterName = "chapter_name";
        String startChapterPage = "start_chapter_page";
        String endChapterPage = "end_chapter_page";
        String readDuration = "read_duration";
        String readChapterCount = "read_chapter_count";
        String pushTitle = "push_title";
        String pushText = "push_text";
        String shareChannel = "share_channel";
        String shareType = "share_type";
        String chapterList = "chapter_list";
        /**
         * setPaidContent stores the value under this key as 1 or 0.
         */
        String isPaidContent = "is_paid_content";
        /**
         * The key string carries an is_ prefix that the constant name lacks.
         */
        String showPopup = "is_show_popup";
        String maxChapterPage = "max_chapter_page";
        String minChapterPage = "min_chapter_page";
        String actionTime = "action_time";

        String comicId = "comic_id";
        String sectionId = "section_id";
        String businessUrl = "business_url";
        String ip = "ip";
        String booklistId = "booklist_id";
        String booklistName = "booklist_name";
        String comicCoverUrl = "comic_cover_url";
        String operationCoverUrl = "operation_cover_url";
        String uiPosId = "ui_pos_id";
        String uiPosName = "ui_pos_name";
        String uiPosItemId = "ui_pos_item_id";
        String uiPosItemType = "ui_pos_item_type";
        String uiEventType = "ui_event_type";
        String uiEventAction = "ui_event_action";
        String screenName = "screen_name";

        /**
         * 实验 id 列表与分桶 id 列表对应的 key
         */
        String[] expBucketListKeys = new String[]{expIds, bucketIds};
        /**
         * 实验 id 与分桶 id 对应的 key
         */
        String[] expBucketKeys = new String[]{expId, bucketId};

        String[] traceKeys = new String[]{
                "trace_key"
        };

        /**
         * Plural key listed by getRecommendDefinition. The singular trace_info is the one in
         * getItemDefinition.
         */
        String traceInfos = "trace_infos";

        /**
         * Listed among the basic recommend-report keys.
         */
        String triggeredExEvents = "triggered_ex_events";

        String jsonType = "json_type";
        String events = "events";

    }

}
