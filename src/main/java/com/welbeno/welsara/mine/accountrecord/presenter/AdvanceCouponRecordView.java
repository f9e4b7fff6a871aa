/*
 * Contract that an advance-coupon record presenter drives: it sets the cost type and count text,
 * asks for the host Activity, and reports loading, a first page, appended pages, a refreshed list
 * or a single changed item by position.
 */
package com.welbeno.welsara.mine.accountrecord.presenter;

import android.app.Activity;
import android.widget.TextView;

import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.mine.accountrecord.bean.CostType;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponRecordItemBean;

import java.util.List;

public interface AdvanceCouponRecordView extends MvpView {

    void setCostType(@CostType int costType);

    void setCountText(TextView tvCount, int count);

    Activity getActivity();

    void showLoadingState();

    void showFirstPage(List<AdvanceCouponRecordItemBean> list);

    void updateItem(AdvanceCouponRecordItemBean bean, int position);

    void appendList(List<AdvanceCouponRecordItemBean> list);

    void showRefreshedList(List<AdvanceCouponRecordItemBean> list);

    void hideLoading();
}
