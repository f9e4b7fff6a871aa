/*
 * A lazily created singleton that wraps the cash-coupon server calls, two persisted lists of
 * voucher ids, and static helpers that filter coupons and fill a tip view. Each network method
 * builds a CanOkHttp request with cache type 0 and up to 3 retries. It reports through a
 * ResultCallback: onSuccess when the server status is 0, otherwise onFail with the server message
 * or a generic connect-failed string. The two id lists are read lazily from default prefs as JSON
 * arrays of Long on the first query or add, cached in fields, and rewritten in full after every
 * add.
 */
package com.welbeno.welsara.mine.cashcoupon;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.abtest.ABTestManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponType;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponeListBean;
import com.welbeno.welsara.mine.cashcoupon.bean.DiamondCashCouponResultBean;
import com.welbeno.welsara.mine.cashcoupon.bean.GetCashCouponeBean;
import com.welbeno.welsara.mine.cashcoupon.bean.GetReceiveCashCouponeBean;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.DecimalUtils;
import com.cytatro.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiUrls;

/**
 * @desc 现金券数据逻辑管理
 */
public class CashCouponManager {

    /**
     * Volatile so the double-checked locking in getInstance never lets another thread see a
     * reference to a half-constructed object.
     */
    private static volatile CashCouponManager instance;

    /**
     * Prefs key holding a JSON array of voucher ids, read by isForbidShowInMine and written by
     * addForbidShowId; HAD_SHOW_IN_MAIN_KEY plays the same role for isHadShowInMain and
     * addHadShowId.
     */
    public static final String FORBID_SHOW_IN_MINE_KEY = "KEY_FORBID_SHOW_IN_MINE";
    public static final String HAD_SHOW_IN_MAIN_KEY = "KEY_HAD_SHOW_IN_MAIN";
    
    /**
     * In-memory copies of the two stored id lists; each stays null until a prefs read parses to a
     * non-null list or an add creates one.
     */
    private List<Long> forbidShowIds;
    private List<Long> hadShowIds;

    /**
     * Private so the only instance comes from getInstance.
     */
    private CashCouponManager() {

    }
    
    /**
     * Prefs are read only while the cache is null, so after one successful parse later calls reuse
     * the field. A parse exception is swallowed and leaves the field null, so the next call tries
     * again.
     */
    private void loadForbidShowIds() {
        if (forbidShowIds == null) {
            try {
                String json = PrefsUtils.getInstance().getDefaultString(App.getInstance().getApplicationContext(), FORBID_SHOW_IN_MINE_KEY, "");
                forbidShowIds = JSON.parseArray(json, Long.class);
            } catch (Exception e) {

            }
        }
    }
    
    /**
     * Same lazy, failure-tolerant load as loadForbidShowIds, for the had-shown list under its own
     * key.
     */
    private void loadHadShowIds() {
        if (hadShowIds == null) {
            try {
                String json = PrefsUtils.getInstance().getDefaultString(App.getInstance().getApplicationContext(), HAD_SHOW_IN_MAIN_KEY, "");
                hadShowIds = JSON.parseArray(json, Long.class);
            } catch (Exception e) {

            }
        }
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check, under the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    public static CashCouponManager getInstance() {
        if (instance == null) {
            synchronized (CashCouponManager.class) {
                if (instance == null) {
                    instance = new CashCouponManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true unconditionally, so any caller gating on it always proceeds.
     */
    public boolean isEnabled() {
        return true;
    }

    /**
     * 统计可用的现金券数量
     */
    public static int countAvailableCoupons(List<CashCouponBean> cashCouponBeanList) {
        // Passes type 0, so the count covers every available coupon whatever its target_type. The
        // filtered list is built only to take its size.
        return filterCoupons(cashCouponBeanList, 0).size();
    }

    /**
     * 根据使用范围筛选可用的现金券
     *
     * @param cashCouponBeanList 现金券列表
     * @param cashCouponType     现金券使用类型或使用范围，0 表示不限
     * @return 以cashCouponType筛选后的现金券列表
     */
    public static List<CashCouponBean> filterCoupons(List<CashCouponBean> cashCouponBeanList, @CashCouponType int cashCouponType) {
        // A fresh list is returned in every case; null or empty input yields an empty list, never
        // null.
        List<CashCouponBean> couponList = new ArrayList<>();
        if (CollectionUtils.isListNotEmpty(cashCouponBeanList)) {
            for (CashCouponBean cashCouponBean : cashCouponBeanList) {
                // Unavailable coupons are dropped before the type test, so no type value can bring
                // them back.
                if (cashCouponBean.isAvailable()) {
                    // 0 accepts any target type; any other value must equal target_type exactly.
                    // Example: type 2 over available coupons with target_type 1, 2, 2 keeps the
                    // last two.
                    if (cashCouponType == 0) {
                        couponList.add(cashCouponBean);
                    } else if (cashCouponType == cashCouponBean.target_type) {
                        couponList.add(cashCouponBean);
                    }
                }
            }
        }
        return couponList;
    }

    /**
     * 绑定现金券使用提示信息
     *
     * @param tipLayout 现金券使用提示布局
     * @param tipText   提示文案
     * @param summary   现金券数据
     */
    public static void bindCouponTip(View tipLayout, TextView tipText, CashCouponSummary summary) {
        // Any null argument makes this a no-op, leaving the layout's visibility as it was.
        if (tipText == null || tipLayout == null || summary == null) {
            return;
        }
        // The layout is hidden only when both lists are empty. With invalid coupons only, it stays
        // visible and the else branch below shows the no-coupon text.
        if (CollectionUtils.isListEmpty(summary.getInvalidCouponBeanList()) && CollectionUtils.isListEmpty(summary.getValidCouponBeanList())) {
            tipLayout.setVisibility(View.GONE);
            return;
        }
        tipLayout.setVisibility(View.VISIBLE);
        // Three texts are possible: a selected coupon shows its amounts, valid coupons with none
        // selected show the valid count, and no valid coupon shows recharge_no_coupon.
        if (summary.hasValidCoupon()) {
            CashCouponBean currentCouponBean = summary.getCurrentCouponBean();
            if (currentCouponBean != null) {
                // total_price fills the first format argument and sub_price the second, each
                // passed through DecimalUtils.formatLongScaled with scale 2.
                tipText.setText(tipText.getContext()
                        .getString(R.string.cash_coupon_recharge_tip1,
                                DecimalUtils.formatLongScaled(currentCouponBean.total_price, 2),
                                DecimalUtils.formatLongScaled(currentCouponBean.sub_price, 2)));
            } else {
                tipText.setText(tipText.getContext().getString(R.string.coupon_can_use_count, summary.getValidCouponCount()));
            }
        } else {
            tipText.setText(R.string.recharge_no_coupon);
        }
    }

    /**
     * 获取VIP现金券
     */
    public void fetchVipVouchers(final String tag, final ResultCallback<CashCouponBean> callback) {
        // When the A/B flag isCash_couponB is set, no request is sent and the callback is never
        // invoked, so a caller waiting on it gets neither success nor failure.
        if(ABTestManager.getInstance().getBean().ab_map.isCash_couponB()){
            return;
        }
        // POST carrying the current uid.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/vip/get_vip_voucher"))
                .add("uid", UserManager.getInstance().getUid())
                .setTag(tag)
                .setMaxRetry(3)
                .post().setCallBack(new CanSimpleCallBack() {
            // Transport failures discard errorType, statusCode and errorMsg and report only the
            // generic connect-failed string.
            public void onFailure(final int errorType, final int statusCode, final String errorMsg) {
                super.onFailure(errorType, statusCode, errorMsg);
                if (callback != null) {
                    callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                }
            }

            @Override
            public void onResponse(Object o) {
                super.onResponse(o);
                try {
                    // A null parse result reports the generic failure. A non-zero status passes
                    // resultBean.msg through unchanged, even when it is empty.
                    ResultBean resultBean = ComicUtils.parseResultBean(o);
                    if (resultBean != null) {
                        if (resultBean.status == 0) {
                            // If this parse returns null, reading user_vip_voucher throws, and the
                            // catch below turns that into the generic onFail.
                            GetCashCouponeBean bean = JSON.parseObject(resultBean.data, GetCashCouponeBean.class);
                            if (callback != null) {
                                callback.onSuccess(bean.user_vip_voucher);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(new Throwable(resultBean.msg));
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                    }
                }
            }
        });
    }

    /**
     * 分页获取现金券明细
     */
    public void fetchVoucherDetails(final String tag, int page, int rowsPerPage, final ResultCallback<List<CashCouponBean>> callback) {
        // GET with uid, page and rows; the paging values are sent exactly as given, with no range
        // check.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/vip/get_vip_voucher_detail"))
                .add("uid", UserManager.getInstance().getUid())
                .add("page", page)
                .add("rows", rowsPerPage)
                .setTag(tag)
                .setMaxRetry(3)
                .get().setCallBack(new CanSimpleCallBack() {
            public void onFailure(final int errorType, final int statusCode, final String errorMsg) {
                super.onFailure(errorType, statusCode, errorMsg);
                if (callback != null) {
                    callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                }
            }

            @Override
            public void onResponse(Object o) {
                super.onResponse(o);
                try {
                    ResultBean resultBean = ComicUtils.parseResultBean(o);
                    if (resultBean != null) {
                        if (resultBean.status == 0) {
                            CashCouponeListBean cashCouponeListBean = JSON.parseObject(resultBean.data, CashCouponeListBean.class);
                            // A null parse result is reported as a connection failure. An empty or
                            // missing array is replaced by a new list, so onSuccess never receives
                            // null.
                            if (cashCouponeListBean != null) {
                                if (CollectionUtils.isListEmpty(cashCouponeListBean.user_vip_voucher_arr)) {
                                    cashCouponeListBean.user_vip_voucher_arr = new ArrayList<>();
                                }
                                if (callback != null) {
                                    callback.onSuccess(cashCouponeListBean.user_vip_voucher_arr);
                                }
                            } else if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        } else {
                            if (callback != null) {
                                // Non-zero status forwards the server message as-is, with no
                                // fallback text, unlike the diamond methods.
                                callback.onFail(new Throwable(resultBean.msg));
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                    }
                }
            }
        });
    }
    
    /**
     * 获取钻石券数据
     */
    public void fetchDiamondVoucher(String tag, final ResultCallback<DiamondCashCouponResultBean> listener) {
        // No uid is sent here. JsonCallBack delivers an already parsed BaseResult, so this method
        // needs no manual parse or try/catch.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/vip/voucher/get_diamond_voucher"))
                .setTag(tag)
                .setMaxRetry(3)
                .get().setCallBack(new JsonCallBack<BaseResult<DiamondCashCouponResultBean>>() {
            @Override
            public void onFailure(int errorType, int statusCode, String errorMsg) {
                super.onFailure(errorType, statusCode, errorMsg);
                if (listener != null) {
                    listener.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                }
            }

            @Override
            public void onSuccess(BaseResult<DiamondCashCouponResultBean> resultBean) {
                // With no listener every outcome is ignored; checking once here lets the branches
                // below call the listener directly.
                if (listener == null) {
                    return;
                }
                if (resultBean != null) {
                    if (resultBean.status == 0) {
                        // data is forwarded unchecked and may be null even on status 0.
                        listener.onSuccess(resultBean.data);
                    } else {
                        String errorMsg = resultBean.msg;
                        // An empty server message is replaced with the generic string, so onFail
                        // here always carries non-empty text.
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = App.getInstance().getString(R.string.msg_connect_failed1);
                        }
                        listener.onFail(new Throwable(errorMsg));
                    }
                } else {
                    listener.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                }
            }
        });
    }

    /**
     * 获取现金券列表
     */
    public void fetchReceivableVouchers(final ResultCallback<List<CashCouponBean>> listener) {
        // Sends both the uid and the device id (udid) and sets no tag.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/vip/get_vip_voucher_list"))
                .add("uid", UserManager.getInstance().getUid())
                .add("udid", ComicUtils.getDeviceId())
                .setMaxRetry(3)
                .get().setCallBack(new CanSimpleCallBack() {
            public void onFailure(final int errorType, final int statusCode, final String errorMsg) {
                super.onFailure(errorType, statusCode, errorMsg);
                if (listener != null) {
                    listener.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                }
            }

            @Override
            public void onResponse(Object o) {
                super.onResponse(o);
                try {
                    ResultBean resultBean = ComicUtils.parseResultBean(o);
                    if (resultBean != null) {
                        if (resultBean.status == 0) {
                            GetReceiveCashCouponeBean bean = JSON.parseObject(resultBean.data, GetReceiveCashCouponeBean.class);
                            if (listener != null) {
                                // vip_voucher_arr is passed through as parsed and may be null,
                                // unlike fetchVoucherDetails, which substitutes an empty list.
                                listener.onSuccess(bean.vip_voucher_arr);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFail(new Throwable(resultBean.msg));
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                    }
                }
            }
        });

    }

    /**
     * Loads the list on first use. contains(id) autoboxes the long to Long, matching the Long
     * elements parsed from JSON, and an unreadable or absent store answers false.
     */
    public boolean isForbidShowInMine(long id){
        loadForbidShowIds();
        return forbidShowIds != null ? forbidShowIds.contains(id) : false;
    }
    
    /**
     * Same lookup as isForbidShowInMine, against the had-shown list.
     */
    public boolean isHadShowInMain(long id){
        loadHadShowIds();
        return hadShowIds != null ? hadShowIds.contains(id) : false;
    }

    /**
     * 领取钻石券
     */
    public void obtainDiamondVouchers(String tag, List<Integer> voucherIdList, ResultCallback<Object> listener) {
        // The builder is kept in a variable because the repeated voucher_ids parameters must be
        // added in a loop before post().
        CanOkHttp canOkHttp = CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/vip/voucher/obtain_diamond_voucher"))
                .setTag(tag)
                .setMaxRetry(3);
        // voucherIdList must be non-null and hold no null element, since the for-each unboxes each
        // Integer to int. An empty list sends the request with no voucher_ids at all.
        for (int voucherId : voucherIdList) {
            // addRepeat puts every id under the same name, so three ids 4, 7 and 9 go out as three
            // voucher_ids entries "4", "7", "9". The StringBuffer yields the plain string
            // "voucher_ids".
            canOkHttp.addRepeat(new StringBuffer("voucher_ids").toString(), "" + voucherId);
        }
        canOkHttp.post()
                .setCallBack(new JsonCallBack<BaseResult<Object>>() {
                    @Override
                    public void onFailure(int errorType, int statusCode, String errorMsg) {
                        super.onFailure(errorType, statusCode, errorMsg);
                        if (listener != null) {
                            listener.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<Object> resultBean) {
                        if (listener == null) {
                            return;
                        }
                        if (resultBean != null) {
                            if (resultBean.status == 0) {
                                // Success reports Boolean.TRUE rather than the response's data,
                                // which is ignored.
                                listener.onSuccess(Boolean.TRUE);
                            } else {
                                String errorMsg = resultBean.msg;
                                if (TextUtils.isEmpty(errorMsg)) {
                                    errorMsg = App.getInstance().getString(R.string.msg_connect_failed1);
                                }
                                listener.onFail(new Throwable(errorMsg));
                            }
                        } else {
                            listener.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }
                });
    }

    /**
     * cashCouponBean must be non-null, because its vip_voucher_id is read while the request is
     * built. On status 0 the same bean object is echoed back, not a server copy.
     */
    public void obtainSingleVoucher(final CashCouponBean cashCouponBean, final ResultCallback<CashCouponBean> listener) {
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/vip/get_single_vip_voucher"))
                .add("uid", UserManager.getInstance().getUid())
                .add("vip_voucher_id", cashCouponBean.vip_voucher_id)
                .setMaxRetry(3)
                .post().setCallBack(new CanSimpleCallBack() {
            // Failure handling matches the other CanSimpleCallBack requests: only the generic
            // connect-failed text is reported.
            public void onFailure(final int errorType, final int statusCode, final String errorMsg) {
                super.onFailure(errorType, statusCode, errorMsg);
                if (listener != null) {
                    listener.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                }
            }

            @Override
            public void onResponse(Object o) {
                super.onResponse(o);
                try {
                    ResultBean resultBean = ComicUtils.parseResultBean(o);
                    if (resultBean != null) {
                        if (resultBean.status == 0) {
                            if (listener != null) {
                                listener.onSuccess(cashCouponBean);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFail(new Throwable(resultBean.msg));
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                    }
                }
            }
        });
    }

    /**
     * 获取首充现金券
     */
    public void fetchFirstChargeVoucher(final ResultCallback<CashCouponBean> listener) {
        // POST asking for the special voucher of type first_charge; no uid or tag is sent.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/vip/get_special_vip_voucher"))
                .add("type", "first_charge")
                .setMaxRetry(3)
                .post().setCallBack(new JsonCallBack<BaseResult<GetCashCouponeBean>>() {
            @Override
            public void onFailure(int errorType, int statusCode, String errorMsg) {
                super.onFailure(errorType, statusCode, errorMsg);
                if (listener != null) {
                    listener.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                }
            }

            @Override
            public void onSuccess(BaseResult<GetCashCouponeBean> resultBean) {
                if (listener == null) {
                    return;
                }
                // Success needs a non-null result, isOk() and non-null data. The forwarded
                // user_vip_voucher itself may still be null.
                if (resultBean != null && resultBean.isOk() && resultBean.data != null) {
                    listener.onSuccess(resultBean.data.user_vip_voucher);
                } else {
                    // When resultBean exists its msg is used even if empty; only a null resultBean
                    // falls back to the generic text. Example: isOk() true with null data fails
                    // with the server's msg.
                    listener.onFail(new Throwable(resultBean != null ? resultBean.msg : App.getInstance().getString(R.string.msg_connect_failed1)));
                }
            }
        });
    }

    /**
     * 添加不在我的页面显示的现金券ID
     */
    public void addForbidShowId(long voucher_id){
        // The stored list is loaded first, so the new id is appended to earlier ids instead of
        // replacing them with a one-element list.
        loadForbidShowIds();
        if (forbidShowIds == null){
            forbidShowIds = new ArrayList<>();
        }
        // There is no duplicate check, so adding the same id twice stores it twice; contains still
        // answers true either way.
        forbidShowIds.add(voucher_id);
        try {
            // The whole list is rewritten as JSON on each add. A failed write is swallowed, and
            // the id then lives only in memory for this process.
            PrefsUtils.getInstance().putDefaultString(App.getInstance().getApplicationContext(), FORBID_SHOW_IN_MINE_KEY, JSON.toJSONString(forbidShowIds));
        } catch (Exception e) {
            
        }
    }
    
    /**
     * 添加已经在首页显示过的现金券ID
     */
    public void addHadShowId(long voucher_id){
        // Loading before appending keeps ids already stored under HAD_SHOW_IN_MAIN_KEY.
        loadHadShowIds();
        if (hadShowIds == null){
            hadShowIds = new ArrayList<>();
        }
        // Duplicates are kept, as in addForbidShowId.
        hadShowIds.add(voucher_id);
        try {
            // The full list is rewritten; a failed write is swallowed, leaving the id in memory
            // only.
            PrefsUtils.getInstance().putDefaultString(App.getInstance().getApplicationContext(), HAD_SHOW_IN_MAIN_KEY, JSON.toJSONString(hadShowIds));
        } catch (Exception e) {

        }
    }
    
}
