/*
 * Cancels animation collections in one batch request. deleteItems passes straight to
 * cancelCollection, which sends every record's anim_id as a repeated anim_id_list value, together
 * with the current uid and action CANCEL, to a single POST endpoint. deleteAll has an empty body.
 */
package com.welbeno.welsara.shelevs.component.helper;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.shelevs.cartoon_video.bean.CartoonNetCollectBean;
import app.api.ApiUrls;

import java.util.List;

/**
 * 批量取消动画收藏
 */
public abstract class CollectionCancelHelper implements DeleteHelper<CartoonNetCollectBean> {

  /**
   * The list is read without a null check, so callers must pass a list; an empty list still sends
   * the request, carrying only uid and action.
   */
  private void cancelCollection(String tag, List<CartoonNetCollectBean> list) {
    CanOkHttp canOkHttp = CanOkHttp.getInstance();
    for (CartoonNetCollectBean bean : list) {
      // One anim_id_list value is added per record, in list order, all under the same key.
      canOkHttp.addRepeat(new StringBuffer("anim_id_list").toString(), bean.anim_id);
    }
    canOkHttp.add("uid", UserManager.getInstance().getUid());
    canOkHttp.add("action", "CANCEL");

    canOkHttp
        .setCacheType(0)
        .url(ApiUrls.buildSecureUrl("animation/v1/batch_collection"))
        .setTag(tag)
        .post()
        .setCallBack(new CanSimpleCallBack() {
          @Override
          public void onResponse(Object bean) {
            ResultBean resultBean = ComicUtils.parseResultBean(bean);
            // Status 0 calls onDeleteSuccess and a non-zero status shows delete_fail; a reply that
            // does not parse shows nothing.
            if (resultBean != null) {
              if (resultBean.status == 0) {
                onDeleteSuccess();
              } else {
                ToastHelper.getInstance().showToast(R.string.delete_fail);
              }
            }
          }

          @Override
          public void onFailure(int status, int state, String msg) {
            // Status 2 shows the network-error text; any other status shows delete_fail.
            ToastHelper.getInstance().showToast(
                status == 2 ? R.string.msg_network_error : R.string.delete_fail);
          }
        });
  }

  @Override
  public void deleteItems(String tag, List<CartoonNetCollectBean> data) {
    cancelCollection(tag, data);
  }

  @Override
  public void deleteAll(String tag) {


  }
}
