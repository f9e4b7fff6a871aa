/*
 * Issues the VIP screen's network calls for the pendant, VIP home info and exclusive gift bags,
 * and writes each result into a LiveData holder that belongs to a StateEventModel taken from
 * ViewModelManager, so code observing that model sees the data. Each load method sends one GET
 * through CanOkHttp and handles the answer in its callback. On failure, the pendant and gift list
 * holders are set to the value they already hold, while VIP info falls back to a default built
 * locally. onDestroy cancels the calls tagged with this instance's hashCode.
 */
package com.welbeno.welsara.mine.vip.request;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.ViewModelManager;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.mine.vip.bean.DataPendant;
import com.welbeno.welsara.mine.vip.bean.UserVipComboTips;
import com.welbeno.welsara.mine.vip.bean.VipGiftListBean;
import com.welbeno.welsara.mine.vip.bean.VipGiftListItemBean;
import com.welbeno.welsara.mine.vip.bean.VipUserInfo;
import com.cytatro.data.request.BaseRequest;
import com.cytatro.livedata.UnPeekLiveData;
import com.cytatro.utils.CollectionUtils;

import app.api.ApiUrls;

/**
 * @Desc VIP相关请求
 */
public class VipRequest extends BaseRequest {
    /**
     * Owner of every LiveData this class writes to; the getters below only return its holders, so
     * this reference is the only state kept here.
     */
    private StateEventModel stateEventModel;

    public VipRequest() {
        this.stateEventModel = ViewModelManager.getInstance().getViewModel(StateEventModel.class);
    }

    /**
     * Fallback VIP info whose only content is combo tips carrying the default open-VIP title from
     * resources, so the VIP info holder gets a non-null object with non-null tips on failure and
     * on a response without tips.
     */
    @NonNull
    private VipUserInfo buildDefaultVipInfo() {
        VipUserInfo vipUserInfo = new VipUserInfo();
        UserVipComboTips tips = new UserVipComboTips();
        tips.setMainTitle(ResourceUtils.getString(R.string.txt_open_vip_default_tips));
        vipUserInfo.setUserVipComboTips(tips);
        return vipUserInfo;
    }

    public void loadPendant() {
        // Tagged with this instance's hashCode so that onDestroy can cancel the call by the same
        // string.
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("pendant_api/get"))
                .setTag(String.valueOf(hashCode()))
                .setCacheType(0)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<DataPendant>>() {
                    @Override
                    public void onFailure(int status, int ec, String em) {
                        super.onFailure(status, ec, em);
                        // A failed load leaves the pendant as it was: the holder is set to its
                        // current value instead of being cleared.
                        getPendantLiveData().setValue(getPendantLiveData().getValue());
                    }

                    @Override
                    public void onSuccess(BaseResult<DataPendant> result) {
                        // A null result body becomes a null pendant.
                        getPendantLiveData().setValue(result != null ? result.data : null);
                    }
                });
    }

    public void loadVipInfo() {
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("api/v1/vip/home_vip"))
                .setCacheType(0)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<VipUserInfo>>() {
                    @Override
                    public void onFailure(int status, int ec, String em) {
                        super.onFailure(status, ec, em);
                        getVipInfoLiveData().setValue(buildDefaultVipInfo());
                    }

                    @Override
                    public void onSuccess(BaseResult<VipUserInfo> result) {
                        // Server data is passed on only when it carries combo tips; a response
                        // that has data but no tips is replaced by the default, so the holder
                        // never receives info without tips.
                        if (result != null && result.data != null && result.data.getUserVipComboTips() != null) {
                            getVipInfoLiveData().setValue(result.data);
                        } else {
                            getVipInfoLiveData().setValue(buildDefaultVipInfo());
                        }
                    }
                });
    }

    /**
     * Asks for the first page of up to 100 gift bags of type can_get, tagged like loadPendant so
     * onDestroy can cancel it.
     */
    public void loadExclusiveGiftBags() {
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/vip/vip_exclusive_gift_bag/get_list"))
                .setTag(String.valueOf(hashCode()))
                .add("type", "can_get")
                .add("page", 1)
                .add("rows", 100)
                .setMaxRetry(3)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<VipGiftListBean>>() {

                    @Override
                    public void doingInThread(BaseResult<VipGiftListBean> result) {
                        super.doingInThread(result);
                        // The flag is set only for a non-empty list; a null body or an empty list
                        // posts nothing and leaves the flag holder unchanged.
                        if (result != null && result.data != null
                                && CollectionUtils.isListNotEmpty(result.data.user_vip_exclusive_gift_bag_arr)) {
                            boolean isLoop = false;
                            for (VipGiftListItemBean bean : result.data.user_vip_exclusive_gift_bag_arr) {
                                if (bean == null) {
                                    continue;
                                }
                                // isLoop turns true at the first non-null bag whose
                                // current_cannot_get is false and then stays true, so the loop
                                // answers whether any bag can be taken now: for [cannot, cannot,
                                // can] it ends true, and for [cannot, null] it ends false.
                                if (bean.current_cannot_get && !isLoop) {
                                    continue;
                                }
                                isLoop = true;
                            }
                            // postValue may be called from any thread, while setValue must run on
                            // the main thread.
                            getCanGetGiftLiveData().postValue(isLoop);
                        }
                    }

                    @Override
                    public void onFailure(int status, int ec, String em) {
                        super.onFailure(status, ec, em);
                        // Keeps the gift list already held instead of clearing it.
                        getGiftListLiveData().setValue(getGiftListLiveData().getValue());
                    }

                    @Override
                    public void onSuccess(BaseResult<VipGiftListBean> result) {
                        // Unlike the other loads, this one also checks isOk: a result that is not
                        // ok clears the list to null rather than keeping the old one.
                        if (result != null && result.isOk() && result.data != null) {
                            getGiftListLiveData().setValue(result.data);
                        } else {
                            getGiftListLiveData().setValue(null);
                        }
                    }
                });
    }

    /**
     * Returns the flag from the gift scan above, which is stored in the model's pay-changed
     * holder.
     */
    public UnPeekLiveData<Boolean> getCanGetGiftLiveData() {
        return stateEventModel.getPayChanged();
    }

    public UnPeekLiveData<DataPendant> getPendantLiveData() {
        return stateEventModel.getDataPendant();
    }


    public UnPeekLiveData<VipGiftListBean> getGiftListLiveData() {
        return stateEventModel.getVipGiftList();
    }

    public UnPeekLiveData<VipUserInfo> getVipInfoLiveData() {
        return stateEventModel.getVipUserInfo();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Cancels the calls tagged with String.valueOf(hashCode()), which is the tag set in
        // loadPendant and loadExclusiveGiftBags.
        CanCallManager.cancelCallByTag(String.valueOf(hashCode()));
    }
}
