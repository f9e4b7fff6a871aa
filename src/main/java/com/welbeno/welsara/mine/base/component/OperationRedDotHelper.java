/*
 * Tracks unseen red dots for operation slots: a dot is new while its show flag is on and its
 * version differs from the version last saved under the slot's id.
 */
package com.welbeno.welsara.mine.base.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;

public class OperationRedDotHelper {

    public static boolean hasNewRedDot(Context context,@NonNull XnOpOposInfo oposInfo) {
        // With nothing saved, the -1 fallback is what gets compared, so version 3 counts as new
        // until consumeRedDot stores 3.
        return oposInfo.isShowRed() && oposInfo.getOposVersion() != PreferenceUtils.getInt(oposInfo.getOposId(), -1, context);
    }

    public static boolean consumeRedDot(Context context, @NonNull XnOpOposInfo oposInfo) {
        if (hasNewRedDot(context,oposInfo)) {
            // 记录当前的版本号
            PreferenceUtils.putInt(oposInfo.getOposId(), oposInfo.getOposVersion(), context);
            return true;
        }
        return false;
    }
}
