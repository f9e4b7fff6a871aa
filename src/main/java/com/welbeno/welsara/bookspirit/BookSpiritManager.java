/*
 * Wraps the book-elf HTTP endpoints behind one app-wide manager and caches two values for the
 * signed-in user: the companion elf and the remaining call counts. Each request method builds a
 * CanOkHttp call carrying the user's openid, type and token. It parses the reply with
 * ComicUtils.parseResultBean and treats status 0 as success; most methods pass other outcomes to
 * the caller's ResultCallback as a Throwable. Successful changes are also announced through the
 * inherited MessageCenter dispatch with the EVENT_* codes, so screens can listen instead of
 * holding callbacks. currentCompanion and currentCallCount hide cached data whose uid differs from
 * the signed-in user. Three boolean flags are kept in preferences.
 */
package com.welbeno.welsara.bookspirit;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.bookspirit.bean.BookDressBean;
import com.welbeno.welsara.bookspirit.bean.BookSpiritComposeBean;
import com.welbeno.welsara.bookspirit.bean.BookSpiritDetails;
import com.welbeno.welsara.bookspirit.bean.BookSpiritListBean;
import com.welbeno.welsara.bookspirit.bean.BookSpiritPrice;
import com.welbeno.welsara.bookspirit.bean.BookSpiritUIConfigBean;
import com.welbeno.welsara.bookspirit.bean.CallBookSpiritBean;
import com.welbeno.welsara.bookspirit.bean.CallCountBean;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.MessageCenter;

import org.greenrobot.eventbus.EventBus;

import app.api.ApiUrls;

/**
 * 精灵相关的数据和操作管理类，本地维护绑定精灵的数据，方便其他模块获取
 */
public class BookSpiritManager extends MessageCenter {

    /**
     * 召唤次数刷新。arg1是CallCountBean
     */
    public static final int EVENT_CALL_COUNT_CHANGED = 17;
    /**
     * 购买格子成功的事件
     */
    public static final int EVENT_SLOT_BOUGHT = EVENT_CALL_COUNT_CHANGED + 1;
    /**
     * 精灵废弃
     */
    public static final int EVENT_ELF_RELIEVED = EVENT_CALL_COUNT_CHANGED + 2;
    /**
     * 精灵设为陪伴
     */
    public static final int EVENT_COMPANION_SET = EVENT_CALL_COUNT_CHANGED + 3;
    /**
     * 精灵陪伴取消
     */
    public static final int EVENT_COMPANION_CANCELLED = EVENT_CALL_COUNT_CHANGED + 4;
    /**
     * 精灵改名
     */
    public static final int EVENT_ELF_EDITED = EVENT_CALL_COUNT_CHANGED + 5;
    /**
     * 精灵定制成功。精灵会刷新，需要刷新UI
     */
    public static final int EVENT_ELF_CUSTOMIZED = EVENT_CALL_COUNT_CHANGED + 6;
    /**
     * 精灵合成成功。精灵列表会刷新，需要刷新UI
     */
    public static final int EVENT_ELF_COMPOSED = EVENT_CALL_COUNT_CHANGED + 7;
    /**
     * 陪伴精灵数据刷新。arg1是BookSpiritDetails数据
     */
    public static final int EVENT_COMPANION_CLEARED = EVENT_CALL_COUNT_CHANGED + 8;

    /**
     * 召唤页是否进入过
     */
    public static final String CALL_PAGE_ENTERED_KEY = "HAD_ENTER_CALL_PAGE";
    /**
     * 我的精灵页是否进入过
     */
    public static final String MY_PAGE_ENTERED_KEY = "KEY_HAD_ENTER_MY_BOOK_SPIRIT_PAGE";
    /**
     * 合成指引是否显示过
     */
    public static final String COMPOSE_GUIDE_SHOWN_KEY = "KEY_HAD_SHOW_COMPOSE_GUIDE";

    /**
     * Volatile so the double-checked locking in getInstance hands a fully constructed manager to
     * threads that skip the synchronized block.
     */
    private static volatile BookSpiritManager instance;

    /**
     * 陪伴精灵数据。因为可能和用户数据绑定，所以需要判断
     */
    private BookSpiritDetails companion;

    /**
     * 召唤次数数据。因为可能和用户数据绑定，所以需要判断
     */
    private CallCountBean callCount;

    /**
     * Creates the single manager lazily. The outer null check avoids taking the lock once the
     * instance exists. The inner check, made under the class lock, stops two threads that both saw
     * null from each building a manager.
     */
    public static BookSpiritManager getInstance() {
        if (instance == null) {
            synchronized (BookSpiritManager.class) {
                if (instance == null) {
                    instance = new BookSpiritManager();
                }
            }
        }
        return instance;
    }

    /**
     * 刷新陪护精灵数据
     *
     * @param tag      请求tag
     * @param callback 数据回调
     */
    public void refreshCompanion(String tag, ResultCallback<BookSpiritDetails> callback) {
        // When signed out there is nothing to fetch. The cached companion is dropped and
        // EVENT_COMPANION_CLEARED goes out with no argument. The callback is not invoked in this
        // branch, so callers must not wait on it.
        if (!UserManager.getInstance().isLoggedIn()) {
            companion = null;
            dispatch(EVENT_COMPANION_CLEARED);
            return;
        }
        // Listeners first get whatever is cached for the current uid, or null if it is unset or
        // belongs to another account, so UI can draw at once. The same event fires again when the
        // server answers.
        dispatch(EVENT_COMPANION_CLEARED, currentCompanion());
        // The companion is read from the user's own home page. fetchHomePage is called with the
        // signed-in uid, and the companion is picked from the returned elf list by companyElfId.
        fetchHomePage(tag, UserManager.getInstance().getUid(), new ResultCallback<BookSpiritListBean>() {
            @Override
            public void onSuccess(BookSpiritListBean data) {
                if (data != null) {
                    // A companyElfId of 0 means no companion is set. Example: companyElfId 42 with
                    // elfs whose ids are 7 and 42 selects the second entry. If no entry matches,
                    // or the list is empty, companion keeps its earlier value.
                    if (data.companyElfId == 0) {
                        companion = null;
                    } else if (!data.elfs.isEmpty()) {
                        // Linear scan of the list; if ids repeat, the first match wins because of
                        // the break.
                        for (BookSpiritDetails details : data.elfs) {
                            if (details.id == data.companyElfId) {
                                companion = details;
                                break;
                            }
                        }
                    }
                } else {
                    // A null body also clears the companion. A failed request does not: onFail
                    // below leaves the cache untouched.
                    companion = null;
                }

                // On success the result reaches the listeners of EVENT_COMPANION_CLEARED and then
                // the callback.
                dispatch(EVENT_COMPANION_CLEARED, currentCompanion());
                if (callback != null) {
                    callback.onSuccess(currentCompanion());
                }
            }

            // Only the callback hears about the error; no event is dispatched, and companion stays
            // as it was.
            @Override
            public void onFail(Throwable error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 获取野生精灵列表
     *
     * @param tag      请求tag
     * @param callback 回调
     */
    public void fetchWildBookSpirits(String tag, ResultCallback<BookSpiritListBean> callback) {
        // Same request shape as the other calls: cache type 0, the three user credentials, a retry
        // limit of 3, and POST. The parsed BookSpiritListBean goes only to the callback; nothing
        // is cached or dispatched.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("bookelfapi/v1/bookelf/getwildbookelf"))
                .setTag(tag)
                .add("openid", UserManager.getInstance().getOpenid())
                .add("type", UserManager.getInstance().getUserType())
                .add("token", UserManager.getInstance().getAccessToken())
                .setMaxRetry(3)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object json) {
                        // The base callback's handling runs first, before this method parses
                        // anything.
                        super.onResponse(json);
                        try {
                            // A null ResultBean and any exception thrown while parsing both end in
                            // the generic connect-failed string. A non-zero status passes the
                            // server's msg through unchanged.
                            ResultBean resultBean = ComicUtils.parseResultBean(json);
                            if (resultBean != null) {
                                // Status 0 is the only success value; every other status takes the
                                // server-message branch.
                                if (resultBean.status == 0) {
                                    BookSpiritListBean result = JSON.parseObject(resultBean.data, BookSpiritListBean.class);
                                    if (callback != null) {
                                        callback.onSuccess(result);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFail(new Throwable(resultBean.msg));
                                    }
                                }
                            } else if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        }
                    }

                    // Transport failures discard errorType, errorCode and errorMsg. The caller
                    // only receives the generic connect-failed string, the same text used for an
                    // unreadable reply.
                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                        super.onFailure(errorType, errorCode, errorMsg);
                        if (callback != null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }
                });
    }

    /**
     * 给精灵换装
     *
     * @param tag            请求tag
     * @param bookSpiritId   精灵id
     * @param hairColor      发色id
     * @param faceShape      脸id
     * @param imageDirection 形象朝向
     * @param callback       回调
     */
    public void customizeBookSpirit(String tag, String bookSpiritId, int hairColor, int faceShape, int imageDirection, ResultCallback<BookSpiritDetails> callback) {
        // Changes the look of one elf. hairColor, faceShape and imageDirection are sent as numeric
        // form fields next to bookElfId.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("bookelfapi/v1/bookelf/customizebookelf"))
                .setTag(tag)
                .add("openid", UserManager.getInstance().getOpenid())
                .add("type", UserManager.getInstance().getUserType())
                .add("token", UserManager.getInstance().getAccessToken())
                .add("bookElfId", bookSpiritId)
                .add("hairColor", hairColor)
                .add("faceShape", faceShape)
                .add("imageDirection", imageDirection)
                .setMaxRetry(3)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object json) {
                        super.onResponse(json);
                        try {
                            ResultBean resultBean = ComicUtils.parseResultBean(json);
                            if (resultBean != null) {
                                if (resultBean.status == 0) {
                                    // The reply wraps the updated elf in BookDressBean.book_elf.
                                    // That same object is dispatched with EVENT_ELF_CUSTOMIZED
                                    // first and then given to the callback, so listeners see the
                                    // new look before the caller does.
                                    BookDressBean result = JSON.parseObject(resultBean.data, BookDressBean.class);
                                    dispatch(EVENT_ELF_CUSTOMIZED, result.book_elf);
                                    if (callback != null) {
                                        callback.onSuccess(result.book_elf);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFail(new Throwable(resultBean.msg));
                                    }
                                }
                            } else if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        } catch (Exception e) {
                            // Any exception after parsing starts, including one thrown by a
                            // listener during the dispatch above, lands here and is reported as a
                            // connect failure.
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                        super.onFailure(errorType, errorCode, errorMsg);
                        if (callback != null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }
                });
    }

    /**
     * 将精灵设为陪伴
     *
     * @param tag          请求tag
     * @param bookSpiritId 精灵id
     * @param callback     回调
     */
    public void setCompanionBookSpirit(String tag, String bookSpiritId, ResultCallback<Boolean> callback) {
        // Marks one elf as companion on the server. The local companion field is not changed here.
        // Listeners learn the new id from EVENT_COMPANION_SET, and a later refreshCompanion
        // re-reads it from the server.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("bookelfapi/v1/bookelf/setcompanybookelf"))
                .setTag(tag)
                .add("openid", UserManager.getInstance().getOpenid())
                .add("type", UserManager.getInstance().getUserType())
                .add("token", UserManager.getInstance().getAccessToken())
                .add("bookElfId", bookSpiritId)
                .setMaxRetry(3)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object json) {
                        super.onResponse(json);
                        try {
                            ResultBean resultBean = ComicUtils.parseResultBean(json);
                            if (resultBean != null) {
                                if (resultBean.status == 0) {
                                    // The event carries the id string the caller passed, not
                                    // parsed data, because the success reply's data is not read.
                                    dispatch(EVENT_COMPANION_SET, bookSpiritId);
                                    if (callback != null) {
                                        callback.onSuccess(true);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFail(new Throwable(resultBean.msg));
                                    }
                                }
                            } else if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                        super.onFailure(errorType, errorCode, errorMsg);
                        if (callback != null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }
                });
    }

    /**
     * 购买精灵格子
     *
     * @param tag      请求tag
     * @param callback 回调
     */
    public void buySlot(String tag, ResultCallback<Boolean> callback) {
        // Buys one more elf slot, sending only the user credentials. fetchNextSlotPrice reads the
        // price separately.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("bookelfapi/v1/bookelf/buybookelfslot"))
                .setTag(tag)
                .add("openid", UserManager.getInstance().getOpenid())
                .add("type", UserManager.getInstance().getUserType())
                .add("token", UserManager.getInstance().getAccessToken())
                .setMaxRetry(3)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object json) {
                        super.onResponse(json);
                        try {
                            ResultBean resultBean = ComicUtils.parseResultBean(json);
                            if (resultBean != null) {
                                if (resultBean.status == 0) {
                                    // On success, an Intent whose action is
                                    // NOVEL_EVENT_USER_REFRESH is first posted on the default
                                    // EventBus for subscribers outside this manager. Next,
                                    // EVENT_SLOT_BOUGHT is dispatched, and only then does the
                                    // callback get true.
                                    EventBus.getDefault().post(new Intent("NOVEL_EVENT_USER_REFRESH"));
                                    dispatch(EVENT_SLOT_BOUGHT);
                                    if (callback != null) {
                                        callback.onSuccess(true);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFail(new Throwable(resultBean.msg));
                                    }
                                }
                            } else if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                        super.onFailure(errorType, errorCode, errorMsg);
                        if (callback != null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }
                });
    }

    /**
     * 精灵取消陪伴
     *
     * @param tag      请求tag
     * @param callback 回调
     */
    public void cancelCompanion(String tag, ResultCallback<Boolean> callback) {
        // Clears the companion on the server. As with setCompanionBookSpirit, the local companion
        // field keeps its old value. Listeners of EVENT_COMPANION_CANCELLED get no payload and
        // must drop their own copy.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("bookelfapi/v1/bookelf/cancelcompanybookelf"))
                .setTag(tag)
                .add("openid", UserManager.getInstance().getOpenid())
                .add("type", UserManager.getInstance().getUserType())
                .add("token", UserManager.getInstance().getAccessToken())
                .setMaxRetry(3)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object json) {
                        super.onResponse(json);
                        try {
                            ResultBean resultBean = ComicUtils.parseResultBean(json);
                            if (resultBean != null) {
                                if (resultBean.status == 0) {
                                    dispatch(EVENT_COMPANION_CANCELLED);
                                    if (callback != null) {
                                        callback.onSuccess(true);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFail(new Throwable(resultBean.msg));
                                    }
                                }
                            } else if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                        super.onFailure(errorType, errorCode, errorMsg);
                        if (callback != null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }
                });
    }

    /**
     * 合成精灵
     *
     * @param tag      请求tag
     * @param leftId   左精灵id
     * @param rightId  右精灵id
     * @param callback 回调
     */
    public void synthesizeBookSpirit(String tag, String leftId, String rightId, ResultCallback<BookSpiritComposeBean> callback) {
        // Merges two elves, sent as bookElfLeftId and bookElfRightId; the result describes the
        // merge outcome.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("bookelfapi/v1/bookelf/synthesizebookelf"))
                .setTag(tag)
                .add("openid", UserManager.getInstance().getOpenid())
                .add("type", UserManager.getInstance().getUserType())
                .add("token", UserManager.getInstance().getAccessToken())
                .add("bookElfLeftId", leftId)
                .add("bookElfRightId", rightId)
                .setMaxRetry(3)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object json) {
                        super.onResponse(json);
                        try {
                            ResultBean resultBean = ComicUtils.parseResultBean(json);
                            if (resultBean != null) {
                                if (resultBean.status == 0) {
                                    // EVENT_ELF_COMPOSED is dispatched with no payload, before the
                                    // reply data is parsed. Listeners therefore reload the list
                                    // themselves rather than reading the new elf from the event.
                                    dispatch(EVENT_ELF_COMPOSED);
                                    BookSpiritComposeBean result = JSON.parseObject(resultBean.data, BookSpiritComposeBean.class);
                                    if (callback != null) {
                                        callback.onSuccess(result);
                                    }
                                } else {
                                    if (callback != null) {
                                        // Unlike the other calls, a null or empty server msg falls
                                        // back to the compose-failure string. A rejected merge
                                        // therefore never produces a Throwable without a message.
                                        callback.onFail(new Throwable(TextUtils.isEmpty(resultBean.msg) ? App.getInstance().getString(R.string.book_spirit_compose_failure) : resultBean.msg));
                                    }
                                }
                            } else if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                        super.onFailure(errorType, errorCode, errorMsg);
                        if (callback != null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }
                });
    }

    /**
     * 精灵废弃
     *
     * @param tag          请求tag
     * @param bookSpiritId 精灵id
     * @param callback     回调
     */
    public void relieveBookSpirit(String tag, String bookSpiritId, ResultCallback<Boolean> callback) {
        // On success, EVENT_ELF_RELIEVED carries the caller's id so list screens can drop that
        // entry. The companion cache is not touched here, even if that id was the companion.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("bookelfapi/v1/bookelf/relievebookelf"))
                .setTag(tag)
                .add("openid", UserManager.getInstance().getOpenid())
                .add("type", UserManager.getInstance().getUserType())
                .add("token", UserManager.getInstance().getAccessToken())
                .add("bookElfId", bookSpiritId)
                .setMaxRetry(3)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object json) {
                        super.onResponse(json);
                        try {
                            ResultBean resultBean = ComicUtils.parseResultBean(json);
                            if (resultBean != null) {
                                if (resultBean.status == 0) {
                                    dispatch(EVENT_ELF_RELIEVED, bookSpiritId);
                                    if (callback != null) {
                                        callback.onSuccess(true);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFail(new Throwable(resultBean.msg));
                                    }
                                }
                            } else if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                        super.onFailure(errorType, errorCode, errorMsg);
                        if (callback != null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }
                });
    }

    /**
     * 召唤精灵
     *
     * @param tag      请求tag
     * @param callback 回调
     */
    public void callBookSpirit(String tag, ResultCallback<CallBookSpiritBean> callback) {
        // Performs one call on the server. The reply is parsed into CallBookSpiritBean, which also
        // carries the updated callElfCount and ticketLeftCount.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("bookelfapi/v1/bookelf/callbookelf"))
                .setTag(tag)
                .add("openid", UserManager.getInstance().getOpenid())
                .add("type", UserManager.getInstance().getUserType())
                .add("token", UserManager.getInstance().getAccessToken())
                .setMaxRetry(3)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object json) {
                        super.onResponse(json);
                        try {
                            ResultBean resultBean = ComicUtils.parseResultBean(json);
                            if (resultBean != null) {
                                if (resultBean.status == 0) {
                                    // EVENT_SLOT_BOUGHT is dispatched here too, ahead of parsing,
                                    // so its listeners also run after each successful call.
                                    dispatch(EVENT_SLOT_BOUGHT);
                                    CallBookSpiritBean result = JSON.parseObject(resultBean.data, CallBookSpiritBean.class);
                                    if (callback != null) {
                                        callback.onSuccess(result);
                                    }
                                    // Counts are patched into the cached bean only when one
                                    // exists. If refreshCallCount has never stored counts, no
                                    // EVENT_CALL_COUNT_CHANGED follows. The callback has already
                                    // run by now. Example: cached callElfCount 3 and a reply with
                                    // 4 set the cache to 4 before the event fires.
                                    if (callCount != null) {
                                        callCount.callElfCount = result.callElfCount;
                                        callCount.ticketLeftCount = result.ticketLeftCount;
                                        dispatch(EVENT_CALL_COUNT_CHANGED, callCount);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFail(new Throwable(resultBean.msg));
                                    }
                                }
                            } else if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                        super.onFailure(errorType, errorCode, errorMsg);
                        if (callback != null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }
                });
    }

    /**
     * 修改精灵名字
     *
     * @param tag          请求tag
     * @param bookSpiritId 精灵id
     * @param newName      新名字
     * @param callback     回调
     */
    public void editBookSpirit(String tag, String bookSpiritId, String newName, ResultCallback<Boolean> callback) {
        // Renames one elf; newName is sent as given, and no trimming or length check is done here.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("bookelfapi/v1/bookelf/editbookelf"))
                .setTag(tag)
                .add("openid", UserManager.getInstance().getOpenid())
                .add("type", UserManager.getInstance().getUserType())
                .add("token", UserManager.getInstance().getAccessToken())
                .add("newName", newName)
                .add("bookElfId", bookSpiritId)
                .setMaxRetry(3)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object json) {
                        super.onResponse(json);
                        try {
                            ResultBean resultBean = ComicUtils.parseResultBean(json);
                            if (resultBean != null) {
                                if (resultBean.status == 0) {
                                    // Two arguments are dispatched, the id first and the new name
                                    // second, both exactly as the caller passed them.
                                    dispatch(EVENT_ELF_EDITED, bookSpiritId, newName);
                                    if (callback != null) {
                                        callback.onSuccess(true);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFail(new Throwable(resultBean.msg));
                                    }
                                }
                            } else if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                        super.onFailure(errorType, errorCode, errorMsg);
                        if (callback != null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }
                });
    }

    /**
     * 可定制的精灵头发脸的id
     *
     * @param tag          请求tag
     * @param bookSpiritId 精灵id
     * @param callback     返回，里面列出了精灵可以选择的全部头发和脸的id
     */
    public void fetchUiConfig(String tag, String bookSpiritId, ResultCallback<BookSpiritUIConfigBean> callback) {
        // Uses GET, unlike most calls here. The parsed BookSpiritUIConfigBean goes only to the
        // callback and is not cached, so every customize screen fetches it again.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("bookelfapi/v1/bookelf/customiseUICfg"))
                .setTag(tag)
                .add("openid", UserManager.getInstance().getOpenid())
                .add("type", UserManager.getInstance().getUserType())
                .add("token", UserManager.getInstance().getAccessToken())
                .add("bookElfId", bookSpiritId)
                .setMaxRetry(3)
                .get()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object json) {
                        super.onResponse(json);
                        try {
                            ResultBean resultBean = ComicUtils.parseResultBean(json);
                            if (resultBean != null) {
                                if (resultBean.status == 0) {
                                    BookSpiritUIConfigBean result = JSON.parseObject(resultBean.data, BookSpiritUIConfigBean.class);
                                    if (callback != null) {
                                        callback.onSuccess(result);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFail(new Throwable(resultBean.msg));
                                    }
                                }
                            } else if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                        super.onFailure(errorType, errorCode, errorMsg);
                        if (callback != null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }
                });
    }

    /**
     * 下次开启格子的价格
     *
     * @param tag      请求tag
     * @param callback 回调
     */
    public void fetchNextSlotPrice(String tag, ResultCallback<BookSpiritPrice> callback) {
        // Reads the price of the next slot. The parsed BookSpiritPrice is not cached, so callers
        // who want a fresh price after buySlot must call again.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("bookelfapi/v1/bookelf/getnextbookelfslotprice"))
                .setTag(tag)
                .add("openid", UserManager.getInstance().getOpenid())
                .add("type", UserManager.getInstance().getUserType())
                .add("token", UserManager.getInstance().getAccessToken())
                .setMaxRetry(3)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object json) {
                        super.onResponse(json);
                        try {
                            ResultBean resultBean = ComicUtils.parseResultBean(json);
                            if (resultBean != null) {
                                if (resultBean.status == 0) {
                                    BookSpiritPrice result = JSON.parseObject(resultBean.data, BookSpiritPrice.class);
                                    if (callback != null) {
                                        callback.onSuccess(result);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFail(new Throwable(resultBean.msg));
                                    }
                                }
                            } else if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                        super.onFailure(errorType, errorCode, errorMsg);
                        if (callback != null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }
                });
    }

    /**
     * 获取目标用户的精灵列表。该接口用于前端获取待显示的精灵列表，以及前端获取我自己的精灵（自己的也是用该接口，需要传targetUid）
     *
     * @param tag       请求tag
     * @param targetUid 目标用户id
     * @param callback  回调
     */
    public void fetchHomePage(String tag, String targetUid, ResultCallback<BookSpiritListBean> callback) {
        // Loads the elf list of any user by targetUid, including the signed-in user;
        // refreshCompanion relies on this with the user's own uid.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("bookelfapi/v1/bookelf/getelfhomepage"))
                .setTag(tag)
                .add("openid", UserManager.getInstance().getOpenid())
                .add("type", UserManager.getInstance().getUserType())
                .add("token", UserManager.getInstance().getAccessToken())
                .add("targetUid", targetUid)
                .setMaxRetry(3)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object json) {
                        super.onResponse(json);
                        // With no callback the reply is not parsed at all, since this method has
                        // no other consumer for the result.
                        if (callback == null) {
                            return;
                        }
                        try {
                            ResultBean resultBean = ComicUtils.parseResultBean(json);
                            if (resultBean != null) {
                                if (resultBean.status == 0) {
                                    BookSpiritListBean result = JSON.parseObject(resultBean.data, BookSpiritListBean.class);
                                    callback.onSuccess(result);
                                } else {
                                    callback.onFail(new Throwable(resultBean.msg));
                                }
                            } else {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }

                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                        super.onFailure(errorType, errorCode, errorMsg);
                        if (callback != null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }
                });
    }

    /**
     * Returns the cached counts only when their uid equals the signed-in user's uid, otherwise
     * null. Example: counts cached for uid 100, then uid 200 signs in; this yields null until
     * refreshCallCount stores new counts.
     */
    private CallCountBean currentCallCount() {
        // read only cached
        if (callCount != null) {
            if (callCount.uid.equals(UserManager.getInstance().getUid())) {
                return callCount;
            }
        }

        return null;
    }

    /**
     * Same uid filter for the companion, using owner_uid. refreshCompanion uses it both for the
     * early dispatch and for the value given to listeners and the callback, so a companion cached
     * for another account is not passed on there.
     */
    private BookSpiritDetails currentCompanion() {
        // read only cached
        if (companion != null) {
            if (companion.owner_uid.equals(UserManager.getInstance().getUid())) {
                return companion;
            }
        }

        return null;
    }

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private BookSpiritManager() {
    }

    /**
     * 刷新本地剩余召唤次数数据
     *
     * @param tag 请求tag
     */
    public void refreshCallCount(String tag) {
        // Signed out: the cache is dropped and EVENT_CALL_COUNT_CHANGED fires with null, since
        // currentCallCount returns null once callCount is null. Listeners can then clear the
        // counts they show.
        if (!UserManager.getInstance().isLoggedIn()) {
            callCount = null;
            dispatch(EVENT_CALL_COUNT_CHANGED, currentCallCount());
            return;
        }
        // Before fetching, listeners get the cached counts for this uid, or null if none match.
        dispatch(EVENT_CALL_COUNT_CHANGED, currentCallCount());
        // This refresh takes no callback. Results arrive only through EVENT_CALL_COUNT_CHANGED, so
        // screens must register as listeners to see them.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("bookelfapi/v1/bookelf/getcallcount"))
                .setTag(tag)
                .add("openid", UserManager.getInstance().getOpenid())
                .add("type", UserManager.getInstance().getUserType())
                .add("token", UserManager.getInstance().getAccessToken())
                .setMaxRetry(3)
                .get()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object json) {
                        super.onResponse(json);
                        try {
                            ResultBean resultBean = ComicUtils.parseResultBean(json);
                            // A non-zero status, a null ResultBean or a thrown exception is
                            // ignored. The cache keeps its earlier value and no second event
                            // fires.
                            if (resultBean != null) {
                                if (resultBean.status == 0) {
                                    // The parsed bean replaces the cache wholesale and is
                                    // dispatched. Its uid is what currentCallCount compares on
                                    // later reads.
                                    callCount = JSON.parseObject(resultBean.data, CallCountBean.class);
                                    dispatch(EVENT_CALL_COUNT_CHANGED, callCount);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Network failures are ignored the same way, so listeners keep the counts
                    // dispatched before the request.
                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                        super.onFailure(errorType, errorCode, errorMsg);
                    }
                });
    }

    /**
     * The three flags live in app-wide preferences under fixed keys that include no uid. Every
     * account on the device shares them, and each reads false until it is set.
     */
    public boolean isCallPageEntered() {
        return PreferenceUtils.getBoolean(CALL_PAGE_ENTERED_KEY, false, App.getInstance());
    }

    /**
     * Reads MY_PAGE_ENTERED_KEY, which setMyBookSpiritPageEntered writes.
     */
    public boolean isMyBookSpiritPageEntered() {
        return PreferenceUtils.getBoolean(MY_PAGE_ENTERED_KEY, false, App.getInstance());
    }

    /**
     * Reads COMPOSE_GUIDE_SHOWN_KEY, which setComposeGuideShown writes.
     */
    public boolean isComposeGuideShown() {
        return PreferenceUtils.getBoolean(COMPOSE_GUIDE_SHOWN_KEY, false, App.getInstance());
    }

    /**
     * Writes the flag that isCallPageEntered reads. Passing false resets it, so the page counts as
     * not yet entered.
     */
    public void setCallPageEntered(boolean entered) {
        PreferenceUtils.putBoolean(CALL_PAGE_ENTERED_KEY, entered, App.getInstance());
    }

    /**
     * Same pattern for MY_PAGE_ENTERED_KEY; the value persists across app restarts until it is
     * overwritten.
     */
    public void setMyBookSpiritPageEntered(boolean entered) {
        PreferenceUtils.putBoolean(MY_PAGE_ENTERED_KEY, entered, App.getInstance());
    }

    /**
     * Persists whether the compose guide has been shown. Passing false makes isComposeGuideShown
     * report false again.
     */
    public void setComposeGuideShown(boolean shown) {
        PreferenceUtils.putBoolean(COMPOSE_GUIDE_SHOWN_KEY, shown, App.getInstance());
    }
}
