/*
 * Presenter for the user's own collection shelf, built on the shared collection presenter. It
 * turns recommendation info into list items, with a larger first item on phones. While attached,
 * it listens for EventBus intents and for ticket and read state changes, and most of these just
 * reload the local collection list. Login or logout clears the list, while some other intents
 * reload recommendations, switch tabs or refresh cover layout.
 */
package com.welbeno.welsara.shelevs.comic.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.shelevs.bean.CollectionComicInfo;
import com.welbeno.welsara.shelevs.comic.MineCollectComicFragment;
import com.welbeno.welsara.shelevs.component.adapter.CollectionRecommendItem;
import com.welbeno.welsara.shelevs.component.adapter.CollectionRecommendBigItem;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.pad.PadUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineCollectComicPresenter extends CollectComicPresenter<MineCollectComicFragment> {

    /**
     * A null or empty input gives an empty list; on a phone, three items become one big item
     * followed by two normal ones, while on a pad all three are normal.
     */
    public List<MulItem> toMineCollectionItems(List<CollectionComicInfo> mComicInfoList) {
        List<MulItem> mulItems = new ArrayList<>();

        if (mComicInfoList != null && !mComicInfoList.isEmpty()) {
            for (int i = 0; i < mComicInfoList.size(); i++) {
                CollectionComicInfo data = mComicInfoList.get(i);
                //非平板时第一条单独处理,其余统一格式
                if (i == 0 && !PadUtils.isPad()) {
                    mulItems.add(new CollectionRecommendBigItem(data));
                } else {
                    mulItems.add(new CollectionRecommendItem(data));
                }
            }
        }
        return mulItems;
    }


    @Override
    protected void onViewAttached() {
        // super creates the deleter first; the bus registration here is undone in onDestroy.
        super.onViewAttached();
        EventBus.getDefault().register(this);
        // Both state streams are bound to getLifecycleOwner() and each triggers a local reload,
        // whatever value it carries.
        StateEventModel.getInstance().getTicketChanged().observe(getLifecycleOwner(), this::onPrimaryStateChanged);
        StateEventModel.getInstance().getReadChanged().observe(getLifecycleOwner(), this::onSecondaryStateChanged);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Detached presenters and intents with a null or empty action are ignored; unknown actions
        // do nothing.
        if (!isViewAttached() || intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case "ACTION_PUBLISH_SUCCESS_REFRESH_LIST":
            case "ACTION_DELETE_BOOK_REFRESH_LIST":
            case "ACTION_ADD_COMIC_SUCCESS":
            case "DELETE_COMIC_UPDATE_MENU":
                // ACTION_DELETE_BOOK_REFRESH_LIST is posted by the base deleter, so a successful
                // delete reloads the list here.
                reloadCollections();
                break;
            case "ACTION_LOGIN":
            case "ACTION_LOGIN_OUT":
                // An empty list clears the shelf at once instead of waiting for a reload under the
                // new account.
                getView().setCollectionList(new ArrayList<>());
                break;
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":
                // Recommendations reload only when the intent's boolean extra of the same name is
                // true.
                if (intent.getBooleanExtra("ACTION_AUTO_REGISTER_REFRESH_INFO", false)) {
                    loadRecommend();
                }
                break;
            case "ACTION_GOTO_SHELVES":
                if (intent.hasExtra("ACTION_COMIC_UPDATE")
                        && intent.getBooleanExtra("ACTION_COMIC_UPDATE", false)) {
                    // Moves the fragment to tab 1 only when the intent carries a true
                    // ACTION_COMIC_UPDATE extra.
                    getView().switchTab(1);
                }
                break;
            case "UPDATE_VERTICAL_COVER":
                //竖版封面开关
                getView().notifyItemChanged(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // super cancels both recommend calls and the DB load before the bus registration is
        // removed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新列表
     */
    private void onPrimaryStateChanged(Boolean isSuccess) {
        // isSuccess is ignored; any ticket change reloads the local collection list.
        reloadCollections();
    }

    private void onSecondaryStateChanged(Boolean isSuccess) {
        // Same as the ticket handler: any read-state change reloads the list, regardless of its
        // value.
        reloadCollections();
    }
}
