/*
 * Sets out the two-way contract between the details screen and its presenter: the view receives
 * loaded details, id changes, loading state, a new name and a request to close. The presenter side
 * declares loading, clearing, deleting and renaming by id.
 */
package com.welbeno.welsara.bookspirit;

import android.app.Activity;
import android.content.Context;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.bookspirit.bean.BookSpiritDetails;

public interface BookSpiritDetailsContract {

    interface BookSpiritDetailsView extends MvpView {

        void setBookSpiritId(long id);

        void onDetailsLoaded(BookSpiritDetails bookSpirit);

        Activity getActivity();

        Context getContext();

        void closePage();

        void showLoading(boolean isLoading);

        void onNameUpdated(String name);
    }

    /**
     * The abstract methods are package-private, so only code in this package can call them.
     */
    abstract class Presenter extends IPresenter<BookSpiritDetailsView> {

        abstract void loadDetails(long id);

        abstract void clearBookSpirit();

        abstract void deleteContract(long id);

        abstract void renameBookSpirit(String name, long id);
    }

}
