/*
 * Client side of the comic comment feature. It fetches comment lists, hot lists, single comments
 * and counts. It publishes comments, with an optional image sent to OSS first, and handles praise,
 * delete, report and image-verification calls. Most network methods share one pattern: parse the
 * reply into a ResultBean, and on a status matched by isAuthError call refreshUserInfo, then run
 * again once with retry true, which calls reInit on the request. Lists pass through
 * processComments on a thread pool before callers receive them. Static helpers keep drafts, report
 * reasons and recent publish times in ACache.
 */
package com.welbeno.welsara.icartoon.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.cache.ACache;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.comment.bean.CommentPublishBean;
import com.welbeno.welsara.comment.bean.CommentReportReason;
import com.welbeno.welsara.comment.bean.CommentTitle;
import com.welbeno.welsara.event.EventCommentDelete;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.CommentBean;
import com.welbeno.welsara.icartoon.model.CommentImageAuthBean;
import com.welbeno.welsara.icartoon.model.CommentPostBean;
import com.welbeno.welsara.icartoon.model.CommentUserBean;
import com.welbeno.welsara.icartoon.model.OtherInterfaceApi;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.VerificationBean;
import com.welbeno.welsara.icartoon.service.oss.OssService;
import com.welbeno.welsara.icartoon.service.oss.param.CommentParam;
import com.welbeno.welsara.icartoon.ui.comment.request.CommentDeleteRequest;
import com.welbeno.welsara.icartoon.ui.comment.request.CommentPraiseRequest;
import com.welbeno.welsara.icartoon.ui.comment.request.CommentPublicRequest;
import com.welbeno.welsara.icartoon.ui.comment.request.GetCommentCountRequest;
import com.welbeno.welsara.icartoon.ui.comment.request.GetCommentsRequest;
import com.welbeno.welsara.icartoon.ui.comment.request.GetHotCommentsRequest;
import com.welbeno.welsara.icartoon.ui.comment.request.GetVerificationRequest;
import com.welbeno.welsara.icartoon.ui.comment.request.OssAuthRequest;
import com.welbeno.welsara.icartoon.ui.comment.request.VerifyRequest;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.CommentSpanUtils;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.welbeno.welsara.task.TaskUpManager;
import com.welsara.business.analytics.api.report.SensorsAnalyticsAPI;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.MainHandler;
import com.cytatro.utils.PrefsUtils;
import com.cytatro.utils.RxUtils;
import com.cytatro.utils.SingletonCache;

import app.api.ApiUrls;
import config.AppConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import com.cytatro.utils.LogUtils;
import callback.DataCallback;

/**
 * The instance methods use the stored Context. The static preference flags and cache helpers use
 * App.getInstance(), so they can be called without an instance.
 */
public class CommentAuthCenter {

    /**
     * Callback for publishing. onFail receives a non-auth server status other than 1, with the
     * reply's msg, or its message when msg is empty. onError covers transport, parse and repeated
     * auth failures, and the -11 rate-limit code.
     */
    public interface PublishCallback extends CommentAuthCallback {
        void onFail(int code, String msg);
    }

    /**
     * getComments and getHotComments detect this sub-interface with instanceof. onTitle gets the
     * CommentTitle parsed from the reply's data2 and is called just before onSuccess delivers the
     * list.
     */
    public interface ListCallback extends CommentAuthCallback {
        void onTitle(CommentTitle commentTitle);
    }

    /**
     * The onSuccess payload is untyped and depends on the caller. It can be a List of CommentBean,
     * a Long count, a ResultBean, an okhttp Response, a VerificationBean, a Set of user ids, a
     * UserBean or an uploaded image name with a size suffix.
     */
    public interface CommentAuthCallback {
        void onSuccess(Object bean);

        /**
         * Most failures pass -1. publishComment passes -11 when rate limited, and doPublish passes
         * the server status after a failed retry. getCommentCount and refreshUserInfo may pass the
         * HTTP layer's error code.
         */
        void onError(int status);
    }

    /**
     * Log tag used by refreshUserInfo and getComments.
     */
    private final String tag = "CommentAuthCenter";
    /**
     * Builds comment spans, constructs the OSS upload parameters, is passed to the user-info
     * requests, and serves as the HTTP tag in getCommentCount.
     */
    private Context context;
    /**
     * Default-preference key shared by hasClickedTaolun and setHadClickedTaolun. Both flags read
     * false until they are first written.
     */
    private static final String HAD_CLICK_KEY = "SAVE_HAD_CLICK_BUTTON_TAOLUN";
    private static final String SELECTED_NEW_KEY = "SAVE_SELECTED_NEW";

    public CommentAuthCenter(Context context) {
        this.context = context;
    }

    /**
     * Reads the flag from default preferences through the application instance, not the stored
     * context, so it works from static code.
     */
    public static boolean hasClickedTaolun(){
        return PrefsUtils.getInstance().getDefaultBoolean(App.getInstance(), HAD_CLICK_KEY,false);
    }
    /**
     * Counterpart of setSelectedNew; the two must keep using SELECTED_NEW_KEY.
     */
    public static boolean hasSelectedNew(){
        return PrefsUtils.getInstance().getDefaultBoolean(App.getInstance(), SELECTED_NEW_KEY,false);
    }
    /**
     * Writes the value hasClickedTaolun reads back; the two must keep using HAD_CLICK_KEY.
     */
    public static void setHadClickedTaolun(boolean enable){
        PrefsUtils.getInstance().putDefaultBoolean(App.getInstance(), HAD_CLICK_KEY,enable);
    }
    public static void setSelectedNew(boolean enable){
        PrefsUtils.getInstance().putDefaultBoolean(App.getInstance(), SELECTED_NEW_KEY,enable);
    }

    // statuses that trigger a user refresh and a single retry
    final boolean isAuthError(ResultBean resultBean) {
        // Only these four status values match. Every caller tests resultBean for null first,
        // because status is read here without a guard.
        int status = resultBean.status;
        return 4 == status
                || 6 == status
                || 201 == status
                || 2008 == status;
    }

    /**
     * Runs on the shared ThreadPool and changes each CommentBean in place: it resolves reply ids,
     * strips reply tags from content and builds contentSpan. It then passes the set of user ids it
     * met to callback.onSuccess through the FutureListener. Callers wait for that callback before
     * delivering beans, as getComments, getHotComments and getComment do. onError is never called
     * from here.
     */
    final void processComments(int ssidType, long relateId, List<CommentBean> comments,
                               final CommentAuthCallback callback) {
        // Callers pass a copied list, but the beans in it are the caller's own objects, so every
        // rewrite is visible in the caller's list as well.
        final List<CommentBean> list = comments;
        ThreadPool.getInstance().submit(new Job<Set<Long>>() {
            @Override
            public Set<Long> run() {
                // A HashSet keeps each author or reply-target id once; the contains checks below
                // do not change the result.
                Set<Long> commentUsers = new HashSet<>();
                for (int i = 0; i < list.size(); i++) {
                    CommentBean bean = list.get(i);
                    // parseReplyId is called before content is rewritten below, so it sees the
                    // content as received from the server.
                    CommentSpanUtils.parseReplyId(bean);
                    if (!commentUsers.contains(bean.useridentifier)) {
                        commentUsers.add(bean.useridentifier);
                    }
                    if (!commentUsers.contains(bean.replyUserId)) {
                        commentUsers.add(bean.replyUserId);
                    }
                    // Removes every {reply:...} tag, matching across line breaks and stopping at
                    // the first closing brace. For example "{reply:abc}nice" becomes "nice".
                    // content must be non-null here, because replaceAll is called on it directly.
                    bean.content = bean.content.replaceAll("\\{reply:[\\s\\S]+?\\}", "");
                    // The span is built from the stripped text, so reply tags never reach the
                    // displayed span.
                    bean.contentSpan = CommentSpanUtils.buildCommentContent(context, bean.content);
                }
                return commentUsers;
            }
        }, new FutureListener<Set<Long>>() {
            @Override
            public void onFutureDone(@Nullable Set<Long> commentUsers) {
                if (callback != null) {
                    callback.onSuccess(commentUsers);
                }
            }
        });
    }

    /**
     * Fetches author profiles for the given ids in one request. It attaches commentUserBean for
     * each author and replyUserName for each reply target. A null id set, or one that is empty
     * once 0 is removed, returns the comments at once without a request. The set passed in is
     * modified.
     */
    private void loadCommentUsers(int relateType, long relateId, final List<CommentBean> comments, Set<Long> userIds,
                                  final CommentAuthCallback callback) {
        if (userIds == null) {
            if (callback == null) return;
            callback.onSuccess(comments);
            return;
        }
        // 0 stands for "no user" and is not requested
        if (userIds.contains(0L)) {
            // Removing 0 before the emptiness check means a set holding only 0 ends the call
            // without a request.
            userIds.remove(0L);
        }
        if (userIds.isEmpty()) {
            if (callback == null) return;
            callback.onSuccess(comments);
            return;
        }
        // Each id is sent as a repeated userids parameter, so the ids {5, 9} produce two userids
        // entries in one query.
        CanOkHttp httpKit = CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("userapi/info/v1/user_infos"));
        for (Long userId : userIds) {
            httpKit.addRepeat("userids", String.valueOf(userId));
        }
        httpKit.add("appId", String.valueOf(AppConfig.APP_ID));
        httpKit.add("relationId", String.valueOf(relateId));
        httpKit.add("opreateType", String.valueOf(relateType));
        httpKit.setCacheType(0).get(2).setCallBack(new CanSimpleCallBack() {
            @Override
            public void onResponse(Object result) {
                super.onResponse(result);
                ResultBean resultBean;
                try {
                    // A parse error is caught and turned into a null bean, which ends the call
                    // with onError(-1) just below.
                    resultBean = ComicUtils.parseResultBean(result);
                } catch (Throwable e) {
                    e.printStackTrace();
                    resultBean = null;
                }
                if (resultBean == null) {
                    callback.onError(-1);
                    return;
                }
                // This endpoint signals success with status 0, unlike the comment endpoints, which
                // expect 1. On any other status the comments are still delivered, without user
                // data.
                if (resultBean.status == 0) {
                    List<CommentUserBean> users = JSON.parseArray(resultBean.data, CommentUserBean.class);
                    for (CommentBean comment : comments) {
                        for (CommentUserBean user : users) {
                            // Uid is a string parsed with Long.valueOf, so a non-numeric Uid
                            // throws inside this callback. Each comment is checked against each
                            // user, so one pass can fill both the author bean and the reply name.
                            if (Long.valueOf(user.Uid).longValue() == comment.useridentifier) {
                                comment.commentUserBean = user;
                            }
                            if (Long.valueOf(user.Uid).longValue() == comment.replyUserId) {
                                comment.replyUserName = user.Uname;
                            }
                        }
                    }
                }
                if (callback == null) return;
                callback.onSuccess(comments);
            }
        });
    }

    /**
     * Appends the current time to the list stored under SAVE_COMMENT_LIMIT in the data cache and
     * keeps the newest three entries. isCommentRateLimited reads the same key, and doPublish calls
     * this after a successful publish.
     */
    final void recordCommentTime() {
        ACache cache = ComicUtils.getDataCache(App.getInstance().getApplicationContext());
        if (cache == null) return;
        final String cacheKey = "SAVE_COMMENT_LIMIT";
        ArrayList<Long> list = (ArrayList<Long>) cache.getAsObject(cacheKey);
        if (list == null) list = new ArrayList<>();
        list.add(System.currentTimeMillis());
        // Trimming example: [t1, t2, t3, t4] becomes [t2, t3, t4] via subList(1, 4). The subList
        // view is copied into a new ArrayList because reads cast the stored object to ArrayList,
        // and a view is not one.
        if (list.size() > 3) {
            List<Long> record = list.subList(list.size() - 3, list.size());
            list = new ArrayList<>();
            list.addAll(record);
        }
        ComicUtils.putCacheAsync(cacheKey, list);
    }

    /**
     * Returns true when the third-newest stored publish time is within 60 seconds, meaning three
     * comments in the last minute. With fewer than three entries, before stays 0, now minus 0 far
     * exceeds 60000, and publishing is allowed. Example: stored times at 10 s, 30 s and 50 s. At
     * 65 s the oldest is 55 s old, so publishing is limited; at 71 s it is 61 s old, so it is
     * allowed. A missing cache returns false.
     */
    private boolean isCommentRateLimited() {
        ACache cache = ComicUtils.getDataCache(App.getInstance().getApplicationContext());
        if (cache == null) return false;
        final String cacheKey = "SAVE_COMMENT_LIMIT";
        ArrayList<Long> list = (ArrayList<Long>) cache.getAsObject(cacheKey);
        if (list == null) list = new ArrayList<>();
        long now = System.currentTimeMillis();
        long before = 0;
        // Index of the third-newest entry. Because recordCommentTime trims the list to three, this
        // is index 0 once three times are stored.
        int index = list.size() - 3;
        if (index >= 0) {
            before = list.get(index);
        }
        return now - before <= 60000L;
    }

    /**
     * Key for report reasons in the per-user cache, shared by cacheReportReasons and
     * loadCachedReportReasons.
     */
    private static final String REPORT_REASON_KEY = "COMMENT_REPORT_REASON";

    /**
     * Writes the list on the ThreadPool, off the calling thread. Null or empty lists are not
     * written, so a previously cached list stays in place.
     */
    private void cacheReportReasons(final ArrayList<CommentReportReason.CommentReportReasonItem> reasons) {
        if (reasons == null || reasons.isEmpty()) return;
        ThreadPool.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                ACache cache = ComicUtils.getUserCache(App.getInstance().getApplicationContext());
                if (cache != null) cache.put(REPORT_REASON_KEY, reasons);
                return false;
            }
        });
    }

    /**
     * Reads cached report reasons on the ThreadPool and delivers them through callback. A missing
     * cache or entry yields an empty list rather than null. The submitted job is registered with
     * RxUtils under group.
     */
    public static void loadCachedReportReasons(String group, final SimpleResultCallback<List<CommentReportReason.CommentReportReasonItem>> callback) {
        RxUtils.addDisposable(group,
                ThreadPool.getInstance().submit(new Job<ArrayList<CommentReportReason.CommentReportReasonItem>>() {
                    @Override
                    public ArrayList<CommentReportReason.CommentReportReasonItem> run() {
                        ArrayList<CommentReportReason.CommentReportReasonItem> list = null;
                        ACache cache = ComicUtils.getUserCache(App.getInstance().getApplicationContext());
                        if (cache != null) {
                            Object object = cache.getAsObject(REPORT_REASON_KEY);
                            if (object != null) list = (ArrayList<CommentReportReason.CommentReportReasonItem>) object;
                        }
                        // Normalising to an empty list means onFutureDone's non-null check passes
                        // and the callback fires even when nothing was cached.
                        if (list == null) list = new ArrayList<>();
                        return list;
                    }
                }, new FutureListener<ArrayList<CommentReportReason.CommentReportReasonItem>>() {
                    @Override
                    public void onFutureDone(ArrayList<CommentReportReason.CommentReportReasonItem> arrayList) {
                        if (callback != null && arrayList != null) {
                            callback.onSuccess(arrayList);
                        }
                    }
                }));
    }

    /**
     * Stores a comment draft in the per-user cache, on the ThreadPool, under cacheKey.
     * loadCachedPublish reads it back with the same ssid, relateId and ssidType.
     */
    public static void cacheCommentPublish(final long ssid, final long relateId, final int ssidType, CommentPublishBean bean) {
        final CommentPublishBean publishBean = bean;
        ThreadPool.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                ACache cache = ComicUtils.getUserCache(App.getInstance().getApplicationContext());
                if (cache != null) {
                    cache.put(cacheKey(ssid, relateId, ssidType), publishBean);
                }
                return false;
            }
        });
    }

    /**
     * Joins the current uid and the three ids by string concatenation, which keeps drafts apart
     * per user. For uid "u7", ssid 12, relateId 3 and ssidType 0 the key is "u71230".
     */
    private static String cacheKey(long ssid, long relateId, int ssidType) {
        final String uid = UserManager.getInstance().getUid();
        return uid + ssid + relateId + ssidType;
    }

    /**
     * Loads the draft saved by cacheCommentPublish on the ThreadPool. If none exists a new empty
     * CommentPublishBean is delivered, so callback.onSuccess always gets a non-null bean.
     */
    public static void loadCachedPublish(String group, final long ssid, long relateId, int ssidType,
                                         final ResultCallback<CommentPublishBean> callback) {
        final long relate = relateId;
        final int type = ssidType;
        RxUtils.addDisposable(group,
                ThreadPool.getInstance().submit(new Job<CommentPublishBean>() {
                    @Override
                    public CommentPublishBean run() {
                        CommentPublishBean bean = null;
                        ACache cache = ComicUtils.getUserCache(App.getInstance().getApplicationContext());
                        if (cache != null) {
                            Object object = cache.getAsObject(cacheKey(ssid, relate, type));
                            if (object != null) bean = (CommentPublishBean) object;
                        }
                        if (bean == null) bean = new CommentPublishBean();
                        return bean;
                    }
                }, new FutureListener<CommentPublishBean>() {
                    @Override
                    public void onFutureDone(CommentPublishBean bean) {
                        if (callback != null && bean != null) {
                            callback.onSuccess(bean);
                        }
                    }
                }));
    }

    /**
     * Asks the image-auth endpoint for temporary OSS credentials, then uploads the file at
     * imagePath with OssService. On success the callback gets the object name from the auth reply
     * followed by the size suffix. HTTP, parse and upload failures, and an auth status on a retry,
     * report onError(-1).
     */
    private void uploadImage(final String imagePath, final OssAuthRequest request, final CommentAuthCallback callback, final boolean retry) {
        if (retry) {
            request.reInit();
        }
        final String bracket = "&";
        // inJustDecodeBounds makes decodeFile read only the image header, so outHeight and
        // outWidth are filled without loading pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        String height = String.valueOf(options.outHeight);
        String width = String.valueOf(options.outWidth);
        // Height comes before width. An image 800 pixels tall and 600 wide gives "&800x600", which
        // is appended to the returned image name.
        final String sizeSuffix = bracket + height + "x" + width;
        OtherInterfaceApi interfaceApi = SingletonCache.get(NoticeWelfareLogic.class).getOtherInterfaceApi();
        String imageUrl;
        // A non-empty ossAuthImageUrl from the remote interface config replaces the fixed default
        // endpoint.
        if (interfaceApi != null && !TextUtils.isEmpty(interfaceApi.ossAuthImageUrl)) {
            imageUrl = interfaceApi.ossAuthImageUrl;
        } else {
            imageUrl = "https://community.comic.example/oss/commentimage/";
        }
        CanOkHttp.getInstance().url(imageUrl)
                .add("userIdentifier", String.valueOf(request.getUserIdentifier()))
                .add("userloglevel", String.valueOf(request.getUserloglevel()))
                .add("appId", String.valueOf(request.getAppId()))
                .add("level", request.getLevel())
                .add("siteId", String.valueOf(request.getSiteId()))
                .add("ssid", String.valueOf(request.getSsid()))
                .add("operate", request.getOperate())
                .setCacheType(0)
                .get(2).setCallBack(new CanSimpleCallBack() {
            @Override
            public void onFailure(int status, int error, String msg) {
                if (callback == null) return;
                callback.onError(-1);
            }

            @Override
            public void onResponse(Object result) {
                if (callback == null) return;
                final ResultBean resultBean = ComicUtils.parseResultBean(result);
                if (resultBean == null) {
                    callback.onError(-1);
                    return;
                }
                // This is the only auth check here. When retry is false, an auth status is not
                // handled separately and the code goes on to parse data.
                if (isAuthError(resultBean) && retry) {
                    callback.onError(-1);
                    return;
                }
                try {
                    // data must hold the key pair, security token, expiration, bucket name and
                    // object name. A parse failure or null bean lands in the catch and reports -1.
                    final CommentImageAuthBean authBean = JSON.parseObject(resultBean.data, CommentImageAuthBean.class);
                    OSSFederationToken token = new OSSFederationToken(authBean.AccessKeyId, authBean.AccessKeySecret,
                            authBean.SecurityToken, authBean.Expiration);
                    // The bucket comes from the auth reply, so the server picks both the bucket
                    // and the object name.
                    CommentParam param = new CommentParam(context, authBean.BucketName, token);
                    OssService ossService = new OssService(param);
                    // authBean.Image is both the upload target name and the value passed back on
                    // success.
                    ossService.uploadFile(authBean.Image, imagePath, new OssService.UploadCallback() {
                        @Override
                        public void onFailure() {
                            callback.onError(-1);
                        }

                        @Override
                        public void onSuccess() {
                            callback.onSuccess(authBean.Image + sizeSuffix);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(-1);
                }
            }
        });
    }

    /**
     * Posts the comment as JSON with the request's Authorization header and forces a network
     * fetch. The body is read on OkHttp's background thread, and every callback call is posted to
     * the main thread through MainHandler. On an auth status, the first attempt refreshes the user
     * and repeats with retry true; a second auth status reports onError with that status.
     */
    final void doPublish(final CommentPublicRequest request,
                         final PublishCallback callback,
                         final boolean retry) {
        // reInit runs only on the repeated call, after refreshUserInfo has succeeded, so the same
        // request object is reinitialised before it is serialised again.
        if (retry) {
            request.reInit();
        }
        String sUrl = ApiUrls.buildSecureUrl("api/v1/comics/comments");
        // FatherId is added to the query string, and the JSON body is fastjson's serialisation of
        // the whole request object.
        String url = sUrl + "?FatherId=" + request.getFatherId();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), JSON.toJSONString(request));
        Request request_ = new Request.Builder().url(url)
                .addHeader("Authorization", request.getAuthorization())
                .cacheControl(CacheControl.FORCE_NETWORK).post(body).build();
        CanOkHttp.getInstance().getHttpClient().newCall(request_).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback == null) return;
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(-1);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (callback == null) return;
                // string() reads and closes the body, so the Response later passed to onSuccess
                // has no readable body left.
                final ResultBean bean = ComicUtils.parseResultBean(response.body().string());
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (bean == null) {
                            callback.onError(-1);
                            return;
                        }
                        // If the user refresh itself fails, the original auth status is reported,
                        // not the refresh's error.
                        if (isAuthError(bean)) {
                            if (retry) {
                                callback.onError(bean.status);
                            } else {
                                refreshUserInfo(new CommentAuthCallback() {
                                    @Override
                                    public void onSuccess(Object authUser) {
                                        doPublish(request, callback, true);
                                    }

                                    @Override
                                    public void onError(int status) {
                                        callback.onError(bean.status);
                                    }
                                });
                            }
                            return;
                        }
                        // Status 1 is the only success. Any other non-auth status is a server
                        // rejection, passed to onFail with msg, or with message when msg is empty.
                        if (1 != bean.status) {
                            callback.onFail(bean.status, TextUtils.isEmpty(bean.msg) ? bean.message : bean.msg);
                            return;
                        }
                        // A top-level comment (fatherId 0) posts ACTION_COMMENT_COMMENT. A reply
                        // posts ACTION_COMMENT_REPLY with the parent id under intent_type. The
                        // Intent goes out on EventBus, not as an Android broadcast.
                        Intent intent = null;
                        if (0 == request.getFatherId()) {
                            intent = new Intent("ACTION_COMMENT_COMMENT");
                        } else {
                            intent = new Intent("ACTION_COMMENT_REPLY");
                            intent.putExtra("intent_type", request.getFatherId());
                        }
                        // After a success, listeners are notified first. Then the publish time is
                        // recorded for the rate limit, success is reported, and finally task and
                        // analytics reporting run. Any throw in these steps is caught and reported
                        // as onError(-1).
                        try {
                            EventBus.getDefault().post(intent);
                            recordCommentTime();
                            callback.onSuccess(response);
                            // The ssid is turned into a string by appending an empty string; the
                            // same id is reported to analytics next.
                            TaskUpManager.getInstance().fetchTaskForComic(request.getSsid()+"", 33,-1);
                            SensorsAnalyticsAPI.getInstance().report(String.valueOf(request.getSsid()), "comic", "", null, "comment", "1", "1", null);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            callback.onError(-1);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reloads the user before an auth retry. With no current user it requests device user info;
     * otherwise it requests user info by type 3. Success forwards the UserBean. Failure reports -1
     * in the first branch and the library's errorCode in the second, where a null bean also counts
     * as failure.
     */
    final void refreshUserInfo(final CommentAuthCallback callback) {
        LogUtils.log(tag, "refreshUserInfo start.");
        if (UserManager.getInstance().getUser() == null) {
            SingletonCache.get(UserLoginHelper.class).requestDeviceUserInfo(context, new DataCallback<UserBean>() {
                @Override
                public void onSuccess(UserBean bean, int position, String tag) {
                    if (callback != null) {
                        callback.onSuccess(bean);
                    }
                }

                @Override
                public void onFailure(int status, int errorCode, String tag) {
                    if (callback != null) {
                        callback.onError(-1);
                    }
                }
            });
        } else {
            SingletonCache.get(UserLoginHelper.class).requestUserInfoByType(context, 3, new DataCallback<UserBean>() {
                @Override
                public void onSuccess(UserBean bean, int position, String tag) {
                    if (bean != null) {
                        callback.onSuccess(bean);
                    } else if (callback != null) {
                        callback.onError(-1);
                    }
                }

                @Override
                public void onFailure(int status, int errorCode, String tag) {
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }
    }

    /**
     * Checks the rate limit, copies the fields of commentPostBean into a new CommentPublicRequest,
     * then either uploads the image first or posts at once. The image is used only when commentImg
     * names an existing file. If the upload fails, the comment is still posted without it.
     */
    public void publishComment(final String commentImg, final CommentPostBean commentPostBean, final PublishCallback callback) {
        boolean hasImage = !TextUtils.isEmpty(commentImg) && new File(commentImg).exists();
        final CommentPublicRequest request = new CommentPublicRequest();
        // A rate-limited publish stops here with -11 before anything is built or sent. The check
        // uses the times stored by recordCommentTime.
        if (isCommentRateLimited() && callback != null) {
            callback.onError(-11);
            return;
        }
        // Link tags in the content go through replaceLinkTags before the content is set on the
        // request; the other fields are copied unchanged.
        String content = CommentSpanUtils.replaceLinkTags(commentPostBean.content);
        request.setSsid(commentPostBean.ssid);
        request.setSsidType(commentPostBean.ssidType);
        request.setFatherId(commentPostBean.fatherid);
        request.setTitle(commentPostBean.title);
        request.setContent(content);
        request.setUrl(commentPostBean.url);
        request.setReplyName(commentPostBean.replyName);
        request.setSelfName(commentPostBean.selfName);
        request.setOpreateId(commentPostBean.opreateId);
        request.setStarId(commentPostBean.starId);
        request.setSatelliteId(commentPostBean.satelliteId);
        request.setRelateId(commentPostBean.relateId);
        // image_arr entries are appended to the request's own list rather than replacing it.
        request.image_arr.addAll(commentPostBean.image_arr);
        request.chapter_cover = commentPostBean.chapter_cover;
        request.chapter_id = commentPostBean.chapter_id;
        request.chapter_name = commentPostBean.chapter_name;
        request.comment_type = commentPostBean.comment_type;
        request.reply_comment_id = commentPostBean.reply_comment_id;
        if (hasImage) {
            OssAuthRequest ossAuthRequest = new OssAuthRequest();
            ossAuthRequest.setSsid(commentPostBean.ssid);
            uploadImage(commentImg, ossAuthRequest, new CommentAuthCallback() {
                @Override
                public void onSuccess(Object image) {
                    // The value is the uploaded object name with its height-x-width suffix. It is
                    // added to commentPostBean.images, which changes the caller's bean too, and
                    // that whole list becomes the request's images.
                    String reSizeImg = (String) image;
                    commentPostBean.images.add(reSizeImg);
                    request.setImages(commentPostBean.images);
                    doPublish(request, callback, false);
                }

                @Override
                public void onError(int status) {
                    // An upload failure does not stop the comment; it is posted without the new
                    // image.
                    doPublish(request, callback, false);
                }
            }, false);
        } else {
            doPublish(request, callback, false);
        }
    }

    /**
     * Posts the user's verification answer as JSON with the Authorization header. A non-empty
     * validImageUrl from the remote config replaces the default endpoint. Callback calls are moved
     * to the main thread. Status 1 delivers the ResultBean, and every failure, including a second
     * auth status, reports -1.
     */
    public void verifyCode(final VerifyRequest request,
                           final CommentAuthCallback callback, final boolean retry) {
        if (retry) {
            request.reInit();
        }
        String url = "https://community.comic.example/verification/verify/";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                JSON.toJSONString(request));
        OtherInterfaceApi interfaceApi = SingletonCache.get(NoticeWelfareLogic.class).getOtherInterfaceApi();
        if (interfaceApi != null && !TextUtils.isEmpty(interfaceApi.validImageUrl)) {
            url = interfaceApi.validImageUrl;
        }
        Request request_ = new Request.Builder().url(url)
                .addHeader("Authorization", request.getAuthorization())
                .cacheControl(CacheControl.FORCE_NETWORK).post(body).build();
        CanOkHttp.getInstance().getHttpClient().newCall(request_).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback == null) return;
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(-1);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback == null) return;
                final ResultBean bean = ComicUtils.parseResultBean(response.body().string());
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (bean == null) {
                            callback.onError(-1);
                            return;
                        }
                        // One user refresh and one repeat with retry true; a failed refresh or a
                        // repeated auth status ends with -1.
                        if (isAuthError(bean)) {
                            if (retry) {
                                callback.onError(-1);
                            } else {
                                refreshUserInfo(new CommentAuthCallback() {
                                    @Override
                                    public void onSuccess(Object bean) {
                                        verifyCode(request, callback, true);
                                    }

                                    @Override
                                    public void onError(int status) {
                                        callback.onError(-1);
                                    }
                                });
                            }
                            return;
                        }
                        if (1 != bean.status) {
                            callback.onError(-1);
                            return;
                        }
                        callback.onSuccess(bean);
                    }
                });
            }
        });
    }

    /**
     * Fetches verification image data by GET, sending the user and site fields of request as query
     * parameters along with the Authorization header. A non-empty getImageVerificationCodeUrl
     * overrides the default endpoint. Status 1 parses data into a VerificationBean for onSuccess.
     * Parse errors, other statuses and a second auth status report -1.
     */
    public void requestVerificationImage(final GetVerificationRequest request,
                                         final CommentAuthCallback callback, final boolean retry) {
        if (retry) {
            request.reInit();
        }
        String url = "https://community.comic.example/verification/get/";
        OtherInterfaceApi interfaceApi = SingletonCache.get(NoticeWelfareLogic.class).getOtherInterfaceApi();
        if (interfaceApi != null && !TextUtils.isEmpty(interfaceApi.getImageVerificationCodeUrl)) {
            url = interfaceApi.getImageVerificationCodeUrl;
        }
        CanOkHttp.getInstance().url(url)
                .addHeader("Authorization", request.getAuthorization())
                .add("userIdentifier", request.getUserIdentifier())
                .add("userloglevel", String.valueOf(request.getUserloglevel()))
                .add("appId", request.getAppId())
                .add("level", request.getLevel())
                .add("siteId", String.valueOf(request.getSiteId()))
                .add("verificaType", String.valueOf(request.getVerificaType()))
                .setCacheType(0)
                .get(2).setCallBack(new CanSimpleCallBack() {
            @Override
            public void onFailure(int status, int error, String msg) {
                super.onFailure(status, error, msg);
                if (callback == null) return;
                callback.onError(-1);
            }

            @Override
            public void onResponse(Object result) {
                super.onResponse(result);
                if (callback == null) return;
                final ResultBean resultBean = ComicUtils.parseResultBean(result);
                if (resultBean == null) {
                    callback.onError(-1);
                    return;
                }
                // Same single refresh-and-repeat rule as the other calls; the repeat passes retry
                // true, so it cannot loop.
                if (isAuthError(resultBean)) {
                    if (retry) {
                        callback.onError(-1);
                    } else {
                        refreshUserInfo(new CommentAuthCallback() {
                            @Override
                            public void onSuccess(Object bean) {
                                requestVerificationImage(request, callback, true);
                            }

                            @Override
                            public void onError(int status) {
                                callback.onError(-1);
                            }
                        });
                    }
                    return;
                }
                if (1 != resultBean.status) {
                    callback.onError(-1);
                    return;
                }
                try {
                    final VerificationBean verificationBean =
                            JSON.parseObject(resultBean.data, VerificationBean.class);
                    callback.onSuccess(verificationBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(-1);
                }
            }
        });
    }

    /**
     * Loads one comment by id through the typed JsonCallBack, with up to three retries and group
     * as the tag. A status 0 reply, or a null result, is treated as success. Any other status
     * reports the network-error message through onFail. The comment still goes through
     * processComments, so its content and span are prepared before delivery.
     */
    public void getComment(String group, long commentId, final SimpleResultCallback<CommentBean> callback) {
        String url = ApiUrls.buildSecureUrl("api/v1/comics/comments/get_comment");
        CanOkHttp.getInstance().url(url)
                .add("comment_id", commentId)
                .setCacheType(0)
                .setTag(group)
                .setMaxRetry(3)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<CommentBean>>() {

                    @Override
                    public void onFailure(int code, int flag, String reason) {
                        super.onFailure(code, flag, reason);
                        if (callback != null) {
                            callback.onFail(new Throwable(App.getInstance().getString(
                                    R.string.msg_network_error)));
                        }
                    }

                    @Override
                    public void onSuccess(final BaseResult<CommentBean> result) {
                        List<CommentBean> list = new ArrayList<>();
                        // With a null result or null data the list stays empty, and the callback
                        // later receives null.
                        if (result == null || result.status == 0) {
                            if (result != null && result.data != null) {
                                list.add(result.data);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(
                                        R.string.msg_network_error)));
                            }
                            return;
                        }
                        // Relate type and id are passed as 0 here. Both outcomes deliver
                        // result.data, because only the in-place bean rewrite is needed, not the
                        // id set.
                        processComments(0, 0, list, new CommentAuthCallback() {
                            @Override
                            public void onSuccess(Object bean) {
                                if (callback != null) {
                                    callback.onSuccess(result != null ? result.data : null);
                                }
                            }

                            @Override
                            public void onError(int status) {
                                if (callback != null) {
                                    callback.onSuccess(result != null ? result.data : null);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Loads one page of comments using the page, size, sort, comment type and father id in the
     * request. Status 1 parses data into a list and data2 into a CommentTitle. The list's beans
     * are then rewritten by processComments before the callback gets the list, and the title too
     * for a ListCallback. A null parsed list becomes an empty one. An auth status refreshes the
     * user and repeats once with retry true.
     */
    public void getComments(final String group, final GetCommentsRequest getCommentsRequest, final CommentAuthCallback callback, final boolean retry) {
        LogUtils.log(tag, "getCommentsCount start.");
        // These values are read before reInit and are reused in the reply handler to choose the
        // relate type and id.
        final int ssidType = getCommentsRequest.getSsidType();
        final int typeRelateId = getCommentsRequest.getUserRelationId();
        final long defaultRelateId = getCommentsRequest.getSsid();
        if (retry) {
            getCommentsRequest.reInit();
        }
        String url = ApiUrls.buildSecureUrl("api/v1/comics/comments/list");
        CanOkHttp httpKit = CanOkHttp.getInstance().url(url)
                .add("appId", String.valueOf(getCommentsRequest.getAppId()))
                .add("page", String.valueOf(getCommentsRequest.getPage()))
                .add("pagesize", String.valueOf(getCommentsRequest.getPageSize()))
                .add("ssid", String.valueOf(defaultRelateId))
                .add("ssidType", String.valueOf(ssidType))
                .add("sorttype", String.valueOf(getCommentsRequest.getSortType()))
                .add("commentType", String.valueOf(getCommentsRequest.getCommentType()))
                .add("FatherId", String.valueOf(getCommentsRequest.getFatherId()))
                .add("udid", ComicUtils.getDeviceId())
                .add("uid", UserManager.getInstance().getUid())
                .add("isWater", String.valueOf(getCommentsRequest.getIsWater()));
        // relateId is sent only when it is non-empty.
        if(!TextUtils.isEmpty(getCommentsRequest.getRelateId())){
            httpKit.add("relateId", getCommentsRequest.getRelateId());
        }
        httpKit.setCacheType(0)
                .setTag(group)
                .get(2)
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int status, int error, String msg) {
                        super.onFailure(status, error, msg);
                        LogUtils.log(tag, "getComments failed.");
                        if (callback == null) return;
                        callback.onError(-1);
                    }

                    @Override
                    public void onResponse(Object result) {
                        super.onResponse(result);
                        if (callback == null) return;
                        final ResultBean resultBean = ComicUtils.parseResultBean(result);
                        if (resultBean == null) {
                            callback.onError(-1);
                            return;
                        }
                        // On an auth status the same group and request object are reused for the
                        // repeated call.
                        if (isAuthError(resultBean)) {
                            if (retry) {
                                callback.onError(-1);
                            } else {
                                refreshUserInfo(new CommentAuthCallback() {
                                    @Override
                                    public void onSuccess(Object bean) {
                                        getComments(group, getCommentsRequest, callback, true);
                                    }

                                    @Override
                                    public void onError(int status) {
                                        callback.onError(-1);
                                    }
                                });
                            }
                            return;
                        }
                        // Status 1 is the only success here; every other status reports -1.
                        if (1 != resultBean.status) {
                            callback.onError(-1);
                            return;
                        }
                        // Maps ssidType to a relate type and id. 0 gives type 1 with the ssid; 1
                        // gives type 2 with the user relation id; any other value keeps type 1 and
                        // the ssid. For ssidType 1, ssid 500 and relation id 7 the pair is (2, 7).
                        int relateType = 1;
                        long relateId = defaultRelateId;
                        switch (ssidType) {
                            case 0:
                                relateType = 1;
                                relateId = defaultRelateId;
                                break;
                            case 1:
                                relateType = 2;
                                relateId = typeRelateId;
                                break;
                        }
                        try {
                            // Parsing errors for either data or data2 fall into the catch below
                            // and report -1.
                            List<CommentBean> comments = JSON.parseArray(resultBean.data, CommentBean.class);
                            final List<CommentBean> list = comments == null ? new ArrayList<CommentBean>() : comments;
                            final CommentTitle title = JSON.parseObject(resultBean.data2, CommentTitle.class);
                            // processComments gets a copy of the list, but the beans are shared,
                            // so the list passed to onSuccess holds the rewritten beans.
                            ArrayList<CommentBean> copy = new ArrayList<>();
                            copy.addAll(list);
                            processComments(relateType, relateId, copy, new CommentAuthCallback() {
                                @Override
                                public void onSuccess(Object bean) {
                                    if (callback instanceof ListCallback)
                                        ((ListCallback) callback).onTitle(title);
                                    // Both outcomes deliver the title first and then the list.
                                    callback.onSuccess(list);
                                }

                                @Override
                                public void onError(int status) {
                                    if (callback instanceof ListCallback)
                                        ((ListCallback) callback).onTitle(title);
                                    callback.onSuccess(list);
                                }
                            });
                        } catch (Exception e) {
                            LogUtils.log(tag, "catch getComments error : " + e.getMessage());
                            callback.onError(-1);
                        }
                    }
                });
    }

    /**
     * Same flow as getComments for the hot-list endpoint, sending contentType instead of sort,
     * comment type and father id. Here the request values are read after reInit, so a repeated
     * call uses the reinitialised request's values.
     */
    public void getHotComments(final String group, final GetHotCommentsRequest startCommentsRequest,
                               final CommentAuthCallback callback, final boolean retry) {
        LogUtils.log(tag, "getHotComments start.");
        if (retry) {
            startCommentsRequest.reInit();
        }
        final int ssidType = startCommentsRequest.getSsidType();
        final int typeRelateId = startCommentsRequest.getUserRelationId();
        final long defaultRelateId = startCommentsRequest.getSsid();
        String url = ApiUrls.buildSecureUrl("api/v1/comics/comments/hotlist");
        CanOkHttp httpKit = CanOkHttp.getInstance().url(url)
                .add("appId", String.valueOf(startCommentsRequest.getAppId()))
                .add("page", String.valueOf(startCommentsRequest.getPage()))
                .add("pagesize", String.valueOf(startCommentsRequest.getPageSize()))
                .add("ssid", String.valueOf(startCommentsRequest.getSsid()))
                .add("contentType", String.valueOf(startCommentsRequest.getContentType()))
                .add("udid", ComicUtils.getDeviceId())
                .add("uid", UserManager.getInstance().getUid())
                .setTag(group)
                        .add("ssidType", String.valueOf(startCommentsRequest.getSsidType()));
        // relateId is sent only when it is non-empty.
        if(!TextUtils.isEmpty(startCommentsRequest.getRelateId())){
            httpKit.add("relateId", startCommentsRequest.getRelateId());
        }
                httpKit.setCacheType(0)
                .get(2)
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int status, int error, String msg) {
                        super.onFailure(status, error, msg);
                        if (callback == null) return;
                        callback.onError(-1);
                    }

                    @Override
                    public void onResponse(Object result) {
                        super.onResponse(result);
                        if (callback == null) return;
                        final ResultBean resultBean = ComicUtils.parseResultBean(result);
                        if (resultBean == null) {
                            callback.onError(-1);
                            return;
                        }
                        if (isAuthError(resultBean)) {
                            if (retry) {
                                callback.onError(-1);
                            } else {
                                refreshUserInfo(new CommentAuthCallback() {
                                    @Override
                                    public void onSuccess(Object bean) {
                                        getHotComments(group, startCommentsRequest, callback, true);
                                    }

                                    @Override
                                    public void onError(int status) {
                                        callback.onError(-1);
                                    }
                                });
                            }
                            return;
                        }
                        if (1 != resultBean.status) {
                            callback.onError(-1);
                            return;
                        }
                        // Same ssidType mapping as getComments: 0 gives type 1 with the ssid, 1
                        // gives type 2 with the user relation id.
                        long relateId = defaultRelateId;
                        int relateType = 1;
                        switch (ssidType) {
                            case 0:
                                relateType = 1;
                                relateId = defaultRelateId;
                                break;
                            case 1:
                                relateType = 2;
                                relateId = typeRelateId;
                                break;
                        }
                        try {
                            List<CommentBean> comments = JSON.parseArray(resultBean.data, CommentBean.class);
                            final List<CommentBean> list = comments == null ? new ArrayList<CommentBean>() : comments;
                            final CommentTitle title = JSON.parseObject(resultBean.data2, CommentTitle.class);
                            ArrayList<CommentBean> copy = new ArrayList<>();
                            copy.addAll(list);
                            processComments(relateType, relateId, copy, new CommentAuthCallback() {
                                @Override
                                public void onSuccess(Object bean) {
                                    if (callback instanceof ListCallback)
                                        ((ListCallback) callback).onTitle(title);
                                    callback.onSuccess(list);
                                }

                                @Override
                                public void onError(int status) {
                                    if (callback instanceof ListCallback)
                                        ((ListCallback) callback).onTitle(title);
                                    callback.onSuccess(list);
                                }
                            });
                        } catch (Exception e) {
                            callback.onError(-1);
                        }
                    }
                });
    }

    /**
     * Fetches the comment count for ssid and ssidType, always with commentType 0, and tags the
     * request with the stored context. HTTP failures pass on the library's error code; every other
     * failure reports -1.
     */
    public void getCommentCount(final GetCommentCountRequest getCommentCountRequest, final CommentAuthCallback callback, final boolean retry) {
        if (retry) {
            getCommentCountRequest.reInit();
        }
        String url = ApiUrls.buildSecureUrl("api/v1/comics/comments/count");
        CanOkHttp httpKit = CanOkHttp.getInstance().url(url)
                .add("appId", String.valueOf(getCommentCountRequest.getAppId()))
                .add("commentType", String.valueOf(0))
                .add("ssid", String.valueOf(getCommentCountRequest.getSsid()))
                .setTag(context)
                .add("ssidType", String.valueOf(getCommentCountRequest.getSsidType()));
        // relateId is sent only when it is non-empty.
        if(!TextUtils.isEmpty(getCommentCountRequest.getRelateId())){
            httpKit.add("relateId", getCommentCountRequest.getRelateId());
        }
                httpKit.setCacheType(0)
                .get(2)
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int status, int error, String msg) {
                        super.onFailure(status, error, msg);
                        if (callback == null) return;
                        callback.onError(error);
                    }

                    @Override
                    public void onResponse(Object result) {
                        super.onResponse(result);
                        final ResultBean resultBean = ComicUtils.parseResultBean(result);
                        if (callback == null) return;
                        if (resultBean == null) {
                            callback.onError(-1);
                            return;
                        }
                        if (isAuthError(resultBean)) {
                            if (retry) {
                                callback.onError(-1);
                            } else {
                                refreshUserInfo(new CommentAuthCallback() {
                                    @Override
                                    public void onSuccess(Object bean) {
                                        getCommentCount(getCommentCountRequest, callback, true);
                                    }

                                    @Override
                                    public void onError(int status) {
                                        callback.onError(-1);
                                    }
                                });
                            }
                            return;
                        }
                        if (1 != resultBean.status) {
                            callback.onError(-1);
                            return;
                        }
                        try {
                            // data is parsed as a float and truncated to a long, so "12" and
                            // "12.0" give 12 and "3.7" gives 3. The value reaches onSuccess boxed
                            // as a Long.
                            long count = (long) Float.parseFloat(resultBean.data);
                            callback.onSuccess(count);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(-1);
                        }
                    }
                });
    }

    /**
     * Sends a praise change as a JSON PUT. Both status 1 and 101 count as success. The result is
     * announced through an EventBus Intent, and the task manager is then told. Callbacks here run
     * on OkHttp's callback thread, because nothing is posted to MainHandler.
     */
    public void praiseComment(final CommentPraiseRequest request, final CommentAuthCallback callback, final boolean retry) {
        if (retry) {
            request.reInit();
        }
        String url = ApiUrls.buildSecureUrl("api/v1/comics/comments/support");
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                JSON.toJSONString(request));
        Request request_ = new Request.Builder().url(url)
                .addHeader("Authorization", request.getAuthorization())
                .cacheControl(CacheControl.FORCE_NETWORK).put(body).build();
        CanOkHttp.getInstance().getHttpClient().newCall(request_).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback == null) return;
                callback.onError(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback == null) return;
                // A missing body is reported as -1 before string() is called on it.
                if (response.body() == null) {
                    callback.onError(-1);
                    return;
                }
                final ResultBean resultBean = ComicUtils.parseResultBean(response.body().string());
                if (resultBean == null) {
                    callback.onError(-1);
                    return;
                }
                if (isAuthError(resultBean)) {
                    if (retry) {
                        callback.onError(-1);
                    } else {
                        refreshUserInfo(new CommentAuthCallback() {
                            @Override
                            public void onSuccess(Object bean) {
                                praiseComment(request, callback, true);
                            }

                            @Override
                            public void onError(int status) {
                                callback.onError(-1);
                            }
                        });
                    }
                    return;
                }
                // Both 1 and 101 let the call continue, and the Intent records which of them
                // arrived.
                if (1 != resultBean.status
                        && 101 != resultBean.status) {
                    callback.onError(-1);
                    return;
                }
                // Extras: intent_id is the comment id, intent_type is true when the request's
                // status is 1, and intent_other is true when the server answered 101.
                Intent intent = new Intent("ACTION_COMMENT_PRAISE");
                intent.putExtra("intent_id", request.getCommentId());
                intent.putExtra("intent_type", 1 == request.getStatus());
                intent.putExtra("intent_other", 101 == resultBean.status);
                EventBus.getDefault().post(intent);
                callback.onSuccess(resultBean);
                // Runs after the callback, so a callback that throws would skip this step.
                TaskUpManager.getInstance().fetchTaskOfOpreate(38);
            }
        });
    }

    /**
     * Deletes a comment by sending a JSON body on an HTTP DELETE with the Authorization header. On
     * status 1 it posts EventCommentDelete with the father id, comment id and relate id, then
     * passes the Response, whose body is already read, to onSuccess. As in praiseComment,
     * callbacks run on OkHttp's thread.
     */
    public void deleteComment(final CommentDeleteRequest request, final CommentAuthCallback callback, final boolean retry) {
        if (retry) {
            request.reInit();
        }
        String url = ApiUrls.buildSecureUrl("api/v1/comics/comments");
        Request request_ = new Request.Builder().url(url).cacheControl(CacheControl.FORCE_NETWORK)
                .addHeader("Authorization", request.getAuthorization())
                .delete(RequestBody.create(MediaType.parse("application/json"), JSON.toJSONString(request)))
                .build();
        CanOkHttp.getInstance().getHttpClient().newCall(request_).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback == null) return;
                callback.onError(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback == null) return;
                if (response.body() == null) {
                    callback.onError(-1);
                    return;
                }
                final ResultBean resultBean = ComicUtils.parseResultBean(response.body().string());
                if (resultBean == null) {
                    callback.onError(-1);
                    return;
                }
                // Same single refresh-and-repeat rule as the other calls; the repeat reuses the
                // request after reInit.
                if (isAuthError(resultBean)) {
                    if (retry) {
                        callback.onError(-1);
                    } else {
                        refreshUserInfo(new CommentAuthCallback() {
                            @Override
                            public void onSuccess(Object bean) {
                                deleteComment(request, callback, true);
                            }

                            @Override
                            public void onError(int status) {
                                callback.onError(-1);
                            }
                        });
                    }
                    return;
                }
                if (1 != resultBean.status) {
                    callback.onError(-1);
                    return;
                }
                // Listeners are told about the deletion before the caller's callback runs.
                EventBus.getDefault().post(new EventCommentDelete(request.getFatherId(),
                        request.getCommentId(), request.getRelateId()));
                callback.onSuccess(response);
            }
        });
    }

    /**
     * Reports a comment using the reason id and text from reportReason, as a POST with up to three
     * retries. Any reply that reaches onSuccess is reported as true without its status being read.
     * Only onFailure reports the network-error message.
     */
    public void reportComment(String group, long commentId, CommentReportReason.CommentReportReasonItem reportReason, final SimpleResultCallback<Boolean> callback){
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("api/v1/comics/comments/report/up"))
                .add("comment_id",commentId)
                .add("report_comment_reason_id",reportReason.report_comment_reason_id)
                .add("reason",reportReason.content)
                .setCacheType(0)
                .setTag(group)
                .setMaxRetry(3)
                .post()
                .setCallBack(new JsonCallBack<BaseResult<Object>>(){

                    @Override
                    public void onFailure(int code, int flag, String reason) {
                        super.onFailure(code, flag, reason);
                        if(callback != null) callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
                    }

                    @Override
                    public void onSuccess(BaseResult<Object> resultBean) {
                        if(callback != null) callback.onSuccess(true);
                    }
                });
    }

    /**
     * Loads the report reasons, caches the list for loadCachedReportReasons and delivers it. A
     * null result, null data or null reason array is reported as the network-error message.
     */
    public void getReportReasons(String group, final SimpleResultCallback<List<CommentReportReason.CommentReportReasonItem>> callback){
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("api/v1/comics/comments/report/get_reason"))
                .setCacheType(0)
                .setTag(group)
                .setMaxRetry(3)
                .get(2)
                .setCallBack(new JsonCallBack<BaseResult<CommentReportReason>>(){

                    @Override
                    public void onFailure(int code, int flag, String reason) {
                        super.onFailure(code, flag, reason);
                        if(callback != null) callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
                    }

                    @Override
                    public void onSuccess(BaseResult<CommentReportReason> resultBean) {
                        if(resultBean == null || resultBean.data == null || resultBean.data.report_comment_reason_arr == null) {
                            if(callback != null) callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
                            return;
                        }
                        // The cache write is queued on the thread pool before the callback runs;
                        // an empty array is delivered but not cached.
                        cacheReportReasons(resultBean.data.report_comment_reason_arr);
                        if(callback != null) callback.onSuccess(resultBean.data.report_comment_reason_arr);
                    }
                });
    }
}
