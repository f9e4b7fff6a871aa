/*
 * Drives the comic comment list fragment. loadComments picks the hot or newest request by the sort
 * string, and both report through setCommentData, setCommentTitle and getCommentError while the
 * view is attached. praiseComment toggles a like and, only when a like (not an unlike) succeeds,
 * finishes a welfare pool task. Between onCreate and onDestroy the presenter is registered with
 * EventBus, and broadcast Intents are relayed to the fragment. A new comment or a published score
 * schedules one refresh 500 ms later.
 */
package com.welbeno.welsara.comment.presenter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.comment.CommentFragment;
import com.welbeno.welsara.comment.bean.CommentTitle;
import com.welbeno.welsara.event.EventCommentDelete;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.CommentBean;
import com.welbeno.welsara.icartoon.ui.comment.CommentAuthCenter;
import com.welbeno.welsara.icartoon.ui.comment.request.CommentPraiseRequest;
import com.welbeno.welsara.icartoon.ui.comment.request.GetCommentsRequest;
import com.welbeno.welsara.icartoon.ui.comment.request.GetHotCommentsRequest;
import com.welbeno.welsara.task.welfare_pool.WelfarePoolManager;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.MainHandler;
import com.cytatro.utils.RxUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentFragmentPresenter extends IPresenter<CommentFragment> {
    private CommentAuthCenter authCenter;

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Built from the fragment's context, which must be non-null at attach time.
        authCenter = new CommentAuthCenter(getView().getContext());
    }

    public void loadComments(String sort, String comicId, int page, int customApi) {
        // An empty or null comicId reports an error and sends no request. sort must be non-null,
        // and any value other than "hot" fetches newest comments.
        if (TextUtils.isEmpty(comicId)) {
            getView().getCommentError();
            return;
        }
        if (sort.equals("hot")) {
            requestHotComments(comicId, page, customApi);
        } else {
            requestNewComments(comicId, page, customApi);
        }

    }

    private void requestHotComments(String comicId, int page, int customApi) {
        if (TextUtils.isEmpty(comicId)) {
            getView().getCommentError();
            return;
        }
        GetHotCommentsRequest hotCommentsRequest = new GetHotCommentsRequest();
        // comicId must be a decimal int: "123" sends 123, while "12a" throws NumberFormatException
        // before any request is made.
        hotCommentsRequest.setSsid(Integer.valueOf(comicId));
        hotCommentsRequest.setSsidType(0);
        hotCommentsRequest.setPage(page);
        // customApi is used as the page size.
        hotCommentsRequest.setPageSize(customApi);
        authCenter.getHotComments(tag, hotCommentsRequest, new CommentAuthCenter.ListCallback() {
            @Override
            public void onSuccess(Object o) {
                if (!isViewAttached()) {
                    return;
                }
                // The result is cast unchecked to a list of comments for the requested page.
                List<CommentBean> commentBeans = (List<CommentBean>) o;
                getView().setCommentData(page, commentBeans);
            }

            @Override
            public void onError(int errorCode) {
                if (isViewAttached()) {
                    getView().getCommentError();
                }
            }

            @Override
            public void onTitle(CommentTitle commentTitle) {
                if (isViewAttached()) {
                    getView().setCommentTitle(commentTitle);
                }
            }
        }, false);
    }

    private void requestNewComments(String comicId, int page, int customApi) {
        GetCommentsRequest commentsRequest = new GetCommentsRequest();
        // Same parsing as the hot request. The empty check is left to loadComments, which is the
        // only caller shown.
        commentsRequest.setSsid(Integer.valueOf(comicId));
        commentsRequest.setSsidType(0);
        commentsRequest.setPageSize(customApi);
        commentsRequest.setPage(page);
        commentsRequest.setSortType(1);
        authCenter.getComments(tag, commentsRequest, new CommentAuthCenter.ListCallback() {
            @Override
            public void onSuccess(Object o) {
                if (!isViewAttached()) {
                    return;
                }
                List<CommentBean> commentBeans = (List<CommentBean>) o;
                getView().setCommentData(page, commentBeans);
            }

            @Override
            public void onError(int errorCode) {
                if (isViewAttached()) {
                    getView().getCommentError();
                }
            }

            @Override
            public void onTitle(CommentTitle commentTitle) {
                if (isViewAttached()) {
                    getView().setCommentTitle(commentTitle);
                }
            }
        }, false);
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
                if (!isViewAttached()) {
                    return;
                }
                // Echoes the requested state back to the view once the server accepts it.
                getView().responseFollow(targetId, followOrNo);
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
        // issupport 0 sends status 1, a like; any other value sends 0, an unlike.
        final int requestStatus = commentBean.issupport == 0 ? 1 : 0;
        request.setStatus(requestStatus);

        authCenter.praiseComment(request, new CommentAuthCenter.CommentAuthCallback() {
            @Override
            public void onSuccess(Object o) {
                // Only a successful like finishes the task; a successful unlike does nothing.
                if (requestStatus != 0) {
                    WelfarePoolManager.getInstance().finishTask(6);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (isViewAttached()) {
                    MainHandler.getHandler().post(() -> ToastHelper.getInstance().showToast(R.string.comment_praise_failed));
                }
            }
        }, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        String action = intent.getAction();
        if (action == null || !isViewAttached()) {
            return;
        }
        switch (action) {
            case "ACTION_COMMENT_COMMENT":
            // Both actions share the same delayed refresh.
            case "ACTION_SCORE_PUBLISH_SUCCESS":
                scheduleRefresh();
                break;
            case "ACTION_COMMENT_REPLY":
                // Here "intent_type" carries an int id. A missing extra or the default of -1 skips
                // the update.
                if (intent.hasExtra("intent_type")) {
                    int id = intent.getIntExtra("intent_type", -1);
                    if (id != -1) {
                        getView().hadNewReply(id);
                    }
                }
                break;
            case "ACTION_COMMENT_PRAISE":
                // Without "intent_id" the update is skipped. The boolean extras default to false.
                if (!intent.hasExtra("intent_id")) {
                    return;
                }
                int id = intent.getIntExtra("intent_id", 0);
                boolean isPraise = intent.getBooleanExtra("intent_type", false);
                boolean isReply = intent.getBooleanExtra("intent_other", false);
                getView().handlePraiseSuccess(isPraise, id, isReply);
                break;
            case "EVENT_ADD_OR_DEL_FANS":
                if (intent.hasExtra("action")) {
                    boolean follow = intent.getBooleanExtra("action", false);
                    String Uid = intent.getStringExtra("uid");
                    getView().responseFollow(Uid, follow);
                }
                break;
            case "ACTION_LOGIN":
                getView().requestComment();
                break;
            default:
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        // Registration here pairs with unregister in onDestroy.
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

    private void scheduleRefresh() {
        // take(1) makes the interval fire once, 500 ms after the triggering event, on the main
        // thread; refreshComment runs only if the view is still attached then.
        addDisposable(RxUtils.intervalMillisOnMain(500L).take(1).subscribe(new RxUtils.EmptyConsumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                super.accept(aLong);
                if (isViewAttached()) {
                    getView().refreshComment();
                }
            }
        }, new RxUtils.ErrorConsumer()));
    }
}
