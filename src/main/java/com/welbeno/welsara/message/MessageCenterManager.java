package com.welbeno.welsara.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.MessageCenter;
import com.cytatro.utils.MessageReceiver;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.message.bean.Message;

import java.util.List;

import app.api.ApiUrls;

/**
 * 消息中心：消息列表、已读上报和未读状态。未读状态变化时以 {@link #EVENT_UNREAD_STATE}
 * 分发，data[0] 为是否有未读消息。
 */
public class MessageCenterManager extends MessageCenter {
    /**
     * 未读状态事件，data[0] 为 Boolean
     */
    public static final int EVENT_UNREAD_STATE = 17;

    private static final MessageCenterManager INSTANCE = new MessageCenterManager();

    /**
     * True while the last unread check found unread messages that the user has not looked at in
     * the message center; the red dots show only then.
     */
    public boolean needRefresh = true;
    private boolean hasUnread;

    private MessageCenterManager() {
    }

    public static MessageCenterManager getInstance() {
        return INSTANCE;
    }

    public void addMessageReceiver(MessageReceiver receiver, int key) {
        addListener(receiver, key);
    }

    public void registerReceiver(MessageReceiver receiver, int key) {
        addListener(receiver, key);
    }

    public void removeMessageReceiver(MessageReceiver receiver) {
        removeListener(receiver);
    }

    public void unregisterReceiver(MessageReceiver receiver) {
        removeListener(receiver);
    }

    /**
     * 重新按最近一次查询结果显示红点
     */
    public void resetRefreshFlag() {
        needRefresh = hasUnread;
    }

    /**
     * 用户进入消息中心后不再显示红点，直到下次查询
     */
    void onMessageCenterOpened() {
        dispatch(EVENT_UNREAD_STATE, false);
        needRefresh = false;
    }

    /**
     * 退出登录：清除未读状态
     */
    public void clearReadStates() {
        hasUnread = false;
        dispatch(EVENT_UNREAD_STATE, false);
        needRefresh = false;
    }

    public void requestUnreadState(String tag, @MessageType int messageType, SimpleResultCallback<Boolean> callback) {
        checkUnread(tag, messageType, callback);
    }

    /**
     * 查询是否有未读消息，结果同时分发给接收者
     */
    public void checkUnread(Object tag, @MessageType int messageType, final SimpleResultCallback<Boolean> callback) {
        baseRequest(tag, ApiUrls.ApiPaths.checkRead)
                .add("msg_type", messageType)
                .get()
                .setCallBack(new DataCallBack(callback) {
                    @Override
                    void onData(String data) {
                        JSONObject object = TextUtils.isEmpty(data) ? null : JSON.parseObject(data);
                        boolean unread = object != null && object.getBooleanValue("has_unread");
                        hasUnread = unread;
                        needRefresh = true;
                        dispatch(EVENT_UNREAD_STATE, unread);
                        needRefresh = unread;
                        if (callback != null) {
                            callback.onSuccess(unread);
                        }
                    }
                });
    }

    /**
     * 分页加载消息
     */
    public void loadMessageList(int page, int count, Object tag, @MessageType int messageType,
                                final SimpleResultCallback<List<Message>> callback) {
        baseRequest(tag, ApiUrls.ApiPaths.feedBackDetailsPath)
                .add("page", page)
                .add("rows", count)
                .add("msg_type", messageType)
                .get()
                .setCallBack(new DataCallBack(callback) {
                    @Override
                    void onData(String data) {
                        List<Message> list = TextUtils.isEmpty(data) ? null : JSON.parseArray(data, Message.class);
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }
                });
    }

    /**
     * 把一类消息全部标为已读
     */
    public void markAllRead(Object tag, @MessageType int messageType, final SimpleResultCallback<Boolean> callback) {
        baseRequest(tag, ApiUrls.ApiPaths.allReadPath)
                .add("msg_type", messageType)
                .post()
                .setCallBack(new DataCallBack(callback) {
                    @Override
                    void onData(String data) {
                        if (messageType == MessageType.ALL) {
                            hasUnread = false;
                            dispatch(EVENT_UNREAD_STATE, false);
                            needRefresh = false;
                        }
                        if (callback != null) {
                            callback.onSuccess(true);
                        }
                    }
                });
    }

    /**
     * 上报已读消息 id，多个 id 以英文逗号分隔
     */
    public void reportMessages(Object tag, List<Long> msgIds, final SimpleResultCallback<Boolean> callback) {
        baseRequest(tag, ApiUrls.ApiPaths.reportRecord)
                .add("msg_ids", TextUtils.join(",", msgIds))
                .post()
                .setCallBack(new DataCallBack(callback) {
                    @Override
                    void onData(String data) {
                        if (callback != null) {
                            callback.onSuccess(true);
                        }
                    }
                });
    }

    /**
     * 最近一条未读的反馈回复，没有时为 null
     */
    public void getFeedbackMessage(final SimpleResultCallback<Message> callback) {
        baseRequest(this, ApiUrls.ApiPaths.readFeedback)
                .get()
                .setCallBack(new DataCallBack(callback) {
                    @Override
                    void onData(String data) {
                        Message message = TextUtils.isEmpty(data) ? null : JSON.parseObject(data, Message.class);
                        if (callback != null) {
                            callback.onSuccess(message);
                        }
                    }
                });
    }

    private CanOkHttp baseRequest(Object tag, String path) {
        return CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl(path))
                .setTag(tag)
                .add("uid", UserManager.getInstance().getUid())
                .add("openid", UserManager.getInstance().getOpenid())
                .add("type", UserManager.getInstance().getUserType())
                .add("token", UserManager.getInstance().getAccessToken());
    }

    /**
     * Status 0 hands the data string on; any other status, an unreadable body or a transport
     * failure goes to the callback's onFail.
     */
    private abstract static class DataCallBack extends CanSimpleCallBack {
        private final SimpleResultCallback<?> callback;

        DataCallBack(SimpleResultCallback<?> callback) {
            this.callback = callback;
        }

        abstract void onData(String data);

        @Override
        public void onResponse(Object json) {
            super.onResponse(json);
            ResultBean resultBean = ComicUtils.parseResultBean(json);
            if (resultBean != null && resultBean.status == 0) {
                onData(resultBean.data);
            } else if (callback != null) {
                callback.onFail(new Throwable(resultBean != null ? resultBean.msg
                        : App.getInstance().getString(R.string.msg_connect_failed1)));
            }
        }

        @Override
        public void onFailure(int errorType, int errorCode, String errorMsg) {
            super.onFailure(errorType, errorCode, errorMsg);
            if (callback != null) {
                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
            }
        }
    }
}
