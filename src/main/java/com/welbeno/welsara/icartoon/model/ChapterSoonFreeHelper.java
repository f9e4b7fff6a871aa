/*
 * Static helpers that turn a Data source's soon-free timestamp, given in seconds, into
 * milliseconds, remaining time and display text. getSoonFreeReadTimestamp maps null data or a 0
 * value to NONE_TIME_STAMP and otherwise multiplies by 1000; the other methods build on it.
 * Remaining time is measured against getServerNowTime of the shared NoticeWelfareLogic server
 * time.
 */
package com.welbeno.welsara.icartoon.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.ServerTimeLogic;
import com.cytatro.utils.SingletonCache;

import utils.DateUtils2;

public class ChapterSoonFreeHelper {
    public static final int NONE_TIME_STAMP = 0;

    public static long getSoonFreeReadLeftTime(Data soonFreeReadData) {
        long loaderBaseTm = getServerTimeLogic().getServerNowTime();
        long leftTime = getSoonFreeReadTimestamp(soonFreeReadData) - loaderBaseTm;
        // Negative differences clamp to 0, so a past timestamp, or null data whose 0 stays below
        // now, reports no time left.
        return leftTime <= 0 ? 0 : leftTime;
    }

    public static long getSoonFreeReadLeftTimeSec(Data soonFreeReadData) {
        long leftTimeMillSec = getSoonFreeReadLeftTime(soonFreeReadData);
        if (leftTimeMillSec <= 0 ) {
            return 0;
        }
        // Integer division truncates: 2500 ms gives 2 seconds, and anything under 1000 ms gives 0.
        return leftTimeMillSec / 1000L;
    }

    @Nullable
    public static Long getSoonFreeReadLeftTimeSecEnableNUll(Data soonFreeReadData) {
        // Returns null instead of 0, so less than one whole second left counts as none.
        long delaySoonFreeReadTime = getSoonFreeReadLeftTimeSec(soonFreeReadData);
        if  (delaySoonFreeReadTime > 0) {
            return delaySoonFreeReadTime;
        } else {
            return null;
        }
    }

    public static String getSoonFreeReadTimeStr(Data soonFreeReadData) {
        String timeTag = getSoonFreeReadTimeTag(soonFreeReadData);
        if (!TextUtils.isEmpty(timeTag)) {
            return App.getInstance().getString(R.string.soon_free_read_time_tip , timeTag);
        }
        return "";
    }

    public static String getSoonFreeReadTimeTag(Data soonFreeReadData) {
        long soonFreeReadTimestamp = getSoonFreeReadTimestamp(soonFreeReadData);
        // Zero means no soon-free time, giving an empty tag and so an empty string from
        // getSoonFreeReadTimeStr.
        if (NONE_TIME_STAMP == soonFreeReadTimestamp) {
            return "";
        }
        return DateUtils2.formatTimeTag(soonFreeReadTimestamp);
    }

    private static ServerTimeLogic getServerTimeLogic() {
        return SingletonCache.get(NoticeWelfareLogic.class).getServerTime();
    }

    private static long getSoonFreeReadTimestamp(Data soonFreeReadData) {
        long timeStampSec = getSoonFreeReadTimestampSec(soonFreeReadData);
        if  (NONE_TIME_STAMP != timeStampSec) {
            // Seconds to milliseconds; 90 becomes 90000.
            return timeStampSec * 1000;
        }
        return NONE_TIME_STAMP;
    }

    public static long getSoonFreeReadTimestampSec(Data soonFreeReadData) {
        if (soonFreeReadData != null) {
            return soonFreeReadData.getSoonFreeReadTimestamp();
        }
        return NONE_TIME_STAMP;
    }

    public static boolean isSoonFreeEnable(Data soonFreeReadData) {
        // A negative seconds value also fails here, since the product stays negative.
        return getSoonFreeReadTimestamp(soonFreeReadData) > 0;
    }

    public interface Data {
        /**
         * 即将免费的时间戳
         * @return 秒
         */
        long getSoonFreeReadTimestamp();
    }
}
