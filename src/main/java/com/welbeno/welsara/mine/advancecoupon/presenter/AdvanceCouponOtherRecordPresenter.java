/*
 * Loads one page of records for a given id through AdvanceCouponManager.getMarquee. The attached
 * activity then gets either the list together with the requested page number or a load error.
 */
package com.welbeno.welsara.mine.advancecoupon.presenter;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.mine.advancecoupon.AdvanceCouponManager;
import com.welbeno.welsara.mine.advancecoupon.AdvanceCouponOtherRecordActivity;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponOtherRecord;
import com.cytatro.inteface.SimpleResultCallback;

import java.util.ArrayList;
import java.util.List;

public class AdvanceCouponOtherRecordPresenter extends IPresenter<AdvanceCouponOtherRecordActivity> {

    public void loadRecords(int id, int page) {
        AdvanceCouponManager.getInstance().getMarquee(tag, id, page, new SimpleResultCallback<List<AdvanceCouponOtherRecord>>() {
            @Override
            public void onSuccess(List<AdvanceCouponOtherRecord> recordList) {
                // Results that arrive while no view is attached are dropped.
                if (isViewAttached()) {
                    // A null list is passed on as an empty one, so showRecords always receives a
                    // list together with the page that was requested.
                    List<AdvanceCouponOtherRecord> list = recordList == null ? new ArrayList<>() : recordList;
                    getView().showRecords(list, page);
                }

            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                // A failure reaches the view only after the base callback's onFail has run.
                if (isViewAttached()) {
                    getView().onLoadError();
                }
            }
        });
    }
}
