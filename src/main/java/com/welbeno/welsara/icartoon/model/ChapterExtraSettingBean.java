/*
 * Snapshots a chapter list item's unlock-schedule timestamps into immutable fields and answers
 * time questions about them against the server clock. Every isEnable check and
 * showVipCanFreeReadTag reduce to isTimeStampEnable, which is true while a timestamp lies strictly
 * in the future. The limit-free checks instead test whether now falls strictly inside a start/end
 * window. The text methods pass a timestamp through transToTimeTag, which turns seconds into
 * milliseconds before DateUtils2.formatTimeTag, and put the result into localized hints. Server
 * time is fetched from NoticeWelfareLogic through SingletonCache on each call, so results change
 * as time passes.
 */
package com.welbeno.welsara.icartoon.model;

import android.text.TextUtils;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.ServerTimeLogic;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.SingletonCache;

import utils.DateUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChapterExtraSettingBean implements Serializable {
    private static final long serialVersionUID = 5228640467665583198L;
    /**
     * All nine values are seconds, copied once in the constructor. A zero or past value is not in
     * the future, so it turns off the matching isEnable check.
     */
    public final long x_days_free_read_timestamp;
    public final long x_days_support_read_ticket_timestamp;
    public final long x_days_support_advertisement_timestamp;
    public final long limit_free_start_timestamp;
    public final long limit_free_end_timestamp;
    public final long limit_vip_free_start_timestamp;
    public final long limit_vip_free_end_timestamp;
    public final long x_days_vip_free_read_timestamp;
    public final long x_free_read_timestamp;

    /**
     * Copies fields without a null check, so a null listItemBean throws NullPointerException.
     */
    public ChapterExtraSettingBean(ChapterListItemBean listItemBean) {
        x_days_free_read_timestamp = listItemBean.x_days_free_read_timestamp;
        x_days_support_read_ticket_timestamp = listItemBean.x_days_support_read_ticket_timestamp;
        x_days_support_advertisement_timestamp = listItemBean.x_days_support_advertisement_timestamp;
        limit_free_start_timestamp = listItemBean.limit_free_start_timestamp;
        limit_free_end_timestamp = listItemBean.limit_free_end_timestamp;
        limit_vip_free_start_timestamp = listItemBean.limit_vip_free_start_timestamp;
        limit_vip_free_end_timestamp = listItemBean.limit_vip_free_end_timestamp;
        x_days_vip_free_read_timestamp = listItemBean.x_days_vip_free_read_timestamp;
        x_free_read_timestamp = listItemBean.x_free_read_timestamp;
    }

    /**
     * 读券/广告解锁即将开放的提示文案，两者都有时取较早的时间
     *
     * @return result
     */
    public String enableEnableAdvTicketUnlockMethodTag() {
        // Only a timestamp still in the future feeds the text. For example, ticket at 1000 and ad
        // at 900, both ahead, gives the combined hint with 900. If neither is ahead the result is
        // an empty string.
        boolean enableTicketUnlock = isEnableTicketUnlockMethod();
        boolean enableAdvUnlockMethod = isEnableAdvUnlockMethod();
        if (enableTicketUnlock && enableAdvUnlockMethod) {
            long minTimeStamp = Math.min(x_days_support_read_ticket_timestamp, x_days_support_advertisement_timestamp);
            return App.getInstance().getString(R.string.adv_ticket_unlock_enable_soon_hint, transToTimeTag(minTimeStamp));
        } else if (enableTicketUnlock) {
            return App.getInstance().getString(R.string.ticket_unlock_enable_soon_hint, transToTimeTag(x_days_support_read_ticket_timestamp));
        } else if (enableAdvUnlockMethod) {
            return App.getInstance().getString(R.string.adv_unlock_enable_soon_hint, transToTimeTag(x_days_support_advertisement_timestamp));
        }
        return "";
    }

    /**
     * Collects only the positive values among VIP limit-free start, ticket, ad and VIP free-read,
     * sorts them and returns the smallest. For example, 0, 500, 300, 0 gives 300. With no positive
     * value it returns 0. A positive value that is already past is still collected, since the
     * filter is > 0 and not the future test.
     */
    public long minWaitePurchaseWayTimeStamp() {
        List<Long> timeStampList = new ArrayList<>();
        if (limit_vip_free_start_timestamp > 0) {
            timeStampList.add(limit_vip_free_start_timestamp);
        }
        if (x_days_support_read_ticket_timestamp > 0) {
            timeStampList.add(x_days_support_read_ticket_timestamp);
        }
        if (x_days_support_advertisement_timestamp > 0) {
            timeStampList.add(x_days_support_advertisement_timestamp);
        }
        if (x_days_vip_free_read_timestamp > 0) {
            timeStampList.add(x_days_vip_free_read_timestamp);
        }
        if (CollectionUtils.isListNotEmpty(timeStampList)) {
            Collections.sort(timeStampList);
            return timeStampList.get(0);
        }
        return 0;
    }

    /**
     * 读券 , 广告 ,vip限免 , vip免费读锁时间文案
     *
     * @return result
     */
    public String getUnderWaitePurchaseWayHint() {
        // Names are gathered in the fixed order VIP, read ticket, ad; VIP appears once even if
        // both VIP checks pass.
        List<String> purchaseWayList = new ArrayList<>();
        if (isEnableVipLimitFreeReadingSetting() || isEnableVipFreeReadingSetting()) {
            purchaseWayList.add(ResourceUtils.getString(R.string.wallet_vip_title));
        }
        if (isEnableTicketUnlockMethod()) {
            purchaseWayList.add(ResourceUtils.getString(R.string.wallet_read_title));
        }
        if (isEnableAdvUnlockMethod()) {
            purchaseWayList.add(ResourceUtils.getString(R.string.ad_flag));
        }
        String separator = "、";
        String purchaseWayStr = CollectionUtils.joinWithSeparator(purchaseWayList, separator);
        // An empty joined string is returned as is, without the time prefix.
        if (!TextUtils.isEmpty(purchaseWayStr)) {
            // The time shown is chosen among all positive timestamps, whether or not that way is
            // still ahead and listed.
            long minStamp = minWaitePurchaseWayTimeStamp();
            purchaseWayStr = String.format(ResourceUtils.getString(R.string.wait_unlock_type_change), transToTimeTag(minStamp), purchaseWayStr);
        }
        return purchaseWayStr;
    }

    /**
     * 即将免费阅读文案
     *
     * @return result
     */
    public String enableFreeReadingSettingTag() {
        // Formats the field as it stands, even 0 or a past time; no enable check is made here.
        return App.getInstance().getString(R.string.soon_free_read_time_tip, transToTimeTag(x_days_free_read_timestamp));
    }

    /**
     * 限免开始时间文案
     *
     * @return result
     */
    public String enableLimitFreeReadingSettingTag() {
        // Uses the same hint string as the x-days free text, filled with the limit-free start
        // time.
        return App.getInstance().getString(R.string.soon_free_read_time_tip, transToTimeTag(limit_free_start_timestamp));
    }

    /**
     * vip免费阅读文案
     *
     * @return result
     */
    public String enableVipFreeReadingSettingTag() {
        // Shares its hint string with the VIP limit-free start text below; only the timestamp
        // differs.
        return App.getInstance().getString(R.string.vip_can_free_read_time_tip, transToTimeTag(x_days_vip_free_read_timestamp));
    }

    /**
     * vip限免开始时间文案
     *
     * @return result
     */
    public String enableVipLimitFreeReadingSettingTag() {
        return App.getInstance().getString(R.string.vip_can_free_read_time_tip, transToTimeTag(limit_vip_free_start_timestamp));
    }

    /**
     * vip限免结束时间文案
     *
     * @return result
     */
    public String unableVipLimitFreeReadingSettingTag() {
        return App.getInstance().getString(R.string.soon_vip_free_read_unable_tip, transToTimeTag(limit_vip_free_end_timestamp));
    }

    /**
     * 当前是否处于vip限免时间内
     *
     * @return result
     */
    public boolean isVipLimitFree() {
        long currentTimeSec = getServerTimeLogic().getServerNowTimeInSec();
        // Both bounds are exclusive, so exactly at the start or end second the result is false. An
        // end of 0 keeps it false for any positive server time.
        return currentTimeSec > limit_vip_free_start_timestamp && currentTimeSec < limit_vip_free_end_timestamp;
    }


    public boolean isUnderWaitePurchaseWayModel() {
        // True while any of VIP limit-free start, VIP free-read, ad or ticket time is still ahead.
        return isEnableVipLimitFreeReadingSetting() || isEnableVipFreeReadingSetting() || isEnableAdvTicketUnlockMethod();
    }

    /**
     * 当前是否处于限免时间内
     *
     * @return result
     */
    public boolean isLimitFree() {
        long currentTimeSec = getServerTimeLogic().getServerNowTimeInSec();
        // Same exclusive window test as isVipLimitFree, applied to the non-VIP start and end.
        return currentTimeSec > limit_free_start_timestamp && currentTimeSec < limit_free_end_timestamp;
    }

    public long leftTime(long timeStamp) {
        long currentTimeSec = getServerTimeLogic().getServerNowTimeInSec();
        // Absolute distance in seconds, so 60 seconds ago and 60 seconds ahead both give 60.
        return Math.abs(currentTimeSec - timeStamp);
    }

    public String transToTimeTag(long timeStamp) {
        // Fields hold seconds while formatTimeTag receives milliseconds; 1700 becomes 1700000.
        // Only the local parameter is scaled, not the field.
        timeStamp *= 1000;
        return DateUtils2.formatTimeTag(timeStamp);
    }

    private ServerTimeLogic getServerTimeLogic() {
        // Looked up on every call, not cached in the bean.
        return SingletonCache.get(NoticeWelfareLogic.class).getServerTime();
    }

    /**
     * 判断某个时间戳是否还未到达
     *
     * @param timeStamp 时间戳（秒）
     * @return result
     */
    private boolean isTimeStampEnable(long timeStamp) {
        // Strictly greater, so a timestamp equal to the current second already counts as reached.
        return timeStamp > getServerTimeLogic().getServerNowTimeInSec();
    }



    public long getX_days_free_read_timestamp() {
        return x_days_free_read_timestamp;
    }

    public long getX_days_support_read_ticket_timestamp() {
        return x_days_support_read_ticket_timestamp;
    }

    public long getX_days_support_advertisement_timestamp() {
        return x_days_support_advertisement_timestamp;
    }

    public long getX_days_vip_free_read_timestamp() {
        return x_days_vip_free_read_timestamp;
    }

    public long getX_free_read_timestamp() {
        return x_free_read_timestamp;
    }

    public boolean isEnableAdvTicketUnlockMethod() {
        return isEnableAdvUnlockMethod() || isEnableTicketUnlockMethod();
    }

    public boolean isEnableAdvUnlockMethod() {
        return isTimeStampEnable(x_days_support_advertisement_timestamp);
    }

    public boolean isEnableFreeReadingSetting() {
        return isTimeStampEnable(x_days_free_read_timestamp);
    }

    public boolean isEnableLimitFreeReadingSetting() {
        return isTimeStampEnable(limit_free_start_timestamp);
    }

    public boolean isEnableSoonFreeReadingSetting() {
        // Reads x_free_read_timestamp, which is a separate field from x_days_free_read_timestamp.
        return isTimeStampEnable(x_free_read_timestamp);
    }

    public boolean isEnableTicketUnlockMethod() {
        return isTimeStampEnable(x_days_support_read_ticket_timestamp);
    }

    public boolean isEnableVipFreeReadingSetting() {
        return isTimeStampEnable(x_days_vip_free_read_timestamp);
    }

    public boolean isEnableVipLimitFreeReadingSetting() {
        return isTimeStampEnable(limit_vip_free_start_timestamp);
    }

    public long getLimit_free_end_timestamp() {
        return limit_free_end_timestamp;
    }

    public long getLimit_free_start_timestamp() {
        return limit_free_start_timestamp;
    }

    public long getLimit_vip_free_end_timestamp() {
        return limit_vip_free_end_timestamp;
    }

    public long getLimit_vip_free_start_timestamp() {
        return limit_vip_free_start_timestamp;
    }

    public boolean showVipCanFreeReadTag() {
        // Same test as isEnableVipFreeReadingSetting.
        return isTimeStampEnable(x_days_vip_free_read_timestamp);
    }
}
