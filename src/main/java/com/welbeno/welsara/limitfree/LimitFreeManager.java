/*
 * A singleton that fetches the current week's limit-free comics and decides when a weekly tip may
 * show. requestLimitFreeList sends a GET with type=week, tagged by the caller, and each response
 * path calls onFail or onSuccess on the given callback once, or nothing when the callback is null.
 * The tip logic keeps a timestamp in preferences: shouldShowTip compares it with the current week,
 * and saveTipTime stores the current time.
 */
package com.welbeno.welsara.limitfree;

import android.text.TextUtils;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.limitfree.bean.LimitFreeItemBean;
import com.welbeno.welsara.limitfree.bean.LimitFreeListBean;
import com.cytatro.inteface.ResultCallback;

import app.api.ApiUrls;
import utils.DateUtils3;

import java.util.Calendar;
import java.util.List;

public class LimitFreeManager {
    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile LimitFreeManager instance;

    public static LimitFreeManager getInstance() {
        if (instance == null) {
            synchronized (LimitFreeManager.class) {
                if (instance == null) {
                    instance = new LimitFreeManager();
                }
            }
        }
        return instance;
    }

    /**
     * The tag lets callers cancel the request, as the dialog does with
     * CanCallManager.cancelCallByTag.
     */
    public void requestLimitFreeList(final Object tag, final ResultCallback<List<LimitFreeItemBean>> callBack) {
        CanOkHttp.getInstance()
                .add("type", "week")
                .setTag(tag)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/get_limit_free_comics"))
                .setCacheType(0)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<LimitFreeListBean>>() {
                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                        // Transport failures carry a generic localized message; the error type,
                        // code and message are dropped.
                        if (callBack != null) {
                            callBack.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<LimitFreeListBean> result) {
                        if (callBack == null) {
                            return;
                        }
                        if (result == null) {
                            callBack.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            return;
                        }
                        // A status of 0 means success. The list passed on is null when data or
                        // today_limit_free_comic_arr is null.
                        if (result.status == 0) {
                            List<LimitFreeItemBean> beans = null;
                            if (result.data != null) {
                                beans = result.data.today_limit_free_comic_arr;
                            }
                            callBack.onSuccess(beans);
                        } else {
                            // Uses the server message when present, otherwise the generic one.
                            String msg = result.msg;
                            Throwable throwable = new Throwable(TextUtils.isEmpty(msg)
                                    ? App.getInstance().getString(R.string.msg_connect_failed1) : msg);
                            callBack.onFail(throwable);
                        }
                    }
                });
    }

    private static final String SHOW_TIP_LAST_TIME_KEY = "LIMIT_FREE_SHOW_TIP_LAST_TIME";

    /**
     * The first call ever only records the time and returns false. After that, the tip appears
     * when the stored time is not in the current week. This method never updates the stored time
     * except on that first call; callers use saveTipTime.
     */
    public boolean shouldShowTip() {
        long lastTime = PreferenceUtils.getLong(SHOW_TIP_LAST_TIME_KEY, 0L, App.getInstance());
        // 0 is the default returned when nothing has been stored yet.
        if (lastTime == 0) {
            saveTipTime();
            return false;
        }
        if (DateUtils3.isThisWeek(lastTime)) {
            return false;
        }
        // Example, with the stored time in an earlier week: Monday at 07:59 has hour 7 and gives
        // false, while Monday at 08:00 or any time on Tuesday gives true.
        Calendar calendar = Calendar.getInstance();
        // Not shown on Monday up to and including hour 7
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return day != Calendar.MONDAY || hour > 7;
    }

    public void saveTipTime() {
        PreferenceUtils.putLong(SHOW_TIP_LAST_TIME_KEY, System.currentTimeMillis(), App.getInstance());
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private LimitFreeManager() {
    }

}
