/*
 * Defines the contract for the book spirit call screen. View2 holds the calls the presenter makes
 * to show details, the ticket count, the called spirit, loading and failure states, and a full
 * refresh. Presenter adds count refresh and call loading on top of IPresenter bound to View2.
 */
package com.welbeno.welsara.bookspirit;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.bookspirit.bean.BookSpiritDetails;

public interface CallBookSpiritContract {

    interface View2 extends MvpView {


        /**
         * 展示书灵详情
         *
         * @param details
         */
        void showBookSpiritDetails(BookSpiritDetails details);


        /**
         * 设置次数
         *
         * @param count
         */
        void setTicketCount(int count);

        /**
         * 显示书灵
         *
         * @param bookSpiritDetails
         */
        void showBookSpirit(BookSpiritDetails bookSpiritDetails);

        void showLoading();

        void showLoadFailed();

        void refreshData();
    }

    abstract class Presenter extends IPresenter<View2> {


        /**
         * Package-private abstract methods, so only classes in this package can implement them.
         */
        abstract void refreshCount();

        abstract void loadCallData();
    }
}
