/*
 * Drives a personal home page for a target user id. It posts a header-info request and toggles
 * follow state. It loads the collection list from the local database when the target is the
 * logged-in user, and from the server otherwise. Event bus intents and login ticket changes
 * trigger reloads, so attaching registers these listeners. onDestroy unregisters them, cancels
 * requests tagged with toString() and disposes the latest database subscription. setUserId must
 * run before refresh or reload, since both read userId.
 */
package com.welbeno.welsara.personal;

import android.content.Intent;
import android.text.TextUtils;

import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.OtherHeadInfoBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.shelevs.bean.CollectResult;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.inteface.SimpleResultCallback;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.ApiUrls;

/**
 * currentUser is a snapshot of the logged-in user, taken at attach and on login or profile events;
 * null means not logged in. headInfo is the last header received, or a placeholder, and its status
 * feeds isFollowed. subscription holds the latest local database load so onDestroy can dispose it.
 */
public class PersonalHomePagePresenter extends PersonalHomePageContract.Presenter {

    //用户信息
    private UserBean currentUser;
    //用户头部信息
    private OtherHeadInfoBean headInfo;
    //目标对象的用户id
    private String userId;
    //订阅
    private Disposable subscription;

    /**
     * Reads collections through getCollectionsIgnoreOffline with the configured collect limit,
     * then trims the result to limit entries. For example, 30 entries with limit 20 return the
     * first 20 as a subList view, while 12 entries return the list unchanged.
     */
    private List<ComicCollection> limitCollections(int limit) {
        List<ComicCollection> list = CollectionSync.getCollectionsIgnoreOffline(CollectionSync.getCollectLimit(), false);
        if (list.size() < limit) return list;
        return list.subList(0, limit);
    }

    private void requestHeadInfo() {
        //加载下其他用户地头部信息
        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        canOkHttp.url(ApiUrls.buildSecureUrl("userapi/interaction/v1/user"));
        // An anonymous viewer sends only the target id. A logged-in viewer also identifies itself
        // with type, openid, device id and uid.
        if (currentUser == null) {
            canOkHttp.add("userid", userId);
        } else {
            canOkHttp.add("type", currentUser.type)
                    .add("openid", currentUser.openid)
                    .add("udid", ComicUtils.getDeviceId())
                    .add("uid", ComicUtils.getUserId(currentUser))
                    .add("userid", userId);
        }
        // Tagged with toString() so onDestroy can cancel the request by the same tag.
        canOkHttp.setTag(toString()).setCacheType(0).post().setCallBack(new JsonCallBack<BaseResult<OtherHeadInfoBean>>() {
            @Override
            public void onFailure(int statusCode, int errorNo, String strMsg) {
                // A failure only stops the refresh indicator; any earlier headInfo stays in place.
                super.onFailure(statusCode, errorNo, strMsg);
                if (isViewAttached())
                    getView().endRefresh();
            }

            @Override
            public void onSuccess(BaseResult<OtherHeadInfoBean> result) {
                if (!isViewAttached()) return;
                getView().endRefresh();
                // A non-ok or empty result becomes a placeholder header named with the
                // internet_users string, with zero follow and fan counts, so the view still has
                // something to show.
                if (null != result && result.isOk() && null != result.data) {
                    headInfo = result.data;
                } else {
                    headInfo = new OtherHeadInfoBean();
                    headInfo.Uname = getView().getActivity().getString(R.string.internet_users);
                    headInfo.Cfocus = "0";
                    headInfo.Cfans = "0";
                }
                getView().showHeadInfo(headInfo);
            }
        });
    }

    /**
     * Null data shows the empty-collection message as an error, while an empty list is passed
     * straight to showCollections.
     */
    private void displayCollections(List data) {
        if (!isViewAttached()) return;
        if (data == null)
            getView().showError(App.getInstance().getString(R.string.empty_personal_collect_data));
        else
            getView().showCollections(data);
    }

    /**
     * Observer for login ticket changes. The value is ignored, and only the viewer's own page
     * reloads its local collections.
     */
    private void onLoginChanged(Boolean ignore) {
        if (isSelf())
            loadLocalCollections();
    }

    /**
     * Maps the action to a local status, 1 for "add" and 3 otherwise, so isFollowed flips at once.
     * The posted intent also reaches onCanBus, which calls refresh to reload the header from the
     * server.
     */
    private void onFollowChanged(String type, String tag, UserBean currentUser) {
        if (headInfo != null) {
            headInfo.status = "add".equals(type) ? 1 : 3;
        }
        getView().updateFollowState(headInfo, type);
        //发送关注变化事件
        EventBus.getDefault().post(new Intent("ACTION_OTHER_FOLLOW_AND_FANS_HANDLE"));
    }

    @Override
    protected void onViewAttached() {
        // EventBus registration here pairs with the unregister in onDestroy. The ticket observer
        // is bound to the view's lifecycle owner.
        super.onViewAttached();
        currentUser = UserManager.getInstance().getUser();
        EventBus.getDefault().register(this);
        //注册登录状态
        StateEventModel.getInstance().getTicketChanged().observe(getLifecycleOwner(), this::onLoginChanged);
    }

    /**
     * Runs on the main thread for intents posted on the default bus. A background change notifies
     * only the own page, and follow or fan changes re-request the header. Login or profile edits
     * replace the user snapshot before refreshing the own page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent paramIntent) {
        String action = paramIntent.getAction();
        switch (action) {
            case "ACTION_CHANGE_BG_DONE":
                if (isSelf() && isViewAttached()) getView().onBgChanged();
                break;
            case "ACTION_OTHER_FOLLOW_AND_FANS_HANDLE":
            case "EVENT_ADD_OR_DEL_FANS":
                refresh();
                break;
            case "ACTION_EDT_USER_INFO":
            case "ACTION_LOGIN":
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":
                currentUser = UserManager.getInstance().getUser();
                if (isSelf()) refresh();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CanCallManager.cancelCallByTag(toString());
        EventBus.getDefault().unregister(this);
        if (subscription != null && !subscription.isDisposed())
            subscription.dispose();
    }

    @Override
    public void reloadCollections() {
        // The own page starts a full collection fetch and then reads the local database; another
        // user's list comes from the server.
        if (isSelf()) {
            CollectionSync.fetchAllCollections(null);
            loadLocalCollections();
        } else
            loadNetCollections();
    }

    @Override
    public void refresh() {
        // An empty target id skips the request and only ends the refresh indicator, when a view is
        // attached.
        if (TextUtils.isEmpty(userId) && isViewAttached()) {
            //报空
            getView().endRefresh();
        } else
            requestHeadInfo();
    }

    @Override
    public boolean isFollowed() {
        // Status 1 or 2 counts as followed; anything else, including no header yet, does not. For
        // example, after "add" sets status 1 this returns true, and after a removal sets 3 it
        // returns false.
        boolean followed = false;
        if (headInfo != null) {
            followed = headInfo.status == 1 || headInfo.status == 2;
        }
        return followed;
    }

    /**
     * Runs queryCollections on the DBThread and hands the result to displayCollections. The
     * returned Disposable replaces any earlier one in subscription.
     */
    private void loadLocalCollections() {
        subscription = DBThread.getInstance().submit(this::queryCollections,
                this::displayCollections);
    }

    private void loadNetCollections() {
        CollectionSync.requestCollectRecord(tag, userId, new ResultCallback<CollectResult>() {
            @Override
            public void onSuccess(CollectResult result) {
                // Entries are sorted by read_time in descending order, so 50 comes before 20. They
                // are then copied into ComicCollection objects carrying only id, name and last
                // chapter name. A null or empty server list is sent to the view as null.
                if (result != null && result.user_collect != null && !result.user_collect.isEmpty()) {
                    Collections.sort(result.user_collect, new Comparator<CollectResult.NetCollectBean>() {
                        @Override
                        public int compare(CollectResult.NetCollectBean o1, CollectResult.NetCollectBean o2) {
                            return (int) (o2.read_time - o1.read_time);
                        }
                    });
                    List<ComicCollection> list = new ArrayList<>();
                    for (CollectResult.NetCollectBean netCollectBean : result.user_collect) {
                        ComicCollection collectionItem = new ComicCollection();
                        collectionItem.comic_id = netCollectBean.comic_id;
                        collectionItem.comic_name = netCollectBean.comic_name;
                        collectionItem.last_chapter_name = netCollectBean.last_chapter_name;
                        list.add(collectionItem);
                    }
                    getView().showCollections(list);
                } else {
                    getView().showCollections(null);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (isViewAttached())
                    getView().showError(e.getMessage());
            }
        });
    }

    /**
     * True only for a logged-in user whose id, as built by ComicUtils.getUserId, equals the target
     * userId; with a user present, userId must already be set.
     */
    private boolean isSelf() {
        return currentUser != null && userId.equals(ComicUtils.getUserId(currentUser));
    }

    private List queryCollections() {
        return limitCollections(CollectionSync.getCollectLimit());
    }

    /**
     * Must be called before refresh, reloadCollections or handleFollow, which all read this id.
     */
    @Override
    void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 处理关注和取消关注
     */
    @Override
    public void handleFollow(final String type) {
        // The boolean tells changeFans to follow for "add" and unfollow otherwise. On success the
        // local status and view update through onFollowChanged; on failure the error message is
        // toasted.
        UserManager.getInstance().changeFans(tag, userId, "add".equals(type), new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                if (!isViewAttached()) return;
                onFollowChanged(type, userId, currentUser);
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                ToastHelper.getInstance().showToast(e.getMessage());
            }
        });

    }
}
