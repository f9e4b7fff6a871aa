/*
 * Fetches a user's header info over HTTP and their book-spirit list through BookSpiritManager,
 * then pushes both into the attached view. The last header and the last list are cached, so a
 * follow toggle or a single-spirit update is applied locally and the list re-sorted without
 * refetching it. onViewAttached subscribes to EventBus and to BookSpiritManager messages.
 * onDestroy cancels tagged calls and removes both subscriptions. Each request and the isSelf check
 * read the id stored by setUserId.
 */
package com.welbeno.welsara.bookspirit;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.bookspirit.bean.BookSpiritDetails;
import com.welbeno.welsara.bookspirit.bean.BookSpiritListBean;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.OtherHeadInfoBean;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.MessageReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.ApiUrls;

public class MyBookSpiritPresenter extends MyBookSpiritContract.Presenter implements MessageReceiver {

    // 主页所属用户
    private String userId;
    // 当前用户
    private UserBean currentUser;
    // 书灵列表
    private BookSpiritListBean spiritList;
    /**
     * Holds the last header payload. Its status field drives isFollowed and is patched locally
     * after a successful follow change.
     */
    private OtherHeadInfoBean headInfo;

    /**
     * Returns a new list, so the cached spiritList keeps its own order. Null or empty input gives
     * an empty list, never null.
     */
    private List<BookSpiritDetails> buildSortedElfs(BookSpiritListBean bookSpiritListBean) {
        List<BookSpiritDetails> bookSpiritDetailsList = new ArrayList<>();
        if (bookSpiritListBean == null || bookSpiritListBean.elfs == null || bookSpiritListBean.elfs.isEmpty()) {
            return bookSpiritDetailsList;
        }
        bookSpiritDetailsList.addAll(bookSpiritListBean.elfs);
        Collections.sort(bookSpiritDetailsList, new Comparator<BookSpiritDetails>() {
            @Override
            public int compare(BookSpiritDetails o1, BookSpiritDetails o2) {
                // Sorts by descending born_time, newest first. With o1 born at 100 and o2 at 200,
                // the result is 200 - 100 = 100, which is positive, so the item born at 200 sorts
                // ahead.
                return (int) (o2.born_time - o1.born_time);
            }
        });
        return bookSpiritDetailsList;
    }

    private void fetchHeadInfo() {
        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        canOkHttp.url(ApiUrls.buildSecureUrl("userapi/interaction/v1/user"));
        // With no logged-in user, only the page owner's id is sent. With one, the caller's type,
        // openid, device id and uid are sent as well.
        if (currentUser == null) {
            canOkHttp.add("userid", userId);
        } else {
            canOkHttp.add("type", currentUser.type)
                    .add("openid", currentUser.openid)
                    .add("udid", ComicUtils.getDeviceId()).add("uid", ComicUtils.getUserId(currentUser))
                    .add("userid", userId);
        }
        canOkHttp.setTag(toString())
                .setCacheType(0)
                .setTag(tag)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int code, int errorCode, String info) {
                        super.onFailure(code, errorCode, info);
                        // A callback may arrive after the view detaches, so each one checks
                        // isViewAttached before touching the view.
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().endRefresh();
                    }

                    @Override
                    public void onResponse(Object response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The refresh indicator is ended before parsing, so it stops even when the
                        // status is non-zero or parsing throws.
                        getView().endRefresh();
                        try {
                            ResultBean result = ComicUtils.parseResultBean(response);
                            // Only status 0 updates the cache and the view. Any other status is
                            // dropped with no message.
                            if (result != null && result.status == 0) {
                                headInfo = JSON.parseObject(result.data, OtherHeadInfoBean.class);
                                getView().showHeadInfo(headInfo);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * On status 0, this patches the cached header, notifies the view and posts an event. onCanBus
     * receives that same event while registered and calls refreshData, so the header is refetched
     * too. Any other status shows the server's message as a toast.
     */
    private void onFollowResult(Object response, String action, String userId, UserBean currentUser) {
        ResultBean result = ComicUtils.parseResultBean(response);
        if (result != null && isViewAttached()) {
            if (result.status == 0) {
                if (headInfo != null) {
                    // "add" maps to 1, which isFollowed counts as followed; any other action maps
                    // to 3, which it does not.
                    headInfo.status = "add".equals(action) ? 1 : 3;
                }
                getView().onFollowChanged(userId, action, currentUser);
                EventBus.getDefault().post(new Intent("ACTION_OTHER_FOLLOW_AND_FANS_HANDLE"));
            } else {
                ToastHelper.getInstance().show(result.msg);
            }
        }
    }

    @Override
    public boolean isFollowed() {
        if (headInfo != null) {
            if (headInfo.status == 1 || headInfo.status == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a button-click analytics event carrying the SDK's last recorded screen url and the
     * given button name.
     */
    public void reportButtonClick(String button) {
        ReportHelper.getInstance().report(ReportParams.obtainBuilder().setScreenUrl(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                .setTname(Tname.game_button_click).setButtonName(button).build());
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // The current user is read here and read again only on the login and profile events in
        // onCanBus, so isSelf compares against that snapshot.
        currentUser = UserManager.getInstance().getUser();
        EventBus.getDefault().register(this);
        // Registers for seven codes, but onMessageReceive acts only on the codes its switch lists.
        BookSpiritManager.getInstance().addListener(this, 18);
        BookSpiritManager.getInstance().addListener(this, 19);
        BookSpiritManager.getInstance().addListener(this, 20);
        BookSpiritManager.getInstance().addListener(this, 21);
        BookSpiritManager.getInstance().addListener(this, 22);
        BookSpiritManager.getInstance().addListener(this, 23);
        BookSpiritManager.getInstance().addListener(this, 24);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        String action = intent.getAction();
        // onFollowResult posts this same action, so a successful toggle also refreshes this page's
        // header.
        switch (action) {
            case "ACTION_OTHER_FOLLOW_AND_FANS_HANDLE":
                refreshData();
                break;
            case "ACTION_CHANGE_BG_DONE":
                if (isSelf() && isViewAttached()) {
                    getView().onBackgroundChanged();
                }
                break;
            case "ACTION_EDT_USER_INFO":
            case "ACTION_LOGIN":
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":
                // The user is read again before isSelf so the comparison uses the new identity.
                currentUser = UserManager.getInstance().getUser();
                if (isSelf()) {
                    refreshData();
                }
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels calls tagged with this presenter's toString, then removes the two subscriptions
        // made in onViewAttached.
        CanCallManager.cancelCallByTag(toString());
        EventBus.getDefault().unregister(this);
        BookSpiritManager.getInstance().removeListener(this);
    }

    @Override
    public void onMessageReceive(Object sender, int what, Object... args) {
        if (!(sender instanceof BookSpiritManager)) {
            return;
        }
        switch (what) {
            case 18:
            case 19:
            case 24:
                loadBookSpirits();
                break;
            case 22:
                if (isViewAttached() && args != null && args.length > 0 && args[0] != null && args[1] != null) {
                    // Argument 0 is parsed through its string form, so it must be numeric.
                    // Argument 1 is forwarded as a string.
                    int elfId = Integer.parseInt(args[0].toString());
                    String energystatus = args[1].toString();
                    getView().onElfUpdated(elfId, energystatus);
                }
                break;
            case 23:
                if (isViewAttached() && args != null && args.length > 0 && args[0] != null) {
                    // Argument 0 must be a BookSpiritDetails. The cached entry with the same id is
                    // replaced by removing it and appending the new one.
                    BookSpiritDetails details = (BookSpiritDetails) args[0];
                    if (spiritList != null && spiritList.elfs != null) {
                        List<BookSpiritDetails> spiritDetailsList = spiritList.elfs;
                        for (int i = 0; i < spiritDetailsList.size(); i++) {
                            BookSpiritDetails item = spiritDetailsList.get(i);
                            if (item.id == details.id) {
                                spiritDetailsList.remove(i);
                                spiritDetailsList.add(details);
                                break;
                            }
                        }
                        // Appending moves the entry to the end, but buildSortedElfs re-sorts by
                        // born_time, so the view still gets newest first. If no id matched, the
                        // list is shown unchanged.
                        getView().showElfs(spiritList.companyElfId, buildSortedElfs(spiritList));
                    }
                }
                break;

        }
    }

    @Override
    public int getElfCount() {
        // Counts the cached, unsorted list, so the result is 0 until a loadBookSpirits call has
        // succeeded.
        if (spiritList == null || spiritList.elfs == null) {
            return 0;
        }
        return spiritList.elfs.size();
    }

    @Override
    public void refreshData() {
        // Only the header is reloaded here; the spirit list comes from loadBookSpirits. With no
        // user id there is nothing to fetch, so only the refresh indicator is stopped.
        if (TextUtils.isEmpty(userId) && isViewAttached()) {
            getView().endRefresh();
            return;
        }
        fetchHeadInfo();
        if (!isSelf()) {
            onVisitorView();
        }
    }

    private void onVisitorView(){
    }

    private boolean isSelf() {
        // Compares the page owner's id with the logged-in user's id. The result is false when
        // nobody is logged in.
        return currentUser != null && userId.equals(ComicUtils.getUserId(currentUser));
    }

    @Override
    void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void toggleFollow(String action) {
        // "add" requests a follow; any other action requests an unfollow.
        UserManager.getInstance().changeFans(tag, userId, "add".equals(action), new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (!isViewAttached()) {
                    return;
                }
                onFollowResult(aBoolean, action, userId, currentUser);
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                ToastHelper.getInstance().show(e.getMessage());
            }
        });
    }

    @Override
    public void loadBookSpirits() {
        BookSpiritManager.getInstance().fetchHomePage(tag, userId, new ResultCallback<BookSpiritListBean>() {
            @Override
            public void onSuccess(BookSpiritListBean bookSpiritListBean) {
                // The list is cached before the attach check, so getElfCount and code 23 can use
                // it even if the view detached in the meantime.
                spiritList = bookSpiritListBean;
                if (isViewAttached()) {
                    getView().showElfs(bookSpiritListBean.companyElfId, buildSortedElfs(bookSpiritListBean));
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                if (isViewAttached()) {
                    getView().showError(throwable.getMessage());
                }
            }
        });
    }
}
