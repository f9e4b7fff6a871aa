/*
 * Runs the comic hot-comment screen. Page loads go through CommentAuthCenter, and each returned
 * CommentBean is wrapped in a CommentComicItem before reaching the activity. Praise toggles use
 * the same request as the chapter screen. While registered on the default EventBus between
 * onCreate and onDestroy, Intent broadcasts and delete events become row removals, reloads, follow
 * or praise updates, and delete forwarding. All view calls after a request are guarded by
 * isViewAttached.
 */
package com.welbeno.welsara.comment.presenter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.comment.CommentComicActivity;
import com.welbeno.welsara.comment.adapter.comic.ComicHeaderItem;
import com.welbeno.welsara.comment.adapter.comic.CommentComicItem;
import com.welbeno.welsara.comment.bean.CommentTitle;
import com.welbeno.welsara.event.EventCommentDelete;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.CommentBean;
import com.welbeno.welsara.icartoon.ui.comment.CommentAuthCenter;
import com.welbeno.welsara.icartoon.ui.comment.request.CommentPraiseRequest;
import com.welbeno.welsara.icartoon.ui.comment.request.GetHotCommentsRequest;
import com.cytatro.utils.MainHandler;
import com.cytatro.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentComicPresenter extends IPresenter<CommentComicActivity> {

    /**
     * Created in onViewAttached; loading and praising need it set first.
     */
    private CommentAuthCenter authCenter;

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        authCenter = new CommentAuthCenter(getView());
    }

    /**
     * 加载热评列表
     */
    private void loadHotComments(String comicId, final int page, int pagesize) {
        // An empty or null id reports a failure for the requested page instead of sending a
        // request.
        if (TextUtils.isEmpty(comicId)) {
            getView().onLoadFailed(page);
            return;
        }
        GetHotCommentsRequest request = new GetHotCommentsRequest();
        // comicId must be a decimal integer in int range, e.g. "1024" becomes 1024; other text
        // makes Integer.valueOf throw NumberFormatException.
        request.setSsid(Integer.valueOf(comicId));
        request.setSsidType(0);
        request.setPage(page);
        request.setPageSize(pagesize);
        authCenter.getHotComments(tag, request, new CommentAuthCenter.ListCallback() {
            @Override
            public void onSuccess(Object object) {
                if (isViewAttached()) {
                    List<CommentBean> list = (List<CommentBean>) object;
                    // Rows are converted by toItems before reaching the view, together with their
                    // page number.
                    getView().onCommentsLoaded(page, toItems(list));
                }
            }

            // The header returned with hot comments is ignored here.
            @Override
            public void onTitle(CommentTitle commentTitle) {

            }

            @Override
            public void onError(int code) {
                if (isViewAttached()) {
                    getView().onLoadFailed(page);
                }
            }
        }, false);
    }

    /**
     * Wraps each bean one-to-one in a CommentComicItem, keeping the order. A null or empty list
     * gives an empty list, never null.
     */
    private List<CommentComicItem> toItems(List<CommentBean> data) {
        List<CommentComicItem> items = new ArrayList<>();
        if (data == null || data.isEmpty()) {
            return items;
        }
        for (CommentBean item : data) {
            items.add(new CommentComicItem(item));
        }
        return items;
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
        // issupport = 1  表示已点赞 ，status = 0已点赞则取消
        // issupport = 0  表示没点赞  , status = 1没点赞则点赞
        request.setStatus(comment.issupport == 0 ? 1 : 0);
        authCenter.praiseComment(request, new CommentAuthCenter.CommentAuthCallback() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onError(int code) {
                if (isViewAttached()) {
                    // The failure toast is posted through MainHandler rather than shown inside the
                    // callback.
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
     * Public entry for paging. Each page, including the first, is a hot-comment page.
     */
    public void loadComments(String comicId, int page, int pagesize) {
        if (TextUtils.isEmpty(comicId)) {
            getView().onLoadFailed(page);
            return;
        }
        loadHotComments(comicId, page, pagesize);
    }

    public void showReply(String description, String comicId) {
        // The header item is built even when detached, but it reaches the view only while the view
        // is attached.
        ComicHeaderItem updateItem = new ComicHeaderItem(description, comicId);
        if (isViewAttached()) {
            getView().onCommentItemChanged(updateItem);
        }
    }

    /**
     * Receives Intent events on the main thread. The actions are the same as on the chapter
     * screen, but they map to this activity's methods.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        String action = intent.getAction();
        // Events without an action, or arriving after detachment, are ignored.
        if (action == null || !isViewAttached()) {
            return;
        }
        switch (action) {
            case "ACTION_SCORE_PUBLISH_SUCCESS":
            case "ACTION_COMMENT_COMMENT":
                refreshAfterDelay();
                break;
            case "ACTION_COMMENT_REPLY":
                if (intent.hasExtra("intent_type")) {
                    int actionResult = intent.getIntExtra("intent_type", -1);
                    if (actionResult != -1) {
                        // Here a reply result at a valid position removes that row, where the
                        // chapter screen refreshes it.
                        getView().removeCommentAt(actionResult);
                    }
                }
                break;
            case "ACTION_LOGIN":
                getView().reloadFirstPage();
                break;
            case "EVENT_ADD_OR_DEL_FANS":
                if (intent.hasExtra("action")) {
                    boolean followed = intent.getBooleanExtra("action", false);
                    String followId = intent.getStringExtra("uid");
                    // The follow broadcast is routed to updatePraiseState with the uid and follow
                    // flag.
                    getView().updatePraiseState(followId, followed);
                }
                break;
            case "ACTION_COMMENT_PRAISE":
                if (!intent.hasExtra("intent_id")) {
                    return;
                }
                // The praise id defaults to 0 as an int; both flags default to false.
                int praiseId = intent.getIntExtra("intent_id", 0);
                boolean isSupport = intent.getBooleanExtra("intent_type", false);
                boolean praised = intent.getBooleanExtra("intent_other", false);
                getView().updateCommentSupport(isSupport, praiseId, praised);
                break;
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        // Must stay paired with the unregister in onDestroy.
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
        // Emits once after 500 ms and then reloads the first page, if the view is still attached
        // at that moment.
        addDisposable(RxUtils.intervalMillisOnMain(500L).take(1).subscribe(new RxUtils
                .EmptyConsumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                super.accept(aLong);
                if (isViewAttached()) {
                    getView().reloadFirstPage();
                }
            }
        }, new RxUtils.ErrorConsumer()));
    }
}
