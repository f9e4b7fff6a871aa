/*
 * Turns collected comic entries into list items and keeps the view's list current by reacting to
 * app-wide Intent events and two state observers. When the view attaches, the presenter registers
 * with EventBus and starts observing both state streams against the view's lifecycle owner.
 * Intents then arrive on the main thread and are routed by action to clear, reload, update an item
 * or switch tabs. onDestroy undoes the EventBus registration.
 */
package com.welbeno.welsara.shelevs.collection;

import android.content.Intent;
import android.text.TextUtils;

import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.shelevs.bean.CollectionComicInfo;
import com.welbeno.welsara.shelevs.component.adapter.CollectionRecommendBigItem;
import com.welbeno.welsara.shelevs.component.adapter.CollectionRecommendItem;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.pad.PadUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineCollectBPresenter extends CollectPresenter<MineCollectBFragment> {

    /**
     * A null or empty input yields an empty list, never null. Each entry maps to exactly one item,
     * so positions match the input.
     */
    protected List<MulItem> buildAdapterItems(List<CollectionComicInfo> allDataSet) {
        List<MulItem> items = new ArrayList<>();
        if (allDataSet == null || allDataSet.isEmpty()) {
            return items;
        }
        for (int i = 0; i < allDataSet.size(); i++) {
            CollectionComicInfo info = allDataSet.get(i);
            // On phones the first entry is shown as a big item
            if (i == 0 && (!PadUtils.isPad())) {
                items.add(new CollectionRecommendBigItem(info));
            } else {
                items.add(new CollectionRecommendItem(info));
            }
        }
        return items;
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // This is paired with the unregister in onDestroy, so the presenter stops getting Intents
        // after teardown.
        EventBus.getDefault().register(this);
        StateEventModel.getInstance().getTicketChanged().observe(getLifecycleOwner(), this::refreshOnFirstStateChange);
        StateEventModel.getInstance().getReadChanged().observe(getLifecycleOwner(), this::refreshOnSecondStateChange);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent event) {
        // The view is dereferenced below, so events are dropped once it detaches.
        if (!isViewAttached() || event == null || TextUtils.isEmpty(event.getAction())) {
            return;
        }
        String action = event.getAction();
        switch (action) {
            case "ACTION_LOGIN_OUT":
            case "ACTION_LOGIN":
                // Login and logout clear the shown list instead of reloading it.
                getView().setCollectionList(new ArrayList<>());
                break;
            case "DELETE_COMIC_UPDATE_MENU":
            case "ACTION_DELETE_BOOK_REFRESH_LIST":
            case "ACTION_ADD_COMIC_SUCCESS":
            case "ACTION_PUBLISH_SUCCESS_REFRESH_LIST":
                reload();
                break;
            case "UPDATE_VERTICAL_COVER":
                getView().notifyItemChanged(event);
                break;
            case "ACTION_GOTO_SHELVES":
                if (event.hasExtra("ACTION_COMIC_UPDATE") && event.getBooleanExtra("ACTION_COMIC_UPDATE", false)) {
                    // This only runs when the extra is present and true.
                    getView().switchTab(1);
                }
                break;
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":
                if (event.getBooleanExtra("ACTION_AUTO_REGISTER_REFRESH_INFO", false)) {
                    loadRandomRecommend();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The Boolean value is ignored, so every emission triggers a reload.
     */
    private void refreshOnFirstStateChange(Boolean isRefresh) {
        reload();
    }

    private void refreshOnSecondStateChange(Boolean isRefresh) {
        reload();
    }
}
