/*
 * Wraps the horn endpoints on CanOkHttp. request builds each call with a secure URL, cache type 0,
 * the caller's tag and the user's uid, openid, type and token; each public method then adds its
 * own fields and picks GET or POST. The shared Callback parses the common result envelope, turns
 * the data field into a typed object with fastjson, and lets each method's convert pick out what
 * its caller receives. fetchHornProp also caches the parsed prop data for getPropData. Methods
 * that only report success return true from convert whatever the data holds.
 */
package com.welbeno.welsara.horn;

import android.text.TextUtils;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.horn.bean.DataBuyHorn;
import com.welbeno.welsara.horn.bean.DataDetailMsg;
import com.welbeno.welsara.horn.bean.DataHornPropBean;
import com.welbeno.welsara.horn.bean.DataReplyHorn;
import com.welbeno.welsara.horn.bean.DataSendHorn;
import com.welbeno.welsara.horn.bean.DetailMsg;
import com.welbeno.welsara.horn.bean.HornPropBean;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import java.util.Iterator;

import app.api.ApiUrls;
import callback.DataCallback;

/**
 * 喇叭（全站广播）接口：喇叭道具、发送、详情、回复、举报。
 * Each callback gets onSuccess(data, status, msg) for status 0 and onFailure(type, code, msg)
 * otherwise.
 */
public class HornApi {
    /**
     * 最近一次查询到的喇叭道具
     */
    private DataHornPropBean propData;

    /**
     * Null until fetchHornProp succeeds, and set back to null when a successful response carries
     * empty data.
     */
    public DataHornPropBean getPropData() {
        return propData;
    }

    /**
     * Common request builder; identity values are read from UserManager when the request is built.
     */
    private CanOkHttp request(Object tag, String path) {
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
     * Parses data into dataClass and hands it on for status 0; otherwise fails with the server
     * message, or with the generic connect-failed text when the response is unreadable.
     */
    private abstract static class Callback<D, T> extends CanSimpleCallBack {
        /**
         * May be null; results are then dropped, though convert still runs.
         */
        private final DataCallback<T> callback;
        /**
         * Type that fastjson parses the data field into; Object for calls that do not use the
         * data.
         */
        private final Class<D> dataClass;

        Callback(DataCallback<T> callback, Class<D> dataClass) {
            this.callback = callback;
            this.dataClass = dataClass;
        }

        /**
         * Maps the parsed data to the value passed to onSuccess; the data is null when the data
         * field was empty.
         */
        abstract T convert(D data);

        @Override
        public void onResponse(Object json) {
            // Base handling runs before the result is dispatched.
            super.onResponse(json);
            ResultBean result = ComicUtils.parseResultBean(json);
            if (result != null && result.status == 0) {
                // Empty data skips parsing, so each convert must accept null.
                D data = TextUtils.isEmpty(result.data) ? null : JSON.parseObject(result.data, dataClass);
                // Runs even without a callback, which keeps side effects such as the prop cache
                // working.
                T value = convert(data);
                if (callback != null) {
                    callback.onSuccess(value, result.status, result.msg);
                }
            } else if (callback != null) {
                // Type 0 marks a server-side failure. An unparseable response reports code -1 with
                // the connect-failed text; otherwise the server status and message pass through.
                callback.onFailure(0, result != null ? result.status : -1, result != null ? result.msg
                        : App.getInstance().getString(R.string.msg_connect_failed1));
            }
        }

        @Override
        public void onFailure(int type, int code, String msg) {
            super.onFailure(type, code, msg);
            if (callback != null) {
                // Transport failures keep their type and code but always show the generic
                // connect-failed text instead of msg.
                callback.onFailure(type, code, App.getInstance().getString(R.string.msg_connect_failed1));
            }
        }
    }

    /**
     * 查询用户的喇叭道具，并缓存结果
     */
    public void fetchHornProp(Object tag, DataCallback<DataHornPropBean> callback) {
        // Unlike the other calls, this path is given as a literal string rather than an ApiPaths
        // constant.
        request(tag, "socialapi/v1/loudspeaker/get_user_loudspeaker").get()
                .setCallBack(new Callback<DataHornPropBean, DataHornPropBean>(callback, DataHornPropBean.class) {
                    @Override
                    DataHornPropBean convert(DataHornPropBean data) {
                        // Cached before the callback sees it.
                        propData = data;
                        return data;
                    }
                });
    }

    /**
     * 游客登录后把游客的喇叭转到当前账号
     */
    public void transferHorn(DataCallback<Boolean> callback) {
        // Uses this HornApi instance as the request tag, since the method takes no tag.
        request(this, ApiUrls.ApiPaths.transferLoudspeakerPath).post()
                .setCallBack(new Callback<Object, Boolean>(callback, Object.class) {
                    @Override
                    Boolean convert(Object data) {
                        return true;
                    }
                });
    }

    /**
     * 使用喇叭道具发送一条广播
     */
    public void sendHornMessage(Object tag, long itemId, String content, String comicId, String comicName,
                                String chapterId, String chapterName, DataCallback<DetailMsg> callback) {
        // Posts the prop item id, the message text and the comic and chapter fields.
        request(tag, ApiUrls.ApiPaths.sendFcmMessagePath)
                .add("item_id", itemId)
                .add("content", content)
                .add("comic_id", comicId)
                .add("comic_name", comicName)
                .add("chapter_id", chapterId)
                .add("chapter_name", chapterName)
                .post()
                .setCallBack(new Callback<DataSendHorn, DetailMsg>(callback, DataSendHorn.class) {
                    @Override
                    DetailMsg convert(DataSendHorn data) {
                        // Hands on the loudspeaker message from the response, or null when data
                        // was empty.
                        return data != null ? data.getLoudspeaker_msg() : null;
                    }
                });
    }

    /**
     * 回复一条喇叭消息
     */
    public void commitCommentSimple(Object tag, long commentId, String content, String uid, DataCallback<Boolean> callback) {
        request(tag, ApiUrls.ApiPaths.commitCommentPath)
                .add("comment_id", commentId)
                .add("content", content)
                .add("reply_uid", uid)
                .post()
                .setCallBack(new Callback<DataReplyHorn, Boolean>(callback, DataReplyHorn.class) {
                    @Override
                    Boolean convert(DataReplyHorn data) {
                        // The reply data in the response is not read; success alone yields true.
                        return true;
                    }
                });
    }

    /**
     * 续用过期的喇叭道具
     */
    public void handleOverdueHorn(Object tag, long id, DataCallback<Boolean> callback) {
        // Only the prop id is sent; success yields true.
        request(tag, ApiUrls.ApiPaths.handleOverdueLoudspeakerPath)
                .add("id", id)
                .post()
                .setCallBack(new Callback<Object, Boolean>(callback, Object.class) {
                    @Override
                    Boolean convert(Object data) {
                        return true;
                    }
                });
    }

    /**
     * Buys a horn prop and hands back the loudspeaker entry from the response, or null when data
     * was empty.
     */
    public void buyHorn(Object tag, DataCallback<HornPropBean> callback) {
        request(tag, ApiUrls.ApiPaths.buyLoudspeakerPath).post()
                .setCallBack(new Callback<DataBuyHorn, HornPropBean>(callback, DataBuyHorn.class) {
                    @Override
                    HornPropBean convert(DataBuyHorn data) {
                        return data != null ? data.getLoudspeaker() : null;
                    }
                });
    }

    /**
     * 领取推荐的喇叭消息
     */
    public void getRecommendHorn(Object tag, DataCallback<DetailMsg> callback) {
        // GET with only the common user fields; null is passed on when data was empty.
        request(tag, ApiUrls.ApiPaths.recommendLoudspeakerPath).get()
                .setCallBack(new Callback<DataDetailMsg, DetailMsg>(callback, DataDetailMsg.class) {
                    @Override
                    DetailMsg convert(DataDetailMsg data) {
                        return data != null ? data.getMsg() : null;
                    }
                });
    }

    /**
     * Loads one horn message by id; null is passed on when data was empty.
     */
    public void getDetailMessage(Object tag, long itemId, DataCallback<DetailMsg> callback) {
        request(tag, ApiUrls.ApiPaths.getDetailMessagePath)
                .add("id", itemId)
                .get()
                .setCallBack(new Callback<DataDetailMsg, DetailMsg>(callback, DataDetailMsg.class) {
                    @Override
                    DetailMsg convert(DataDetailMsg data) {
                        return data != null ? data.getMsg() : null;
                    }
                });
    }

    /**
     * 举报一条喇叭消息
     */
    public void reportArticle(Object tag, long id, int reason, DataCallback<Boolean> callback) {
        // comment_type fixes the report to the loudspeaker kind.
        request(tag, ApiUrls.ApiPaths.reportCommentPath)
                .add("comment_id", id)
                .add("report_reason_id", reason)
                .add("comment_type", "loudspeaker")
                .post()
                .setCallBack(new Callback<Object, Boolean>(callback, Object.class) {
                    @Override
                    Boolean convert(Object data) {
                        return true;
                    }
                });
    }

    /**
     * 按网页给出的参数举报，参数原样提交并附上举报原因
     */
    public void requestWithParams(Object tag, JSONObject params, int reason, DataCallback<Boolean> callback) {
        // Same report endpoint as reportArticle, but comment_id and comment_type come only from
        // params.
        CanOkHttp request = request(tag, ApiUrls.ApiPaths.reportCommentPath);
        if (params != null) {
            // Each key of params is added as a request field with its raw value from opt; null
            // params add nothing.
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                request.add(key, params.opt(key));
            }
        }
        // The reason is added after the copied fields, and success yields true.
        request.add("report_reason_id", reason)
                .post()
                .setCallBack(new Callback<Object, Boolean>(callback, Object.class) {
                    @Override
                    Boolean convert(Object data) {
                        return true;
                    }
                });
    }
}
