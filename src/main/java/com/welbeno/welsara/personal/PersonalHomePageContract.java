/*
 * Pairs the presenter and view for a user's personal home page. The presenter is given a target
 * user id. It then loads that user's header info, collection list and follow state, and sends
 * follow changes. The view renders these results and the loading and error states. It also
 * supplies its Activity and Context for strings and resources.
 */
package com.welbeno.welsara.personal;

import android.app.Activity;
import android.content.Context;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.icartoon.model.OtherHeadInfoBean;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;

import java.util.List;

public interface PersonalHomePageContract {

    abstract class Presenter extends IPresenter<PersonalHomePageView> {

          abstract void setUserId(String userId);

        /**
         * 处理关注和取消关注
         */
       abstract void handleFollow(String type);


        /**
         * 刷新收藏记录：自己的从本地读取，他人的从网络读取
         */
        abstract void reloadCollections();

        abstract void refresh();
        /**
         * True when the last loaded header status marks the target user as followed.
         */
        abstract boolean isFollowed();
    }

    interface PersonalHomePageView extends MvpView {

        void showHeadInfo(OtherHeadInfoBean ohi);

        void showError(String msg);

        void showLoading(boolean b);

        void endRefresh();

        Activity getActivity();

        //更新关注按钮
        void updateFollowState(OtherHeadInfoBean ohi, String type);

        void showCollections(List<ComicCollection> data);

        void onBgChanged();

        Context getContext();
    }
}
