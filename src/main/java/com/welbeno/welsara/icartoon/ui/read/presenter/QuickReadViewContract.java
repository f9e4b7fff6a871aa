/*
 * Declares the contract between the quick-read view and its presenter. PresenterView lists the
 * callbacks a presenter may make on the screen, and the abstract Presenter, typed to that view,
 * lists the actions the screen may request. QuickReadViewPresenter supplies the implementation,
 * calling these view methods from its network, database and event-bus callbacks.
 */
package com.welbeno.welsara.icartoon.ui.read.presenter;

import android.content.Context;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ShareReadRewardItemBean;

/**
 * 快速阅读 控制器
 */
public interface QuickReadViewContract {

    public interface PresenterView extends MvpView{
        void setLikeStatus(String comicId, boolean ilStatus);
        void setReadingEnabled(boolean isEnable);
        void onLoginSuccess();

        void clearAd();

        Context getContext();

        void hideLoading();

        /**
         * QuickReadViewPresenter passes 1 or 0 here, and 0 when a collect-status lookup yields
         * null.
         */
        void setCollectStatus(int status);

        void setShareReadRewardBean(ShareReadRewardItemBean shareReadRewardItemBean);
    }

    public static abstract class Presenter extends IPresenter<PresenterView> {
        abstract public void reportComicExposure(String comicId, ComicBean comicBean);
        abstract public void notInterested(String comicId);
        abstract public void loadLikeStatus(String comicId);
        abstract public void shareComic(String comicId);
        abstract public void addToBookshelf(String comicId);
        abstract public void reportQuickReadClick(String comicId, String comicName, String elementContent, String elementName);
        abstract public void setCurrentComicId(String currentComicId);
        abstract public void setLike(String comicId,boolean isLike);

        abstract public void updateCollect(String comicId,boolean isCollected);

        abstract public void setPicDefinition(int position,String cid,boolean showTip);

        abstract public void loadCollectStatus(String comicId);

        abstract public void checkVipPrivilege(String comicId);
    }
}
