/*
 * Keeps the comment activity's collect state in step with the stored collection. checkCollection
 * looks the id up in CollectionSync on DBThread and passes the boolean to the view. It runs again
 * on a delete broadcast and on every ticket change. updateCollection adds or removes through a
 * ReadCollectionHelper that exists from view attach until onDestroy.
 */
package com.welbeno.welsara.comment.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.comment.CommentActivity;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.ui.read.helper.ReadCollectionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentPresenter extends IPresenter<CommentActivity> {
    private ReadCollectionHelper collectionHelper;

    private static Boolean queryCollectionStatus(String commentId) {
        // A non-null stored entry counts as collected.
        return CollectionSync.getCollection(commentId) != null;
    }

    private void updateCollectionView(Boolean collectStatus) {
        if (isViewAttached()) {
            // A null result counts as not collected.
            getView().setCollectStatus(collectStatus != null && collectStatus);
        }
    }

    public void checkCollection(String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        // The lookup runs on DBThread and the result goes to updateCollectionView; the
        // subscription is handed to addDisposable.
        addDisposable(DBThread.getInstance().submit(() -> queryCollectionStatus(commentId), this::updateCollectionView));
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        EventBus.getDefault().register(this);
        collectionHelper = new ReadCollectionHelper(getView());
        // The ticket-change observer is bound to the presenter's lifecycle owner.
        StateEventModel.getInstance().getTicketChanged().observe(getLifecycleOwner(), this::onStateChanged);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        if (!isViewAttached() || intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        switch (intent.getAction()) {
            case "ACTION_DELETE_BOOK_REFRESH_LIST":
                checkCollection(getView().commentId);
                break;
            default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Nulled after release, so updateCollection returns early once the presenter is destroyed.
        collectionHelper.release();
        collectionHelper = null;
    }

    public void updateCollection(String comicId, boolean add) {
        if (collectionHelper == null) {
            return;
        }
        if (add) {
            collectionHelper.collectComic(comicId, true, false);
        } else {
            collectionHelper.handleCollectActionSimple(comicId, 1, false);
        }
    }

    private void onStateChanged(Boolean dataKey) {
        // The changed value is ignored, so any change triggers a fresh lookup for the view's
        // commentId.
        checkCollection(getView().commentId);
    }
}
