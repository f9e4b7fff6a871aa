/*
 * Wraps the invitation and chasing-card HTTP endpoints behind one lazily created instance. Each
 * method builds a CanOkHttp request with the caller's tag, cache type 0 and a URL from
 * ApiUrls.buildSecureUrl. It then turns the response into a ResultBean: status 0 with data that
 * parses to the target bean goes to onSuccess, and every other outcome goes to onFail with either
 * the server message or the generic network-error string. getHomepage and getMyRecord share
 * parseResult, while the other methods repeat the same steps inline for their own bean types. A
 * null callback makes every outcome a no-op.
 */
package com.welbeno.welsara.mine.updatecard;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.mine.updatecard.bean.ShareTokenBean;
import com.welbeno.welsara.mine.updatecard.bean.UpdateCardInfo;
import com.welbeno.welsara.mine.updatecard.bean.UpdateCardInviteResultBean;
import com.cytatro.inteface.ResultCallback;

import app.api.ApiUrls;

public class UpdateCardApi {

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile UpdateCardApi instance;

    public static UpdateCardApi getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (UpdateCardApi.class) {
                if (instance == null) {
                    instance = new UpdateCardApi();
                }
            }
        }
        return instance;
    }

    /**
     * Shared handler for responses whose data is an UpdateCardInfo. For example, status 0 with
     * data that parses goes to onSuccess; status 0 where parsing yields null, a null ResultBean,
     * or any exception goes to onFail with the generic string.
     */
    private void parseResult(Object o,ResultCallback<UpdateCardInfo> callback) {
        // With no callback there is nobody to report to, so even parsing is skipped.
        if (callback == null){
            return;
        }
        try {
            ResultBean result = ComicUtils.parseResultBean(o);
            if (result != null) {
                // Only status 0 counts as success; status 1 with msg "x" fails with "x", and
                // status 1 with an empty msg fails with the generic string.
                if (result.status == 0) {
                    UpdateCardInfo info = JSON.parseObject(result.data, UpdateCardInfo.class);
                    if (info != null) {
                        callback.onSuccess(info);
                    } else {
                        callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
                    }
                } else {
                    callback.onFail(new Throwable(TextUtils.isEmpty(result.msg) ? App.getInstance().getString(R.string.msg_network_error) : result.msg));
                }
            } else {
                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
        }
    }


    /**
     * @Function: 邀请token
     */
    public void getShareToken(String tag, ResultCallback<ShareTokenBean> callback) {
        // Requests the share token by GET; the result is turned into a ShareTokenBean by the same
        // rules as parseResult.
        CanOkHttp.getInstance().setTag(tag)
                .setCacheType(0).url(ApiUrls.buildSecureUrl("socialapi/v1/invitation/get_share_token"))
                .get().setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int errorType, int errorCode, String msg) {
                        // errorType 2 is replaced by the generic network-error string; any other
                        // type passes the library's msg through unchanged, which may be empty or
                        // null.
                        if (callback != null) {
                            callback.onFail(new Throwable(errorType == 2 ? App.getInstance().getString(R.string.msg_network_error) : msg));
                        }
                    }

                    @Override
                    public void onResponse(Object o) {
                        if (callback == null) {
                            return;
                        }
                        // Same status and parse checks as parseResult, repeated inline because
                        // parseResult is fixed to UpdateCardInfo.
                        try {
                            ResultBean result = ComicUtils.parseResultBean(o);
                            if (result != null) {
                                if (result.status == 0) {
                                    ShareTokenBean info = JSON.parseObject(result.data, ShareTokenBean.class);
                                    if (info != null) {
                                        callback.onSuccess(info);
                                    } else {
                                        callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
                                    }
                                } else {
                                    callback.onFail(new Throwable(TextUtils.isEmpty(result.msg) ? App.getInstance().getString(R.string.msg_network_error) : result.msg));
                                }
                            } else {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
                        }
                    }
                });
    }
    /**
     * @Function: 邀请记录
     */
    public void getInvitedRecord(String tag, ResultCallback<UpdateCardInviteResultBean> callback) {
        // Requests the invitation record by GET and parses its data into an
        // UpdateCardInviteResultBean.
        CanOkHttp.getInstance().setTag(tag)
                .setCacheType(0).url(ApiUrls.buildSecureUrl("api/v1/comics/chasing/get_invited_record"))
                .get().setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int errorType, int errorCode, String msg) {
                        if (callback != null) {
                            // Same errorType 2 mapping as every other request in this class.
                            callback.onFail(new Throwable(errorType == 2 ? App.getInstance().getString(R.string.msg_network_error) : msg));
                        }
                    }

                    @Override
                    public void onResponse(Object o) {
                        if (callback == null) {
                            return;
                        }
                        // Mirrors the share-token handling with UpdateCardInviteResultBean as the
                        // target type; a null parse result fails rather than reaching onSuccess.
                        try {
                            ResultBean result = ComicUtils.parseResultBean(o);
                            if (result != null) {
                                if (result.status == 0) {
                                    UpdateCardInviteResultBean info = JSON.parseObject(result.data, UpdateCardInviteResultBean.class);
                                    if (info != null) {
                                        callback.onSuccess(info);
                                    } else {
                                        callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
                                    }
                                } else {
                                    callback.onFail(new Throwable(TextUtils.isEmpty(result.msg) ? App.getInstance().getString(R.string.msg_network_error) : result.msg));
                                }
                            } else {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
                        }
                    }
                });
    }


    /**
     * @Function: 首页
     */
    public void getHomepage(String tag, ResultCallback<UpdateCardInfo> callback) {
        // Homepage data is an UpdateCardInfo, so the response goes through the shared parseResult.
        CanOkHttp.getInstance().setTag(tag)
                .setCacheType(0).url(ApiUrls.buildSecureUrl("api/v1/comics/chasing/get_homepage"))
                .get().setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int errorType, int errorCode, String msg) {
                        if (callback != null) {
                            callback.onFail(new Throwable(errorType == 2 ? App.getInstance().getString(R.string.msg_network_error) : msg));
                        }
                    }

                    @Override
                    public void onResponse(Object o) {
                        // parseResult checks the callback for null itself, so none is needed here.
                        parseResult(o,callback);
                    }
                });
    }


    /**
     * @Function: 我的记录
     */
    public void getMyRecord(String tag, ResultCallback<UpdateCardInfo> callback) {
        // Uses the same bean type and handler as getHomepage; only the endpoint differs.
        CanOkHttp.getInstance().setTag(tag)
                .setCacheType(0).url(ApiUrls.buildSecureUrl("api/v1/comics/chasing/get_my_record"))
                .get().setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int errorType, int errorCode, String msg) {
                        if (callback != null) {
                            callback.onFail(new Throwable(errorType == 2 ? App.getInstance().getString(R.string.msg_network_error) : msg));
                        }
                    }

                    @Override
                    public void onResponse(Object o) {
                        // Same shared parsing and failure rules as the homepage response.
                        parseResult(o,callback);
                    }
                });
    }


    /**
     * @Function: 兑换
     */
    public void buyCombo(String tag, int id, ResultCallback<Object> callback) {
        // The only POST here; it sends the combo id as the chasing_combo_id parameter.
        CanOkHttp.getInstance().setTag(tag)
                .setCacheType(0).url(ApiUrls.buildSecureUrl("api/v1/comics/chasing/buy"))
                .add("chasing_combo_id", id)
                .post().setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int errorType, int errorCode, String msg) {
                        if (callback != null) {
                            // Transport failures map exactly as for the GET requests above.
                            callback.onFail(new Throwable(errorType == 2 ? App.getInstance().getString(R.string.msg_network_error) : msg));
                        }
                    }

                    @Override
                    public void onResponse(Object o) {
                        if (callback == null) {
                            return;
                        }
                        try {
                            ResultBean result = ComicUtils.parseResultBean(o);
                            if (result != null) {
                                if (result.status == 0) {
                                    // The response data is never read; success is decided by
                                    // status alone and always reports null.
                                    callback.onSuccess(null);
                                } else {
                                    callback.onFail(new Throwable(TextUtils.isEmpty(result.msg) ? App.getInstance().getString(R.string.msg_network_error) : result.msg));
                                }
                            } else {
                                // A body that does not yield a ResultBean counts as failure, even
                                // though no data is needed.
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
                        }
                    }
                });
    }

}
