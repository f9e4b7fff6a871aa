/*
 * Presents one comment and its reply thread for the details activity. showCommentDetail splits a
 * single CommentBean into separate adapter items (header, images, optional chapter, topic tag,
 * reply count) and hands each to the view. Reply loading, praise, delete, publish, follow and
 * report calls all go through a CommentAuthCenter created when the view attaches, and their
 * callbacks reach the view only while it is still attached. loadComment fetches the main comment
 * and, once a non-null one arrives, asks the view to load reply page 1. Between onCreate and
 * onDestroy the presenter is registered with EventBus, which relays broadcast Intents and delete
 * events to the view on the main thread.
 */
package com.welbeno.welsara.comment.presenter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.comment.CommentDetailsActivity;
import com.welbeno.welsara.comment.adapter.details.CommentChapterItem;
import com.welbeno.welsara.comment.adapter.details.CommentHeaderItem;
import com.welbeno.welsara.comment.adapter.details.CommentImageItem;
import com.welbeno.welsara.comment.adapter.details.CommentReplyItem;
import com.welbeno.welsara.comment.adapter.details.ReplyTitleItem;
import com.welbeno.welsara.comment.adapter.details.TagItem;
import com.welbeno.welsara.comment.bean.CommentDetailsHeader;
import com.welbeno.welsara.comment.bean.CommentImage;
import com.welbeno.welsara.comment.bean.CommentReportReason;
import com.welbeno.welsara.eggs.EggManager;
import com.welbeno.welsara.event.EventCommentDelete;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.CommentBean;
import com.welbeno.welsara.icartoon.model.CommentPostBean;
import com.welbeno.welsara.icartoon.ui.comment.CommentAuthCenter;
import com.welbeno.welsara.icartoon.ui.comment.request.CommentDeleteRequest;
import com.welbeno.welsara.icartoon.ui.comment.request.CommentPraiseRequest;
import com.welbeno.welsara.icartoon.ui.comment.request.GetCommentsRequest;
import com.welbeno.welsara.icartoon.utils.CommentSpanUtils;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.MainHandler;
import com.cytatro.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentDetailsPresenter extends IPresenter<CommentDetailsActivity> {
    /**
     * Null until onViewAttached runs, so every request method needs the view to have been attached
     * first.
     */
    private CommentAuthCenter authCenter;

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        authCenter = new CommentAuthCenter(getView());
    }

    /**
     * 获取 漫画信息item
     */
    private CommentChapterItem createChapterItem(@NonNull CommentBean commentBean) {
        // A null chapter_id or the string "0" means the comment has no chapter; for example
        // chapter_id "0" returns null, and the view then receives a null chapter item.
        boolean isChapter = commentBean.chapter_id != null && !commentBean.chapter_id.equals("0");
        if (isChapter) {
            CommentChapterItem chapterItem = new CommentChapterItem();
            chapterItem.setComment(commentBean);
            return chapterItem;
        }
        return null;
    }

    /**
     * 获取用户评论中的配图信息
     *
     * @param commentBean 评论信息
     * @return 评论图片item
     */
    @Nullable
    private ArrayList<CommentImageItem> createImageItems(@NonNull CommentBean commentBean) {
        // Null and empty lists both give null rather than an empty list, so onImageItems must
        // accept null.
        if (commentBean.image_arr == null || commentBean.image_arr.isEmpty()) {
            return null;
        }
        ArrayList<CommentImageItem> imageBeanList = new ArrayList<>();
        // One item per URL in list order; a repeated URL yields a repeated item.
        for (String image : commentBean.image_arr) {
            CommentImageItem imageItem = new CommentImageItem();
            CommentImage commentImage = new CommentImage();
            commentImage.url = image;
            imageItem.setCommentImage(commentImage);
            imageBeanList.add(imageItem);
        }
        return imageBeanList;
    }

    /**
     * 获取顶部用户信息item
     *
     * @param commentBean 评论bean
     * @return CommentHeaderItem
     */
    private CommentHeaderItem createHeaderItem(@NonNull CommentBean commentBean) {
        CommentHeaderItem headerItem = new CommentHeaderItem();
        CommentDetailsHeader headBean = new CommentDetailsHeader();
        headBean.score = commentBean.score;
        headBean.time = commentBean.createtime;
        // Removes every {reply:...} token non-greedily, with [\s\S] letting a token span line
        // breaks, and writes the stripped text back into commentBean, so the caller's bean is
        // changed too. For example "{reply:12}nice" becomes "nice". content must be non-null here.
        headBean.content = commentBean.content = commentBean.content.replaceAll("\\{reply:[\\s\\S]+?\\}", "");
        // The span is built from the already-stripped text, using the view as context, and is also
        // stored on the bean.
        headBean.contentSpan = commentBean.contentSpan = CommentSpanUtils.buildCommentContent(getView(), commentBean.content);
        headBean.pendant = commentBean.pendant;
        headBean.IsVip = commentBean.IsVip;
        headBean.Uname = commentBean.Uname;
        headBean.Level = commentBean.Level;
        headBean.ApplyInfo = commentBean.ApplyInfo;
        headBean.RoleId = commentBean.RoleId;
        headBean.IdName = commentBean.IdName;
        headBean.IdUrl = commentBean.IdUrl;
        headBean.Uid = commentBean.Uid;
        headBean.focus = commentBean.focus;
        headBean.display_name = commentBean.display_name;
        headBean.author_role_id = commentBean.author_role_id;
        headerItem.setHeader(headBean);
        return headerItem;
    }

    /**
     * 封装评论的话题类型数据
     *
     * @param commentBean 评论bean
     * @return TagItem
     */
    private TagItem createTypeItem(@NonNull CommentBean commentBean) {
        TagItem typeItem = new TagItem();
        typeItem.setTitleType(commentBean.comment_type);
        return typeItem;
    }

    /**
     * 封装评论的回复总数item
     *
     * @param revertCount 回复总数
     * @return ReplyTitleItem
     */
    private ReplyTitleItem createRevertCountItem(long revertCount) {
        ReplyTitleItem replyCountItem = new ReplyTitleItem();
        // Turned into its decimal text, so a count of 0 shows as "0".
        replyCountItem.setReplyCount(revertCount + "");
        return replyCountItem;
    }

    public void scheduleRefresh() {
        // take(1) makes the interval emit once, 500 ms later on the main thread, and the
        // subscription is handed to addDisposable. reloadComment runs only if the view is still
        // attached by then.
        addDisposable(RxUtils.intervalMillisOnMain(500L).take(1).subscribe(new RxUtils.EmptyConsumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                super.accept(aLong);
                if (isViewAttached()) {
                    getView().reloadComment();
                }
            }
        }, new RxUtils.ErrorConsumer()));
    }

    /**
     * 展示评论详情
     *
     * @param commentBean 评论bean
     */
    public void showCommentDetail(@NonNull CommentBean commentBean) {
        // None of these calls checks attachment, so the caller must hold an attached view.
        getView().onHeaderItem(createHeaderItem(commentBean));
        getView().onImageItems(createImageItems(commentBean));
        getView().setChapterItem(createChapterItem(commentBean));
        getView().updateBottomItem(createTypeItem(commentBean));
        getView().onReplyTitleItem(createRevertCountItem(commentBean.revertcount));
    }

    /**
     * 展示回复列表
     *
     * @param page         第几页
     * @param commentBeans 回复列表
     */
    public void showReplies(int page, List<CommentBean> commentBeans, CommentBean headBean) {
        List<CommentReplyItem> replies = new ArrayList<>();
        for (CommentBean commentBean : commentBeans) {
            CommentReplyItem replyItem = new CommentReplyItem();
            // Every reply receives the Uid of headBean, not of each reply; a null headBean gives
            // "".
            replyItem.setCurrentUserId(headBean != null ? headBean.Uid : "");
            replyItem.setComment(commentBean);
            replies.add(replyItem);
        }
        // An empty list still reaches onRepliesLoaded for that page; commentBeans itself must be
        // non-null.
        getView().onRepliesLoaded(page, replies);
    }

    public void requestComments(int commentType, long fatherId, long ssid, String relateId, int page, int pageSize) {
        GetCommentsRequest commentsRequest = new GetCommentsRequest();
        // ssidType 0 and sortType 1 are fixed, and only the other fields vary per call.
        commentsRequest.setSsidType(0);
        commentsRequest.setSsid(ssid);
        commentsRequest.setFatherId(fatherId);
        commentsRequest.setSortType(1);
        commentsRequest.setCommentType(commentType);
        commentsRequest.setPageSize(pageSize);
        commentsRequest.setPage(page);
        commentsRequest.setRelateId(relateId);
        authCenter.getComments(tag, commentsRequest, new CommentAuthCenter.CommentAuthCallback() {
            @Override
            public void onSuccess(Object o) {
                if (!isViewAttached()) {
                    return;
                }
                try {
                    // A result that is not a List fails this cast and is reported through
                    // onLoadCommentsFailed for the same page. Element types are not checked at
                    // this point.
                    List<CommentBean> commentBeans = (List<CommentBean>) o;
                    getView().onCommentsLoaded(page, commentBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().onLoadCommentsFailed(page);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (isViewAttached()) {
                    getView().onLoadCommentsFailed(page);
                }
            }
        }, false);
    }

    /**
     * 点赞
     *
     * @param commentBean 目标CommentBean
     */
    public void praiseComment(CommentBean commentBean) {
        CommentPraiseRequest request = new CommentPraiseRequest();
        request.setCommentId(commentBean.id);
        request.setSsid(commentBean.ssid);
        request.setSsidType(commentBean.ssidtype);
        // Toggles the current state: issupport 0 sends status 1, and any other value, e.g. 1,
        // sends 0.
        int status = commentBean.issupport == 0 ? 1 : 0;
        request.setStatus(status);
        authCenter.praiseComment(request, new CommentAuthCenter.CommentAuthCallback() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onError(int errorCode) {
                if (isViewAttached()) {
                    // Posted to the main handler so the toast is shown on the main thread
                    // whichever thread runs this callback.
                    MainHandler.getHandler().post(() -> ToastHelper.getInstance().showToast(R.string.comment_praise_failed));
                }
            }
        }, false);
    }

    /**
     * 删除评论或者回复
     *
     * @param commentBean 评论bean
     */
    public void deleteComment(CommentBean commentBean) {
        CommentDeleteRequest request = new CommentDeleteRequest();
        request.setCommentId(commentBean.id);
        request.setSsid(commentBean.ssid);
        request.setSsidType(commentBean.ssidtype);
        // RelateId is sent only when non-empty.
        if (!TextUtils.isEmpty(commentBean.RelateId)) {
            request.setRelateId(commentBean.RelateId);
        }
        // A fatherid of "0" leaves the father id unset. Otherwise it is parsed with a fallback of
        // 0, so "57" sends 57 and "abc" sends 0.
        if (!"0".equals(commentBean.fatherid)) {
            request.setFatherId(StringUtils.parseIntOrDefault(commentBean.fatherid, 0));
        }
        authCenter.deleteComment(request, new CommentAuthCenter.CommentAuthCallback() {
            @Override
            public void onSuccess(Object o) {
                if (isViewAttached()) {
                    // Both outcomes are switched onto the UI thread before the view is touched.
                    getView().runOnUiThread(() -> getView().onRemoveSucceeded(commentBean));
                }
            }

            @Override
            public void onError(int errorCode) {
                if (isViewAttached()) {
                    getView().runOnUiThread(() -> getView().onRemoveFailed());
                }
            }
        }, false);
    }

    /**
     * commentId is not sent with the request; it is only passed back to onPublishSucceeded.
     */
    public void publishComment(String commentId, CommentPostBean commentPostBean) {
        authCenter.publishComment(null, commentPostBean, new CommentAuthCenter.PublishCallback() {
            @Override
            public void onSuccess(Object o) {
                // The trigger fires on every success, even when the view has already gone.
                EggManager.getInstance().trigger(9);
                if (isViewAttached()) {
                    getView().onPublishSucceeded(commentId);
                }
            }

            @Override
            public void onError(int errorCode) {
                // Routes into onFail with an empty message, so the generic fallback text applies.
                onFail(errorCode, "");
            }

            @Override
            public void onFail(int errorCode, String message) {
                if (isViewAttached()) {
                    // Codes 3000 and 3002 always show fixed local strings. Code 3003 and any other
                    // code show the server message, falling back to a local string when it is
                    // empty; for example code 500 with message "" shows comment_publish_failure.
                    if (errorCode == 3000) {
                        //敏感词
                        getView().onPublishFailed(App.getInstance().getString(R.string.comment_publish_failure_sensitive));
                    } else if (errorCode == 3002) {
                        //禁言
                        getView().onPublishFailed(App.getInstance().getString(R.string.comment_publish_failure_forbidden));
                    } else if (errorCode == 3003) {
                        if (TextUtils.isEmpty(message)) {
                            message = App.getInstance().getString(R.string.comment_publish_function_unable);
                        }
                        getView().onPublishFailed(message);
                    } else {
                        if (TextUtils.isEmpty(message)) {
                            message = App.getInstance().getString(R.string.comment_publish_failure);
                        }
                        getView().onPublishFailed(message);
                    }
                }
            }
        });
    }

    /**
     * 关注or取消关注
     *
     * @param targetId   用户id
     * @param followOrNo 是否关注
     */
    public void followUser(String targetId, boolean followOrNo) {
        UserManager.getInstance().changeFans(tag, targetId, followOrNo, new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                isViewAttached();
            }

            @Override
            public void onFail(Throwable throwable) {
                super.onFail(throwable);
                if (isViewAttached()) {
                    ToastHelper.getInstance().showMessage(throwable.getMessage());
                }
            }
        });
    }

    public void loadReportReasons() {
        // Two stages: cached reasons are shown first, then fetchReportReasons asks the network.
        // The fetch starts only from this success callback, even when the view has detached.
        CommentAuthCenter.loadCachedReportReasons(tag, new SimpleResultCallback<List<CommentReportReason.CommentReportReasonItem>>() {
            @Override
            public void onSuccess(List<CommentReportReason.CommentReportReasonItem> list) {
                if (isViewAttached()) {
                    getView().onReportReasonsLoaded(list);
                }
                fetchReportReasons();
            }
        });
    }

    public void fetchReportReasons() {
        authCenter.getReportReasons(tag, new SimpleResultCallback<List<CommentReportReason.CommentReportReasonItem>>() {
            @Override
            public void onSuccess(List<CommentReportReason.CommentReportReasonItem> list) {
                if (isViewAttached()) {
                    // A null or empty server list is reported as a network error, not as an empty
                    // list.
                    if (list == null || list.isEmpty()) {
                        getView().onNetworkError();
                    } else {
                        getView().onReportReasonsLoaded(list);
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                if (isViewAttached()) {
                    getView().onNetworkError();
                }
            }
        });
    }

    public boolean isOwnComment(CommentBean commentBean) {
        // A null bean is never one's own. TextUtils.equals treats two nulls as equal, so a bean
        // with a null Uid counts as one's own when getUid() also returns null.
        return commentBean != null && TextUtils.equals(commentBean.Uid, UserManager.getInstance().getUid());
    }

    public void reportComment(long commentId, CommentReportReason.CommentReportReasonItem item) {
        authCenter.reportComment(tag, commentId, item, new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean b) {
                if (isViewAttached()) {
                    getView().onReportResult(true);
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                if (isViewAttached()) {
                    getView().onReportResult(false);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        String action = intent.getAction();
        // Intents without an action, or arriving while detached, are dropped before the switch.
        if (action == null || !isViewAttached()) {
            return;
        }
        switch (action) {
            case "ACTION_LOGIN":
                getView().reloadComment();
                break;
            case "ACTION_COMMENT_PRAISE":
                // Without "intent_id" the update is skipped. Missing "intent_type" and
                // "intent_other" extras read as false, and the id defaults to 0.
                if (!intent.hasExtra("intent_id")) {
                    return;
                }
                int id = intent.getIntExtra("intent_id", 0);
                boolean isPraise = intent.getBooleanExtra("intent_type", false);
                boolean isReply = intent.getBooleanExtra("intent_other", false);
                getView().onSupportUpdated(isPraise, id, isReply);
                break;
            case "EVENT_ADD_OR_DEL_FANS":
                // The follow state changes only when the "action" extra is present; the "uid"
                // extra may be null.
                if (intent.hasExtra("action")) {
                    boolean follow = intent.getBooleanExtra("action", false);
                    String Uid = intent.getStringExtra("uid");
                    getView().updateFollowState(Uid, follow);
                }
                break;
            default:
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        // Registration here pairs with unregister in onDestroy. EventBus tells the two onCanBus
        // overloads apart by event type.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(EventCommentDelete delComment) {
        if (isViewAttached()) {
            getView().delComment(delComment);
        }
    }

    public void loadComment(String commentId) {
        // An id that cannot be parsed becomes 0L; for example "abc" requests comment 0.
        authCenter.getComment(tag, StringUtils.parseLongOrDefault(commentId, 0L), new SimpleResultCallback<CommentBean>() {
            @Override
            public void onSuccess(CommentBean bean) {
                if (isViewAttached()) {
                    // onCommentLoaded also receives a null bean, but reply page 1 is requested
                    // only for a non-null one.
                    getView().onCommentLoaded(bean);
                    if (bean != null) {
                        getView().loadComments(1);
                    }
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                super.onFail(throwable);
                if (isViewAttached()) {
                    getView().showLoadFailed();
                }
            }
        });
    }
}
