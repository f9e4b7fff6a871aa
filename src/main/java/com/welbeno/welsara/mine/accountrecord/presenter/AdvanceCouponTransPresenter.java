/*
 * Keeps the coupon records the user has picked in selectedBeans and pushes that list to the view
 * through showRefreshedList after each change. toggleSelection, setSelectCount, applySelection and
 * selectAll all route through updateSelection, which sets an item's selectCount and adds or
 * removes the item. convertCoupons then posts every selected coupon id with a type to the convert
 * endpoint. On success it shows a dialog with the returned lucky value and posts a
 * "NOVEL_EVENT_USER_REFRESH" Intent on EventBus. loadCoupons fetches type 0 coupons for the first
 * page. selectedBeans is created on the first update and is set to null again in onDestroy, so the
 * view can be handed null.
 */
package com.welbeno.welsara.mine.accountrecord.presenter;

import android.content.DialogInterface;
import android.content.Intent;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.mine.accountrecord.bean.CostType;
import com.welbeno.welsara.mine.accountrecord.bean.DataAdvanceCouponConvertResult;
import com.welbeno.welsara.mine.accountrecord.dialog.LuckyValueConvertSucDialog;
import com.welbeno.welsara.mine.advancecoupon.AdvanceCouponManager;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponRecordItemBean;
import com.welbeno.welsara.mine.advancecoupon.bean.DataAdvanceCouponInfo;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.ApiUrls;

public class AdvanceCouponTransPresenter extends IPresenter<AdvanceCouponRecordView> {

    /**
     * Holds each item whose selectCount is above 0, at most once, because updateSelection removes
     * an item before it adds it back; it is null before the first update and after onDestroy.
     */
    private List<AdvanceCouponRecordItemBean> selectedBeans;

    @Override
    public boolean needsEventBus() {
        return true;
    }

    public void toggleSelection(AdvanceCouponRecordItemBean item) {
        // The selection flag is only read here, never flipped, so the count follows the flag's
        // current value: an item flagged true with getCount 3 gets selectCount 3, and an unflagged
        // item gets 0.
        boolean wasApplied = item.isSelect();
        int qty = wasApplied
                ? item.getCount()
                : 0;
        setSelectCount(item, qty);
    }

    public void setSelectCount(AdvanceCouponRecordItemBean item, int count) {
        // The view is updated only when the count actually changes, so setting the same count
        // twice pushes nothing the second time.
        if (updateSelection(item, count)) {
            pushSelection();
        }
    }

    /**
     * Returns whether the count differs from the old one; a null item returns false without
     * creating the list.
     */
    private boolean updateSelection(AdvanceCouponRecordItemBean couponRecordItemBean, int selectCount) {
        if (null == couponRecordItemBean) {
            return false;
        }
        if (null == selectedBeans) {
            selectedBeans = new ArrayList<>();
        }
        boolean granted = couponRecordItemBean.getSelectCount() != selectCount;
        couponRecordItemBean.setSelectCount(selectCount);
        // The item is always removed and, for a positive count, appended again, so a reselected
        // item moves to the end of the list, while a count of 0 or below leaves it out.
        selectedBeans.remove(couponRecordItemBean);
        if (selectCount > 0) {
            selectedBeans.add(couponRecordItemBean);
        }
        return granted;
    }

    /**
     * Starts from an empty selection and sets every item's flag to applied. With alsoRecountEach
     * the selection is rebuilt in dataList order with full counts or 0. Without it the flags
     * change but selectedBeans stays empty and each item keeps its old selectCount.
     */
    public void applySelection(List<AdvanceCouponRecordItemBean> dataList, boolean applied, boolean alsoRecountEach) {
        if (null != selectedBeans) {
            selectedBeans.clear();
        }
        if (CollectionUtils.isListNotEmpty(dataList)) {
            for (AdvanceCouponRecordItemBean bean : dataList) {
                bean.setSelect(applied);
                if (alsoRecountEach) {
                    int qty = bean.isSelect()
                            ? bean.getCount()
                            : 0;
                    // The changed or unchanged result is ignored here, because a single push
                    // follows the loop.
                    updateSelection(bean, qty);
                }
            }
        }
        pushSelection();
        if (isViewAttached()) {
            // The view redraws from dataList even when it is null or empty.
            getView().showFirstPage(dataList);
        }
    }

    /**
     * Passes true for recounting, so each item's count follows its flag and the pushed selection
     * holds the selected items.
     */
    public void selectAll(List<AdvanceCouponRecordItemBean> dataList,boolean select) {
        applySelection(dataList,select,true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // A null Intent or action is ignored; the refresh action only re-sends the current
        // selection and does not reload anything.
        if (intent != null && intent.getAction() != null) {
            if (!isViewAttached()) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "ACTION_AUTO_REGISTER_REFRESH_INFO": {
                    pushSelection();
                    break;
                }
            }
        }
    }

    private void pushSelection() {
        if (isViewAttached()) {
            // selectedBeans may be null here, either before any selection or after onDestroy.
            getView().showRefreshedList(selectedBeans);
        }
    }

    public void loadCoupons() {
        // A null or empty type 0 list and a failed request both end the same way, with the empty
        // toast and hideLoading.
        AdvanceCouponManager.getInstance().loadCouponInfo(tag, 0, new ResultCallback<DataAdvanceCouponInfo>() {
            @Override
            public void onSuccess(DataAdvanceCouponInfo data) {
                if (!isViewAttached()) {
                    return;
                }
                if (null != data && CollectionUtils.isListNotEmpty(data.advanceCouponBeanList)) {
                    getView().showFirstPage(data.advanceCouponBeanList);
                } else {
                    ToastHelper.getInstance().showToast(R.string.advance_coupon_empty);
                    getView().hideLoading();
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                ToastHelper.getInstance().showToast(R.string.advance_coupon_empty);
                getView().hideLoading();
            }
        });
    }

    public void convertCoupons(@CostType int type) {
        // The request is built before the selection is checked; with no selection the method
        // returns and nothing is posted.
        CanOkHttp canOkHttp = CanOkHttp.getInstance()
                .setCacheType(0).url(ApiUrls.buildSecureUrl("api/v1/comics/advance_coupon/convert_advance_coupon"))
                .setTag(tag);
        canOkHttp.add("type", type);
        if (CollectionUtils.isListEmpty(selectedBeans)) {
            return;
        }

        for (AdvanceCouponRecordItemBean entity : selectedBeans) {
            // Items that are null or carry no selected ids add nothing. For example, two items
            // with two ids and one id add three repeated coupon_ids fields.
            if (entity == null || !CollectionUtils.isListNotEmpty(entity.getSelectAdvanceCouponIds())) {
                continue;
            }
            for (String id : entity.getSelectAdvanceCouponIds()) {
                canOkHttp.addRepeat(new StringBuffer("coupon_ids").toString(), id);
            }
        }

        canOkHttp.post().setCallBack(new JsonCallBack<BaseResult<DataAdvanceCouponConvertResult>>() {
            @Override
            public void onFailure(int resultCode, int errorCode, String msg) {
                super.onFailure(resultCode, errorCode, msg);
                // The server message is toasted even if the view has already detached.
                ToastHelper.getInstance().showMessage(msg);
            }

            @Override
            public void onSuccess(BaseResult<DataAdvanceCouponConvertResult> respondBean) {
                if (!isViewAttached() || respondBean == null) {
                    return;
                }
                // Only an ok result shows the dialog and asks for a user refresh; any other result
                // toasts its msg, and a null response is dropped.
                if (respondBean.isOk()) {
                    showConvertSuccess(respondBean.data);
                    EventBus.getDefault().post(new Intent("NOVEL_EVENT_USER_REFRESH"));
                } else {
                    ToastHelper.getInstance().showMessage(respondBean.msg);
                }
            }
        });
    }

    private void showConvertSuccess(DataAdvanceCouponConvertResult data) {
        // With null data the method returns without calling hideLoading, so the loading state
        // stays on.
        if (null == data || !isViewAttached()) {
            return;
        }
        LuckyValueConvertSucDialog convertSucDialog = new LuckyValueConvertSucDialog(getView().getActivity()).setConvertedAmount(data.getLuckyValue());
        // Loading is hidden only once the success dialog is dismissed.
        convertSucDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }
        });
        convertSucDialog.show();
    }

    public void refreshSelection() {
        // Re-sends the current selection unchanged, for example after the view has rebuilt its
        // list.
        pushSelection();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is cleared and dropped so later pushes hand the view null rather than stale
        // items.
        if (selectedBeans != null) {
            selectedBeans.clear();
            selectedBeans = null;
        }
    }
}
