/*
 * Adds a comic to, or removes it from, the user's want-to-read list. Both public methods call
 * request with a different API path. request posts the comic id with the current user's openid,
 * type and token, and reports the outcome asynchronously through the ResultCallback. The class
 * keeps no state and is reached through one eager singleton.
 */
package com.welbeno.welsara.shelevs;

import android.content.Context;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.cytatro.inteface.ResultCallback;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;

import app.api.ApiUrls;

/**
 * 想看（阅读点赞）：把漫画加入或移出用户的想看列表
 */
public class LikeReadHelper {
    private static final LikeReadHelper INSTANCE = new LikeReadHelper();

    private LikeReadHelper() {
    }

    public static LikeReadHelper getInstance() {
        return INSTANCE;
    }

    public void addLikeRead(Context context, String comicId, ResultCallback<String> callback) {
        request(context, ApiUrls.ApiPaths.addLikeRead, comicId, callback);
    }

    public void removeLikeRead(Context context, String comicId, ResultCallback<String> callback) {
        request(context, ApiUrls.ApiPaths.delLikeRead, comicId, callback);
    }

    /**
     * Status 0 hands the data string to onSuccess; any other status fails with the server's msg,
     * and a transport failure or unreadable response with the connect-failed text.
     */
    private void request(Context context, String path, String comicId, final ResultCallback<String> callback) {
        // The credentials are read from UserManager on every call, so each request carries
        // whatever user state UserManager holds at that moment.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl(path))
                .setTag(context)
                .add("comic_id", comicId)
                .add("openid", UserManager.getInstance().getOpenid())
                .add("type", UserManager.getInstance().getUserType())
                .add("token", UserManager.getInstance().getAccessToken())
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object json) {
                        super.onResponse(json);
                        ResultBean resultBean = ComicUtils.parseResultBean(json);
                        // A null callback is allowed: the response is still parsed but its outcome
                        // is dropped.
                        if (callback == null) {
                            return;
                        }
                        if (resultBean == null) {
                            // A response that ComicUtils cannot turn into a ResultBean is reported
                            // with the same text as a network failure, not with a server message.
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        } else if (resultBean.status == 0) {
                            callback.onSuccess(resultBean.data);
                        } else {
                            callback.onFail(new Throwable(resultBean.msg));
                        }
                    }

                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                        super.onFailure(errorType, errorCode, errorMsg);
                        if (callback != null) {
                            // errorType, errorCode and errorMsg are not passed on; the caller only
                            // sees the generic connect-failed text.
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }
                });
    }
}
