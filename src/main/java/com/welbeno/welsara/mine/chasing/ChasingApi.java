/*
 * Sends the chasing-card network requests (bind a comic to a card, change a card's comic, load
 * card details, search comics) through a shared CanOkHttp builder and reports each outcome to a
 * ResultCallback. Every request is built the same way: cache type 0, a URL from
 * ApiUrls.buildSecureUrl, the caller's tag, then the form fields, then post() or get(). The JSON
 * reply is parsed into a BaseResult, where status 0 counts as success and any other status counts
 * as failure with the server's msg. A transport failure, a null result or an empty msg all become
 * the same generic connect-failed string. The two write calls also post refresh events on the
 * default EventBus so other screens can reload.
 */
package com.welbeno.welsara.mine.chasing;

import android.content.Intent;
import android.text.TextUtils;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.event.EventRefreshChasingCard;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.mine.chasing.bean.ChasingComicBean;
import com.welbeno.welsara.mine.chasing.bean.ChasingComicListBean;
import com.welbeno.welsara.mine.chasing.bean.ChasingDetails;
import com.cytatro.inteface.ResultCallback;

import app.api.ApiUrls;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 追漫卡网络请求
 */
public class ChasingApi {

    /**
     * Declared volatile so the double-checked locking in getInstance sees a fully constructed
     * object and not a partly initialised one.
     */
    private static volatile ChasingApi instance;

    /**
     * The first null check skips the lock once the instance exists. The second check inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static ChasingApi getInstance() {
        if (instance == null) {
            synchronized (ChasingApi.class) {
                if (instance == null) {
                    instance = new ChasingApi();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the single shared instance.
     */
    private ChasingApi() {
    }


    /**
     * 追漫卡绑定漫画
     */
    public void bindComic(Object tag, long chasing_info_id, String comic_id, ResultCallback<Boolean> callback) {
        // Posts chasing_info_id and comic_id to the bind endpoint and reports true on success. The
        // tag is handed to the request builder unchanged.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/chasing/bind_comic"))
                .setTag(tag)
                .add("chasing_info_id", chasing_info_id)
                .add("comic_id", comic_id)
                .post()
                .setCallBack(new JsonCallBack<BaseResult<Object>>() {
                    @Override
                    public void onFailure(int code, int innerCode, String msg) {
                        // The HTTP code, inner code and msg are passed only to the superclass. The
                        // caller always gets the generic connect-failed message instead.
                        super.onFailure(code, innerCode, msg);
                        if (callback != null)
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                    }

                    @Override
                    public void onSuccess(BaseResult<Object> result) {
                        // Returning here also skips the EventBus refresh, so a bind that succeeds
                        // without a callback posts no EventRefreshChasingCard.
                        if (callback == null)
                            return;

                        if (result == null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        } else if (result.status == 0) {
                            // The refresh event is posted before onSuccess, so subscribers can
                            // start reloading card data before the caller reacts.
                            EventBus.getDefault().post(new EventRefreshChasingCard());
                            callback.onSuccess(true);
                        } else {
                            String error = result.msg;
                            // Uses the server's msg when it is non-empty and falls back to the
                            // generic string otherwise. For example, msg null or "" gives
                            // connect-failed.
                            callback.onFail(new Throwable(TextUtils.isEmpty(error) ? App.getInstance().getString(R.string.msg_connect_failed1) : error));
                        }
                    }
                });
    }

    /**
     * 更换追漫卡对应漫画
     */
    public void changeComic(Object tag, long chasing_info_id, String comic_id, ResultCallback<Boolean> callback) {
        // Same request and reply handling as bindComic against the change endpoint. On success it
        // posts one extra event.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/chasing/change_comic"))
                .setTag(tag)
                .add("chasing_info_id", chasing_info_id)
                .add("comic_id", comic_id)
                .post()
                .setCallBack(new JsonCallBack<BaseResult<Object>>() {
                    @Override
                    public void onFailure(int code, int innerCode, String msg) {
                        super.onFailure(code, innerCode, msg);
                        if (callback != null)
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                    }

                    @Override
                    public void onSuccess(BaseResult<Object> result) {
                        if (callback == null)
                            return;

                        if (result == null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        } else if (result.status == 0) {
                            EventBus.getDefault().post(new EventRefreshChasingCard());
                            // An Intent with this action string is posted as an EventBus event.
                            // Only subscribers that accept Intent events receive it; it is not
                            // sent as an Android broadcast.
                            EventBus.getDefault().post(new Intent("NOVEL_EVENT_USER_REFRESH"));
                            callback.onSuccess(true);
                        } else {
                            String error = result.msg;
                            callback.onFail(new Throwable(TextUtils.isEmpty(error) ? App.getInstance().getString(R.string.msg_connect_failed1) : error));
                        }
                    }
                });
    }

    /**
     * 获取追漫详情
     */
    public void getDetail(Object tag, ResultCallback<ChasingDetails> callback) {
        // A GET with no form fields. On status 0 it passes result.data straight through, so the
        // callback may receive null if the server sent no data.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/chasing/get_detail"))
                .setTag(tag)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<ChasingDetails>>() {
                    @Override
                    public void onFailure(int code, int innerCode, String msg) {
                        super.onFailure(code, innerCode, msg);
                        if (callback != null)
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                    }

                    @Override
                    public void onSuccess(BaseResult<ChasingDetails> result) {
                        if (callback == null)
                            return;

                        if (result == null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        } else if (result.status == 0) {
                            callback.onSuccess(result.data);
                        } else {
                            String error = result.msg;
                            callback.onFail(new Throwable(TextUtils.isEmpty(error) ? App.getInstance().getString(R.string.msg_connect_failed1) : error));
                        }
                    }
                });
    }

    /**
     * 搜索漫画
     */
    public void searchComic(Object tag, String searchKey, ResultCallback<List<ChasingComicBean>> callback) {
        // Sends searchKey as the search_key query field and unwraps the list from
        // ChasingComicListBean.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/chasing/search_comic"))
                .setTag(tag)
                .add("search_key", searchKey)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<ChasingComicListBean>>() {
                    @Override
                    public void onFailure(int code, int innerCode, String msg) {
                        super.onFailure(code, innerCode, msg);
                        if (callback != null)
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                    }

                    @Override
                    public void onSuccess(BaseResult<ChasingComicListBean> result) {
                        if (callback == null)
                            return;
                        if (result == null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        } else if (result.status == 0) {
                            // A success with no data body reports null rather than an empty list,
                            // so callers must handle null.
                            callback.onSuccess(result.data != null ? result.data.chasingComicBeans : null);
                        } else {
                            String error = result.msg;
                            callback.onFail(new Throwable(TextUtils.isEmpty(error) ? App.getInstance().getString(R.string.msg_connect_failed1) : error));
                        }
                    }
                });
    }

}
