/*
 * Backs the purchase-record screen. It fetches the account's purchased comics from the server,
 * loads a random recommendation list, and deletes single history entries through a deleter.
 * Results reach the attached fragment through its callbacks, and work that finishes after detach
 * is dropped. onViewAttached must run before deleteHistory, because it creates the deleter; it
 * also registers for EventBus intents and recharge-state changes, which refresh or clear the view.
 * onDestroy disposes both request tags and unregisters from the bus.
 */
package com.welbeno.welsara.shelevs.comic.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.BuyComicHistoryBean;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.db.bean.ComicHistory;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.shelevs.bean.CollectionComicInfo;
import com.welbeno.welsara.shelevs.bean.CollectionSectionData;
import com.welbeno.welsara.shelevs.comic.BuyRecordComicFragment;
import com.welbeno.welsara.shelevs.component.adapter.BuyHistoryItem;
import com.welbeno.welsara.shelevs.component.adapter.RecommendComicItem;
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

/**
 * 购买历史 presenter
 */

public class BuyRecordComicPresenter extends IPresenter<BuyRecordComicFragment> {

    /**
     * Only ever passed to RxUtils.disposeByTag, both before a buy-record load and in onDestroy.
     */
    private static final String historyTag = "TAG_GET_HISTORY";
    /**
     * Set as the tag of the buy-record request and disposed under the same name in onDestroy.
     */
    private static final String buyRecordTag = "TAG_GET_BUY_RECORD";
    /**
     * Null until onViewAttached creates it, so deleteHistory must not run before the view is
     * attached.
     */
    private ComicHistoryDeleter deleteListener;
    private Map<String, XnAndroidTraceInfoBean.XnTraceInfoBean> traceInfoMap;

    /**
     * Wraps each info in a RecommendComicItem in list order; a null or empty input gives an empty,
     * non-null list.
     */
    public List<MulItem> toCollectionItems(List<CollectionComicInfo> mComicInfoList) {
        List<MulItem> mulItems = new ArrayList<>();
        if (mComicInfoList != null && !mComicInfoList.isEmpty()) {
            for (CollectionComicInfo data : mComicInfoList) {
                mulItems.add(new RecommendComicItem(data));
            }
        }
        return mulItems;
    }


    /**
     * The deleter takes a list, so the single entry is wrapped in a one-element list and sent with
     * the presenter's tag.
     */
    public void deleteHistory(ComicHistory history) {
        List<ComicHistory> comicHistories = new ArrayList<>();
        comicHistories.add(history);
        deleteListener.deleteItems(tag, comicHistories);
    }


    /**
     * title:获取帐号购买历史
     */
    public void loadBuyRecord() {
        //先终断获取历史请求
        RxUtils.disposeByTag(historyTag);
        UserBean userBean = UserManager.getInstance().getUser();
        // With no logged-in user nothing is requested and the view gets neither a success nor an
        // error callback.
        if (userBean == null) {
            return;
        }

        // POST for page 1 with 50 rows, so at most the first 50 purchase records are asked for in
        // one call.
        CanOkHttp.getInstance()
                .url(ApiUrls.buildSecureUrl("api/v1/comics/get_buyed_comic_info"))
                .setCacheType(0)
                .add("type", userBean.type)
                .add("openid", userBean.openid)
                .add("deviceid", ChannelUtils.getDeviceId())
                .add("myuid", ChannelUtils.getUserId(userBean))
                .add("page", "1")
                .add("rows", "50")
                .enableTraceInfoTransform()
                .setTag(buyRecordTag)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int errorType, int httpCode, String messages) {
                        super.onFailure(errorType, httpCode, messages);
                        if (isViewAttached()) {
                            String msg = "";
                            // Only errorType 2 is given the network-error text; every other
                            // failure reaches the view with an empty message.
                            if (errorType == 2) {
                                msg = App.getInstance().getString(R.string.msg_network_error);
                            }
                            getView().getBuyRecordListError(msg);
                        }
                    }

                    @Override
                    public void onResponse(Object object) {
                        super.onResponse(object);
                        if (isViewAttached()) {
                            // If the response cannot be parsed into a ResultBean, neither view
                            // callback runs and the view is left waiting.
                            ResultBean resultBean = ChannelUtils.parseResultBean(object);
                            if (resultBean != null) {
                                // Status 0 is the success case and its data string is parsed as a
                                // JSON array; any other status passes the server's msg on as an
                                // error.
                                if (resultBean.status == 0) {
                                    List<BuyComicHistoryBean> buyComicHistoryBeans = JSON.parseArray(resultBean.data, BuyComicHistoryBean.class);
                                    getView().getBuyRecordListSuccess(buyComicHistoryBeans);
                                } else {
                                    getView().getBuyRecordListError(resultBean.msg);
                                }
                            }
                        }
                    }
                });
    }


    public void loadRecommend() {
        UserBean userBean = UserManager.getInstance().getUser();
        if (userBean == null) {
            return;
        }
        // Reads getView() before the request, so the view must be attached; the captured index
        // lets onSuccess spot a tab change.
        final int currentIndex = getView().mCurrentIndex;
        CanOkHttp.getInstance().url(ApiUrls.getRecommendUrl("history/rand_rec"))
                .add("uid", userBean.Uid)
                .add("page_size", String.valueOf(10))
                .setCacheType(0)
                .enableTraceInfoTransform()
                .setTag(tag)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<CollectionSectionData>>() {

                    // Before delivery, stamps every non-null info with the section's name, id and
                    // booklist id, recommend_level 0 and section_order 1, so each item carries its
                    // section data on its own.
                    @Override
                    public void doingInThread(BaseResult<CollectionSectionData> result) {
                        super.doingInThread(result);
                        if (result != null && result.data != null) {
                            CollectionSectionData sectionData = result.data;
                            if (sectionData.mComicInfoList != null && !sectionData.mComicInfoList.isEmpty()) {
                                for (CollectionComicInfo info : sectionData.mComicInfoList) {
                                    if (info == null) {
                                        continue;
                                    }
                                    info.recommend_level = 0;
                                    info.sectionName = sectionData.sectionName;
                                    info.section_id = sectionData.sectionId;
                                    info.booklist_id = sectionData.booklist_id;
                                    info.section_order = 1;
                                }
                            }
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<CollectionSectionData> result) {
                        // Results are shown only if the view's mCurrentIndex still matches the
                        // captured one; for example, an index captured as 0 that is 1 by the time
                        // of the response drops the result.
                        if (isViewAttached()
                                && (currentIndex == getView().mCurrentIndex)
                                && result != null && result.data != null) {
                            getView().setRecommendData(result.data.mComicInfoList, result.data.sectionName);
                        }
                    }
                });
    }

    /**
     * Unlike toCollectionItems there is no null check, so the caller must pass a non-null list;
     * each bean becomes a BuyHistoryItem in order.
     */
    public List<MulItem> toBuyHistoryItems(List<BuyComicHistoryBean> buyComicHistoryBeans) {
        List<MulItem> list = new ArrayList<>();
        for (BuyComicHistoryBean bean : buyComicHistoryBeans) {
            list.add(new BuyHistoryItem(bean));
        }
        return list;
    }


    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Paired with unregister in onDestroy; onCanBus only receives intents between the two.
        EventBus.getDefault().register(this);

        deleteListener = new ComicHistoryDeleter() {
            @Override
            public void onDeleteSuccess() {
                // This presenter's own onCanBus receives the posted action and reloads the first
                // page, so a delete refreshes the list through the bus.
                EventBus.getDefault().post(new Intent("ACTION_DELETE_HISTORY_REFRESH_LIST"));
                ToastHelper.getInstance().showToastByRes(R.string.delete_one_expire_comic_success);
            }

            @Override
            public void onDeleteDismiss() {

            }
        };
        // Called on every attach so the recharge observer is tied to the current lifecycle owner.
        observeStateEvents();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Intents with a null or empty action, or arriving while detached, are ignored; unknown
        // actions fall through the switch with no effect.
        if (!isViewAttached() || intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case "ACTION_LOGIN":
            case "ACTION_LOGIN_OUT":
                // Login and logout share one branch because either way the old account's history
                // must not stay on screen.
                getView().clearHistory();
                break;
            case "ACTION_DELETE_HISTORY_REFRESH_LIST":
                getView().refreshFirstPage();
                break;
            case "UPDATE_VERTICAL_COVER":
                //竖版封面开关
                getView().notifyItemChanged(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //先终断获取历史请求
        RxUtils.disposeByTag(historyTag);
        //终断获取购买历史请求
        RxUtils.disposeByTag(buyRecordTag);
        // Must match the register call in onViewAttached; the tags above are disposed first so
        // late callbacks find no pending work.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新列表
     */
    private void refreshList(Boolean isSuccess) {
        // isSuccess is ignored, so every recharge-changed value reloads the first page, whatever
        // its value.
        getView().refreshFirstPage();
    }

    private void observeStateEvents() {
        // The observer is bound to getLifecycleOwner(), so its calls follow that owner's lifecycle
        // rather than this presenter's.
        StateEventModel.getInstance().getRechargeChanged().observe(getLifecycleOwner(), this::refreshList);
    }
}
