/*
 * Runs the chapter comment screen. It builds comment-list and praise requests, sends them through
 * a CommentAuthCenter made when the view attaches, and passes results to the activity only while
 * the view is still attached. Between onCreate and onDestroy it is registered on the default
 * EventBus, so Intent broadcasts and delete events turn into reloads, follow updates or praise
 * updates. Following a user goes through UserManager, and the result is mirrored onto the view.
 */
package com.welbeno.welsara.comment.presenter;

import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.comment.CommentChapterActivity;
import com.welbeno.welsara.comment.bean.CommentTitle;
import com.welbeno.welsara.event.EventCommentDelete;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.CommentBean;
import com.welbeno.welsara.icartoon.ui.comment.CommentAuthCenter;
import com.welbeno.welsara.icartoon.ui.comment.request.CommentPraiseRequest;
import com.welbeno.welsara.icartoon.ui.comment.request.GetCommentsRequest;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.MainHandler;
import com.cytatro.utils.RxUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentChapterPresenter extends IPresenter<CommentChapterActivity> {

    /**
     * Set in onViewAttached, so praiseComment and loadComments must not run before a view has
     * attached.
     */
    private CommentAuthCenter authCenter;

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        authCenter = new CommentAuthCenter(getView());
    }

    /**
     * 点赞一条评论
     *
     * @param comment 评论
     */
    public void praiseComment(CommentBean comment) {
        CommentPraiseRequest request = new CommentPraiseRequest();
        request.setCommentId(comment.id);
        request.setSsid(comment.ssid);
        request.setSsidType(comment.ssidtype);
        // issupport  = 1  表示已点赞 ，status = 0已点赞则取消
        // issupport = 0  表示没点赞  , status = 1没点赞则点赞
        request.setStatus(comment.issupport == 0 ? 1 : 0);
        authCenter.praiseComment(request, new CommentAuthCenter.CommentAuthCallback() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onError(int code) {
                if (isViewAttached()) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.getInstance().showToast(R.string.comment_praise_failed);
                        }
                    });
                }
            }
        }, false);
    }

    /**
     * 加载评论列表
     */
    public void loadComments(final long ssid, long comicChapterId, final int page, int pagesize) {
        // An ssid of -1 means there is no target: the view gets the error callback and no request
        // is sent.
        if (-1 == ssid) {
            getView().getCommentError();
            return;
        }
        GetCommentsRequest getCommentsRequest = new GetCommentsRequest();
        getCommentsRequest.setSsid(ssid);
        getCommentsRequest.setSsidType(0);
        getCommentsRequest.setPageSize(pagesize);
        getCommentsRequest.setPage(page);
        getCommentsRequest.setSortType(1);
        // The chapter id is sent as its decimal string, e.g. 1024 becomes "1024".
        getCommentsRequest.setRelateId(comicChapterId + "");
        // One callback delivers the comment page through onSuccess and the chapter header through
        // onTitle.
        authCenter.getComments(tag, getCommentsRequest, new CommentAuthCenter.ListCallback() {
            @Override
            public void onSuccess(Object object) {
                if (isViewAttached()) {
                    // The cast is unchecked. The requested page number goes back with the rows so
                    // the view knows which page they fill.
                    List<CommentBean> datas = (List<CommentBean>) object;
                    getView().onCommentsLoaded(page, datas);
                }
            }

            @Override
            public void onError(int code) {
                if (isViewAttached()) {
                    getView().getCommentError();
                }
            }

            @Override
            public void onTitle(CommentTitle commentTitle) {
                // A null header leaves the view unchanged.
                if (!isViewAttached() || commentTitle == null) {
                    return;
                }
                getView().setChapterHeader(commentTitle.comic_name, commentTitle.follow_num,
                        commentTitle.comment_total_num);
            }

        }, false);
    }


    /**
     * Receives Intent events on the main thread while registered; the action string picks the view
     * update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        String action = intent.getAction();
        // Events with no action, or arriving after the view detached, are dropped.
        if (action == null || !isViewAttached()) {
            return;
        }
        switch (action) {
            // A published score and a new comment both fall through to the same delayed first-page
            // reload.
            case "ACTION_SCORE_PUBLISH_SUCCESS":
            case "ACTION_COMMENT_COMMENT":
                refreshAfterDelay();
                break;
            case "ACTION_COMMENT_REPLY":
                if (intent.hasExtra("intent_type")) {
                    // The row position comes from the intent_type extra; -1, stored or defaulted,
                    // refreshes nothing.
                    int actionResult = intent.getIntExtra("intent_type", -1);
                    if (actionResult != -1) {
                        getView().refreshCommentAt(actionResult);
                    }
                }
                break;
            case "ACTION_LOGIN":
                getView().loadFirstPage();
                break;
            case "EVENT_ADD_OR_DEL_FANS":
                if (intent.hasExtra("action")) {
                    boolean followed = intent.getBooleanExtra("action", false);
                    String followId = intent.getStringExtra("uid");
                    getView().updateFollowState(followId, followed);
                }
                break;
            case "ACTION_COMMENT_PRAISE":
                if (!intent.hasExtra("intent_id")) {
                    return;
                }
                // intent_id is read as an int defaulting to 0; intent_type and intent_other are
                // read as booleans defaulting to false.
                int praiseId = intent.getIntExtra("intent_id", 0);
                boolean isSupport = intent.getBooleanExtra("intent_type", false);
                boolean praised = intent.getBooleanExtra("intent_other", false);
                getView().updateSupportState(isSupport, praiseId, praised);
                break;
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        // Paired with the unregister in onDestroy so that no bus events arrive after destruction.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(EventCommentDelete eventCommentDelete) {
        if (isViewAttached()) {
            getView().delComment(eventCommentDelete);
        }
    }

    private void refreshAfterDelay() {
        // take(1) keeps only the first tick of the 500 ms interval, so each call schedules at most
        // one reload.
        addDisposable(RxUtils.intervalMillisOnMain(500L).take(1).subscribe(new RxUtils
                .EmptyConsumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                super.accept(aLong);
                // Checked again because the view may detach during the 500 ms wait.
                if (isViewAttached()) {
                    getView().loadFirstPage();
                }
            }
        }, new RxUtils.ErrorConsumer()));
    }

    public void followUser(String uid, boolean follow) {
        // On success the view gets the uid and follow flag that were requested, not a value read
        // from the result.
        UserManager.getInstance().changeFans(tag, uid, follow, new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (!isViewAttached()) {
                    return;
                }
                getView().updateFollowState(uid, follow);
            }

            @Override
            public void onFail(Throwable throwable) {
                super.onFail(throwable);
                if (!isViewAttached()) {
                    return;
                }
                ToastHelper.getInstance().showMessage(throwable.getMessage());
            }
        });
    }
}
