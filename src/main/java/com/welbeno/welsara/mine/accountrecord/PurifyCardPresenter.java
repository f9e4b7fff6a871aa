/*
 * Shows the state of the user's purify card and sells the card for diamonds. refreshCardState
 * reads the cached user's card expiry. While the card is valid it shows a hint with the expiry
 * time; otherwise it shows the purchase view and fetches the card details. buyCard checks the
 * diamond balance before posting a purchase. A successful purchase reuses the expiry display and
 * posts a user refresh event. Both requests carry the class name as their tag so onDestroy can
 * cancel them, and login events from the EventBus re-run the state check.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.accountrecord.bean.PurifyCard;
import com.welbeno.welsara.mine.accountrecord.bean.PurifyCardBean;
import com.welbeno.welsara.App;
import app.api.ApiUrls;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.PhoneHelper;
import com.welbeno.welsara.icartoon.helper.TimeHelper;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.AppUtils;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurifyCardPresenter extends PurifyCardContract.Presenter {

    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void refreshCardState() {
        if (!isActive()) {
            return;
        }

        UserBean userBean = UserManager.getInstance().getUserBean();
        // With no user the expiry becomes 0, which is never later than the clock, so the purchase
        // view is shown.
        showValidityHint(userBean == null ? 0 : userBean.purification_card);
    }

    private void showValidityHint(long validity) {
        long current = Calendar.getInstance().getTimeInMillis();

        // Digit counts are compared, not magnitudes. A 10-digit value checked against a 13-digit
        // clock is multiplied by 1000, and 0 stays 0.
        String curLong = String.valueOf(current);
        String validityString = String.valueOf(validity);

        // validity given in seconds is converted to milliseconds
        if (validityString.length() < curLong.length()) {
            validity = validity * 1000;
        }

        // An expiry equal to the current time counts as expired.
        if (validity > current) {
            String time = TimeHelper.getInstance().formatTime(validity);
            String hint = App.getInstance().getString(R.string.vip_time_hint, time);
            getView().showEffectView(hint);
        } else {
            getView().showGoodView();
            // Card details are only fetched on the expired path, because only the purchase view
            // needs them.
            loadGoodDetails();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any pending detail or purchase request by their shared tag, so no callback
        // arrives after teardown. The unregister pairs with the registration in initData.
        CanCallManager.cancelCallByTag(getClass().getName());
        EventBus.getDefault().unregister(this);
    }

    private void loadGoodDetails() {
        if (!isActive()) {
            return;
        }

        // Every active response path hides the loading state again, including a parse exception,
        // because the try block hides it first.
        getView().showLoading(true);
        CanOkHttp.getInstance()
                .url(ApiUrls.getUrl(ApiUrls.UrlKey.smh_get_purify_card_details))
                .setCacheType(0)
                .setTag(getClass().getName())
                .setConnectTimeout(10)
                .setReadTimeout(10)
                .setWriteTimeout(10)
                .get()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object object) {
                        super.onResponse(object);
                        if (!isActive()) {
                            return;
                        }

                        try {
                            getView().showLoading(false);
                            ResultBean resultBean = AppUtils.parseResultBean(object);
                            // Only status 0 is treated as success. Any other status, a null result
                            // or a parse exception shows the error view.
                            if (resultBean != null && resultBean.status == 0) {
                                PurifyCardBean purifyCardBean = JSON.parseObject(resultBean.data, PurifyCardBean.class);
                                getView().setGoodDetails(purifyCardBean);
                            } else {
                                getView().getGoodError();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getView().getGoodError();
                        }
                    }

                    @Override
                    public void onFailure(int id, int errorCode, String errorMessage) {
                        super.onFailure(id, errorCode, errorMessage);

                        if (!isActive()) {
                            return;
                        }

                        getView().showLoading(false);
                        getView().getGoodError();
                    }
                });
    }

    @Override
    public void buyCard(int price) {
        if (!isActive()) {
            return;
        }

        UserBean bean = UserManager.getInstance().getUserBean();
        // The check uses the cached diamond count, and an equal balance is enough: a price of 50
        // with 50 diamonds buys. No user, or too few diamonds, leads to the buy-gold screen
        // instead.
        if (bean != null && bean.diamonds >= price) {
            purchaseCard();
        } else {
            getView().gotoBuyGold();
        }
    }

    private void purchaseCard() {
        // The pay dialog stays up until the response or failure callback closes it.
        getView().showPayDialog(true);
        CanOkHttp.getInstance()
                .url(ApiUrls.getUrl(ApiUrls.UrlKey.smh_purchase_purify_card))
                .setCacheType(0)
                .setTag(getClass().getName())
                .setConnectTimeout(10)
                .setReadTimeout(10)
                .setWriteTimeout(10)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object object) {
                        super.onResponse(object);

                        if (!isActive()) {
                            return;
                        }

                        try {
                            getView().showPayDialog(false);

                            ResultBean resultBean = AppUtils.parseResultBean(object);
                            if (resultBean != null && resultBean.status == 0) {
                                PurifyCard purifyCard = JSON.parseObject(resultBean.data, PurifyCard.class);
                                // The new expiry goes through the same display logic, so a future
                                // expiry shows the validity hint. The posted intent lets other
                                // subscribers refresh the user; onCanBus here does not handle that
                                // action.
                                showValidityHint(purifyCard.validity);
                                EventBus.getDefault().post(new Intent("NOVEL_EVENT_USER_REFRESH"));
                            } else if (resultBean != null && resultBean.status == 1010) {
                                new CustomDialog.Builder(getView().getActivity())
                                        .setMessage(resultBean.msg)
                                        .setPositiveButton(getView().getActivity().getString(R.string.text_known), true, null)
                                        .create()
                                        .show();
                            } else {
                                PhoneHelper.getInstance().showToast(R.string.purify_card_opening_failure);
                            }
                        } catch (Exception e) {
                            // A parse failure, or a null parsed card reaching the validity call,
                            // ends in the same failure toast.
                            e.printStackTrace();
                            PhoneHelper.getInstance().showToast(R.string.purify_card_opening_failure);
                        }
                    }

                    @Override
                    public void onFailure(int id, int errorCode, String errorMessage) {
                        super.onFailure(id, errorCode, errorMessage);

                        if (!isActive()) {
                            return;
                        }
                        getView().showPayDialog(false);
                        PhoneHelper.getInstance().showToast(R.string.purify_card_opening_failure);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Only login and auto-register refresh actions re-check the card state; other actions are
        // ignored.
        switch (intent.getAction()) {
            case "ACTION_LOGIN":
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":
                refreshCardState();
                break;
        }
    }
}
