/*
 * Wraps the energy-coin HTTP endpoints in callback methods, so presenters do not build requests or
 * unpack BaseResult themselves. Each method except loadAssets sends a null or not-ok response
 * (loadSkuCombos: null data) through its own onFailure with an empty message. The caller's
 * ResultCallback therefore receives either the payload or an IllegalArgumentException carrying the
 * failure message. loadAssets instead writes the balance into UserManager's shared LiveData, where
 * RechargeEnergyCoinPresenter's observer receives it. All requests use cache type 0. The only
 * field is the tag prefix.
 */
package com.welbeno.welsara.comicchase.presenter;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.comicchase.bean.EnergyCoinChapterProfit;
import com.welbeno.welsara.comicchase.bean.EnergyCoinSkuData;
import com.welbeno.welsara.comicchase.bean.MineEnergyCoin;
import com.welbeno.welsara.comicchase.bean.VideoRewardEnergy;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.message.bean.Message;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.ParseUtils;
import com.cytatro.utils.ServiceLocator;

import java.util.List;
import java.util.UUID;

import app.api.ApiUrls;

public class EnergyCoinApiManager {

    /**
     * Joined with a per-method name to form each request tag. loadVideoRewardAd and
     * reportVideoRewardWatched use the same tag.
     */
    private final String tagPrefix = "EnergyCoinApiManager-";

    /**
     * Sends a POST that exchanges diamondCount diamonds for coins. On success the callback
     * receives a placeholder Object, not response data.
     */
    public void exchangeDiamondForCoin(int diamondCount, ResultCallback<Object> callback) {
        CanOkHttp.getInstance()
                .url(ApiUrls.getUrl("api/v1/vip/energy_coin/exchange"))
                .setCacheType(0)
                .setTag(tagPrefix + "exchangeEnergyCoin")
                .add("source_asset_type", "DIAMOND")
                .add("source_asset_quantity", diamondCount)
                .post()
                .setCallBack(new JsonCallBack<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> result) {
                        // Runs for every response that reaches onSuccess, before the ok check, so
                        // user info is requested again even when the exchange is refused.
                        ServiceLocator.get(UserLoginHelper.class).requestUserInfoByType(null, 3, null);
                        if (result != null && result.isOk()) {
                            callback.onSuccess(new Object());
                        } else {
                            // Sends a refused exchange down the single failure path. The
                            // callback's exception then carries an empty message.
                            onFailure(11, 0, "");
                        }
                    }

                    @Override
                    public void onFailure(int id, int code, String msg) {
                        callback.onFail(new IllegalArgumentException(msg));
                    }
                });
    }

    /**
     * Both ids are converted with ParseUtils.toInt before sending, so the server receives integers
     * rather than the given strings.
     */
    public void receiveChapterProfit(String comicId, String chapterId, ResultCallback<EnergyCoinChapterProfit> callback) {
        CanOkHttp.getInstance()
                .url(ApiUrls.getUrl("investment/v1/energy_coin/profit"))
                .setTag(tagPrefix + "receiveChapterProfitEnergyCoin")
                .setCacheType(0)
                .add("comic_id", ParseUtils.toInt(comicId))
                .add("chapter_id", ParseUtils.toInt(chapterId))
                .get()
                .setCallBack(new JsonCallBack<BaseResult<EnergyCoinChapterProfit>>() {
                    @Override
                    public void onSuccess(BaseResult<EnergyCoinChapterProfit> result) {
                        if (result != null && result.isOk()) {
                            callback.onSuccess(result.data);
                        } else {
                            onFailure(11, 0, "");
                        }
                    }

                    @Override
                    public void onFailure(int id, int code, String msg) {
                        callback.onFail(new IllegalArgumentException(msg));
                    }
                });
    }

    /**
     * An ok result passes result.data straight to the callback without a null check.
     */
    public void loadLastProfitMessage(ResultCallback<Message> callback){
        CanOkHttp.getInstance()
                .url(ApiUrls.getUrl("api/v1/vip/energy_coin/profit_message"))
                .setTag(tagPrefix + "loadLastEnergyCoinReturnMsg")
                .setCacheType(0)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<Message>>() {
                    @Override
                    public void onSuccess(BaseResult<Message> result) {
                        if (result == null || !result.isOk()) {
                            onFailure(11, 0, "");
                            return;
                        }
                        callback.onSuccess(result.data);
                    }

                    @Override
                    public void onFailure(int id, int code, String msg) {
                        callback.onFail(new IllegalArgumentException(msg));
                    }
                });

    }

    /**
     * There is no callback. The balance goes into the shared LiveData that the presenters observe.
     * A null or non-ok result is skipped; otherwise result.data is posted, and it may be null.
     * Failures are ignored.
     */
    public void loadAssets() {
        CanOkHttp.getInstance()
                .url(ApiUrls.getUrl("api/v1/vip/energy_coin/assets"))
                .setTag(tagPrefix + "loadMineEnergyCoin")
                .setCacheType(0)
                .add("uid", UserManager.getInstance().getUid())
                .add("area", "CN")
                .get()
                .setCallBack(new JsonCallBack<BaseResult<MineEnergyCoin>>() {
                    @Override
                    public void onSuccess(BaseResult<MineEnergyCoin> result) {
                        if (result == null || !result.isOk()) {
                            return;
                        }
                        UserManager.getInstance().getMineEnergyCoin().setValue(result.data);
                    }

                    @Override
                    public void onFailure(int id, int code, String msg) {
                    }
                });
    }

    /**
     * Only a null result or null data counts as failure, and isOk is not checked. A not-ok
     * response that carries a list is therefore delivered as success, and so is an empty list.
     */
    public void loadSkuCombos(ResultCallback<List<EnergyCoinSkuData>> callback) {
        CanOkHttp.getInstance()
                .url(ApiUrls.getUrl("api/v1/vip/energy_coin/combos"))
                .setTag(tagPrefix + "loadMineEnergyCombos")
                .setCacheType(0)
                .add("uid", UserManager.getInstance().getUid())
                .add("area", "CN")
                .get()
                .setCallBack(new JsonCallBack<BaseResult<List<EnergyCoinSkuData>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<EnergyCoinSkuData>> result) {
                        if (result == null || result.data == null) {
                            onFailure(11,0,"");
                            return;
                        }
                        callback.onSuccess(result.data);
                    }

                    @Override
                    public void onFailure(int id, int code, String msg) {
                        callback.onFail(new IllegalArgumentException(msg));
                    }
                });
    }


    /**
     * Sends a GET to the same path that reportVideoRewardWatched POSTs to. The reward details
     * reach the callback as they come from the server.
     */
    public void loadVideoRewardAd(final ResultCallback<VideoRewardEnergy> callback) {
        CanOkHttp.getInstance()
                .url(ApiUrls.getUrl("investment/v1/energy_coin/ad"))
                .setTag(tagPrefix + "loadRewardVideoEnergyCoin")
                .setCacheType(0)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<VideoRewardEnergy>>() {
                    @Override
                    public void onSuccess(BaseResult<VideoRewardEnergy> result) {
                        if (result == null || !result.isOk()) {
                            onFailure(11, 0, "");
                            return;
                        }
                        callback.onSuccess(result.data);
                    }

                    @Override
                    public void onFailure(int id, int code, String msg) {
                        callback.onFail(new IllegalArgumentException(msg));
                    }
                });
    }

    /**
     * Each call sends a fresh random UUID as request_instance_id, so no two reports share an id.
     * On success the callback receives a placeholder Object.
     */
    public void reportVideoRewardWatched(final ResultCallback<Object> callback) {
        CanOkHttp.getInstance()
                .url(ApiUrls.getUrl("investment/v1/energy_coin/ad"))
                .setTag(tagPrefix + "loadRewardVideoEnergyCoin")
                .setCacheType(0)
                .add("request_instance_id", UUID.randomUUID())
                .post()
                .setCallBack(new JsonCallBack<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> result) {
                        if (result == null || !result.isOk()) {
                            onFailure(11, 0, "");
                            return;
                        }
                        callback.onSuccess(new Object());
                    }

                    @Override
                    public void onFailure(int id, int code, String msg) {
                        callback.onFail(new IllegalArgumentException(msg));
                    }
                });
    }

}
