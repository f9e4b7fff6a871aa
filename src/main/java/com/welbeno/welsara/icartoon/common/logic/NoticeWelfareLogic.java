/*
 * Keeps the client-side state for notices, welfare, remote config and server time, and starts the
 * HTTP requests that fill that state. Results go out to listeners through the inherited dispatch
 * method, tagged with the TYPE_ codes declared below. Fetched notices are sorted into noticeMap by
 * show type (2, 4 and 7). After each notice fetch, the first type-4 notice is dispatched as the
 * home popup. Config is loaded from the network, falls back to a cached copy, and uses the
 * configLoading flag to stop overlapping loads; each config load that is not skipped also requests
 * server time. App init data and comic tickets are kept in StateEventModel, not in fields, so the
 * getters and setters here read and write that shared model.
 */
package com.welbeno.welsara.icartoon.common.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.cache.ACache;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ActivityInfoBean;
import com.welbeno.welsara.icartoon.model.AppInitDataBean;
import com.welbeno.welsara.icartoon.model.CheckSerialCodeResult;
import com.welbeno.welsara.icartoon.model.ComicTicketsBean;
import com.welbeno.welsara.icartoon.model.ConfigBean;
import com.welbeno.welsara.icartoon.model.DataAnnouncement;
import com.welbeno.welsara.icartoon.model.DataWelfareRetainInfo;
import com.welbeno.welsara.icartoon.model.DiscountCardBean;
import com.welbeno.welsara.icartoon.model.JoinActivitResult;
import com.welbeno.welsara.icartoon.model.Notice;
import com.welbeno.welsara.icartoon.model.OtherInterfaceApi;
import com.welbeno.welsara.icartoon.model.PopupExtraArrBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.WelfareInfo;
import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.ContentUidUtils;
import com.welbeno.welsara.icartoon.utils.KeyInfoUtils;
import com.welbeno.welsara.icartoon.utils.https.HttpsPemManager;
import com.welbeno.welsara.main.adapter.OfficialHornItem;
import com.welbeno.welsara.main.welfare.bean.DataWelfareMultipleBenefits;
import com.welbeno.welsara.task.TaskUpManager;
import com.welbeno.welsara.utils.NoticeDialogManager;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.MessageCenter;

import org.greenrobot.eventbus.EventBus;
import config.UrlConstants;
import bus.ConfigUpdateEvent;
import xndm.welsara.view_position_manager.utils.ExpDataCache;
import callback.DataCallback;
import callback.LoginCallback;
import callback.ResponseCallback;
import app.api.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import welsara.trace_event.bean.XnTraceInfoDataBean;

/**
 * 通知  福利 业务
 */
public class NoticeWelfareLogic extends MessageCenter {
    // 运营弹窗回调
    public static final int TYPE_XNOP_POPUP = 769;
    // 多元福利 数据回调通知
    public static final int TYPE_WELFARE_BENEFITS = 513;
    // 首页弹窗通知 回调
    public static final int TYPE_NOTICE_POPUP = 5;
    /**
     * Dispatched with the removed type-7 notice when handleAnnouncement files one, and with no
     * payload when removeNoticeType drops the type-7 list.
     */
    public static final int TYPE_SHARE_NOTICE = 8;
    // 进阶券通知 回调
    public static final int TYPE_VIP_VOUCHER = 6;
    // 留存信息拉取失败
    public static final int CODE_RETAIN_FAILURE = -1111;

    /**
     * Last config accepted from the network or read from cache. Several flag getters treat null as
     * "not loaded" and fall back to a fixed default.
     */
    private ConfigBean config;
    /**
     * Replaced by the server's value once requestServerTime succeeds. Until then getServerTime
     * lazily fills it with a local-time instance.
     */
    private ServerTimeLogic serverTime;
    /**
     * Set only when the dashboard response is ok and valid, and reset to null otherwise, so
     * listeners can get null and hide the dashboard.
     */
    private DataWelfareMultipleBenefits multipleBenefits;
    /**
     * Built by setXnOpInfo and cleared when it receives null.
     */
    private OfficialHornItem opPopup;
    /**
     * 配置加载中标志
     */
    private final AtomicBoolean configLoading = new AtomicBoolean(false);
    /**
     * Notices keyed by show type, each list newest-first because addNotice inserts at index 0. It
     * stays null until the first non-empty announcement arrives, so every reader null-checks it.
     */
    private Map<Integer, List<Notice>> noticeMap;

    /**
     * Adds up the gold and ticket rewards of ready tasks under keys 0 and 2 only; tasks under any
     * other key are ignored. Returns null for a null or empty map so the caller can tell that no
     * task data exists.
     */
    private WelfareInfo buildWelfareInfo(Map<Integer, List<TaskUpBean>> taskMaps) {
        if (taskMaps == null || taskMaps.isEmpty()) {
            return null;
        }
        WelfareInfo taskRewards = new WelfareInfo();
        addTaskRewards(taskRewards, taskMaps.get(0));
        addTaskRewards(taskRewards, taskMaps.get(2));
        return taskRewards;
    }

    /**
     * @param showType 公告类型
     */
    private void removeNoticeType(int showType) {
        // A showType of -1 means "all types", so the whole map is cleared. When noticeMap is null
        // this test fails and the else branch also does nothing.
        if (noticeMap != null && showType == -1) {
            noticeMap.clear();
        } else {
            if (noticeMap != null && noticeMap.containsKey(showType)) {
                noticeMap.remove(showType);
                // Only the share type tells listeners that it was removed; dropping types 2 or 4
                // dispatches nothing.
                if (showType == 7) {
                    dispatch(TYPE_SHARE_NOTICE);
                }
            }
        }

    }

    /**
     * 处理公告数据
     *
     * @param showType 公告类型
     */
    private void handleAnnouncement(int showType, BaseResult<DataAnnouncement> result) {
        // An empty or missing show_arr removes stale notices of the requested type, so an earlier
        // popup is not shown again.
        if (result == null || result.getData() == null || result.getData().getShow_arr() == null || result.getData().getShow_arr().isEmpty()) {
            // 公告返回为空
            removeNoticeType(showType);
            return;
        }
        // Clears the old entry for showType (or creates the map) before the new notices are added.
        initNoticeMap(showType);
        // Walks backward so removing index i does not shift the items still to be visited. Because
        // addNotice prepends, the backward walk keeps server order: [A(4), B(2), C(4)] gives list
        // 4 = [A, C] and list 2 = [B].
        for (int i = result.getData().getShow_arr().size() - 1; i >= 0; i--) {
            Notice noticeData = result.getData().getShow_arr().get(i);
            if (noticeData == null) {
                continue;
            }
            // Types 2, 4 and 7 are moved out of show_arr into noticeMap. The callback in
            // fetchNotices therefore sees only the remaining types, and other types are never
            // cached.
            switch (noticeData.getShow_type()) {
                case 7://分享活动
                    // The share notice is both stored and dispatched right away with its own
                    // payload.
                    Notice remove = result.getData().getShow_arr().remove(i);
                    addNotice(noticeData.getShow_type(), remove);
                    dispatch(TYPE_SHARE_NOTICE, remove);
                    break;
                case 2://优惠券
                case 4://弹窗
                    addNotice(noticeData.getShow_type(), result.getData().getShow_arr().remove(i));
                    break;
            }
        }

    }

    /**
     * currentTime is in seconds, the unit passed to isRewardReady. Rewards of ready tasks are
     * added into the shared WelfareInfo, so calling this once per task list builds a running
     * total.
     */
    private void addTaskRewards(WelfareInfo result, List<TaskUpBean> tasks) {
        if (!CollectionUtils.isListNotEmpty(tasks)) {
            return;
        }
        long currentTime = System.currentTimeMillis() / 1000;
        for (TaskUpBean task : tasks) {
            if (TaskUpManager.getInstance().isRewardReady(task, currentTime)) {
                result.addGolds(task.Coin);
                result.addTickets(task.ticket);
            }
        }
    }

    /**
     * 所有操作都前都会关闭弹窗
     *
     * @param noticeInfo 领取到的任务 信息
     * @param activityId 真正领取的活动
     */
    private void handleRewardTip(Notice noticeInfo, long activityId, long ruleId) {
        // Returns early when the server gave no reward tip, so nothing is closed and no dialog
        // opens.
        if (noticeInfo == null) {
            return;
        }
        Activity activity = App.getInstance().getActivityCallbacks().getCurrentActivity();
        // The open dialog is tagged with the activity id as a string. Removing it first keeps the
        // new tip from stacking on top of the dialog that started the claim.
        DialogHelper.removeDialog(activity, String.valueOf(activityId));

        // 领取后 首先要将 活动id  填充
        fillRewardIds(noticeInfo, activityId, ruleId);
        // IDs must be filled before display, because the shown tip may send them back when
        // claiming nested rewards.
        NoticeDialogManager.getInstance().showNoticeIfAllowed(noticeInfo);
    }

    /**
     * 从服务器 获取时间
     */
    private void requestServerTime() {
        // Once a server-sourced time is held, it is never requested again; a local fallback still
        // allows a retry on the next loadConfig.
        if (serverTime != null && serverTime.isRemoteTime()) {
            return;
        }
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("api/v1/comics/getservertime"))
                .post()
                .setCallBack(new JsonCallBack<BaseResult<ServerTimeLogic>>() {
                    @Override
                    public void onSuccess(BaseResult<ServerTimeLogic> result) {
                        // Status 0 with data is the only accepted case. The remote flag is set and
                        // checkServerTime runs before the field is replaced, so readers never see
                        // an unchecked server value.
                        if (result.status == 0 && result.data != null) {
                            result.data.setRemoteTime(true);
                            result.data.checkServerTime();
                            serverTime = result.data;
                        }
                    }
                });
    }

    /**
     * Callers must have set up noticeMap through initNoticeMap first, or put would throw on a null
     * map. New notices go to the front, so getFirstNotice returns the latest insert.
     */
    private void addNotice(int showType, Notice notice) {
        List<Notice> data = getNotices(showType);
        if (data == null) {
            data = new ArrayList<>();
        }
        data.add(0, notice);
        noticeMap.put(showType, data);
    }

    /**
     * 填充缺失的活动ID 和 奖励ID
     */
    private void fillRewardIds(Notice noticeInfo, long activityId, long ruleId) {
        // Recursion ends at a null nested tip.
        if (noticeInfo == null) {
            return;
        }
        // Only missing IDs (zero or negative) are filled, and server-supplied IDs win. For
        // example, activity_id 0 with activityId 42 becomes 42, while an existing 7 stays 7.
        if (noticeInfo.getActivity_id() <= 0L) {
            noticeInfo.setActivity_id(activityId);
        }
        if (noticeInfo.getReward_rule_id() <= 0L) {
            noticeInfo.setReward_rule_id(ruleId);
        }

        if (CollectionUtils.isListNotEmpty(noticeInfo.getPopup_extra_arr())) {
            for (PopupExtraArrBean extraBean : noticeInfo.getPopup_extra_arr()) {
                if (extraBean != null) {
                    if (extraBean.getActivity_id() <= 0L) {
                        extraBean.setActivity_id(activityId);
                    }
                    if (extraBean.getReward_rule_id() <= 0L) {
                        extraBean.setReward_rule_id(ruleId);
                    }
                    // Nested "more reward" tips get the same fill, so any depth of extras carries
                    // the IDs of the claim that produced them.
                    fillRewardIds(extraBean.getMore_reward_tip(), activityId, ruleId);
                }
            }
        }

    }

    private void initNoticeMap(int showType) {
        if (noticeMap == null) {
            // 拉取  只会涉及 优惠券 弹窗 分享三种
            noticeMap = new HashMap<>(3);
        } else {
            removeNoticeType(showType);
        }
    }

    /**
     * 获取到完成信息
     */
    private void fetchRetainTask(final DataWelfareRetainInfo result, int code, ResponseCallback<DataWelfareRetainInfo> callback) {
        // The page name passed to loadTasks is the current activity's toString, or null when no
        // activity is in front.
        Activity activity = App.getInstance().getActivityCallbacks().getCurrentActivity();
        String pageName = activity != null ? activity.toString() : null;
        TaskUpManager.getInstance().loadTasks(pageName, new TaskUpManager.TaskListCallback() {
            @Override
            public void onTasksLoaded(Map<Integer, List<TaskUpBean>> taskMaps, boolean showRetainDialog, String frequency) {
                WelfareInfo taskWelfareInfo = buildWelfareInfo(taskMaps);
                DataWelfareRetainInfo retainInfo = result;

                // With no server retain info and no available task reward, the callback is never
                // invoked, so callers must not wait for a result in that case.
                if (retainInfo == null) {
                    if (taskWelfareInfo == null || !taskWelfareInfo.isAvailable()) {
                        return;
                    }
                    retainInfo = new DataWelfareRetainInfo();
                }
                // The task rewards are attached even when the server data exists, and the code (0
                // or CODE_RETAIN_FAILURE) is passed through with the message "suc".
                retainInfo.setTask(taskWelfareInfo);
                if (callback != null) {
                    callback.onResult(retainInfo, code, "suc");
                }
            }
        }, true);

    }

    /**
     * 检测序列码
     *
     * @param serialKey 序列码
     */
    public void checkSerial(final String serialKey, int serialType) {
        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        // A non-empty serial takes priority. Without one, a non-zero serialType asks the server to
        // return a jump URL anyway, and with neither, only the bare URL is requested.
        if (!TextUtils.isEmpty(serialKey)) {
            canOkHttp.add("serial", serialKey);
        } else if (serialType != 0) {
            canOkHttp.add("forcegetjumpurl", "1");
            canOkHttp.add("serialtype", String.valueOf(serialType));
        }
        canOkHttp.setCacheType(0)
                .url(ApiUrls.buildSecureUrl("serialapi/v1/serial/check"))
                .get().setCallBack(new JsonCallBack<BaseResult<CheckSerialCodeResult>>() {
            @Override
            public void onSuccess(BaseResult<CheckSerialCodeResult> result) {
                // A missing jump URL ends the handling silently, so no page opens.
                if (result == null || result.data == null || TextUtils.isEmpty(result.data.getJumpurl())) {
                    return;
                }
                // Serial type 2 without a key only prefetches the URL into UrlConstants for later
                // use, and no page is opened.
                if (TextUtils.isEmpty(serialKey) && serialType == 2) {
                    // 只保存跳转链接
                    UrlConstants.serialJumpUrl = result.data.getJumpurl();
                    return;
                }
                // 跳转到 H5 页面
                Activity topActivity = App.getInstance().getActivityCallbacks().getTopActivity();
                // Opening the same URL that the top WebActivity already shows is skipped, to avoid
                // duplicate pages.
                if (topActivity instanceof WebActivity) {
                    // 如果正在展示，链接不同才打开
                    WebActivity webActivity = (WebActivity) topActivity;
                    if (!TextUtils.equals(result.data.getJumpurl(), webActivity.getUrl())) {
                        WebActivity.startActivity(topActivity, null, result.data.getJumpurl(), "", true);
                    }
                } else {
                    WebActivity.startActivity(topActivity, null, result.data.getJumpurl(), "", true);
                }
            }
        });
    }

    /**
     * 获取用户 留存信息
     */
    public void getRetainInfo(final String tag, final ResponseCallback<DataWelfareRetainInfo> callback) {
        // The tag lets the caller's owner identify this request. The callback fires only after the
        // task lookup in fetchRetainTask completes, not when this response arrives.
        CanOkHttp.getInstance().setTag(tag).url(ApiUrls.buildSecureUrl("welfareapi/v1/retain/info"))
                .setCacheType(0).get().setCallBack(new JsonCallBack<BaseResult<DataWelfareRetainInfo>>() {
            @Override
            public void onFailure(int state, int code, String message) {
                super.onFailure(state, code, message);
                // Even when the retain request fails, task rewards are still gathered, and the
                // caller gets CODE_RETAIN_FAILURE with whatever task data exists.
                fetchRetainTask(null, CODE_RETAIN_FAILURE, callback);
            }

            @Override
            public void onSuccess(BaseResult<DataWelfareRetainInfo> result) {
                if (result != null && result.data != null) {
                    fetchRetainTask(result.data, 0, callback);
                } else {
                    fetchRetainTask(null, 0, callback);
                }
            }
        });
    }

    // 完成邀请
    public void completeInvitation(Context context,String username,String mobile,String type,final String openid){
        // Sends the invitation details with up to 2 retries. The request is tagged with the
        // context.
        CanOkHttp.getInstance()
                .url(ApiUrls.buildSecureUrl("socialapi/v1/invitation/complete_invitation"))
                .add("username",username)
                .add("mobile",mobile)
                .add("type",type)
                .add("openid",openid)
                .setCacheType(0)
                .setTag(context)
                .setMaxRetry(2)
                .get().setCallBack(new JsonCallBack<BaseResult<String>>() {
            @Override
            public void onSuccess(BaseResult<String> result) {
            }

            @Override
            public void doingInThread(BaseResult<String> result) {
                super.doingInThread(result);
                // Any non-null response resets the stored flag for this openid, whatever its
                // status. This runs in doingInThread, and onSuccess does nothing.
                if (result != null){
                    UserManager.getInstance().resetBooleanPref(openid);
                }
            }
        });
    }

    /**
     * 消耗  进阶 优惠券
     */
    public void consumeAdvanceCoupon() {
        // Lowers the cached coupon count locally, without a server call, then publishes the same
        // init data object again so observers refresh.
        if (getAppInitData() != null) {
            getAppInitData().advance_coupon_count--;
            StateEventModel.getInstance().getAppInitData().setValue(getAppInitData());
        }
        // The VIP-changed signal is sent even when there was no init data to update.
        StateEventModel.getInstance().getVipChanged().setValue(true);
    }

    public void fetchOnlineExp() {
        CanOkHttp.getInstance().setCacheType(0)
                .url(ApiUrls.buildSecureUrl("userapi/user/v2/get_online_exp"))
                .get().setCallBack(new JsonCallBack<BaseResult<ExpTraceBuilder>>() {
            @Override
            public void onSuccess(BaseResult<ExpTraceBuilder> result) {
                // Turning the response into trace entries runs as a ThreadPool job, and the cache
                // is updated only when the list is non-empty.
                final ExpTraceBuilder builder = result.getData();
                if (builder != null) {
                    ThreadPool.getInstance().submit(new Job<Object>() {
                        @Override
                        public Object run() {
                            List<XnTraceInfoDataBean> displayHistories = builder.buildTraceInfos();
                            if (CollectionUtils.isListNotEmpty(displayHistories)) {
                                ExpDataCache.getInstance().updateExpData(displayHistories);
                            }
                            return null;
                        }
                    });
                }
            }

            @Override
            public void onFailure(int state, int code, String message) {
                super.onFailure(state, code, message);
            }
        });
    }

    public ActivityInfoBean getActivityInfo() {
        // Null until a config is held.
        return config != null ? config.activity_info : null;
    }

    /**
     * 获取弹窗功能信息
     *
     * @param fetchShowType 弹窗类型
     * @param showType      展示类型
     */
    public void fetchNotices(final String fetchShowType, int showType, ResponseCallback<List<Notice>> callback) {
        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        UserBean userBean = UserManager.getInstance().getUser();
        // When no user uid is present, login is requested first and the same fetch is run again
        // after login with the same arguments. The current call sends no request.
        if (userBean == null || TextUtils.isEmpty(userBean.Uid)) {
            App.getInstance().requireLogin(new LoginCallback() {
                @Override
                public void onLogin() {
                    fetchNotices(fetchShowType, showType, callback);
                }
            });
            return;
        }
        if (!TextUtils.isEmpty(fetchShowType)) {
            canOkHttp.add("fetch_show_type", fetchShowType);
        }
        // -1 means the request does not filter by show type, and handleAnnouncement then clears
        // every cached type.
        if (-1 != showType) {
            canOkHttp.add("show_type", String.valueOf(showType));
        }
        canOkHttp.add("area", "CN")
                .add("udid", ChannelUtils.getDeviceId())
                .add("uid", UserManager.getInstance().getUid()).setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/operation/show")).get().setCallBack(new JsonCallBack<BaseResult<DataAnnouncement>>() {
            @Override
            public void doingInThread(BaseResult<DataAnnouncement> result) {
                super.doingInThread(result);
            }

            @Override
            public void onFailure(int state, int code, String message) {
                super.onFailure(state, code, message);
                if (callback != null) {
                    callback.onFailure(state, code, message);
                }
                // On failure the last cached type-4 notice, possibly null, is still dispatched, so
                // the home popup logic always gets a signal.
                dispatch(TYPE_NOTICE_POPUP, getFirstNotice(4));
            }

            @Override
            public void onSuccess(BaseResult<DataAnnouncement> result) {
                if (result == null || result.getData() == null) {
                    if (callback != null) {
                        // A response without data counts as a failure with code -1, but the popup
                        // dispatch below still runs.
                        callback.onFailure(-1, -1, "获取个人信息失败");
                    }
                } else {
                    handleAnnouncement(showType, result);
                    if (callback != null) {
                        // The list passed on has already had types 2, 4 and 7 taken out by
                        // handleAnnouncement.
                        callback.onResult(result.data.getShow_arr(), result.status, result.msg);
                    }
                }
                dispatch(TYPE_NOTICE_POPUP, getFirstNotice(4));
            }
        });
    }

    public Notice getFirstNotice(int type) {
        // Returns the head of the list, which is the first notice in server order from the last
        // fetch of that type.
        if (noticeMap != null && noticeMap.get(type) != null && !noticeMap.get(type).isEmpty()) {
            return noticeMap.get(type).get(0);
        }
        return null;
    }

    /**
     * 进阶 一些数据
     *
     * @param context 请求标记
     */
    public void fetchAppInitData(Context context) {
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("api/v1/operation/get_app_init_data"))
                .setCacheType(0).setTag(context).get()
                .setCallBack(new JsonCallBack<BaseResult<AppInitDataBean>>() {
                    @Override
                    public void onSuccess(BaseResult<AppInitDataBean> result) {
                        if (result != null && result.data != null) {
                            // The discount card gets the response's server_time, so it can judge
                            // its validity against server time, not device time.
                            if (result.data.diamond_discount_card != null) {
                                result.data.diamond_discount_card.server_time = result.data.server_time;
                            }
                            // Tickets are published before the init data, then voucher state is
                            // dispatched with its flag and list as two payload values.
                            StateEventModel.getInstance().getComicTickets().setValue(result.getData().getComic_tickets());
                            StateEventModel.getInstance().getAppInitData().setValue(result.data);
                            dispatch(TYPE_VIP_VOUCHER, result.getData().can_get_vip_voucher, result.getData().user_vip_voucher_arr);
                        }
                    }

                    @Override
                    public void onFailure(int state, int code, String message) {
                    }
                });
    }

    public int getAdvanceCouponCount() {
        // Returns 0 when no init data has arrived.
        return getAppInitData() != null ? getAppInitData().advance_coupon_count : 0;
    }

    public AppInitDataBean getAppInitData() {
        return StateEventModel.getInstance().getAppInitData().getValue();
    }

    public void refreshTicketsAndVoucher() {
        ComicTicketsBean comicTicketsBean = getComicTickets();
        // The placeholder from getComicTickets has isEmptyData set and is not published again;
        // real ticket data is re-set so observers refresh.
        if (!comicTicketsBean.isEmptyData) {
            StateEventModel.getInstance().getComicTickets().setValue(comicTicketsBean);
        }
        if (getAppInitData() != null) {
            dispatch(TYPE_VIP_VOUCHER, getAppInitData().can_get_vip_voucher, getAppInitData().user_vip_voucher_arr);
        }
    }

    @NonNull
    public ComicTicketsBean getComicTickets() {
        // Never returns null. On first use it stores a placeholder marked isEmptyData, so later
        // reads return that same object until real data replaces it.
        ComicTicketsBean ticketsBean = StateEventModel.getInstance().getComicTickets().getValue();
        if (ticketsBean == null) {
            // 初始化书票
            ComicTicketsBean mComicTicketsBean = new ComicTicketsBean();
            mComicTicketsBean.isEmptyData = true;
            StateEventModel.getInstance().getComicTickets().setValue(mComicTicketsBean);
            ticketsBean = mComicTicketsBean;
        }
        return ticketsBean;
    }

    /**
     * 加载配置信息
     *
     * @param isTimer  是否定时
     * @param callBack 加载回调
     */
    public void loadConfig(boolean isTimer, final ResultCallback<ConfigBean> callBack) {
        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        // Timed refreshes get 3 retries and a refreshTime parameter in epoch minutes.
        if (isTimer) {
            canOkHttp.setMaxRetry(3)
                    .add("refreshTime", DateHelper.getInstance().getEpochMinutes());
        }
        // While a load is in flight, further calls return at once and never reach their callback,
        // and server time is not requested either.
        if (configLoading.get()) {
            // 防止重复加载
            return;
        }
        configLoading.set(true);
        canOkHttp.url(ApiUrls.getConfigUrl()).setCacheType(0).get()
                .setCallBack(new JsonCallBack<BaseResult<ConfigBean>>() {

                    @Override
                    public void doingInThread(BaseResult<ConfigBean> result) {
                        // In doingInThread the fresh config gets its fetch time, is applied to
                        // channel settings, is announced on the EventBus, and is written to the
                        // user cache under "config". The field itself is assigned later in
                        // onSuccess.
                        if (result != null && result.data != null) {
                            result.data.time = System.currentTimeMillis();
                            ChannelUtils.applyConfigBean(result.data);
                            EventBus.getDefault().post(new ConfigUpdateEvent());
                            ACache aCache = ChannelUtils.getUserCache(App.getInstance().getApplicationContext());
                            if (aCache != null) {
                                aCache.put("config", result.data);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int state, int code, String message) {
                        // The flag is cleared before falling back, so a later call can retry. The
                        // cached load is run with isReload false, so it does not start another
                        // network load right away.
                        configLoading.set(false);
                        // 加载缓存文件
                        loadCachedConfig(false);
                        if (callBack != null) {
                            callBack.onFail(null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<ConfigBean> result) {
                        // A success with no data leaves the previous config in place, but the
                        // callback still receives null.
                        configLoading.set(false);
                        if (result != null && result.data != null) {
                            config = result.data;
                        }
                        if (callBack != null) {
                            callBack.onSuccess(result != null ? result.data : null);
                        }
                    }
                });
        // 获取服务器时间
        requestServerTime();

    }


    public List<Notice> getNotices(int type) {
        // Null when nothing has been fetched or the type has no cached list.
        return (noticeMap != null) ? noticeMap.get(type) : null;
    }

    public DiscountCardBean getDiscountCard() {
        AppInitDataBean initDataBean = StateEventModel.getInstance().getAppInitData().getValue();
        // Reads the card from the shared init data; fetchAppInitData has already stamped it with
        // server_time.
        return initDataBean != null ? initDataBean.getDiamond_discount_card() : null;
    }

    // 获取其他外链信息
    public OtherInterfaceApi getOtherInterfaceApi() {
        return config != null ? config.otherInterfaceApi : null;
    }

    public ServerTimeLogic getServerTime() {
        // Falls back to local time so callers always get an object. Note that requestServerTime
        // only skips its request when the held instance is remote.
        if (serverTime == null) {
            serverTime = ServerTimeLogic.localTime();
        }
        return serverTime;
    }

    public void fetchWelfareDashboard() {
        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        // Asks for the dashboard with fixed fetch_show_type 1 and show_type 5, plus the user type
        // and openid.
        canOkHttp.add("fetch_show_type", 1)
                .add("show_type", 5)
                .add("type", UserManager.getInstance().getUserType())
                .add("openid", UserManager.getInstance().getOpenid());
        canOkHttp.setCacheType(0)
                .url(ApiUrls.buildSecureUrl("welfareapi/v1/multipleBenefits/top_dashboard"))
                .get().setCallBack(new JsonCallBack<BaseResult<DataWelfareMultipleBenefits>>() {
            @Override
            public void onSuccess(BaseResult<DataWelfareMultipleBenefits> result) {
                if (result == null) {
                    return;
                }
                if (result.isOk() && result.getData() != null && result.data.isValid()) {
                    // The response's servicetime is copied into the data so countdowns can use
                    // server time.
                    result.data.setServicetime(result.servicetime);
                    multipleBenefits = result.data;
                } else {
                    multipleBenefits = null;
                }
                // Dispatched after both success and rejection; after a rejection the payload is
                // null.
                dispatch(TYPE_WELFARE_BENEFITS, multipleBenefits);

            }

            @Override
            public void onFailure(int state, int code, String message) {
                super.onFailure(state, code, message);
            }
        });
    }

    public DataWelfareMultipleBenefits getMultipleBenefits() {
        return multipleBenefits;
    }

    public void clearMultipleBenefits() {
        this.multipleBenefits = null;
    }

    /**
     * 是否开启青少年模式
     */
    public boolean isTeenagerModelEnabled() {
        // Defaults to enabled while no config is held, so teenager restrictions apply until the
        // server says otherwise.
        return config == null || config.enable_teenager_model == 1;
    }

    public boolean hasShareFreeReadReward() {
        // Counts as already rewarded when init data is missing, so the reward is not offered
        // before the state is known.
        return getAppInitData() == null || getAppInitData().hadShareFreeReadReward();
    }

    public void loadCachedConfig(final boolean isReload) {

        // A cached config replaces the field only when no config exists or the current one is
        // itself from cache, so a config from the network is never overwritten by an older cached
        // one.
        ThreadPool.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                ACache aCache = ChannelUtils.getUserCache(App.getInstance().getApplicationContext());
                ConfigBean config = aCache != null ? (ConfigBean) aCache.getAsObject("config") : null;
                if (NoticeWelfareLogic.this.config == null || NoticeWelfareLogic.this.config.isCacheData) {// 在线请求未回来，就更新cache
                    if (config != null) {
                        // The isCacheData mark lets a later network result, or another cache read,
                        // replace this copy.
                        config.isCacheData = true;
                        NoticeWelfareLogic.this.config = config;
                        ChannelUtils.applyConfigBean(config);
                    }
                }
                return Boolean.FALSE;
            }
        }, new FutureListener<Boolean>() {
            @Override
            public void onFutureDone(Boolean load) {
                // With isReload, a network load follows the cache read. The guard in loadConfig
                // stops it if one is already running.
                if (isReload) {
                    NoticeWelfareLogic.this.loadConfig(false, null);
                }
            }
        }, 1500);
    }

    public boolean isEnableAutoRenew() {
        return null != config && config.isEnableAutoRenew();
    }

    public boolean isChapterLastWallpaperOpen() {
        return config != null && config.isOpenChapterLastWallpaper();
    }


    public boolean isPersonalInfoEditable() {
        return config != null && config.isPersonalInfoEdit();
    }

    public void joinActivityAuto(final long activityId, final long ruleId, final boolean isAutomatic) {
        // Shortcut with no result callback. The server response still drives the reward tip and
        // the user refresh.
        joinActivity(activityId, ruleId, isAutomatic, null);
    }

    /**
     * @param activityId 要领取奖励的 活动id
     * @param ruleId     领取活动的 奖励规则id
     */
    public void joinActivity(final long activityId, final long ruleId, final boolean isAutomatic, final DataCallback<JoinActivitResult> callback) {
        UserBean user = UserManager.getInstance().getUser();
        // When the user's pending more-reward tip is for this same activity, no request is sent
        // and the callback, if any, is never called.
        if (user != null && user.getMore_reward_tip() != null && (activityId == user.getMore_reward_tip().getActivity_id())) {
            // 当前弹窗的活动 和将要领取的活动一致时 不再请求
            return;
        }
        CanOkHttp.getInstance().add("activity_id", String.valueOf(activityId))
                .add("reward_rule_id", String.valueOf(ruleId))
                .add("udid", ChannelUtils.getDeviceId())
                .add("uid", UserManager.getInstance().getUid())
                .add("pay_type", "1")
                .add("ispaypal", "1")
                .add("is_automatic", String.valueOf(isAutomatic))
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/operation/join/activity"))
                .post()
                .setCallBack(new JsonCallBack<BaseResult<JoinActivitResult>>() {

                    @Override
                    public void onFailure(int state, int code, String message) {
                        super.onFailure(state, code, message);
                        if (callback != null) {
                            callback.onFailure(state, code, message);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<JoinActivitResult> result) {
                        if (result != null) {
                            if (callback != null) {
                                // The caller gets the raw result even when status is non-zero. Tip
                                // handling and the refresh then go on independently.
                                callback.onResult(result.data, result.status, result.msg);
                            }
                            if (result.data != null) {
                                // 处理领取到的奖励提示
                                Notice receiveTip = result.data.getReward_tip();
                                handleRewardTip(receiveTip, activityId, ruleId);
                            }
                            // 未领取过奖励时 刷新用户资产信息
                            if (result.data != null && !result.data.isRewarded()) {
                                EventBus.getDefault().post(new Intent("NOVEL_EVENT_USER_REFRESH"));
                            }
                        } else {
                            if (callback != null) {
                                // A null response is passed on as a failure with code -1 and an
                                // empty message.
                                callback.onFailure(-1, -1, "");
                            }
                        }
                    }
                });

    }

    public void receiveRewardTip(Notice noticeInfo, boolean showToast) {
        // Nothing happens without a link to claim.
        if (noticeInfo == null || TextUtils.isEmpty(noticeInfo.getLink_url())) {
            return;
        }
        // The notice's link_url is requested as given, without going through
        // ApiUrls.buildSecureUrl.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(noticeInfo.getLink_url())
                .get()
                .setCallBack(new JsonCallBack<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        // Any non-zero status counts as a failed claim and always shows the
                        // failure toast; the success toast appears only when showToast is set.
                        if (result == null || result.status != 0) {
                            // 领取失败
                            ToastHelper.getInstance().showToast(R.string.receive_fail);
                            return;
                        }
                        // 领取成功
                        if (showToast) {
                            ToastHelper.getInstance().showToast(R.string.receive_success);
                        }
                        EventBus.getDefault().post(new Intent("NOVEL_EVENT_USER_REFRESH"));
                    }

                    @Override
                    public void onFailure(int state, int code, String message) {
                        ToastHelper.getInstance().showToast(R.string.receive_fail);
                    }
                });
    }

    /**
     * 领取 福利
     *
     * @param benefitType 福利类型
     */
    public void receiveBenefits(int benefitType, ResultCallback<BaseResult> callback) {
        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        // Sends the benefit type with the user type and openid.
        canOkHttp.add("benefit_type", benefitType)
                .add("type", UserManager.getInstance().getUserType())
                .add("openid", UserManager.getInstance().getOpenid());
        canOkHttp.setCacheType(0)
                .url(ApiUrls.buildSecureUrl("welfareapi/v1/multipleBenefits/receive_benefits"))
                .get().setCallBack(new JsonCallBack<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> result) {
                // The callback only hears about non-null responses. onFailure does not notify it,
                // so a caller gets no failure signal.
                if (result != null && callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int state, int code, String message) {
                super.onFailure(state, code, message);
            }
        });
    }

    public void removeNotices(int showType) {
        // Unlike removeNoticeType, -1 is not treated as "all", and removing the share type
        // dispatches nothing.
        if (noticeMap != null) {
            noticeMap.remove(showType);
        }
    }

    public OfficialHornItem getXnOpPopup() {
        return opPopup;
    }

    /**
     * 要上传的设备信息
     */
    public void uploadDeviceInfo() {
        // The timestamp is in seconds and is used both in the content built by sendInfo and as the
        // ts parameter.
        String timeMillis = String.valueOf(System.currentTimeMillis() / 1000L);
        KeyInfoUtils keyUtils = new KeyInfoUtils();
        String content = keyUtils.sendInfo(App.getInstance(), UserManager.getInstance().getUid(), timeMillis);
        String info = "";
        //加密
        try {
            // If encryption throws, info stays empty and the upload is still sent.
            info = ContentUidUtils.encrypt(content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //拿签名
        String key = "";
        boolean sha1SignatureKey = keyUtils.check(App.getInstance());
        // A signature key is added only when check returns false; otherwise sign is sent empty.
        if (!sha1SignatureKey) {
            key = keyUtils.getKeyConfigInfo(App.getInstance());
        }
        // The request is posted with no callback, so its result is ignored.
        CanOkHttp.getInstance()
                .url("https://api.example/app_api/v5/getconfig/")
                .url(ApiUrls.buildSecureUrl("info/v1/upload"))
                .add("uid", UserManager.getInstance().getUid())
                .add("udid", ChannelUtils.getDeviceId())
                .add("info", info)
                .add("sign", key)
                .add("ts", timeMillis)
                .post();
    }

    /**
     * 上传第三方账号token
     */
    public void uploadThirdPartyToken(@NonNull String type, String token) {
        // Does nothing for users who did not log in through a third party.
        if (!UserManager.getInstance().isThirdPartyLogin()) {
            return;
        }
        CanOkHttp.getInstance()
                .url(ApiUrls.buildSecureUrl("thirdparty/v1/info"))
                .add("type", type.toLowerCase())
                .add("token", token)
                .setCacheType(0)
                .post()
                .setCallBack(new CanSimpleCallBack());
    }

    public void setComicTickets(ComicTicketsBean ticketsBean) {
        // Keeps the tickets inside the init data in step with the separate tickets state, so
        // readers of either see the same object.
        if (StateEventModel.getInstance().getAppInitData().getValue() != null) {
            StateEventModel.getInstance().getAppInitData().getValue().setComic_tickets(ticketsBean);
        }
        StateEventModel.getInstance().getComicTickets().setValue(ticketsBean);
    }

    public void setShareFreeReadReward(boolean hadReward) {
        // Has no effect before init data has loaded.
        if (getAppInitData() != null) {
            getAppInitData().setHadShareFreeReadReward(hadReward);
        }
    }

    public ConfigBean getConfig() {
        return config;
    }

    /**
     * Whether chase (advance) chapters get the end-of-chapter wallpaper mark; off until the config
     * has loaded.
     */
    public boolean isAdvanceChapterEnabled() {
        return config != null && config.isOpenChapterLastWallpaper();
    }

    public void setXnOpInfo(XnOpOposInfo xnOpInfo) {
        // Null clears the popup without a dispatch, so listeners keep whatever they last showed.
        if (xnOpInfo == null) {
            this.opPopup = null;
            return;
        }

        opPopup = new OfficialHornItem(xnOpInfo, null);
        // The popup is built with a null second argument and sent to listeners at once.
        dispatch(TYPE_XNOP_POPUP, opPopup);
    }

    public boolean checkAndLoadConfig() {
        // When the credential is missing, a PEM refresh is started and an untimed config load is
        // queued; true tells the caller that loading has begun.
        if (ApiUrls.isCredentialMissing()) {
            HttpsPemManager.getInstance().requestPemUpdate();
            loadConfig(false, null);
            return true;
        }
        return false;
    }
}
