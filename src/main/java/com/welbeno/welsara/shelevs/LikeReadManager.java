/*
 * Wraps the server endpoints for the current user's liked/read comics behind one shared instance
 * that is also a MessageCenter. Each request method builds a CanOkHttp call with cache type 0, the
 * caller's tag and the uid from UserManager, plus comic ids or paging values. Each one then turns
 * the BaseResult into onSuccess or onFail on the caller's callback. On failure the message is the
 * server's msg, or the connect-failed string when msg is empty. The add and remove methods also
 * dispatch LIKE_READ_EVENT to this center's listeners so other screens can react; loadLikeReadList
 * never dispatches.
 */
package com.welbeno.welsara.shelevs;

import android.text.TextUtils;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.shelevs.bean.LikeReadListBean;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.MessageCenter;

import java.util.List;

import app.api.ApiUrls;

public class LikeReadManager extends MessageCenter {

    /**
     * Event key for every change made through this manager: notifyLikeReadChanged sends it with a
     * comic id, removeLikeReadList sends it alone.
     */
    public static final int LIKE_READ_EVENT = 17;

    /**
     * volatile makes the double-checked locking in getInstance correct under the Java memory
     * model, so no thread sees a half-constructed instance.
     */
    private volatile static LikeReadManager instance;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static LikeReadManager getInstance() {
        if (instance == null) {
            synchronized (LikeReadManager.class) {
                if (instance == null) {
                    instance = new LikeReadManager();
                }
            }
        }
        return instance;
    }

    private LikeReadManager() {
    }


    /**
     * Adds one comic to the user's like/read list; callback may be null and on success receives
     * the same comicId back.
     */
    public void addLikeRead(Object tag, final String comicId, final ResultCallback<String> callback) {
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/add_like_read"))
                .setTag(tag)
                .add("uid", UserManager.getInstance().getUid())
                .add("comic_id", comicId)
                .post()
                .setCallBack(new JsonCallBack<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> baseResult) {
                        // Listeners are notified before any callback or status check, so they fire
                        // even when the callback is null or the server status is non-zero.
                        notifyLikeReadChanged(comicId);
                        if (callback == null) {
                            return;
                        }
                        // A null result counts as a connection failure; status 0 means success,
                        // any other status fails with the server msg (e.g. status 1 with empty msg
                        // yields the connect-failed string).
                        if (baseResult == null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        } else if (baseResult.status != 0) {
                            callback.onFail(new Throwable(TextUtils.isEmpty(baseResult.msg) ? App.getInstance().getString(R.string.msg_connect_failed1)
                                    : baseResult.msg));
                        } else {
                            callback.onSuccess(comicId);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, int errorCode, String msg) {
                        // The library's own failure handling runs first; the callback then gets
                        // the generic connect-failed message, not the status or error codes.
                        super.onFailure(statusCode, errorCode, msg);
                        if (callback != null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }
                });

    }

    /**
     * Removes a single comic, sending its id under the comic_id_arr key that removeLikeReadList
     * also uses, so both go to the same endpoint in the same shape.
     */
    public void removeLikeRead(Object tag, final String comicId, final ResultCallback<String> callback) {
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/del_like_read"))
                .setTag(tag)
                .add("uid", UserManager.getInstance().getUid())
                .add("comic_id_arr", comicId)
                .post()
                .setCallBack(new JsonCallBack<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> baseResult) {
                        notifyLikeReadChanged(comicId);
                        if (callback == null) {
                            return;
                        }
                        if (baseResult == null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        } else if (baseResult.status != 0) {
                            callback.onFail(new Throwable(TextUtils.isEmpty(baseResult.msg) ? App.getInstance().getString(R.string.msg_connect_failed1)
                                    : baseResult.msg));
                        } else {
                            callback.onSuccess(comicId);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, int errorCode, String msg) {
                        super.onFailure(statusCode, errorCode, msg);
                        if (callback != null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }
                });

    }

    /**
     * Removes several comics in one request; comicIds must be non-null because the loop iterates
     * it directly, and an empty list posts only the uid.
     */
    public void removeLikeReadList(String tag, List<String> comicIds, final ResultCallback<Boolean> callback) {
        CanOkHttp canOkHttp = CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/del_like_read"))
                .setTag(tag)
                .add("uid", UserManager.getInstance().getUid());
        for (String comicId : comicIds) {
            // addRepeat is called once per id with the same key, so ["a","b"] yields two
            // comic_id_arr entries.
            canOkHttp.addRepeat(new StringBuffer("comic_id_arr").toString(), comicId);
        }
        canOkHttp.post()
                .setCallBack(new JsonCallBack<BaseResult<Object>>() {
                    @Override
                    public void onFailure(int statusCode, int errorCode, String msg) {
                        super.onFailure(statusCode, errorCode, msg);
                        if (callback != null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<Object> baseResult) {
                        // Dispatched without a comic id because several comics may have changed;
                        // listeners get only the event key.
                        dispatch(LIKE_READ_EVENT);
                        if (callback == null) {
                            return;
                        }
                        if (baseResult == null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        } else if (baseResult.status != 0) {
                            callback.onFail(new Throwable(TextUtils.isEmpty(baseResult.msg) ? App.getInstance().getString(R.string.msg_connect_failed1)
                                    : baseResult.msg));
                        } else {
                            callback.onSuccess(true);
                        }
                    }

                });
    }

    /**
     * Fetches one page of the list with a GET carrying page and pagesize; results arrive through
     * onData and onSuccess/onFail.
     */
    public void loadLikeReadList(String tag, int pageIndex, int pageSize, final SimpleResultCallback<LikeReadListBean> callback) {
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/get_like_read"))
                .setTag(tag)
                .add("uid", UserManager.getInstance().getUid())
                .add("pagesize", pageSize)
                .add("page", pageIndex)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<LikeReadListBean>>() {
                    @Override
                    public void doingInThread(BaseResult<LikeReadListBean> baseResult) {
                        super.doingInThread(baseResult);
                        // onData fires whenever data is present, regardless of status, before the
                        // onSuccess hook runs.
                        if (callback != null && baseResult != null && baseResult.data != null) {
                            callback.onData(baseResult.data);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, int errorCode, String msg) {
                        super.onFailure(statusCode, errorCode, msg);
                        if (callback != null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<LikeReadListBean> baseResult) {
                        if (callback == null) {
                            return;
                        }
                        if (baseResult == null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        } else if (baseResult.status != 0 || baseResult.data == null) {
                            callback.onFail(new Throwable(TextUtils.isEmpty(baseResult.msg) ? App.getInstance().getString(R.string.msg_connect_failed1)
                                    : baseResult.msg));
                        } else {
                            callback.onSuccess(baseResult.data);
                        }
                    }
                });
    }

    /**
     * Public so code outside this class can broadcast a change for one comic with the same event
     * key and the id as payload.
     */
    public void notifyLikeReadChanged(String comicId) {
        dispatch(LIKE_READ_EVENT, comicId);
    }
}
