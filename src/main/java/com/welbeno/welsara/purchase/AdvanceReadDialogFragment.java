/*
 * Shows the advance-read purchase view for one chapter of a comic inside a bottom dialog. Callers
 * go through start, which either reuses a fragment already registered under a fixed tag or adds a
 * new one; in both cases setReadInfo hands over the controller, comic and chapter first.
 * onViewCreated then passes that stored data and a listener to the bound intercept view. The
 * listener closes the dialog when the chapter is no longer visible or when the bottom area's
 * visibility is set. The intercept view is released when the view or the fragment is destroyed.
 */
package com.welbeno.welsara.purchase;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.cytatro.dialog.BaseBottomDialogFragment;

/**
 * 提前阅读权益
 */
public class AdvanceReadDialogFragment extends BaseBottomDialogFragment {

    /**
     * Set only through setReadInfo and may stay null; when null, the intercept view gets no source
     * page info or purchase action.
     */
    private PurchaseController mPurchaseAction;
    /**
     * Created on first use by getOnReadInterceptListener and then kept, so later view creations
     * reuse the same listener instance.
     */
    private EmptyPurchaseView mOnReadInterceptListener;

    @BindView(R.id.advanceReadInterceptView)
    AdvanceReadInterceptView mAdvanceReadInterceptView;

    private ComicBean mComicBean;
    private ChapterListItemBean mChapter;

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_advance_read;
    }

    /**
     * Each override runs the base behaviour first and then decides whether to dismiss.
     */
    private PurchaseView2 getOnReadInterceptListener() {
        if (mOnReadInterceptListener == null) {
            mOnReadInterceptListener = new EmptyPurchaseView() {
                @Override
                public void showPurchaseDialog(ChapterListItemBean chapterListItemBean, boolean chapterVisible) {
                    super.showPurchaseDialog(chapterListItemBean, chapterVisible);
                    // 当前章节不再显示中 关闭弹窗
                    if (!chapterVisible) {
                        AdvanceReadDialogFragment.this.dismiss();
                    }
                }

                @Override
                public void setBottomVisible(boolean visible) {
                    super.setBottomVisible(visible);
                    // The flag is not checked, so any call here, visible or not, dismisses the
                    // dialog.
                    AdvanceReadDialogFragment.this.dismiss();
                }
            };
        }
        return mOnReadInterceptListener;
    }

    /**
     * 初始化页面
     */
    public static void start(Context context, PurchaseController controller, ComicBean comicBean, ChapterListItemBean chapterBean) {
        // 仅支持 FragmentActivity
        if (context instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
            // The fixed tag means a second call finds the existing dialog and updates it instead
            // of adding another one.
            Fragment readFragment = fm.findFragmentByTag("AdvanceReadInterceptView");
            if (readFragment instanceof AdvanceReadDialogFragment) {
                ((AdvanceReadDialogFragment) readFragment).setReadInfo(controller, comicBean, chapterBean);
                // The data stored by setReadInfo is read only in onViewCreated, so it reaches the
                // intercept view when the view is next created.
                fm.beginTransaction().show(readFragment).commitAllowingStateLoss();
            } else {
                AdvanceReadDialogFragment advanceReadDialogFragment = new AdvanceReadDialogFragment();
                // The read info is stored before the add is committed, so the fields are already
                // set when onViewCreated reads them.
                advanceReadDialogFragment.setReadInfo(controller, comicBean, chapterBean);
                fm.beginTransaction().add(advanceReadDialogFragment, "AdvanceReadInterceptView").commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release can be reached from both onDestroyView and onDestroy; nulling the field after
        // the first release makes the second path skip it.
        if (mAdvanceReadInterceptView != null) {
            mAdvanceReadInterceptView.release();
            mAdvanceReadInterceptView = null;
        }
    }

    @Override
    public void onDestroyView() {
        // The intercept view is released before the base class tears the view down.
        if (mAdvanceReadInterceptView != null) {
            mAdvanceReadInterceptView.release();
            mAdvanceReadInterceptView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The intercept view is used without a null check, so it must already be bound when
        // super.onViewCreated returns.
        if (mPurchaseAction != null) {
            mAdvanceReadInterceptView.setSourcePageInfo(mPurchaseAction.getSourcePageInfo());
            mAdvanceReadInterceptView.setPurchaseAction(mPurchaseAction);
        }
        // Comic and chapter are passed as stored, which means null if setReadInfo was never
        // called.
        mAdvanceReadInterceptView.bindChapter(mComicBean, mChapter);
        mAdvanceReadInterceptView.setPurchaseListener(getOnReadInterceptListener());
    }

    /**
     * 设置阅读信息
     */
    public void setReadInfo(PurchaseController controller, ComicBean comicBean, ChapterListItemBean chapter) {
        // Only stores the references; nothing is pushed to the view from here.
        this.mPurchaseAction = controller;
        this.mComicBean = comicBean;
        this.mChapter = chapter;
    }
}
