/*
 * Defines the MVP contract for a user's book-spirit home page. The view side receives header info,
 * follow changes, the spirit list, and loading and error states. The abstract presenter declares
 * the operations the view calls.
 */
package com.welbeno.welsara.bookspirit;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.bookspirit.bean.BookSpiritDetails;
import com.welbeno.welsara.icartoon.model.OtherHeadInfoBean;
import com.welbeno.welsara.icartoon.model.UserBean;

import java.util.List;

public interface MyBookSpiritContract {

    interface MyBookSpiritView extends MvpView  {

        /**
         * 显示主页头部信息
         */
        void showHeadInfo(OtherHeadInfoBean headInfoBean);

        /**
         * 关注状态变化
         *
         * @param userId 用户标识
         * @param action 操作
         * @param bean   当前用户
         */
        void onFollowChanged(String userId, String action, UserBean bean);

        void onBackgroundChanged();

        /**
         * 展示书灵列表
         */
        void showElfs(int companyElfId, List<BookSpiritDetails> elves);

        void onElfUpdated(int elfId, String interActive);

        void showLoading(boolean isLoading);

        void endRefresh();

        void showError(String msg);
    }

    abstract class Presenter extends IPresenter<MyBookSpiritView> {

        /**
         * In the presenter shown, this is true only when the cached header status is 1 or 2, and
         * false before any header has loaded.
         */
        abstract boolean isFollowed();

        abstract void setUserId(String userId);

        abstract void toggleFollow(String action);

        abstract void loadBookSpirits();

        abstract void refreshData();

        abstract int getElfCount();
    }
}
