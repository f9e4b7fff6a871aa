/*
 * Runs the purify card screen. checkValidity reads purification_card from the cached user, and
 * showValidity either shows the expiry text or switches to the goods view and loads the goods
 * details. purchase compares the user's diamonds with the price and either posts the purchase
 * request or sends the user to buy gold. A successful purchase shows the new validity and posts
 * "NOVEL_EVENT_USER_REFRESH". The presenter registers with EventBus when the view attaches and
 * unregisters in onDestroy. onDestroy also cancels both requests, since each is tagged with the
 * class name.
 */
package com.welbeno.welsara.mine.accountrecord.presenter;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.mine.accountrecord.bean.PurifyCard;
import com.welbeno.welsara.mine.accountrecord.bean.PurifyCardBean;

import java.util.Calendar;

import app.api.ApiUrls;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurifyCardPresenter extends PurifyCardContract.Presenter {

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // A login or auto-register Intent re-checks the validity from the cached user without a
        // network call.
        switch (intent.getAction()) {
            case "ACTION_LOGIN":
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":
                checkValidity();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both requests use this same tag, so a single call cancels a pending purchase and a
        // pending goods-details load.
        CanCallManager.cancelCallByTag(getClass().getName());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void purchase(int price) {
        if (!isViewAttached()) {
            return;
        }
        UserBean user = UserManager.getInstance().getUser();
        // Equal amounts are enough, so 30 diamonds pay a price of 30. A null user is sent to buy
        // gold.
        if (user != null && user.diamonds >= price) {
            requestPurchase();
        } else {
            getView().gotoBuyGold();
        }
    }

    @Override
    public void checkValidity() {
        if (!isViewAttached()) {
            return;
        }
        UserBean userBean = UserManager.getInstance().getUser();
        // A missing user counts as validity 0, which is never later than now, so the goods view is
        // shown.
        long cardValidity = userBean != null ? userBean.purification_card : 0;
        showValidity(cardValidity);
    }

    private void requestPurchase() {
        // The pay dialog stays up until one of the callbacks hides it; the request carries no
        // parameters.
        getView().showPayDialog(true);
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("adapi/card/v1/purchase"))
                .setTag(getClass().getName()).setCacheType(0).setConnectTimeout(10).setReadTimeout(10).setWriteTimeout(10)
                .post()
                .setCallBack(new CanSimpleCallBack() {

                    @Override
                    public void onFailure(int resultCode, int e, String msg) {
                        super.onFailure(resultCode, e, msg);
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showPayDialog(false);
                        ToastHelper.getInstance().showToast(R.string.purify_card_opening_failure);
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (!isViewAttached()) {
                            return;
                        }
                        try {
                            getView().showPayDialog(false);
                            ResultBean result = ComicUtils.parseResult(response);
                            // Status 0 means success. If the data does not parse, the exception
                            // handler below shows the failure toast.
                            if (result != null && result.status == 0) {
                                PurifyCard purifyCard = JSON.parseObject(result.data, PurifyCard.class);
                                showValidity(purifyCard.validity);
                                EventBus.getDefault().post(new Intent("NOVEL_EVENT_USER_REFRESH"));
                            } else {
                                // Status 1010 shows the server's message in a dialog with a single
                                // confirm button; any other status only toasts.
                                if (result != null && result.status == 1010) {
                                    new CustomDialog.Builder(getView().getActivity())
                                            .setMessage(result.msg)
                                            .setSingleButton(getView().getActivity().getString(R.string.confirm), true, null)
                                            .build()
                                            .show();
                                } else {
                                    ToastHelper.getInstance().showToast(R.string.purify_card_opening_failure);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.getInstance().showToast(R.string.purify_card_opening_failure);
                        }
                    }
                });
    }

    /**
     * 获取商品详情
     */
    private void loadGoodDetails() {
        if (!isViewAttached()) {
            return;
        }
        // Both callbacks turn loading off again, whether the request fails, succeeds or throws.
        getView().showLoading(true);
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("adapi/card/v1/purification_card"))
                .setTag(getClass().getName()).setCacheType(0).setConnectTimeout(10).setReadTimeout(10).setWriteTimeout(10)
                .get()
                .setCallBack(new CanSimpleCallBack() {

                    @Override
                    public void onFailure(int resultCode, int e, String msg) {
                        super.onFailure(resultCode, e, msg);
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showLoading(false);
                        getView().getGoodError();
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (!isViewAttached()) {
                            return;
                        }
                        try {
                            getView().showLoading(false);
                            ResultBean result = ComicUtils.parseResult(response);
                            // Any non-zero status or parse error shows getGoodError instead of the
                            // details.
                            if (result != null && result.status == 0) {
                                PurifyCardBean goodDetails = JSON.parseObject(result.data, PurifyCardBean.class);
                                getView().setGoodDetails(goodDetails);
                            } else {
                                getView().getGoodError();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getView().getGoodError();
                        }
                    }
                });
    }

    /**
     * 检查顶部有效期
     */
    private void showValidity(long validity) {
        // The expiry is treated as seconds when it has fewer digits than the current time in
        // milliseconds. For example, a 10-digit value against a 13-digit clock is multiplied by
        // 1000. A value of 0 has one digit and stays 0.
        long currentDate = Calendar.getInstance().getTimeInMillis();
        if (String.valueOf(validity).length() < String.valueOf(currentDate).length()) {
            validity = validity * 1000;
        }
        // Only an expiry strictly later than now counts as active; equal or earlier shows the
        // goods view.
        if (validity > currentDate) {
            String dateString = DateHelper.getInstance().formatSlashDate(validity);
            String validityString = App.getInstance().getString(R.string.vip_time_hint, dateString);
            getView().showEffectView(validityString);
        } else {
            getView().showGoodView();
            // Each time the card is found expired the goods details are fetched again, including
            // on every login or auto-register refresh.
            loadGoodDetails();
        }
    }
}
