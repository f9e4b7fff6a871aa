/*
 * Loads the user's received VIP gift bags for VipGiftReceivedFragment, 20 rows per page. Each
 * response goes to the view twice over: as the raw list, and as a flat list of day headers, each
 * followed by that day's gifts. The presenter also handles EventRefreshVipGiftReceivedDta, which
 * VipGiftListPresenter posts after a successful claim, by reloading page 1.
 */
package com.welbeno.welsara.mine.vip.presenter;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.event.EventRefreshVipGiftReceivedDta;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.mine.vip.adapter.VipGiftReceivedItem;
import com.welbeno.welsara.mine.vip.adapter.VipGiftTimeItem;
import com.welbeno.welsara.mine.vip.bean.VipGiftListBean;
import com.welbeno.welsara.mine.vip.bean.VipGiftListItemBean;
import com.welbeno.welsara.mine.vip.gift.VipGiftReceivedFragment;
import com.cytatro.adapter.mul.MulItem;

import app.api.ApiUrls;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 *     desc  : 礼包领取记录
 * </pre>
 */

public class VipGiftReceivedPresenter extends IPresenter<VipGiftReceivedFragment> {

    /**
     * 按天分组
     */
    private List<MulItem> groupGiftsByDay(List<VipGiftListItemBean> data) {
        // Returns a new empty list for null or empty input, so callers never receive null.
        if (data == null || data.isEmpty()) {
            return new ArrayList<>();
        }
        List<MulItem> items = new ArrayList<>();
        Map<Long, List<VipGiftListItemBean>> dayMap = new LinkedHashMap<>();
        Calendar calendar = Calendar.getInstance();
        for (VipGiftListItemBean itemBean : data) {
            // create_time is in seconds. The 1000L factor makes the product a long, so the
            // conversion to milliseconds cannot overflow int. The result is always a whole second,
            // which leaves the millisecond field at 0.
            calendar.setTimeInMillis(itemBean.create_time * 1000L);
            // Clearing the hour, minute and second makes the key local midnight in the default
            // time zone. For example, gifts created at 09:00 and 21:30 on the same day share one
            // key, and a gift from the next day gets a new key.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            List<VipGiftListItemBean> dayList = dayMap.get(calendar.getTimeInMillis());
            if (dayList == null) {
                dayList = new ArrayList<>();
            }
            dayList.add(itemBean);
            // Putting the list back under an existing key does not change its place in the
            // LinkedHashMap, so days keep the order in which they first appeared.
            dayMap.put(calendar.getTimeInMillis(), dayList);
        }
        // Each day emits one VipGiftTimeItem header, then its gifts in input order; day order
        // follows the first appearance of each day in the input.
        for (Map.Entry<Long, List<VipGiftListItemBean>> dayMapEntry : dayMap.entrySet()) {
            Long day = dayMapEntry.getKey();
            items.add(new VipGiftTimeItem(day));
            for (VipGiftListItemBean vipGiftListItemBean : dayMapEntry.getValue()) {
                items.add(new VipGiftReceivedItem(vipGiftListItemBean));
            }
        }
        return items;
    }

    /**
     * 加载已领取的礼包
     */
    public void loadReceivedGifts(final int page) {
        // The type "geted" asks for claimed bags. The page number is passed through to setData so
        // the view can tell a first page from a later one.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/vip/vip_exclusive_gift_bag/get_list"))
                .setTag(tag)
                .add("type", "geted")
                .add("page", page)
                .add("rows", 20)
                .setMaxRetry(3)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<VipGiftListBean>>() {
                    @Override
                    public void onFailure(int code, int stateCode,String desc) {
                        super.onFailure(code, stateCode,desc);
                        if (isViewAttached()) {
                            getView().getDataError();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<VipGiftListBean> result) {
                        if (isViewAttached()) {
                            // A result with null data is treated as an error, the same as a
                            // network failure.
                            if (result != null && result.data != null) {
                                getView().setData(page, groupGiftsByDay(result.data.user_vip_exclusive_gift_bag_arr), result.data.user_vip_exclusive_gift_bag_arr);
                            } else {
                                getView().getDataError();
                            }
                        }
                    }
                });
    }


    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventRefreshVipGiftReceivedDta dta) {
        if (isViewAttached()) {
            // Reloads from page 1, so the record shows the newly claimed gift at the top of the
            // first page.
            loadReceivedGifts(1);
        }
    }
}
