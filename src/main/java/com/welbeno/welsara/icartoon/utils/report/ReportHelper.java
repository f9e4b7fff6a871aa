/*
 * Singleton that forwards analytics JSON payloads to Sensors Data and, for many events, also to
 * Umeng. Most track methods return on null, some stamp tName and event_type through fillTnameInfo,
 * and they pick a RecordTrackEventType whose code, name and track name go to trackCustom. Comic
 * click payloads also pass through pushComicClickInfo, which records them in ClickTraceManager.
 * reportByEventName dispatches generic payloads by their event_name field, and the many report
 * wrappers at the end route into it or into the specific track methods. Payloads are changed in
 * place, and reportToUmeng reads them later on a pool thread, where it drops reserved keys and
 * adds the user id.
 */
package com.welbeno.welsara.icartoon.utils.report;

import android.text.TextUtils;

import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.report.bean.ComicClickInfo;
import com.welbeno.welsara.utils.DeviceIdHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.util.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportHelper {
    /**
     * Holder idiom: the single instance is created on the first getInstance call.
     */
    private static class ReportHelperHolder {
        private static ReportHelper instance = new ReportHelper();
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private ReportHelper() {
    }

    public static ReportHelper getInstance() {
        return ReportHelperHolder.instance;
    }

    // region private
    private List<String> reservedKeys;

    /**
     * Builds the 24-entry list lazily on first use; synchronized because reportToUmeng calls this
     * from pool threads. Matching is exact and case-sensitive, so keys such as device_brand and
     * device_model, which ReportDataTraceHelper adds, never reach Umeng.
     */
    private synchronized boolean isReservedKey(String keys) {
        if (reservedKeys == null) {
            reservedKeys = new ArrayList<>();
            reservedKeys.add("first_pay_versio");
            reservedKeys.add("first_pay_user_level");
            reservedKeys.add("first_pay_source");
            reservedKeys.add("first_pay_level");
            reservedKeys.add("first_pay_at");
            reservedKeys.add("is_newpayer");
            reservedKeys.add("no_first_pay");
            reservedKeys.add("terminate");
            reservedKeys.add("pre_app_version");
            reservedKeys.add("launch");
            reservedKeys.add("access");
            reservedKeys.add("app_version");
            reservedKeys.add("appkey");
            reservedKeys.add("province");
            reservedKeys.add("channel");
            reservedKeys.add("id");
            reservedKeys.add("ts");
            reservedKeys.add("du");
            reservedKeys.add("token");
            reservedKeys.add("device_name");
            reservedKeys.add("device_model");
            reservedKeys.add("device_brand");
            reservedKeys.add("country");
            reservedKeys.add("city");
        }
        return reservedKeys.contains(keys);
    }

    /**
     * 推送漫画点击信息
     *
     * @param data json 数据
     */
    private void pushComicClickInfo(JSONObject data) {
        // Acts only on comic click payloads: tid must equal the comic_click event id and
        // cidsInSectionJson must be a non-empty string, or nothing is recorded.
        if (!data.has("tid")) {
            return;
        }
        // 判断tid标志
        if (!Tname.comic_click.getEventId().equals(data.optString("tid"))) {
            return;
        }
        // 判断cidsInSectionJson是否存在
        if (!data.has("cidsInSectionJson")) {
            return;
        }
        // 取出cidsInSectionJson并不为null
        String jsonData = data.optString("cidsInSectionJson");
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }
        // If cidsInSectionJson does not parse as a JSON object, the exception is printed and no
        // click info is pushed.
        try {
            // 把jsonData转换为json
            JSONObject jsonRefer = new JSONObject(jsonData);
            // 判断jsonRefer是否存在refer, 如果不存在, 则加入
            if (!jsonRefer.has("refer") && data.has("screen_name")) {
                jsonRefer.put("refer", data.optString("screen_name"));
            }
            // 创建ComicClickInfo对象, 存入jsonRefer
            ComicClickInfo info = new ComicClickInfo();
            info.setJsonData(jsonRefer.toString());
            // comic_id is read after cid, so it wins when both are present: cid "12" with comic_id
            // "34" gives comicId "34".
            if (data.has("cid")) {
                info.setComicId(data.optString("cid"));
            }
            if (data.has("comic_id")) {
                info.setComicId(data.optString("comic_id"));
            }
            if (data.has("template_id")) {
                info.setTemplateId(data.optString("template_id", ""));
            }
            if (data.has("module_id")) {
                info.setModuleId(data.optString("module_id", ""));
            }
            if (data.has("module_position")) {
                // optInt returns 0 when the value is not a number.
                info.setModulePosition(data.optInt("module_position"));
            }
            // 插入这次点击记录到ClickTraceManager中
            ClickTraceManager.getInstance().pushClickInfo(info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps both fields only when tName is absent, so a caller's own tName is never overwritten.
     * If tName is present but event_type is not, event_type stays missing.
     */
    public static void fillTnameInfo(JSONObject params, Tname tname) {
        if (!params.has("tName")) {
            try {
                params.put("tName", tname.getLabel());
                params.put("event_type", tname.getCategory());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    // endregion

    // region public

    /**
     * 发布评论事件
     */
    public void trackPostComment(JSONObject object) {
        // Sent to Sensors only, with no tName stamping and no Umeng copy.
        if (isNull(object)) {
            return;
        }
        RecordTrackEventType type = RecordTrackEventType.ReportEventPostComment;
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
    }

    public void trackPromotionExposure(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        RecordTrackEventType type = RecordTrackEventType.ReportEventPromotionExposure;
        // Stamped before trackCustom so Sensors and Umeng both see tName and event_type.
        fillTnameInfo(object, Tname.promotion_exposure);
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(),
                type.getTrackName(), object);
        // reportToUmeng only forwards payloads that have a tid key, in production.
        reportToUmeng(object);
    }

    /**
     * 推送消息点击事件
     */
    public void trackPushClick(JSONObject object) {
        // Not mirrored to Umeng.
        if (isNull(object)) {
            return;
        }
        RecordTrackEventType type = RecordTrackEventType.ReportEventPushClick;
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
    }

    /**
     * Load times go to both Sensors and, when the payload has a tid, Umeng.
     */
    public void trackPageLoadTime(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        RecordTrackEventType type = RecordTrackEventType.ReportEventPageLoadTime;
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
        reportToUmeng(object);
    }

    /**
     * 充值会员事件
     */
    public void trackRechargeVipClick(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        RecordTrackEventType type = RecordTrackEventType.ReportEventRechargeVipClick;
        fillTnameInfo(object, Tname.recharge_vip_click);
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
        reportToUmeng(object);
    }

    /**
     * Generic path for callers that choose the event type themselves; the payload must already
     * carry any tName.
     */
    public void trackEvent(RecordTrackEventType type, JSONObject object) {
        if (isNull(object)) {
            return;
        }
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
        reportToUmeng(object);
    }

    /**
     * 内容检索动作
     */
    public void trackContentSearch(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        RecordTrackEventType type = RecordTrackEventType.ReportEventContentSearch;
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
        reportToUmeng(object);
    }

    /**
     * 用户发弹幕
     */
    public void trackSendBulletComment(JSONObject object) {
        // Bullet comments get tName stamping but no Umeng copy.
        if (isNull(object)) {
            return;
        }
        RecordTrackEventType type = RecordTrackEventType.ReportEventSendBulletComment;
        fillTnameInfo(object, Tname.send_bullet_comment);
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
    }

    /**
     * 分享事件
     */
    public void trackAppShare(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        RecordTrackEventType type = RecordTrackEventType.ReportEventAppShare;
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
        reportToUmeng(object);
    }

    /**
     * 用户登录,登出
     */
    public void trackUserLogin(boolean isLogin, JSONObject object) {
        if (isNull(object)) {
            return;
        }
        // 有用户id时通知神策登录
        if (!TextUtils.isEmpty(UserManager.getInstance().getUid())) {
            SensorsDataAPI.sharedInstance().login(UserManager.getInstance().getUid());
        }

        try {
            // 多加一个字段,0表示已登录用户，1表示拥有游客属性的用户（未登录用户）
            object.put("isGuest", UserManager.getInstance().isLoggedIn() ? "0" : "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The isLogin flag only picks between the login and logout event types.
        RecordTrackEventType type = isLogin ? RecordTrackEventType.ReportEventUserLogin
                : RecordTrackEventType.ReportEventUserLoginOut;
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(),
                type.getTrackName(), object);
        reportToUmeng(object);
    }

    /**
     * 支付完成
     */
    public void trackKmhUserPay(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        RecordTrackEventType type = RecordTrackEventType.ReportEventKmhUserPay;
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(),
                type.getTrackName(), object);
        reportToUmeng(object);
    }

    /**
     * 视频播放中
     */
    public void trackVideoPlay(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        RecordTrackEventType type = RecordTrackEventType.ReportEventVideoPlay;
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(),
                type.getTrackName(), object);
    }

    /**
     * Wallpaper click and exposure events go to Sensors only.
     */
    public void trackClickWallpaper(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        RecordTrackEventType type = RecordTrackEventType.ReportEventClickWallpaper;
        fillTnameInfo(object, Tname.wallpaper_click);
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(),
                type.getTrackName(), object);
    }

    public void trackWallpaperExposure(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        RecordTrackEventType type = RecordTrackEventType.EventWallpaperExposure;
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(),
                type.getTrackName(), object);
    }

    public void ignoreObject(JSONObject object) {
        isNull(object);
    }

    public void ignoreObjectAlt(JSONObject object) {
        isNull(object);
    }

    /**
     * 章节阅读事件
     */
    public void trackAppChapterRead(JSONObject object) {
        // Chapter reads are mirrored to Umeng; see reportRead below, which routes here.
        if (isNull(object)) {
            return;
        }
        RecordTrackEventType type = RecordTrackEventType.EventAppChapterRead;
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
        reportToUmeng(object);
    }

    /**
     * 购买付费章节
     */
    public void trackBuyPaidChapter(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        RecordTrackEventType type = RecordTrackEventType.ReportEventBuyPaidChapter;
        fillTnameInfo(object, Tname.buy_paid_chapter);
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
        reportToUmeng(object);
    }

    /**
     * 点击购买钻石
     */
    public void trackClickBuyDiamond(JSONObject object) {
        // The purchase-click events for diamond, energy coin, star coin and wallpaper stamp tName
        // but are not sent to Umeng.
        if (isNull(object)) {
            return;
        }
        RecordTrackEventType type = RecordTrackEventType.EventClickBuyDiamond;
        fillTnameInfo(object, Tname.recharge_diamond_click);
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
    }


    /**
     * 点击购买能量币
     */
    public void trackClickBuyEnergyCoin(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        fillTnameInfo(object, Tname.click_buy_energy_coin);
        RecordTrackEventType type = RecordTrackEventType.ClickBuyEnergyCoin;
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
    }

    /**
     * 点击购买星币
     */
    public void trackClickBuyStarCoin(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        RecordTrackEventType type = RecordTrackEventType.EventClickBuyStarCoin;
        fillTnameInfo(object, Tname.recharge_star_coin_click);
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
    }

    /**
     * 点击购买壁纸
     */
    public void trackClickBuyWallpaper(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        RecordTrackEventType type = RecordTrackEventType.ReportEventClickBuyWallpaper;
        fillTnameInfo(object, Tname.wallpaper_click_buy);
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
    }

    /**
     * 漫画点击详情 事件，没有cid时不上报
     */
    public void trackComicClick(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        // A missing or empty cid drops the event entirely: no click-info push, no Sensors event
        // and no Umeng copy.
        if (TextUtils.isEmpty(object.optString("cid"))) {
            return;
        }
        // Recorded in ClickTraceManager before tracking, whether or not Sensors accepts the event.
        pushComicClickInfo(object);
        RecordTrackEventType type = RecordTrackEventType.ReportEventComicClick;
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
        reportToUmeng(object);
    }

    /**
     * 用户收藏动作
     */
    public void trackComicCollection(JSONObject object) {
        // Collections go to Sensors only.
        if (isNull(object)) {
            return;
        }
        RecordTrackEventType type = RecordTrackEventType.ReportEventComicCollection;
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
    }

    /**
     * 页面滑动的时候  暴露的每一部漫画
     */
    public void trackScrollComicExposure(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        RecordTrackEventType type = RecordTrackEventType.ReportEventScrollCommicExposure;
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
        reportToUmeng(object);
    }

    /**
     * 漫画阅读事件
     */
    public void trackComicRead(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        RecordTrackEventType type = RecordTrackEventType.ReportEventComicRead;
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
        reportToUmeng(object);
    }

    public void trackComicReward(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        RecordTrackEventType type = RecordTrackEventType.ReportEventComicReward;
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
        reportToUmeng(object);
    }

    public void trackCommentClick(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        // The three comment events stamp their own tName and are not sent to Umeng.
        fillTnameInfo(object, Tname.comment_click);
        RecordTrackEventType type = RecordTrackEventType.ReportEventCommentClick;
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
    }

    public void trackCommentDuration(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        fillTnameInfo(object, Tname.comment_duration);
        RecordTrackEventType type = RecordTrackEventType.ReportEventCommentDuration;
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
    }

    public void trackCommentExposure(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        fillTnameInfo(object, Tname.comment_exposure);
        RecordTrackEventType type = RecordTrackEventType.ReportEventCommentExposure;
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
    }

    public void trackBuyPaidEpisode(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        // Paid-episode purchases stamp tName and go to Sensors only.
        RecordTrackEventType type = RecordTrackEventType.BuyPaidEpisode;
        fillTnameInfo(object, Tname.buy_paid_episode);
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
    }

    /**
     * 付费弹窗本身曝光
     */
    public void trackPaymentExposure(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        // tName is stamped first. pushComicClickInfo then records the payload only if its tid
        // equals the comic_click event id, which a payment exposure payload may not carry.
        fillTnameInfo(object, Tname.payment_exposure);
        // 漫画点击详情 事件
        pushComicClickInfo(object);
        RecordTrackEventType type = RecordTrackEventType.EventPaymentExposure;
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
    }

    // endregion

    public static boolean isNull(JSONObject object) {
        // Only null counts; an empty object passes and is still tracked.
        return object == null;
    }

    /**
     * 获取当前 sessionId
     */
    public String getSessionId() {
        // Reads the session id from the Sensors SDK on each call.
        return SensorsDataAPI.sharedInstance().getSessionID();
    }


    /**
     * 广告信息事件，标题为空
     */
    public void reportAdv(String content, String advType, String sdkType,
                          String advSpaceId, String adReward, String keywords) {
        // Passes an empty title and otherwise forwards the arguments unchanged.
        reportAdvInfo(content, advType, sdkType, advSpaceId, adReward, keywords, "");

    }

    /**
     * 广告信息埋点
     */
    public void reportAdvInfo(String content, String advType, String sdkType,
                              String advSpaceId, String adReward, String keywords, String title) {
        // Field mapping: adReward goes into cid, advSpaceId into advId and keywords into
        // advPosition.
        JSONObject object = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.adv_info)
                .setContent(content)
                .setCid(adReward)
                .setAdvId(advSpaceId)
                .setAdvPosition(keywords)
                .setAdvType(advType)
                .setSdkType(sdkType)
                .setTitle(title)
                .toJsonObject();
        trackAdvermentInfo(object);
    }

    /**
     * 广告埋点上报
     */
    public void trackAdvermentInfo(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        // Advert events go to Sensors and, when the payload has a tid, Umeng.
        RecordTrackEventType type = RecordTrackEventType.ReportEventAdvermentInfo;
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
        reportToUmeng(object);
    }


    /**
     * APP点击的埋点
     *
     * @param label    标题
     * @param content  页面名
     * @param jsonData 附加的json数据
     */
    public void reportAppClick(String label, String content,
                               String jsonData) {
        // jsonData becomes args1, content the screen name and label the title; the built object
        // then follows the trackAppClick path.
        JSONObject object = ReportParams.obtainBuilder()
                .setArgs1(jsonData)
                .setScreenName(content)
                .setTitle(label)
                .toJsonObject();
        trackAppClick(object);
    }

    /**
     * 点击事件上报
     *
     * @param jsonData 事件对象
     */
    public void trackAppClick(JSONObject jsonData) {
        if (isNull(jsonData)) {
            return;
        }
        // Only payloads whose tid is the comic_click id are recorded.
        pushComicClickInfo(jsonData);
        // Uses the plain track call with the fixed event name AppClick instead of trackCustom.
        SensorsDataAPI.sharedInstance().track("AppClick", jsonData);
        reportToUmeng(jsonData);
    }

    /**
     * APP漫画阅读埋点
     */
    public void reportAppComicRead(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        // Comic reads go to Sensors and, when the payload has a tid, Umeng.
        RecordTrackEventType type = RecordTrackEventType.EventAppComicRead;
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
        reportToUmeng(object);
    }

    /**
     * 事件：App曝光事件
     */
    public void reportAppExposure(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        // Tags the payload as comic_expose when it has no tName of its own.
        RecordTrackEventType type = RecordTrackEventType.ReportEventAppExposure;
        fillTnameInfo(object, Tname.comic_expose);
        SensorsDataAPI.sharedInstance().trackCustom(null,
                type.getEventCode(), type.getEventName(), type.getTrackName(), object);
        reportToUmeng(object);
    }

    /**
     * 按 event_name 分发事件，未知事件按 event_id 直接上报
     */
    public void reportByEventName(JSONObject object) {
        // Umeng is sent the object here only when the handler below does not send it itself.
        if (isNull(object)) {
            return;
        }
        // handlerReports marks names whose handler below calls reportToUmeng itself, so Umeng gets
        // each payload once. Comic_Click counts only with a non-empty cid, because trackComicClick
        // returns early without one. So {"event_name":"Comic_Click"} with no cid gets its Umeng
        // copy here and nothing from Sensors.
        String umengName = object.optString("event_name");
        boolean handlerReports = "App_Share".equals(umengName) || "AppClick".equals(umengName)
                || "App_Exposure".equals(umengName)
                || ("Comic_Click".equals(umengName) && !TextUtils.isEmpty(object.optString("cid")));
        if (!handlerReports) {
            reportToUmeng(object);
        }
        try {
            // event_name and event_id are removed so they are not sent as properties. A non-String
            // event_name throws ClassCastException, which the outer catch prints after the Umeng
            // submit above.
            String event_name = (String) object.remove("event_name");
            Object remove = object.remove("event_id");
            // Only an Integer counts as an id: a Long or the string "5" gives -1.
            int event_id = remove instanceof Integer ? (int) remove : -1;
            // An empty or missing event_name sends nothing to Sensors.
            if (!TextUtils.isEmpty(event_name)) {
                int type = -1;
                // The name is first mapped to a small index, and the second switch picks the
                // handler; names not listed keep -1 and take the default branch.
                switch (event_name) {
                    case "AppViewScreen":
                        type = 0;
                        break;
                    case "App_Share":
                        type = 1;
                        break;
                    case "AppClick":
                        type = 2;
                        break;
                    case "App_Exposure":
                        type = 3;
                        break;
                    case "operation_event":
                        type = 4;
                        break;
                    case "Comic_Collection":
                        type = 5;
                        break;
                    case "Comic_Click":
                        type = 6;
                        break;
                    case "Comment_Click":
                        type = 7;
                        break;
                    case "Comment_Exposure":
                        type = 8;
                        break;
                    case "Comment_Duration":
                        type = 9;
                        break;
                }
                switch (type) {
                    case 0:
                        trackViewScreen(object);
                        break;
                    case 1:
                        trackAppShare(object);
                        break;
                    case 2:
                        trackAppClick(object);
                        break;
                    case 3:
                        reportAppExposure(object);
                        break;
                    case 4:
                        // operation_event only runs the null check, so no Sensors event is sent;
                        // Umeng still got its copy above.
                        ignoreObjectAlt(object);
                        break;
                    case 5:
                        trackComicCollection(object);
                        break;
                    case 6:
                        trackComicClick(object);
                        break;
                    case 7:
                        trackCommentClick(object);
                        break;
                    case 8:
                        trackCommentExposure(object);
                        break;
                    case 9:
                        trackCommentDuration(object);
                        break;
                    default:
                        // Unknown names go straight to trackCustom with the payload's own tName,
                        // or "" when it has none.
                        String tName = object.optString("tName");
                        SensorsDataAPI.sharedInstance().trackCustom(null,
                                event_id, event_name, tName, object);
                }

            }

        } catch (Exception e) {
            // Any exception stops dispatch for this payload but has no effect on the caller.
            e.printStackTrace();
        }
    }

    public void reportToUmeng(JSONObject object) {
        // Umeng is used only in production, and only for non-empty objects that carry a tid key.
        if (DeviceIdHelper.isProduction() && object != null && object.length() >= 1 && object.has("tid")) {
            // The payload is read later on a pool thread under the computation scheduler, not on
            // the caller's thread.
            ThreadPool.getInstance().submit(new Job<Boolean>() {
                @Override
                public Boolean run() {
                    try {
                        HashMap<String, Object> objectHashMap = new HashMap<>();
                        JSONObject jsonObject = object;
                        Iterator<String> keyIterator = jsonObject.keys();
                        // tid becomes the Umeng event id; an empty tid sends nothing.
                        String tid = jsonObject.getString("tid");
                        if (TextUtils.isEmpty(tid)) {
                            return false;
                        }
                        while (keyIterator.hasNext()) {
                            String keyValue = keyIterator.next();
                            // Reserved keys and the two section fields are left out of the Umeng
                            // map.
                            if (isReservedKey(keyValue) || "cidsInSectionJson".equals(keyValue) || "cidsInSection".equals(keyValue)) {
                                continue;
                            }
                            Object objValue = jsonObject.opt(keyValue);
                            // 除 time 外的日期字段格式化为字符串
                            if (objValue instanceof Date && !"time".equals(keyValue)) {
                                objectHashMap.put(keyValue, TimeUtils.formatDate((Date) objValue, Locale.CHINA));
                                continue;
                            }
                            objectHashMap.put(keyValue, objValue);
                        }
                        // 补充用户id
                        if (!objectHashMap.isEmpty()) {
                            // xn_uid is added from UserManager at send time, not from when the
                            // event was created.
                            objectHashMap.put("xn_uid", UserManager.getInstance().getUid());
                            MobclickAgent.onEventObject(App.getInstance().getApplicationContext(), tid, objectHashMap);
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    return false;
                }
            }, null, Schedulers.computation(), 500L);

        }
    }

    public void trackViewScreen(JSONObject object) {
        if (isNull(object)) {
            return;
        }
        // Page views go to Sensors only, with no tName stamping or Umeng copy.
        SensorsDataAPI.sharedInstance().trackViewScreen("", object);
    }

    // region reports under other names

    /**
     * Reports the event named by the object's event_name.
     */
    public void report(JSONObject object) {
        // These JSON wrappers all rely on the payload carrying event_name; without it only the
        // Umeng copy, if any, is sent.
        reportByEventName(object);
    }

    public void reportEvent(JSONObject object) {
        reportByEventName(object);
    }

    public void reportJson(JSONObject object) {
        reportByEventName(object);
    }

    public void reportImmediately(JSONObject object) {
        reportByEventName(object);
    }

    public void reportPageEvent(JSONObject object) {
        reportByEventName(object);
    }

    public void reportPageView(JSONObject object) {
        // Goes straight to trackViewScreen, skipping event_name dispatch and Umeng.
        trackViewScreen(object);
    }

    public void reportPageChange(JSONObject object) {
        reportByEventName(object);
    }

    public void reportComicEvent(JSONObject object) {
        reportByEventName(object);
    }

    public void reportRechargeEvent(JSONObject object) {
        reportByEventName(object);
    }

    public void reportWebEvent(JSONObject object) {
        reportByEventName(object);
    }

    public void reportReadTime(JSONObject object) {
        reportByEventName(object);
    }

    /**
     * A named event with the page it happened on and one value.
     */
    public void reportEvent(String eventName, String screenName, String value) {
        // An empty eventName drops the call. The event is sent with plain track under the given
        // name, with screen name and args1 only, and never reaches Umeng.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        JSONObject object = ReportParams.obtainBuilder()
                .setScreenName(screenName)
                .setArgs1(value)
                .toJsonObject();
        SensorsDataAPI.sharedInstance().track(eventName, object);
    }

    public void report(String eventName, String screenName, String value) {
        // Same as reportEvent with the same three strings.
        reportEvent(eventName, screenName, value);
    }

    public void reportClick(JSONObject object) {
        // These click aliases all take the trackAppClick path, including the comic click-info
        // push.
        trackAppClick(object);
    }

    public void trackClick(JSONObject object) {
        trackAppClick(object);
    }

    public void reportButtonClick(JSONObject object) {
        trackAppClick(object);
    }

    public void reportClick(String label, String screenName, String jsonData) {
        // These three string aliases build a click payload through reportAppClick: label to title,
        // screenName to screen name, jsonData to args1.
        reportAppClick(label, screenName, jsonData);
    }

    public void reportButtonClick(String label, String screenName, String jsonData) {
        reportAppClick(label, screenName, jsonData);
    }

    public void reportEventWithLabel(String label, String screenName, String jsonData) {
        reportAppClick(label, screenName, jsonData);
    }

    public void reportExposure(JSONObject object) {
        // These exposure aliases, like the search and show ones below, all stamp comic_expose when
        // tName is absent, whatever was exposed.
        reportAppExposure(object);
    }

    public void reportExposureEvent(JSONObject object) {
        reportAppExposure(object);
    }

    public void trackExposure(JSONObject object) {
        reportAppExposure(object);
    }

    public void reportComicRead(JSONObject object) {
        // Routes to the App comic read event, not to trackComicRead.
        reportAppComicRead(object);
    }

    public void reportRead(JSONObject object) {
        // Routes to the chapter read event.
        trackAppChapterRead(object);
    }

    public void reportComment(JSONObject object) {
        trackPostComment(object);
    }

    public void reportDanmu(JSONObject object) {
        // Routes to the bullet-comment event, which stamps tName but has no Umeng copy.
        trackSendBulletComment(object);
    }

    public void reportVideoPlay(JSONObject object) {
        trackVideoPlay(object);
    }

    public void reportVipClick(JSONObject object) {
        trackRechargeVipClick(object);
    }

    public void reportDiamondClick(JSONObject object) {
        trackClickBuyDiamond(object);
    }

    public void reportPromotion(JSONObject object) {
        trackPromotionExposure(object);
    }

    public void reportLoginEvent(boolean isLogin, JSONObject object) {
        // Same login or logout path, including the Sensors login call and the isGuest field.
        trackUserLogin(isLogin, object);
    }

    public void reportSearch(JSONObject object) {
        trackContentSearch(object);
    }

    public void reportSearchExposure(JSONObject object) {
        reportAppExposure(object);
    }

    public void reportShow(JSONObject object) {
        reportAppExposure(object);
    }

    public void reportAction(JSONObject object) {
        trackAppClick(object);
    }

    /**
     * A deep link opened the app; the object carries what the link said (content_num).
     */
    public void reportDeepLink(JSONObject object) {
        // Handled as an ordinary AppClick.
        trackAppClick(object);
    }

    /**
     * Share outcome: shareResult is "0" success, "1" failure, "2" cancel; screenName is where the
     * share sheet was; channel is the platform or item chosen.
     */
    public void reportShareResult(String shareResult, String screenName, String channel) {
        // channel goes to share type and shareResult to args1. tName is set by the builder, so the
        // fillTnameInfo step in trackAppShare leaves it as is.
        JSONObject object = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.app_share)
                .setScreenName(screenName)
                .setShareType(channel)
                .setArgs1(shareResult)
                .toJsonObject();
        trackAppShare(object);
    }

    // endregion
}
