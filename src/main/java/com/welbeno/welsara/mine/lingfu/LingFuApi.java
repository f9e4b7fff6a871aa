/*
 * Wraps four spell-shop HTTP calls (buy a spell, refresh the shop, load the shop, use an owned
 * spell) behind one lazily created shared instance. Each method builds an uncached GET to a secure
 * URL, adds its query parameters, and turns the parsed BaseResult into a ResultCallback call.
 * buyLingFu differs from the others: on a failed result it shows a toast instead of calling back,
 * and a transport failure is only logged. The callbacks arrive asynchronously from CanOkHttp, so
 * callers must not expect a result on return.
 */
package com.welbeno.welsara.mine.lingfu;

import android.text.TextUtils;

import app.api.ApiUrls;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.mine.lingfu.bean.LingFuInfo;
import com.welbeno.welsara.mine.lingfu.bean.LingFuStoreData;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.LogUtils;

public class LingFuApi {
    /**
     * volatile keeps the double-checked locking in getInstance from publishing a partly built
     * instance to another thread.
     */
    private volatile static LingFuApi instance;

    public static LingFuApi getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each creating an instance.
            synchronized (LingFuApi.class) {
                if (instance == null) {
                    instance = new LingFuApi();
                }
            }
        }
        return instance;
    }

    private LingFuApi() {
    }

    /**
     * 灵符购买
     *
     * @param type       购买类型
     * @param spellInfo，     灵符信息
     */
    public void buyLingFu(int type, LingFuInfo spellInfo, ResultCallback<Object> callback) {
        // setCacheType(0) is applied to every request here, so each call goes to the network
        // rather than a cached response; group and item ids come from the passed spellInfo.
        CanOkHttp.getInstance().setCacheType(0).
                url(ApiUrls.buildSecureUrl("api/v1/comics/advance_coupon/buy_spell"))
                .add("group_id", spellInfo.getGroup_id())
                .add("item_id", spellInfo.getItem_id())
                .add("type", type)
                .get().setCallBack(new JsonCallBack<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> result) {
                // The callback only hears about success; a non-OK result shows the server's msg,
                // or the local hint_buy_fail string when msg is empty or the result is null.
                if (result != null && result.isOk()) {
                    callback.onSuccess(new Object());
                } else if (result != null && !TextUtils.isEmpty(result.msg)) {
                    ToastHelper.getInstance().showToast(result.msg);
                } else {
                    ToastHelper.getInstance().showToast(ResourceUtils.getString(R.string.hint_buy_fail));
                }
            }

            @Override
            public void onFailure(int type, int code, String e) {
                // A transport failure here is logged only, so the caller's callback gets neither
                // onSuccess nor onFail.
                LogUtils.error("buyLingFu onFailure ,  type : " + type + "  code : " + code + " e : " + e);
            }
        });
    }


    /**
     * 刷新灵符列表
     */
    public void refreshSpellShop(
            int groupId,
            ResultCallback<Object> callback) {
        CanOkHttp.getInstance().setCacheType(0).
                url(ApiUrls.buildSecureUrl("api/v1/comics/advance_coupon/refresh_spell_shop"))
                .add("group_id", groupId)
                .get().setCallBack(new JsonCallBack<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> result) {
                if (result.isOk()) {
                    callback.onSuccess(new Object());
                } else {
                    // The failure text is status and msg joined with no separator, for example
                    // status 1 and msg "x" give "1x".
                    callback.onFail(new Throwable(result.status + result.msg));
                }
            }

            @Override
            public void onFailure(int type, int code, String e) {
                callback.onFail(new Throwable(e));
            }
        });
    }

    /**
     * 灵符商店接口
     */
    public void getSpellShop(
            int groupId,
            ResultCallback<LingFuStoreData> callback) {
        // setMaxRetry(3) is used only on this shop-loading request, so the others are not retried
        // here.
        CanOkHttp.getInstance().setCacheType(0).
                url(ApiUrls.buildSecureUrl("api/v1/comics/advance_coupon/get_spell_shop"))
                .setMaxRetry(3)
                .add("group_id", groupId)
                .get().setCallBack(new JsonCallBack<BaseResult<LingFuStoreData>>() {
            @Override
            public void onSuccess(BaseResult<LingFuStoreData> result) {
                if (null != result && result.isOk()) {
                    callback.onSuccess(result.data);
                } else {
                    // A null result produces a Throwable whose message is null.
                    callback.onFail(new Throwable(null != result ? result.msg : null));
                }
            }

            @Override
            public void onFailure(int type, int code, String e) {
                callback.onFail(new Throwable(e));
            }
        });
    }

    public void useLingFu(
            LingFuInfo lingFuInfo,
            int groupId,
            ResultCallback<Object> callback) {
        // The spell is identified by the LingFuInfo item id sent as spell_id, together with the
        // group id.
        CanOkHttp.getInstance().setCacheType(0).
                url(ApiUrls.buildSecureUrl("api/v1/comics/advance_coupon/use_my_spell"))
                .add("spell_id", lingFuInfo.getItem_id())
                .add("group_id", groupId)
                .get().setCallBack(new JsonCallBack<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> result) {
                if (result.isOk()) {
                    callback.onSuccess(new Object());
                } else {
                    callback.onFail(new Throwable(result.msg));
                }
            }

            @Override
            public void onFailure(int type, int code, String e) {
                callback.onFail(new Throwable(e));
            }
        });
    }
}
