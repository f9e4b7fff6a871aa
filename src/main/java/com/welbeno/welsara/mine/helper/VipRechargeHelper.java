/*
 * Sends the VIP recharge requests through CanOkHttp: diamond, gemstone and star-coin goods, asset
 * descriptions, auto-renew info and cancellation, the VIP home page, upgrades and cash coupons.
 * Results reach the caller's callback, except the home page and upgrade results, which are pushed
 * into two UnPeekLiveData fields read through the getters. Gemstone and star-coin goods are kept
 * in memory, so a later call can answer from cache first and again from the network, meaning a
 * callback may fire twice. Gemstone goods and the home page need a logged-in user; otherwise they
 * ask App for login and rerun on login.
 */
package com.welbeno.welsara.mine.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.bean.RechargeDescriptionBean;
import com.welbeno.welsara.event.EventRefreshAutoRenewalState;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.mine.cashcoupon.CashCouponManager;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponType;
import com.welbeno.welsara.mine.vip.bean.AutoRenewBean;
import com.welbeno.welsara.mine.vip.bean.DataRechargeVip;
import com.welbeno.welsara.mine.vip.bean.DataVipUpgrade;
import com.welbeno.welsara.recharge.RechargeActivity;
import com.welbeno.welsara.recharge.bean.DataStarCoinGoods;
import com.welbeno.welsara.recharge.bean.DiamondRechargeGoodsResult;
import com.welbeno.welsara.recharge.bean.GemstoneGoods;
import com.welbeno.pay.bean.SourcePageInfo;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.livedata.UnPeekLiveData;
import com.cytatro.utils.CollectionUtils;
import com.zenvorix.pushlibrary.PushUtils;

import org.greenrobot.eventbus.EventBus;

import app.api.ApiUrls;
import app.api.AppConstants;
import callback.LoginCallback;
import callback.ResponseCallback;

import java.util.List;

/**
 * 充值vip相关的网络请求，并缓存部分结果。
 */
public class VipRechargeHelper {

  /**
   * Set only when an upgradeVip request returns status 0; observers get the response's data
   * object.
   */
  private UnPeekLiveData<DataVipUpgrade> vipUpgradeData = new UnPeekLiveData<>();
  /**
   * Latest VIP home-page data; on a failed request it is set again to its previous value, so
   * observers are notified either way.
   */
  private UnPeekLiveData<DataRechargeVip> rechargeVipData = new UnPeekLiveData<>();

  /**
   * Last non-null gemstone combos list; only ever replaced, never cleared, so it lives as long as
   * this helper.
   */
  private List<GemstoneGoods> gemstoneGoodsCache;
  /**
   * Last non-null star-coin goods response, kept the same way as the gemstone cache.
   */
  private DataStarCoinGoods starCoinGoodsCache;

  /**
   * 获取钻石商品数据
   */
  public void loadDiamondGoods(Object tag, int comboType, SimpleResultCallback<DiamondRechargeGoodsResult> callback) {
    // Posts combo_type with cache type 0. Status 0 passes response.data straight to onSuccess even
    // if it is null; any other status fails with the server message, or the connect-failed string
    // when that message is empty.
    CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("api/v1/vip/diamond/get_v2_combos")).setTag(tag)
        .add("combo_type", comboType)
        .setCacheType(0)
        .post()
        .setCallBack(new JsonCallBack<BaseResult<DiamondRechargeGoodsResult>>() {

          @Override
          public void onFailure(int errorType, int errCode, String errMsg) {
            // The library's own failure handling runs first; the caller only ever sees the generic
            // connect-failed message, not errMsg.
            super.onFailure(errorType, errCode, errMsg);
            if (callback != null) {
              callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
            }
          }

          @Override
          public void onSuccess(BaseResult<DiamondRechargeGoodsResult> response) {
            // With no callback the response is simply dropped.
            if (callback == null) {
              return;
            }

            if (response != null) {
              if (response.status == 0) {
                callback.onSuccess(response.data);
              } else {
                String msg = TextUtils.isEmpty(response.msg) ? App.getInstance().getString(R.string.msg_connect_failed1)
                    : response.msg;
                callback.onFail(new Throwable(msg));
              }
            } else {
              callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
            }
          }
        });
  }

  /**
   * 加载宝石商品数据(登录拦截过)
   */
  public void loadGemstoneGoods(Object tag, ResponseCallback<List<GemstoneGoods>> callback) {
    UserBean userBean = UserManager.getInstance().getUser();
    // The LoginCallback calls this method again with the same tag and callback, so after login the
    // whole flow, cache check included, restarts; if login never completes the callback is never
    // called.
    if (userBean == null || TextUtils.isEmpty(userBean.Uid)) {
      // 登录拦截
      App.getInstance().requireLogin(new LoginCallback() {
        @Override
        public void onLogin() {
          loadGemstoneGoods(tag, callback);
        }
      });
      return;
    }

    // An empty cached list is not emitted. When the cache is used, the callback runs twice: first
    // with "suc cache", then with the network result or failure.
    if (callback != null && gemstoneGoodsCache != null && !gemstoneGoodsCache.isEmpty()) {
      // 先回调内存缓存数据，之后再回调网络请求结果
      callback.onResult(this.gemstoneGoodsCache, 0, "suc cache");
    }

    // Gemstone goods are the diamond-combo request with combo_type 3.
    this.loadDiamondGoods(tag, 3, new SimpleResultCallback<DiamondRechargeGoodsResult>() {
      @Override
      public void onSuccess(DiamondRechargeGoodsResult data) {
        // A null result or null combos leaves the old cache untouched and reports a null list with
        // code 0, so code 0 alone does not mean data is present.
        if (data != null && data.combos != null) {
          gemstoneGoodsCache = data.combos;
          if (callback != null) {
            callback.onResult(data.combos, 0, "");
          }
        } else {
          if (callback != null) {
            callback.onResult(null, 0, "");
          }
        }
      }

      @Override
      public void onFail(Throwable cause) {
        super.onFail(cause);
        if (callback != null) {
          // Reports error type 2 and code 0 with the message built in loadDiamondGoods; the toast
          // below shows even when callback is null.
          callback.onFailure(2, 0, cause.getMessage());
        }
        ToastHelper.getInstance().showToast(R.string.msg_network_error);
      }
    });
  }

  /**
   * 加载资产说明列表
   */
  public void loadRechargeDescriptions(String tag, ResponseCallback<List<RechargeDescriptionBean>> callback) {
    // Only calls back when both the response and its data are non-null; the status is not checked,
    // and a failed or empty response never invokes the callback.
    CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("userapi/info/v1/asset_description"))
        .setTag(tag)
        .add("pay_type", "1")
        .setCacheType(0)
        .get().setCallBack(new JsonCallBack<BaseResult<List<RechargeDescriptionBean>>>() {

      @Override
      public void onSuccess(BaseResult<List<RechargeDescriptionBean>> data) {
        if (data != null && data.data != null && callback != null) {
          callback.onResult(data.data, 0, "net data");
        }
      }
    });
  }

  /**
   * 加载星币资产说明，只取第一条
   */
  public void loadRechargeDescription(String tag, ResponseCallback<RechargeDescriptionBean> callback) {
    // Delivers only the first description of the list; a failure, null response or empty list
    // leaves the callback uncalled.
    CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("api/v1/vip/star_coin/asset_description"))
        .setTag(tag)
        .add("pay_type", "1")
        .setCacheType(0)
        .get().setCallBack(new JsonCallBack<BaseResult<List<RechargeDescriptionBean>>>() {

      @Override
      public void onSuccess(BaseResult<List<RechargeDescriptionBean>> data) {
        if (data != null && callback != null && CollectionUtils.isListNotEmpty(data.data)) {
          callback.onResult(data.data.get(0), 0, "net data");
        }
      }
    });
  }

  /**
   * 加载星币商品数据
   */
  public void loadStarCoinGoods(Object tag, ResponseCallback<DataStarCoinGoods> callback) {
    // 先回调内存缓存数据，之后再回调网络请求结果
    if (callback != null && starCoinGoodsCache != null && CollectionUtils.isListNotEmpty(starCoinGoodsCache.getStarCoinGoodsList())) {
      // The check looks at the goods list inside the cached object, so a cached response with an
      // empty list is not emitted.
      callback.onResult(starCoinGoodsCache, 0, "suc cache");
    }

    // Requested with pay_type "1"; a successful response replaces starCoinGoodsCache before the
    // callback runs.
    CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("api/v1/vip/star_coin/combos"))
        .setTag(tag)
        .add("pay_type", "1")
        .setCacheType(0)
        .post().setCallBack(new JsonCallBack<BaseResult<DataStarCoinGoods>>() {

      @Override
      public void onFailure(int errorType, int errCode, String errMsg) {
        super.onFailure(errorType, errCode, errMsg);
        if (callback != null) {
          // Unlike the gemstone path, the library's error type, code and message are passed
          // through unchanged, and the network-error toast is shown as well.
          callback.onFailure(errorType, errCode, errMsg);
        }
        ToastHelper.getInstance().showToast(R.string.msg_network_error);
      }

      @Override
      public void onSuccess(BaseResult<DataStarCoinGoods> response) {
        // The status is not checked: any non-null data is cached and delivered with code 0 and the
        // server's msg.
        if (response != null && response.data != null) {
          starCoinGoodsCache = response.data;
          if (callback != null) {
            callback.onResult(response.data, 0, response.msg);
          }
        } else {
          if (callback != null) {
            // Null data yields a null result with the server message, or an empty string when the
            // whole response is null.
            callback.onResult(null, 0, response != null ? response.msg : "");
          }
        }
      }
    });
  }

  /**
   * 加载自动续费信息
   */
  public void loadAutoRenewInfo(String tag, SimpleResultCallback<AutoRenewBean> callback) {
    // Uses a max retry of 3 and reports success only when status is 0 and data is non-null; every
    // other outcome becomes a Throwable whose message falls back to the connect-failed string.
    CanOkHttp.getInstance().setCacheType(0)
        .url(ApiUrls.buildSecureUrl("api/v1/vip/auto_renew_homepage")).add("client-type", "android")
        .setTag(tag)
        .setMaxRetry(3).get().setCallBack(new JsonCallBack<BaseResult<AutoRenewBean>>() {

      @Override
      public void onSuccess(BaseResult<AutoRenewBean> data) {
        if (callback != null) {
          if (data != null && data.status == 0 && data.data != null) {
            callback.onSuccess(data.data);
          } else {
            String msg = data == null || TextUtils.isEmpty(data.msg) ? App.getInstance().getString(R.string.msg_connect_failed1) : data.msg;
            callback.onFail(new Throwable(msg));
          }
        }
      }

      @Override
      public void onFailure(int errorType, int errCode, String errMsg) {
        super.onFailure(errorType, errCode, errMsg);
        if (callback != null) {
          String msg = TextUtils.isEmpty(errMsg) ? App.getInstance().getString(R.string.msg_connect_failed1) : errMsg;
          callback.onFail(new Throwable(msg));
        }
      }
    });
  }

  /**
   * 获取VIP首页信息，未登录时先进行登录拦截，结果发送到 rechargeVipData。
   */
  public void loadVipHomePage(String tag, boolean forceRefresh) {
    UserBean user = UserManager.getInstance().getUser();
    if (user == null || TextUtils.isEmpty(user.Uid)) {
      // 登录拦截
      App.getInstance().requireLogin(new LoginCallback() {
        @Override
        public void onLogin() {
          loadVipHomePage(tag, forceRefresh);
        }
      });
      return;
    }

    // When forceRefresh is set and data already exists, the current value is set again so
    // observers redraw at once, before the network reply arrives.
    if (rechargeVipData.getValue() != null && forceRefresh) {
      // 客户端展示当前页面数据
      rechargeVipData.setValue(rechargeVipData.getValue());
    }

    // The uid comes from the checked user above, and the udid comes from ComicUtils.getDeviceId.
    CanOkHttp request = CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("api/v1/vip/home_page")).setTag(tag)
        .add("uid", user.Uid).add("udid", ComicUtils.getDeviceId())
        .add("client-type", "android").setCacheType(0);

    // ud_type "3" is added only when PushUtils reports availability and udTypeFlag is exactly 1.
    if (PushUtils.isAvailable() && AppConstants.udTypeFlag == 1) {
      request.add("ud_type", "3");
    }

    request.get().setCallBack(
        new JsonCallBack<BaseResult<DataRechargeVip>>() {
          @Override
          public void onSuccess(BaseResult<DataRechargeVip> data) {
            // A null response or null data is still posted, as null, after going through
            // clearPackagingData.
            rechargeVipData.setValue(clearPackagingData(data != null ? data.data : null));
          }

          @Override
          public void onFailure(int errorType, int errCode, String errMsg) {
            super.onFailure(errorType, errCode, errMsg);
            // On failure the previous value is cleaned and posted again, so observers are notified
            // of the finished request without new data.
            rechargeVipData.setValue(clearPackagingData(rechargeVipData.getValue()));
          }

          // Calls the static clear on the given object and returns that same instance, so the
          // clearing happens in place on the posted value.
          private DataRechargeVip clearPackagingData(DataRechargeVip dataRechargeVip) {
            DataRechargeVip.clearShowPackagingCommodityData(dataRechargeVip);
            return dataRechargeVip;
          }
        });
  }

  /**
   * 取消自动续费，status 为 0 时视为成功并发送刷新事件
   */
  public void unsignAutoRenew(@PayType int payType, String tag, SimpleResultCallback<Boolean> callback) {
    // Status 0 counts as success even when data is null; retries and message fallback follow
    // loadAutoRenewInfo.
    CanOkHttp.getInstance().setCacheType(0).url(ApiUrls.buildSecureUrl("api/v1/vip/unsign_auto_renew"))
        .setTag(tag).add("pay_type", payType)
        .setMaxRetry(3).get().setCallBack(new JsonCallBack<BaseResult<AutoRenewBean>>() {

      @Override
      public void onSuccess(BaseResult<AutoRenewBean> data) {
        if (data != null && data.status == 0) {
          // The refresh event is posted before the callback, and whether or not a callback was
          // given, so every EventBus subscriber reloads the auto-renew state.
          EventBus.getDefault().post(new EventRefreshAutoRenewalState());
          if (callback != null) {
            callback.onSuccess(Boolean.TRUE);
          }
        } else if (callback != null) {
          String msg = data == null || TextUtils.isEmpty(data.msg) ? App.getInstance().getString(R.string.msg_connect_failed1) : data.msg;
          callback.onFail(new Throwable(msg));
        }
      }

      @Override
      public void onFailure(int errorType, int errCode, String errMsg) {
        super.onFailure(errorType, errCode, errMsg);
        if (callback != null) {
          String msg = TextUtils.isEmpty(errMsg) ? App.getInstance().getString(R.string.msg_connect_failed1) : errMsg;
          callback.onFail(new Throwable(msg));
        }
      }
    });
  }


  /**
   * 直接升级vip的网络请求
   */
  public void upgradeVip(Activity activity, SourcePageInfo sourcePageInfo, String upgradeType, @PayType String payType, int vipUpgradeId) {
    // The activity doubles as the request tag; pay_type is sent only when non-empty.
    CanOkHttp http = CanOkHttp.getInstance()
        .url(ApiUrls.buildSecureUrl("api/v1/vip/upgrade")).setTag(activity)
        .add("upgrade_type", upgradeType).add("vip_upgrade_id", String.valueOf(vipUpgradeId)).setCacheType(0);

    if (!TextUtils.isEmpty(payType)) {
      http.add("pay_type", payType);
    }

    http.post().setCallBack(new JsonCallBack<BaseResult<DataVipUpgrade>>() {
      @Override
      public void onSuccess(BaseResult<DataVipUpgrade> data) {
        // A null response does nothing, with no toast and no LiveData update.
        if (data != null) {
          if (data.status == 0) {
            vipUpgradeData.setValue(data.data);
          } else {
            // Any non-zero status shows the server message; only status 3001 also opens
            // RechargeActivity, with request code 1, and only while the activity is still valid.
            ToastHelper.getInstance().showMessage(data.msg);
            if (ActivityUtils.isValid(activity) && 3001 == data.status) {
              // 跳转充值界面
              RechargeActivity.startActivityForResult(activity, sourcePageInfo, 1);
            }
          }
        }
      }

      @Override
      public void onFailure(int errorType, int errCode, String errMsg) {
        super.onFailure(errorType, errCode, errMsg);
        // A failure only shows a toast when a message exists and never touches vipUpgradeData.
        if (!TextUtils.isEmpty(errMsg)) {
          ToastHelper.getInstance().showMessage(errMsg);
        }
      }
    });
  }

  /**
   * 加载代金券并按类型筛选
   */
  public void loadCashCoupons(@CashCouponType int couponType, String tag, ResponseCallback<List<CashCouponBean>> callback) {
    // The callback is called without a null check in both branches, so it must not be null. It
    // fetches with the arguments 1 and 100 and keeps only coupons matching couponType.
    CashCouponManager.getInstance().fetchVoucherDetails(tag, 1, 100, new ResultCallback<List<CashCouponBean>>() {
      @Override
      public void onSuccess(List<CashCouponBean> data) {
        callback.onResult(CashCouponManager.filterCoupons(data, couponType), 0, "");
      }

      @Override
      public void onFail(Throwable cause) {
        // A failure is reported as a null list with code 0 and the cause's message.
        callback.onResult(null, 0, cause.getMessage());
      }
    });
  }

  /**
   * VIP充值界面的数据
   */
  public UnPeekLiveData<DataRechargeVip> getRechargeVipData() {
    // Returns the same instance each time, so observers registered once keep receiving every later
    // home-page result.
    return rechargeVipData;
  }

  public UnPeekLiveData<DataVipUpgrade> getVipUpgradeData() {
    return vipUpgradeData;
  }
}
