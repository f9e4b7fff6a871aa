/*
 * Keeps the device's push registration in step with the backend: it stores the platform name and
 * token reported on registration, binds the token to the logged-in user, then rebuilds push tags
 * in a platform-specific way. PushMessageReceiver calls setPushInfo before bindDevice, and every
 * bind outcome ends in refreshTags, which for "OPPO" goes through server unsubscribe and subscribe
 * calls, for "HUAWEI" diffs the server's topic list, and otherwise sets tags locally and posts
 * them to the user-tag endpoint. Two per-uid maps track whether a bind is in flight or done. Alias
 * changes are mirrored to OPPO server endpoints, and a reward endpoint for enabling push shows a
 * dialog on the top activity.
 */
package com.welbeno.welsara.push;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.dialog.TaskUpDialog;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.mine.readticket.bean.ReadTicketBean;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.ServiceLocator;
import com.zenvorix.pushlibrary.PushManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.api.ApiUrls;
import com.cytatro.utils.LogUtils;

public class PushLogic {
    /**
     * Aliases are sent as "alias_" plus the name, e.g. "u42" becomes "alias_u42".
     */
    private final String aliasTagFormat = "alias_%s";
    /**
     * The tag each refresh builds is "xn_v_" followed by the device id from ToastHelper.
     */
    private final String tagFormat = "xn_v_%s";
    private String pushToken;
    private String platform;
    /**
     * Keyed by uid: true once the server accepted a bind for that user; a successful bind keeps
     * only the current uid.
     */
    private Map<String, Boolean> boundStates = new HashMap<>();
    /**
     * Keyed by uid: true while a bind request for that user is in flight, set back to false on
     * either outcome.
     */
    private Map<String, Boolean> bindingStates = new HashMap<>();


    /**
     * Falls back to the name PushManager reports whenever none is stored, caching it until
     * setPushInfo overwrites it.
     */
    public String getPlatform() {
        if (TextUtils.isEmpty(platform)) {
            platform = PushManager.getInstance().getPlatformName();
        }
        return platform;
    }

    public void setPushInfo(String platformName, String pushToken) {
        LogUtils.info("PushLogic","platform : "+ platformName+" ; pushToken : " + pushToken);
        this.platform = platformName;
        this.pushToken = pushToken;
    }

    /**
     * The set always holds one entry, the device tag, and the platform name picks how it is
     * applied.
     */
    public void refreshTags() {
        Set<String> newTagSet = new HashSet<>();
        newTagSet.add(String.format(tagFormat, ToastHelper.getInstance().getDeviceId()));
        if ("OPPO".equals(getPlatform())) {
            handleOppoTags(newTagSet);
        } else if ("HUAWEI".equals(getPlatform())) {
            handleHuaweiTags(newTagSet);
        } else {
            //其他平台直接设置标签
            PushHelper.addTags(newTagSet);
            // Besides the local SDK call, the same set is posted to the user-tag endpoint; only
            // this branch does that.
            addUserTags(newTagSet);
        }
    }

    /**
     * 清理华为Topic中不再需要的项，并设置新标签
     */
    private void handleHuaweiTags(Set<String> newTagSet) {
        // Diffs the server's topics against the wanted set: unwanted topics are unsubscribed, ones
        // already present are dropped from the set, and only what remains is added. Example:
        // topics [a, b] with wanted {b} unsubscribe a and add nothing. With an empty token
        // fetchTopicList sends nothing and calls neither callback.
        fetchTopicList(new ResultCallback<HwTagBean>() {
            @Override
            public void onSuccess(HwTagBean hwTagBean) {
                if (hwTagBean != null && hwTagBean.topics != null && !hwTagBean.topics.isEmpty()) {
                    for (String currentTag : hwTagBean.topics) {
                        if (!newTagSet.contains(currentTag)) {
                            PushHelper.removeTopic(currentTag);
                        } else {
                            newTagSet.remove(currentTag);
                        }
                    }
                }
                if (!newTagSet.isEmpty()) {
                    PushHelper.addTags(newTagSet);
                }
            }

            @Override
            public void onFail(Throwable e) {
                // On a failed fetch nothing is removed; the whole wanted set is added so the
                // device tag is still applied.
                PushHelper.addTags(newTagSet);
            }
        });
    }

    private void handleOppoTags(final Set<String> newTagSet) {
        // Passes a null set first, then subscribes the new tags whether that call succeeded or
        // failed; with an empty token unsubscribeOppoTags returns without calling back, so nothing
        // is subscribed.
        unsubscribeOppoTags(null, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                subscribeOppoTags(newTagSet);
            }

            @Override
            public void onFail(Throwable e) {
                subscribeOppoTags(newTagSet);
            }
        });
    }

    /**
     * 绑定推送设备和用户
     */
    public void bindDevice() {
        // A "NONE" platform or a missing token leaves nothing to bind.
        if ("NONE".equals(getPlatform()) || TextUtils.isEmpty(getPushToken())) {
            return;
        }
        final String currentUid = UserManager.getInstance().getUid();
        // An empty uid already makes isDeviceBinding return true, so the method returns; otherwise
        // a bind in flight or completed for this uid also stops a second request.
        if (isDeviceBinding() || isDeviceBound() || TextUtils.isEmpty(currentUid)) {
            return;
        }
        // Marked before the request so a second call during the round trip is rejected; the
        // captured uid makes the callbacks update the user that started the bind even if login
        // changes meanwhile.
        bindingStates.put(currentUid, true);
        // The vendor code from getVendorType and the token are sent as form fields, with up to
        // three retries.
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("pushapi/v1/bind_device/set_bind_device"))
                .add("bind_type", getVendorType())
                .add("target_id", getPushToken())
                .setCacheType(0)
                .setMaxRetry(3).post().setCallBack(new CanSimpleCallBack() {
            @Override
            public void onFailure(int stateCode, int statusCode, String errorMsg) {
                super.onFailure(stateCode, statusCode, errorMsg);
                // Tags are refreshed even when binding fails, so tag state does not wait on the
                // bind outcome.
                refreshTags();
                bindingStates.put(currentUid, false);
                boundStates.put(currentUid, false);
            }

            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                bindingStates.put(currentUid, false);
                try {
                    ResultBean bean = ChannelUtils.parseResultBean(response);
                    if (bean != null && bean.status == 0) {
                        // Clearing drops other users' bound flags, so switching to another account
                        // and back sends a fresh bind for the earlier user.
                        boundStates.clear();
                        boundStates.put(currentUid, true);
                    }
                } catch (Exception e) {
                    // A parse failure leaves the user unbound but still falls through to
                    // refreshTags.
                    e.printStackTrace();
                }
                refreshTags();
            }
        });
    }


    /**
     * Removes the prefixed alias from the SDK and, on OPPO with a token, from the server too.
     */
    public void removeAlias(String aliasName) {
        String aliasTag = String.format(aliasTagFormat, aliasName);
        PushHelper.removeAlias(aliasTag);
        clearOppoAlias(aliasTag);
    }

    public void addAlias(String aliasName) {
        String aliasTag = String.format(aliasTagFormat, aliasName);
        PushHelper.addAlias(aliasTag);
        setOppoAlias(aliasTag);
    }


    /**
     * Requests only when the platform is "HUAWEI" and a token exists; otherwise returns without
     * invoking the callback.
     */
    private void fetchTopicList(final ResultCallback<HwTagBean> callback) {
        if ("HUAWEI".equals(getPlatform()) && !TextUtils.isEmpty(getPushToken())) {
            CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("pushapi/v1/huawei/get_topic_list")).
                    add("token", getPushToken())
                    .setMaxRetry(3).setCacheType(0).get().setCallBack(new CanSimpleCallBack() {

                @Override
                public void onFailure(int stateCode, int statusCode, String errorMsg) {
                    super.onFailure(stateCode, statusCode, errorMsg);
                    if (callback != null) {
                        callback.onFail(new Throwable(errorMsg));
                    }
                }

                @Override
                public void onResponse(Object response) {
                    super.onResponse(response);
                    if (callback != null) {
                        try {
                            ResultBean bean = ChannelUtils.parseResultBean(response);
                            // Success needs status 0 and non-empty data; the data string is parsed
                            // as JSON into HwTagBean.
                            if (bean != null && !TextUtils.isEmpty(bean.data) && bean.status == 0) {
                                HwTagBean hwTagBean = JSON.parseObject(bean.data, HwTagBean.class);
                                callback.onSuccess(hwTagBean);
                            } else {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFail(e);
                        }
                    }
                }
            });
        }
    }

    private void subscribeOppoTags(Set<String> tag) {
        // Returns early off OPPO, without a token, or for an empty set; tag must not be null
        // because size() is called on it.
        if (!"OPPO".equals(getPlatform()) || TextUtils.isEmpty(getPushToken()) || tag.size() == 0) {
            return;
        }
        CanOkHttp ok = CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("pushapi/v1/oppo/subscribe_tags"))
                .add("registration_id", getPushToken());
        if (!tag.isEmpty()) {
            for (String item : tag) {
                // Each tag becomes its own repeated "tag" form field, e.g. {a, b} sends tag=a and
                // tag=b.
                ok.addRepeat(new StringBuffer("tag").toString(), String.valueOf(item));
            }
        }
        ok.setCacheType(0)
                .setMaxRetry(3).post().setCallBack(new CanSimpleCallBack());
    }

    /**
     * A null set sends no repeated tag fields; handleOppoTags passes null before subscribing
     * afresh, and the callback may be null.
     */
    private void unsubscribeOppoTags(Set<String> tag, final ResultCallback<Boolean> callback) {
        if (!"OPPO".equals(getPlatform()) || TextUtils.isEmpty(getPushToken())) {
            return;
        }

        CanOkHttp ok = CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("pushapi/v1/oppo/unsubscribe_tags"))
                .add("registration_id", getPushToken());
        if (tag != null && !tag.isEmpty()) {
            for (String item : tag) {
                ok.addRepeat(new StringBuffer("tag").toString(), String.valueOf(item));
            }
        }

        // Besides the repeated fields, the whole set is also sent as one JSON-encoded "tag" field.
        ok.add("tag", JSON.toJSONString(tag))
                .setMaxRetry(3).setCacheType(0).post().setCallBack(new CanSimpleCallBack() {
            @Override
            public void onFailure(int stateCode, int statusCode, String errorMsg) {
                super.onFailure(stateCode, statusCode, errorMsg);
                if (callback != null) {
                    callback.onFail(new Throwable(errorMsg));
                }
            }

            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                if (callback != null) {
                    try {
                        ResultBean bean = ChannelUtils.parseResultBean(response);
                        // Only status 0 counts as success; any other status reports the generic
                        // connect-failed string.
                        if (bean != null && bean.status == 0) {
                            callback.onSuccess(true);
                        } else {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFail(e);
                    }
                }
            }
        });
    }

    private void setOppoAlias(String alias) {
        // Skipped off OPPO, without a token, or for an empty alias; the request sets no retry
        // count.
        if (!"OPPO".equals(getPlatform()) || TextUtils.isEmpty(getPushToken()) || TextUtils.isEmpty(alias)) {
            return;
        }

        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("pushapi/v1/oppo/set_alias"))
                .add("registration_id", getPushToken())
                .add("alias", alias)
                .setCacheType(0)
                .get().setCallBack(new CanSimpleCallBack());

    }

    private void clearOppoAlias(String alias) {
        if (!"OPPO".equals(getPlatform()) || TextUtils.isEmpty(getPushToken()) || TextUtils.isEmpty(alias)) {
            return;
        }

        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("pushapi/v1/oppo/clear_alias"))
                .add("registration_id", getPushToken())
                .add("alias", alias)
                .setMaxRetry(3)
                .setCacheType(0)
                .get().setCallBack(new CanSimpleCallBack());
    }

    private void addUserTags(Set<String> tag) {
        if (tag != null && !tag.isEmpty()) {
            CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("pushapi/v1/usertag/add"))
                    .add("tags", JSON.toJSONString(tag))
                    .setCacheType(0).post().setCallBack(new CanSimpleCallBack());
        }
    }

    private void removeUserTags(Set<String> tag) {
        // Removes the tags from the SDK, from OPPO server tags (which returns early on other
        // platforms), and from the user-tag endpoint; null or empty input does nothing.
        if (tag != null && !tag.isEmpty()) {
            PushHelper.removeTags(tag);
            unsubscribeOppoTags(tag, null);
            CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("pushapi/v1/usertag/remove"))
                    .add("tags", JSON.toJSONString(tag))
                    .setCacheType(0)
                    .post().setCallBack(new CanSimpleCallBack());
        }
    }

    /**
     * 发送测试推送
     */
    @Deprecated
    public void sendTestPush() {
        if ("NONE".equals(getPlatform()) || TextUtils.isEmpty(getPushToken())) {
            return;
        }

        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("pushapi/v1/test/push_message"))
                .add("reg_id", getPushToken())
                .add("comic_id", "7119")
                .add("title", "你有漫画更新了" + System.currentTimeMillis())
                .add("content", "绝世唐门已更新到最新557话" + System.currentTimeMillis())
                .add("type", 2)
                .add("vendor_type", getVendorType())
                .add("jump_url", URLEncoder.encode("tisamanapp://goto?page=rechargevip&vipType=2"))
                .setMaxRetry(3)
                .setCacheType(0)
                .get().setCallBack(new CanSimpleCallBack());
    }

    public void receivePushSettingReward(Context context) {
        // A null or empty body is ignored; an OK result re-fetches app init data and shows the
        // reward dialog, anything else shows a tips toast. Network failures get only the default
        // callback handling.
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("pushapi/v1/award/receivepushsettingaward"))
                .setCacheType(0)
                .setTag(context).get().setCallBack(new CanSimpleCallBack() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                if (response == null || TextUtils.isEmpty(response.toString())) {
                    return;
                }
                BaseResult<ReadTicketBean> result = JSON.parseObject(response.toString(), new TypeReference<BaseResult<ReadTicketBean>>() {
                });
                if (result != null && result.isOk()) {
                    ServiceLocator.get(NoticeWelfareLogic.class).fetchAppInitData(null);
                    showReceiveRewardDialog(result.data);
                } else {
                    ToastHelper.getInstance().showToast(R.string.txt_open_push_reward_tips);
                }
            }
        });
    }

    private void showReceiveRewardDialog(ReadTicketBean bean) {
        if (bean == null) {
            return;
        }
        // The dialog goes on whatever activity is on top when the response arrives and fills its
        // two lines from the reward's validity and count.
        Activity activity = App.getInstance().getActivityCallbacks().getTopActivity();
        TaskUpDialog.showWithStyle(activity, activity.getString(R.string.msg_task_complete3, bean.validity),
                activity.getString(R.string.msg_task_video_read_ticket, bean.getNumber()),
                2);
    }

    /**
     * Maps the platform name to the server's vendor code: XIAOMI 1, HUAWEI 2, OPPO 3, VIVO 4, and
     * anything else, such as "NONE" or "JIGUANG", 0.
     */
    private int getVendorType() {
        int vendor = 0;
        if ("XIAOMI".equals(getPlatform())) {
            vendor = 1;
        } else if ("HUAWEI".equals(getPlatform())) {
            vendor = 2;
        } else if ("OPPO".equals(getPlatform())) {
            vendor = 3;
        } else if ("VIVO".equals(getPlatform())) {
            vendor = 4;
        }
        return vendor;
    }

    /**
     * An empty uid counts as bound, so bindDevice returns early; an unknown uid counts as not
     * bound.
     */
    private boolean isDeviceBound() {
        String uid = UserManager.getInstance().getUid();
        if (TextUtils.isEmpty(uid)) {
            return true;
        }
        if (boundStates.containsKey(uid)) {
            return boundStates.get(uid);
        }
        return false;

    }

    /**
     * Same rules as isDeviceBound, checked against the in-flight map.
     */
    private boolean isDeviceBinding() {
        String uid = UserManager.getInstance().getUid();
        if (TextUtils.isEmpty(uid)) {
            return true;
        }
        if (bindingStates.containsKey(uid)) {
            return bindingStates.get(uid);
        }
        return false;
    }

    private String getPushToken() {
        return pushToken;
    }


}
