/*
 * Loads the signed-in user's cartoon watch history from the server and hands it to the attached
 * fragment. When no user id is present, a login is requested and the load is retried after it.
 * refreshHistory calls loadHistoryWhenLoggedIn, which calls requestHistory; the network callback
 * returns either the list or a Throwable holding the server message or a fallback string.
 * filterHistory copies a list, can keep only updated entries, and stamps time-section headers. The
 * presenter registers on EventBus in onViewAttached and unregisters in onDestroy, so deleteHistory
 * and event handling depend on attach having run first.
 */
package com.welbeno.welsara.shelevs.cartoon_video.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.event.EventRefreshCartoonVideo;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.shelevs.cartoon_video.CartoonHistoryFragment;
import com.welbeno.welsara.shelevs.cartoon_video.adapter.CartoonHistoryItem;
import com.welbeno.welsara.shelevs.cartoon_video.bean.CartoonNetHistoryBean;
import com.welbeno.welsara.shelevs.component.helper.ViewLogUploader;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.RxUtils;

import utils.DateUtils3;

import app.api.ApiUrls;

import callback.LoginCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

public class CartoonHistoryPresenter extends IPresenter<CartoonHistoryFragment> {
    /**
     * Tag whose Rx work is disposed in onDestroy.
     */
    private static final String HISTORY_TAG = "TAG_GET_HISTORY";
    /**
     * Created in onViewAttached and null before that, so deleteHistory must not be called until
     * the view has attached.
     */
    private ViewLogUploader deleteCallback;
    private Map<String, XnAndroidTraceInfoBean.XnTraceInfoBean> traceInfoMap;

    /**
     * With no user or an empty Uid, asks the app for a login and calls itself again from onLogin
     * with the same tag and callback, so the load resumes after login. Otherwise it delegates to
     * requestHistory. On success a null list is dropped, and neither callback method runs.
     */
    private void loadHistoryWhenLoggedIn(final String tag, final ResultCallback<List<CartoonNetHistoryBean>> callback) {
        UserBean userBean = UserManager.getInstance().getUser();
        if (userBean == null || TextUtils.isEmpty(userBean.Uid)) {
            App.getInstance()
                    .requireLogin(new LoginCallback() {
                        @Override
                        public void onLogin() {
                            loadHistoryWhenLoggedIn(tag, callback);
                        }
                    });
        } else {
            // The uid is read again from UserManager rather than from userBean; the check above
            // only proves a user with a non-empty Uid exists.
            requestHistory(tag, UserManager.getInstance().getUid(), new ResultCallback<List<CartoonNetHistoryBean>>() {
                @Override
                public void onSuccess(List<CartoonNetHistoryBean> data) {
                    if (data != null && callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    if (callback != null) {
                        callback.onFail(e);
                    }
                }
            });
        }
    }

    /**
     * Returns a bucket number from 0 to 3: 0 if DateUtils3.isToday matches, 1 for isYesterday, 2
     * for isWithinWeek, else 3. timeHeaderType is the previous item's bucket, and checks for lower
     * buckets are skipped, so the result never drops below it. Example: previous 2 and a timestamp
     * from today skips the 0 and 1 checks and returns 2 or 3. A previous value of -1 runs every
     * check.
     */
    private int getTimeHeaderType(int timeHeaderType, long timeStamp) {
        if (timeHeaderType <= 0) {
            if (DateUtils3.isToday(timeStamp)) return 0;
        }
        if (timeHeaderType <= 1) {
            if (DateUtils3.isYesterday(timeStamp)) return 1;
        }
        if (timeHeaderType <= 2) {
            if (DateUtils3.isWithinWeek(timeStamp)) return 2;
        }
        return 3;
    }

    /**
     * Used when canDelete is true. It walks the list in order and sets timeHeaderType only on the
     * first bean of each new bucket; other beans keep their current value. Example: today, today,
     * yesterday gives 0, unchanged, 1. When canDelete is false, every bean is reset to -1. A null
     * or empty list returns with no change.
     */
    private void applyTimeHeaders(List<CartoonNetHistoryBean> historyList, boolean canDelete) {
        if (historyList == null || historyList.isEmpty()) return;
        int timeHeaderType = -1;
        if (canDelete) {
            int finished = 0;
            for (CartoonNetHistoryBean bean : historyList) {
                if (!TextUtils.isEmpty(bean.last_chapter_id) && bean.last_chapter_id.equals(bean.current_chapter_id)
                        && finished < 3) {
                    finished++;
                }
                // view_time is multiplied by 1000L, so the product is computed as a long before it
                // reaches the date checks.
                int type = getTimeHeaderType(timeHeaderType, bean.view_time * 1000L);
                // Buckets never decrease, so a change here always marks the start of a new
                // section.
                if (type != timeHeaderType) {
                    bean.timeHeaderType = type;
                    timeHeaderType = type;
                }
            }
        } else {
            for (CartoonNetHistoryBean bean : historyList) {
                bean.setTimeHeaderType(-1);
            }
        }
    }

    /**
     * Wraps the single bean in a list and passes it to deleteCallback with the presenter's tag. On
     * success the callback posts the refresh Intent that onCanBus turns into refreshHistory.
     */
    public void deleteHistory(CartoonNetHistoryBean bean) {
        List<CartoonNetHistoryBean> deleteList = new ArrayList<>();
        deleteList.add(bean);
        deleteCallback.deleteItems(tag, deleteList);
    }

    /**
     * 过滤历史，返回新的列表
     */
    public List<CartoonNetHistoryBean> filterHistory(List<CartoonNetHistoryBean> historyList, boolean isAllLoved) {
        // A null input gives a new empty list, never null.
        if (historyList == null) return new ArrayList<>();
        // The list is copied, so removals leave the caller's list alone. The beans are shared,
        // though, so header values stamped below also appear on the caller's beans.
        List<CartoonNetHistoryBean> result = new ArrayList<>(historyList);
        // When isAllLoved is false, only beans whose isUpdate() is true are kept.
        if (!isAllLoved) {
            Iterator<CartoonNetHistoryBean> iterator = result.iterator();
            while (iterator.hasNext()) {
                if (!iterator.next().isUpdate()) iterator.remove();
            }
        }
        // isAllLoved is also used as canDelete. The full list gets section headers; the filtered
        // list has every header reset to -1.
        applyTimeHeaders(result, isAllLoved);
        return result;
    }

    /**
     * An empty uid fails at once with "UID IS NULL" and makes no network call. Otherwise it sends
     * an uncached GET with version and uid, labelled with tag so it can be matched to this caller.
     */
    public void requestHistory(final String tag, String uid, final ResultCallback<List<CartoonNetHistoryBean>> callback) {
        if (TextUtils.isEmpty(uid)) {
            if (callback != null) {
                callback.onFail(new Throwable("UID IS NULL"));
            }
            return;
        }
        CanOkHttp.getInstance().url(ApiUrls.buildUrl("animation/v1/history_list"))
                .setCacheType(0)
                .setTag(tag)
                .add("version", ToastHelper.getInstance().getVersion())
                .add("uid", uid)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<List<CartoonNetHistoryBean>>>() {

                    @Override
                    public void doingInThread(BaseResult<List<CartoonNetHistoryBean>> baseResult) {
                        super.doingInThread(baseResult);
                        if (baseResult != null) {
                            List<CartoonNetHistoryBean> list = baseResult.data;
                            if (CollectionUtils.isListNotEmpty(list)) {
                                for (CartoonNetHistoryBean historyBean : list) {
                                }
                            }
                        }
                    }

                    // Transport failure. An empty errMsg is replaced by the msg_net_test_failed
                    // string, so the Throwable always has a message.
                    @Override
                    public void onFailure(int code, int errCode, String errMsg) {
                        super.onFailure(code, errCode, errMsg);
                        if (callback != null) {
                            callback.onFail(new Throwable(TextUtils.isEmpty(errMsg) ? App.getInstance().getString(R.string
                                    .msg_net_test_failed) : errMsg));
                        }
                    }

                    // Only status 0 counts as success, and data is passed on as is, even if it is
                    // null. Any other status, or a null baseResult (which gives an empty msg),
                    // fails with the server msg or the fallback string.
                    @Override
                    public void onSuccess(BaseResult<List<CartoonNetHistoryBean>> baseResult) {
                        if (callback != null) {
                            if (baseResult != null && baseResult.status == 0) {
                                callback.onSuccess(baseResult.data);
                            } else {
                                String msg = baseResult != null ? baseResult.msg : "";
                                callback.onFail(new Throwable(TextUtils.isEmpty(msg) ? App.getInstance().getString(R.string
                                        .msg_net_test_failed) : msg));
                            }
                        }
                    }
                });
    }

    /**
     * Produces one CartoonHistoryItem per bean, in the same order. A null list throws
     * NullPointerException in the loop.
     */
    public List<MulItem> toAdapterItems(List<CartoonNetHistoryBean> historyList) {
        List<MulItem> mulItems = new ArrayList<>();
        for (CartoonNetHistoryBean bean : historyList) {
            CartoonHistoryItem item = new CartoonHistoryItem(bean);
            mulItems.add(item);
        }
        return mulItems;
    }

    /**
     * Registers for EventBus events and builds the delete callback. Its success handler posts the
     * list-refresh Intent and shows a toast; dismissal does nothing.
     */
    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        EventBus.getDefault().register(this);
        deleteCallback = new ViewLogUploader() {
            @Override
            public void onDeleteSuccess() {
                EventBus.getDefault().post(new Intent("ACTION_DELETE_CARTOON_HISTORY_REFRESH_LIST"));
                ToastHelper.getInstance().showToast(R.string.delete_one_expire_comic_success);
            }

            @Override
            public void onDeleteDismiss() {
            }
        };
    }

    /**
     * Undoes what onViewAttached set up. It disposes Rx work tagged HISTORY_TAG and unregisters,
     * so no events reach this presenter after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxUtils.disposeByTag(HISTORY_TAG);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. It ignores events when no view is attached or the action is empty.
     * Login and logout both clear the fragment's list, and the delete action reloads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        if (!isViewAttached() || intent == null || TextUtils.isEmpty(intent.getAction())) return;
        switch (intent.getAction()) {
            case "ACTION_LOGIN":
            case "ACTION_LOGIN_OUT":
                getView().clearHistory();
                break;
            case "ACTION_DELETE_CARTOON_HISTORY_REFRESH_LIST":
                refreshHistory();
                break;
            default:
                break;
        }
    }

    /**
     * Only type 2 triggers a reload; other types and null events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(EventRefreshCartoonVideo eventRefreshCartoonVideo) {
        if (eventRefreshCartoonVideo != null) {
            if (eventRefreshCartoonVideo.getType() == 2) {
                refreshHistory();
            }
        }
    }


    /**
     * Loads with the presenter's tag. The result reaches the fragment only if it is still attached
     * when the response arrives. Any failure is reported as getDataError, with no message passed
     * on.
     */
    public void refreshHistory() {
        loadHistoryWhenLoggedIn(tag, new ResultCallback<List<CartoonNetHistoryBean>>() {
            @Override
            public void onSuccess(List<CartoonNetHistoryBean> data) {
                if (isViewAttached()) {
                    getView().getDataSuccess(data);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (isViewAttached()) {
                    getView().getDataError();
                }
            }
        });
    }

}
