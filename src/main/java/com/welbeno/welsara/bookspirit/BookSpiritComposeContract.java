/*
 * Declares the contract between the compose screen and its presenter. The view side receives
 * lists, results, loading state and ticket counts; the presenter side triggers merges and loads.
 */
package com.welbeno.welsara.bookspirit;

import android.app.Activity;
import android.content.Context;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.bookspirit.bean.BookSpiritDetails;

import java.util.List;

public interface BookSpiritComposeContract {
    interface View extends MvpView {

        /**
         * 展示精灵列表
         */
        void showElfList(List<BookSpiritDetails> details);

        /**
         * 展示对应级别精灵列表
         */
        void showLevelElfs(List<BookSpiritDetails> details);

        /**
         * 展示合成后的结果
         */
        void showComposeResult(BookSpiritDetails bean);

        /**
         * 展示加载中框
         *
         * @param show 是否显示
         */
        void showLoading(boolean show);

        /**
         * Host activity, used by the screen for dialogs.
         */
        Activity getActivity();

        /**
         * 停止刷新
         */
        void endRefresh();

        Context getContext();

        /**
         * 展示剩余呼唤次数
         */
        void showTicketCount(int total);
    }

    abstract class Presenter extends IPresenter<View> {

        /**
         * 合成书灵
         *
         * @param seedId1 要合成的书灵id1
         * @param seedId2 要合成的书灵id2
         */
        abstract void compose(String seedId1, String seedId2);

        /**
         * 加载精灵列表
         */
        abstract void loadElfList();

        /**
         * In the shown presenter, this asks BookSpiritManager to refresh the call count under the
         * presenter's tag.
         */
        abstract void cancelPendingCalls();

        /**
         * In the shown presenter, this fetches a spirit list and delivers it to showLevelElfs.
         */
        abstract void loadCallCount();
    }
}
