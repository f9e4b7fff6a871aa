/*
 * Drives the VIP gift-bag list fragment. onViewAttached creates a VipRequest, attaches it to the
 * fragment's lifecycle, and observes its gift-list LiveData, sending each emitted value to
 * showGiftList. receiveGift posts a claim for one gift. On success it marks the item as claimed,
 * tells the view, posts EventRefreshVipGiftReceivedDta so the received-record presenter reloads,
 * and then reloads this list.
 */
package com.welbeno.welsara.mine.vip.presenter;

import android.text.TextUtils;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.event.EventRefreshVipGiftReceivedDta;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.mine.vip.bean.VipGiftListBean;
import com.welbeno.welsara.mine.vip.bean.VipGiftListItemBean;
import com.welbeno.welsara.mine.vip.bean.VipGiftRewardResultBean;
import com.welbeno.welsara.mine.vip.gift.VipGiftListFragment;
import com.welbeno.welsara.mine.vip.request.VipRequest;

import app.api.ApiUrls;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *     desc  : 会员礼包列表
 * </pre>
 */

public class VipGiftListPresenter extends IPresenter<VipGiftListFragment> {

    private VipRequest vipRequest;

    /**
     * A null emission is treated as a load error; a non-null one passes its gift array to the
     * view. Nothing happens once the view has detached.
     */
    private void showGiftList(VipGiftListBean data) {
        if (isViewAttached()) {
            if (data != null) {
                getView().setData(data.user_vip_exclusive_gift_bag_arr);
            } else {
                getView().getDataError();
            }
        }
    }

    /**
     * 领取礼包
     */
    public void receiveGift(VipGiftListItemBean giftBean) {
        // The claim is identified by the gift-bag id and order id, with type "single_item", and is
        // retried up to three times.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/vip/vip_exclusive_gift_bag/get_reward"))
                .setTag(tag)
                .add("type", "single_item")
                .add("user_vip_exclusive_gift_bag_id", giftBean.user_vip_exclusive_gift_bag_id)
                .add("order_id", giftBean.order_id)
                .setMaxRetry(3)
                .post()
                .setCallBack(new JsonCallBack<BaseResult<VipGiftRewardResultBean>>() {
                    @Override
                    public void onFailure(int code, int stateCode,String desc) {
                        super.onFailure(code, stateCode,desc);
                        if (isViewAttached()) {
                            getView().getRewardError();
                            ToastHelper.getInstance().showToastRes(R.string.msg_connect_failed1);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<VipGiftRewardResultBean> result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The claim counts as successful only when the status is 0 and data is
                        // present; anything else is shown as an error.
                        if (result != null && result.status == 0 && result.data != null) {
                            // 通知其他地方相关数据刷新
                            EventBus.getDefault().post(new EventRefreshVipGiftReceivedDta());
                            // The item object the view holds is changed in place, so it shows as
                            // unclaimable before the reloaded list arrives.
                            giftBean.current_cannot_get = true;
                            getView().receiveGiftSuccess(giftBean, result.data.title, result.data.content);
                            refreshGiftList();
                        } else {
                            getView().getRewardError();
                            // Shows the server's message when there is one, and otherwise the
                            // generic connection-failure text.
                            ToastHelper.getInstance().showToast(result != null && !TextUtils.isEmpty(result.msg) ? result.msg : App.getInstance().getString(R.string.msg_connect_failed1));
                        }
                    }
                });
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        vipRequest = new VipRequest();
        getView().getLifecycle().addObserver(vipRequest);
        // Uses the fragment's view lifecycle as owner, so updates stop when the fragment's view is
        // destroyed.
        vipRequest.getGiftListLiveData().observe(getView().getViewLifecycleOwner(), this::showGiftList);

    }

    public void refreshGiftList() {
        // vipRequest is created only in onViewAttached, so this must not be called before the view
        // attaches.
        vipRequest.loadExclusiveGiftBags();
    }

}
