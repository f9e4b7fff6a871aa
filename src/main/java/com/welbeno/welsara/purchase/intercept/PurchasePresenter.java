/*
 * Presenter for PurchaseView. It finds a lifecycle owner for the view and observes comic-ticket
 * data, asking the view to send an update message on each change.
 */
package com.welbeno.welsara.purchase.intercept;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.welbeno.welsara.App;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.icartoon.model.ComicTicketsBean;
import com.cytatro.utils.ActivityUtils;

public class PurchasePresenter extends IPresenter<PurchaseView> {

    /**
     * Tries the activity behind the view's context first and falls back to the app's top activity.
     * It returns null when the view is detached or the activity found is not a LifecycleOwner.
     */
    public LifecycleOwner getLifecycleOwner2() {
        if (!isViewAttached()) {
            return null;
        }
        Activity activity = ActivityUtils.getActivity(getView().getContext());
        if (activity == null) {
            activity = App.getInstance().getActivityCallbacks().getTopActivity();
        }

        if (activity instanceof LifecycleOwner) {
            return (LifecycleOwner) activity;
        }
        return null;
    }


    /**
     * Non-null after the first registration, and that is what stops later calls from registering
     * again.
     */
    private Observer<ComicTicketsBean> ticketsObserver;

    /**
     * 监听漫画票数据变化
     */
    public void observeTickets() {
        // Registered once: each change refreshes the view, and every refresh calls this again.
        if (ticketsObserver != null) {
            return;
        }
        // The observer is tied to the owner's lifecycle. LiveData removes it once the owner is
        // destroyed, but the field stays set, so a later call will not register a new one.
        StateEventModel.getInstance().getComicTickets().observe(getLifecycleOwner2(), ticketsObserver = new Observer<ComicTicketsBean>() {
            @Override
            public void onChanged(ComicTicketsBean comicTicketsBean) {
                if (!isViewAttached()) {
                    return;
                }
                getView().sendUpdateMessage();
            }
        });
    }
}
