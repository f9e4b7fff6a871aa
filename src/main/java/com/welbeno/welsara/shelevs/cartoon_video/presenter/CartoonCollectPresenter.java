/*
 * A presenter for the cartoon collection screen. loadCollection first makes sure a user is logged
 * in, asking for login and retrying when there is none. It then fetches
 * animation/v1/collection_list, merges each comic's trace info into a running map and passes the
 * result to CollectCartoonFragment. Expired entries are removed through a CollectionCancelHelper
 * created in onViewAttached. Its success posts a refresh Intent that this presenter also receives,
 * which triggers a reload. EventBus also reloads the list for EventRefreshCartoonVideo types 1 and
 * 2, and clears the view on login or logout. filterByUpdate prepares lists for display with
 * 1-based positions.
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
import com.welbeno.welsara.shelevs.cartoon_video.CollectCartoonFragment;
import com.welbeno.welsara.shelevs.cartoon_video.bean.CartoonCollectResult;
import com.welbeno.welsara.shelevs.cartoon_video.bean.CartoonNetCollectBean;
import com.welbeno.welsara.shelevs.component.helper.CollectionCancelHelper;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.RxUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

import app.api.ApiUrls;
import callback.LoginCallback;

public class CartoonCollectPresenter extends IPresenter<CollectCartoonFragment> {

    /**
     * One static tag is shared by the fetch, the delete requests and the cancel in onDestroy.
     */
    private static String requestTag = "TAG_GET_VIDEO_COLLECTION";
    private CollectionCancelHelper deleteHelper;
    private Map<String, XnAndroidTraceInfoBean.XnTraceInfoBean> traceInfoMap;
    /**
     * Set by deleteExpired and read later in onDeleteSuccess to choose the toast. A second
     * deleteExpired before the first one finishes overwrites it.
     */
    private boolean deleteAll;

    /**
     * When there is no user or the Uid is empty, the method asks for login and calls itself again
     * once login succeeds. If the user never logs in, neither callback fires. On success a null
     * collection_list becomes an empty list, so callers can iterate it. A null result is dropped
     * silently.
     */
    private void ensureLoginThenLoad(final String requestTag, final ResultCallback<CartoonCollectResult> resultCallback) {
        UserBean userBean = UserManager.getInstance().getUser();
        if (userBean == null || TextUtils.isEmpty(userBean.Uid)) {
            App.getInstance().requireLogin(new LoginCallback() {
                @Override
                public void onLogin() {
                    ensureLoginThenLoad(requestTag, resultCallback);
                }
            });
            return;
        }
        // The uid is read again from UserManager instead of using userBean.Uid, and
        // fetchCollectionList rejects it if it is empty.
        fetchCollectionList(requestTag, UserManager.getInstance().getUid(), new ResultCallback<CartoonCollectResult>() {
            @Override
            public void onFail(Throwable e) {
                if (resultCallback != null) {
                    resultCallback.onFail(e);
                }
            }

            @Override
            public void onSuccess(CartoonCollectResult data) {
                if (data != null) {
                    if (data.collection_list == null) {
                        data.collection_list = new ArrayList<>();
                    }
                    if (resultCallback != null) {
                        resultCallback.onSuccess(data);
                    }
                }
            }
        });
    }

    /**
     * The first non-null call adopts the given map itself. Later calls use putAll, so a newer
     * entry replaces an older one with the same key. For example, holding {a:x} and merging {a:y,
     * b:z} gives {a:y, b:z}. While the field is still null, a null argument leaves it null.
     */
    private void mergeTraceInfo(Map<String, XnAndroidTraceInfoBean.XnTraceInfoBean> newTraceMap) {
        if (this.traceInfoMap == null) {
            this.traceInfoMap = newTraceMap;
        } else {
            if (newTraceMap == null) {
                return;
            }
            this.traceInfoMap.putAll(newTraceMap);
        }
    }

    /**
     * 给漫画分配其位置
     */
    private void assignPositions(List<CartoonNetCollectBean> dataList) {
        // Positions start at 1, so a list of three beans gets positions 1, 2 and 3. The beans are
        // changed in place.
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setPosition(i + 1);
        }
    }

    public void deleteExpired(CartoonNetCollectBean collectBean, List<CartoonNetCollectBean> expireList) {
        // A null collectBean means a bulk delete, which selects the "all expired" toast. Without
        // an expireList the single bean is wrapped in a list; if both are null, a list holding one
        // null is sent on.
        deleteAll = collectBean == null;
        if (expireList == null) {
            expireList = new ArrayList<>();
            expireList.add(collectBean);
        }
        requestDelete(expireList);
    }

    /**
     * 过滤更新
     */
    public List<CartoonNetCollectBean> filterByUpdate(List<CartoonNetCollectBean> dataList, boolean isAppendUpdate) {
        // A null input gives a new empty list, never null.
        if (dataList == null) {
            return new ArrayList<>();
        }
        // The filter works on a copy, so the caller's list keeps its members. The beans are
        // shared, though, so assignPositions still rewrites their positions. For example, with
        // isAppendUpdate false, [updated, not updated, updated] becomes [updated, updated] with
        // positions 1 and 2.
        List<CartoonNetCollectBean> tempList = new ArrayList<>(dataList);
        //不是加载更新部分 则过滤到没有更新的数据
        if (!isAppendUpdate) {
            Iterator<CartoonNetCollectBean> iterator = tempList.iterator();
            while (iterator.hasNext()) {
                CartoonNetCollectBean tempBean = iterator.next();
                if (!tempBean.isUpdate()) {
                    iterator.remove();
                }
            }
        }
        assignPositions(tempList);
        return tempList;
    }

    public void fetchCollectionList(String requestTag, String uid, final ResultCallback<CartoonCollectResult> resultCallback) {
        // An empty uid fails at once with "UID IS NULL" and sends no request.
        if (TextUtils.isEmpty(uid)) {
            if (resultCallback != null) {
                resultCallback.onFail(new Throwable("UID IS NULL"));
            }
            return;
        }

        CanOkHttp.getInstance().setCacheType(0).url(ApiUrls.buildSecureUrl("animation/v1/collection_list")).enableTraceInfoTransform()
                .setTag(requestTag)
                .add("uid", uid)
                .add("version", com.welbeno.welsara.icartoon.helper.ToastHelper.getInstance().getVersionName()).get().setCallBack(new JsonCallBack<BaseResult<CartoonCollectResult>>() {

            @Override
            public void doingInThread(BaseResult<CartoonCollectResult> response) {
                super.doingInThread(response);
                // Trace info is attached to each bean only when the response has data and a
                // non-empty collection list.
                if (response != null && response.data != null) {
                    CartoonCollectResult resultBean = response.data;
                    List<CartoonNetCollectBean> dataList = resultBean.collection_list;
                    if (CollectionUtils.isListNotEmpty(dataList)) {
                        for (CartoonNetCollectBean bean : dataList) {
                            resultBean.addComicTraceInfo(bean);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, int status, String msg) {
                super.onFailure(code, status, msg);
                if (resultCallback != null) {
                    // A failure with an empty msg reports the network-test-failed text. A
                    // non-empty msg is replaced by the empty-collection text, so the server's
                    // wording is never shown.
                    Throwable throwable = new Throwable(TextUtils.isEmpty(msg) ? App.getInstance().getString(R.string.msg_net_test_failed) : App.getInstance().getString(R.string.empty_personal_collect_data));
                    resultCallback.onFail(throwable);
                }
            }

            @Override
            public void onSuccess(BaseResult<CartoonCollectResult> response) {
                if (resultCallback != null) {
                    // Status 0 counts as success even when data is null, and ensureLoginThenLoad
                    // then drops it. Any other status, or a null response, fails with the server
                    // msg or the fallback text.
                    if (response != null && response.status == 0) {
                        CartoonCollectResult result = response.data;
                        resultCallback.onSuccess(result);
                    } else {
                        String msg = "";
                        if (response != null) {
                            msg = response.msg;
                        }
                        Throwable throwable = new Throwable(TextUtils.isEmpty(msg) ? App.getInstance().getString(R.string.msg_net_test_failed) : msg);
                        resultCallback.onFail(throwable);
                    }
                }
            }
        });
    }


    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        EventBus.getDefault().register(this);
        // A new helper is created on each attach. requestDelete depends on this, because
        // deleteHelper stays null until onViewAttached runs.
        deleteHelper = new CollectionCancelHelper() {
            @Override
            public void onDeleteSuccess() {
                EventBus.getDefault().post(new Intent("ACTION_DELETE_BOOK_CARTOON_REFRESH_LIST"));
                // deleteAll, set by the latest deleteExpired, picks between the bulk and
                // single-item success messages.
                ToastHelper.getInstance().showToast(deleteAll ? R.string.delete_all_expire_comic_success : R.string.delete_one_expire_comic_success);
            }

            @Override
            public void onDeleteDismiss() {

            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(final Intent canBusData) {
        if (!isViewAttached() || null == canBusData || TextUtils.isEmpty(canBusData.getAction())) {
            return;
        }
        switch (canBusData.getAction()) {
            // This is the action the delete helper posts, so a successful delete leads straight to
            // a fresh load.
            case "ACTION_DELETE_BOOK_CARTOON_REFRESH_LIST":
                loadCollection();
                break;
            case "ACTION_LOGIN":
            case "ACTION_LOGIN_OUT":
                //清除历史记录
                getView().clearHistory();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any fetch or delete still running under the shared tag before unregistering from
        // EventBus.
        RxUtils.disposeByTag(requestTag);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(EventRefreshCartoonVideo data) {
        if (data == null) {
            return;
        }
        // Only refresh types 1 and 2 reload the collection; every other type is ignored.
        if (data.getType() == 1
                || data.getType() == 2) {
            loadCollection();
        }
    }

    public void requestDelete(List<CartoonNetCollectBean> list) {
        // Must not be called before onViewAttached, or deleteHelper is still null.
        deleteHelper.deleteItems(requestTag, list);
    }

    public void loadCollection() {
        ensureLoginThenLoad(requestTag, new ResultCallback<CartoonCollectResult>() {
            @Override
            public void onSuccess(CartoonCollectResult data) {
                // The view may detach while the request is running, so late results are discarded.
                if (!isViewAttached()) {
                    return;
                }
                // Trace info is merged before the view receives the data.
                mergeTraceInfo(data.getAllComicTraceInfo());
                getView().getDataSuccess(data);
            }

            @Override
            public void onFail(Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                // The view is only told that loading failed; the Throwable's message is not passed
                // on.
                getView().getDataError();
            }
        });
    }

}
