/*
 * A presenter that loads the user's unlocked cartoon records one page at a time from
 * animation/v1/unlock_list and delivers them to the attached BuyRecordCartoonFragment. It
 * registers on EventBus when the view attaches and clears the view's data when a login or logout
 * event arrives. onDestroy cancels in-flight requests by their shared tag and unregisters from
 * EventBus. Both results and errors reach the view only while it is still attached. toAdapterItems
 * wraps each bean as an item for a multi-type adapter.
 */
package com.welbeno.welsara.shelevs.cartoon_video.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.shelevs.cartoon_video.BuyRecordCartoonFragment;
import com.welbeno.welsara.shelevs.cartoon_video.adapter.BuyRecordCartoonItem;
import com.welbeno.welsara.shelevs.cartoon_video.bean.BuyRecordCartoonBean;
import com.welbeno.welsara.shelevs.component.helper.ComicHistoryDeleter;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

import app.api.ApiUrls;

public class CartoonBuyRecordPresenter extends IPresenter<BuyRecordCartoonFragment> {

    /**
     * The same tag marks each list request and is used by RxUtils.disposeByTag in onDestroy to
     * cancel unfinished ones.
     */
    private static final String requestTag = "TAG_GET_CARTOON_BUY_RECORD";
    private ComicHistoryDeleter deleteHelper;
    private Map<String, XnAndroidTraceInfoBean.XnTraceInfoBean> traceInfoMap;

    /**
     * Builds one BuyRecordCartoonItem per bean, keeping the input order. A null list throws
     * NullPointerException in the for-each loop.
     */
    public List<MulItem> toAdapterItems(List<BuyRecordCartoonBean> list) {
        List<MulItem> adapterItems = new ArrayList<>();
        for (BuyRecordCartoonBean bean : list) {
            adapterItems.add(new BuyRecordCartoonItem(bean));
        }
        return adapterItems;
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Pairs with the unregister call in onDestroy. EventBus throws if the same subscriber
        // registers twice, so attach must not repeat before destroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(final Intent canBusData) {
        // Events that arrive after the view detaches, and Intents without an action, are ignored.
        if (!isViewAttached() || null == canBusData || TextUtils.isEmpty(canBusData.getAction())) {
            return;
        }
        switch (canBusData.getAction()) {
            // Login and logout both change whose records apply, so the shown list is cleared in
            // either case.
            case "ACTION_LOGIN":
            case "ACTION_LOGIN_OUT":
                //清除历史记录
                getView().clearHistoryData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops late callbacks from a destroyed presenter from reaching the
        // view.
        RxUtils.disposeByTag(requestTag);
        EventBus.getDefault().unregister(this);
    }

    public void loadBuyRecordList(final int pageId, int pageSize) {
        UserBean userBean = UserManager.getInstance().getUser();
        // With no logged-in user the method returns quietly, so the view gets neither a success
        // nor an error call.
        if (userBean == null) {
            return;
        }
        // The page number and page size are sent exactly as given. pageId is final so the callback
        // can report which page the data belongs to.
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("animation/v1/unlock_list"))
                .setCacheType(0).add("uid", ComicUtils.getUserId(userBean))
                .add("gender", DataSourceManager.getInstance().getStyle())
                .add("version", ToastHelper.getInstance().getVersionName())
                .add("page_num", pageId)
                .add("page_size", pageSize)
                .enableTraceInfoTransform()
                .setTag(requestTag).get().setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int code, int status, String msg) {
                        super.onFailure(code, status, msg);
                        if (isViewAttached()) {
                            String tempMessage = "";
                            // Only code 2 maps to the network-error text. Any other failure code
                            // sends an empty message to the view, so it must cope with "".
                            if (code == 2) {
                                tempMessage = App.getInstance().getString(R.string.msg_network_error);
                            }
                            getView().getBuyRecordListError(tempMessage);
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (!isViewAttached()) {
                            return;
                        }
                        // If parsing gives null, nothing is reported and the view keeps its
                        // current state.
                        ResultBean resultBean = ComicUtils.parseResultBean(response);
                        if (resultBean != null) {
                            // Status 0 means success: data is parsed as a JSON array of beans and
                            // passed back together with the requested pageId.
                            if (resultBean.status == 0) {
                                List<BuyRecordCartoonBean> dataList = JSON.parseArray(resultBean.data, BuyRecordCartoonBean.class);
                                getView().getBuyRecordListSuccess(pageId, dataList);
                            } else {
                                // A non-zero status forwards the server's own message to the view.
                                getView().getBuyRecordListError(resultBean.msg);
                            }
                        }
                    }
                });
    }

}
