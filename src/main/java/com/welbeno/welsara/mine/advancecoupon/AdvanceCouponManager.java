/*
 * Wraps the advance-coupon HTTP endpoints in one shared instance. Each request method builds a
 * CanOkHttp call tagged with the caller's tag and turns the JSON BaseResult into exactly one
 * ResultCallback outcome. Every failure carries a message: the server's msg when it is non-empty,
 * otherwise the generic connect-failed string. Two methods have side effects. A TYPE_SELF
 * loadCouponInfo caches its data in couponInfo, and a successful drawCoupon asks for a user-info
 * refresh. syncRecordList copies the cached list into recordList, so it only has something to copy
 * after a successful TYPE_SELF load.
 */
package com.welbeno.welsara.mine.advancecoupon;

import android.text.TextUtils;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponAreaBean;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponAssetDashBoard;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponDrawResult;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponMagicFigureResult;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponOtherRecord;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponOtherRecordResult;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponRecordItemBean;
import com.welbeno.welsara.mine.advancecoupon.bean.DataAdvanceCouponInfo;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.utils.SslUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiUrls;

public class AdvanceCouponManager {

  /**
   * volatile is required for the double-checked locking below. Without it, another thread could
   * read a reference to an instance whose constructor has not finished.
   */
  private static volatile AdvanceCouponManager instance;

  /**
   * The first null check skips the lock once the instance exists. The second check, inside the
   * lock, stops two threads that both passed the first check from each creating an instance.
   */
  public static AdvanceCouponManager getInstance() {
    if (instance == null) {
      synchronized (AdvanceCouponManager.class) {
        if (instance == null)
          instance = new AdvanceCouponManager();
      }
    }
    return instance;
  }

  /**
   * Holds the data from the last successful TYPE_SELF loadCouponInfo and stays null until then. It
   * is written from the HTTP success callback.
   */
  private DataAdvanceCouponInfo couponInfo;
  /**
   * Changed only through setRecordList. syncRecordList stores a new ArrayList copy there, so later
   * edits to couponInfo's list do not show up in it.
   */
  private List<AdvanceCouponRecordItemBean> recordList;

  private AdvanceCouponManager() {}

  public DataAdvanceCouponInfo getCouponInfo() {
    return couponInfo;
  }


  public List<AdvanceCouponRecordItemBean> getRecordList() {
    return recordList;
  }

  public void setRecordList(List<AdvanceCouponRecordItemBean> recordList) {
    this.recordList = recordList;
  }

  /**
   * SOURCE retention means the annotation exists only at compile time to mark int parameters. The
   * constants are sent as-is as the type query parameter.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface AdvanceCouponType {
    int TYPE_SELF = 0;
    int TYPE_OTHER = 1;
  }

  /**
   * Requests page 0 with page_size 1000, fetching the records as a single page. Unlike the other
   * methods, success here is decided by result.isOk() instead of status == 0. Only TYPE_SELF data
   * is cached; TYPE_OTHER data goes to the callback alone.
   */
  public void loadCouponInfo(Object tag, @AdvanceCouponType int type, ResultCallback<DataAdvanceCouponInfo> callback) {
    CanOkHttp.getInstance()
            .setCacheType(0)
            .url(ApiUrls.buildSecureUrl("api/v1/comics/advance_coupon/get_advance_coupon_info_detail"))
            .setTag(tag)
            .add("page_size", 1000).add("page_no", 0)
            .add("type", type)
            .get()
            .setCallBack(new JsonCallBack<BaseResult<DataAdvanceCouponInfo>>() {
              @Override
              public void onSuccess(BaseResult<DataAdvanceCouponInfo> result) {
                // This returns before the caching line, so a call made with a null callback still
                // hits the network but never updates couponInfo.
                if (callback == null) return;
                if (result == null) {
                  callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                } else if (result.isOk()) {
                  if (type == AdvanceCouponType.TYPE_SELF) couponInfo = result.data;
                  callback.onSuccess(result.data);
                } else {
                  // An empty or null server msg falls back to the generic string, so the callback
                  // never receives a blank error.
                  callback.onFail(new Throwable(TextUtils.isEmpty(result.msg) ? App.getInstance().getString(R.string.msg_connect_failed1) : result.msg));
                }
              }

              @Override
              public void onFailure(int status, int errorCode, String msg) {
                // The base class handles the failure first. The callback then always gets the
                // generic message, and status, errorCode and msg are not passed on.
                super.onFailure(status, errorCode, msg);
                if (callback != null) callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
              }
            });
  }

  /**
   * Sends the group id and the current user's uid, with up to 3 retries. Status 0 counts as
   * success, and result.data is passed on even if it is null.
   */
  public void getAssetDashboard(Object tag, int groupId, ResultCallback<AdvanceCouponAssetDashBoard> callback) {
    CanOkHttp.getInstance()
            .setCacheType(0)
            .url(ApiUrls.buildSecureUrl("api/v1/comics/advance_coupon/asset_dashboard"))
            .setTag(tag)
            .add("group_id", groupId)
            .add("uid_str", UserManager.getInstance().getUid())
            .setMaxRetry(3)
            .get()
            .setCallBack(new JsonCallBack<BaseResult<AdvanceCouponAssetDashBoard>>() {
              @Override
              public void onSuccess(BaseResult<AdvanceCouponAssetDashBoard> result) {
                if (callback == null) return;
                if (result == null) {
                  callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                } else if (result.status == 0) {
                  callback.onSuccess(result.data);
                } else {
                  callback.onFail(new Throwable(TextUtils.isEmpty(result.msg) ? App.getInstance().getString(R.string.msg_connect_failed1) : result.msg));
                }
              }

              @Override
              public void onFailure(int status, int errorCode, String msg) {
                super.onFailure(status, errorCode, msg);
                if (callback != null) callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
              }
            });
  }

  /**
   * Follows the same pattern as the asset dashboard but sends no uid, only the group id.
   */
  public void getSpellBoard(Object tag, int groupId, ResultCallback<AdvanceCouponMagicFigureResult> callback) {
    CanOkHttp.getInstance()
            .setCacheType(0)
            .url(ApiUrls.buildSecureUrl("api/v1/comics/advance_coupon/spell_board"))
            .setTag(tag)
            .add("group_id", groupId)
            .setMaxRetry(3)
            .get()
            .setCallBack(new JsonCallBack<BaseResult<AdvanceCouponMagicFigureResult>>() {
              @Override
              public void onSuccess(BaseResult<AdvanceCouponMagicFigureResult> result) {
                if (callback == null) return;
                if (result == null) {
                  callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                } else if (result.status == 0) {
                  callback.onSuccess(result.data);
                } else {
                  callback.onFail(new Throwable(TextUtils.isEmpty(result.msg) ? App.getInstance().getString(R.string.msg_connect_failed1) : result.msg));
                }
              }

              @Override
              public void onFailure(int status, int errorCode, String msg) {
                super.onFailure(status, errorCode, msg);
                if (callback != null) callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
              }
            });
  }


  /**
   * Unwraps the marquee list from the result wrapper.
   */
  public void getMarquee(Object tag, int pageSize, int pageNo, ResultCallback<List<AdvanceCouponOtherRecord>> callback) {
    CanOkHttp.getInstance()
            .setCacheType(0)
            .url(ApiUrls.buildSecureUrl("api/v1/comics/advance_coupon/marquee"))
            .setTag(tag)
            .add("page_size", pageSize)
            .add("page_no", pageNo)
            .get()
            .setCallBack(new JsonCallBack<BaseResult<AdvanceCouponOtherRecordResult>>() {
              @Override
              public void onSuccess(BaseResult<AdvanceCouponOtherRecordResult> result) {
                if (callback == null) return;
                if (result == null) {
                  callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                } else if (result.status == 0) {
                  // A success response without data calls onSuccess(null), so callers must treat a
                  // null list as a valid success.
                  callback.onSuccess(result.data != null ? result.data.marquee : null);
                } else {
                  callback.onFail(new Throwable(TextUtils.isEmpty(result.msg) ? App.getInstance().getString(R.string.msg_connect_failed1) : result.msg));
                }
              }

              @Override
              public void onFailure(int status, int errorCode, String msg) {
                super.onFailure(status, errorCode, msg);
                if (callback != null) callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
              }
            });
  }


  /**
   * POSTs a draw. The draw parameter is sent as penta_draw and pay_item as cost_type,
   * feature_version is fixed at 1, and the current user's name is URL-encoded through SslUtils
   * before being added.
   */
  public void drawCoupon(Object tag, int groupId, int draw, int pay_item, int comicId, int chapterId, ResultCallback<AdvanceCouponDrawResult> callback) {
    CanOkHttp.getInstance()
            .setCacheType(0)
            .url(ApiUrls.buildSecureUrl("api/v1/comics/advance_coupon/draw"))
            .setTag(tag)
            .add("group_id", groupId)
            .add("uid_str", UserManager.getInstance().getUid())
            .add("penta_draw", draw)
            .add("cost_type", pay_item)
            .add("source_comic_id", comicId)
            .add("source_chapter_id", chapterId)
            .add("feature_version", 1)
            .add("nickname", SslUtils.urlEncode(UserManager.getInstance().getUserName()))
            .setMaxRetry(3)
            .post()
            .setCallBack(new JsonCallBack<BaseResult<AdvanceCouponDrawResult>>() {
              @Override
              public void onSuccess(BaseResult<AdvanceCouponDrawResult> result) {
                if (callback == null) return;
                if (result == null) {
                  callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                } else if (result.status == 0) {
                  // Refresh the user's info after a successful draw
                  ServiceLocator.get(UserLoginHelper.class).requestUserInfoByType(null, 3, null);
                  // The refresh is started with a null tag and a null callback, so its outcome is
                  // never reported to this callback.
                  callback.onSuccess(result.data);
                } else {
                  callback.onFail(new Throwable(TextUtils.isEmpty(result.msg) ? App.getInstance().getString(R.string.msg_connect_failed1) : result.msg));
                }
              }

              @Override
              public void onFailure(int status, int errorCode, String msg) {
                super.onFailure(status, errorCode, msg);
                if (callback != null) callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
              }
            });
  }

  /**
   * POSTs with comic_id fixed at 1 and the current uid; the method takes no comic parameter.
   */
  public void getComicDashboard(Object tag, ResultCallback<AdvanceCouponAreaBean> callback) {
    CanOkHttp.getInstance()
            .setCacheType(0)
            .url(ApiUrls.buildSecureUrl("api/v1/comics/advance_coupon/comic_dashboard"))
            .setTag(tag)
            .add("comic_id", 1)
            .add("uid_str", UserManager.getInstance().getUid())
            .setMaxRetry(3)
            .post()
            .setCallBack(new JsonCallBack<BaseResult<AdvanceCouponAreaBean>>() {
              @Override
              public void onSuccess(BaseResult<AdvanceCouponAreaBean> result) {
                if (callback == null) return;
                if (result == null) {
                  callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                } else if (result.status == 0) {
                  callback.onSuccess(result.data);
                } else {
                  callback.onFail(new Throwable(TextUtils.isEmpty(result.msg) ? App.getInstance().getString(R.string.msg_connect_failed1) : result.msg));
                }
              }

              @Override
              public void onFailure(int status, int errorCode, String msg) {
                super.onFailure(status, errorCode, msg);
                if (callback != null) callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));

              }
            });
  }

  /**
   * Copies only when the cached list is non-empty. A null couponInfo or an empty list leaves
   * recordList at its previous value instead of clearing it.
   */
  public void syncRecordList() {
    if (couponInfo != null && CollectionUtils.isListNotEmpty(couponInfo.advanceCouponBeanList))
      setRecordList(new ArrayList<>(couponInfo.advanceCouponBeanList));
  }
}
