/*
 * Posts a batch of animation ids to the view_log_list endpoint, as the delete action for viewing
 * history. deleteItems forwards to uploadViewLog, and deleteAll has an empty body.
 */
package com.welbeno.welsara.shelevs.component.helper;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.shelevs.cartoon_video.bean.CartoonNetHistoryBean;
import app.api.ApiUrls;

import java.util.List;

public abstract class ViewLogUploader implements DeleteHelper<CartoonNetHistoryBean> {

  /**
   * The list must be non-null; one anim_id_list value is added per record under the same key, and
   * an empty list still posts the request.
   */
  public void uploadViewLog(String tag, List<CartoonNetHistoryBean> list) {
    CanOkHttp canOkHttp = CanOkHttp.getInstance();
    for (CartoonNetHistoryBean bean : list) {
      canOkHttp.addRepeat(new StringBuffer("anim_id_list").toString(), bean.anim_id);
    }
    canOkHttp
        .setTag(tag)
        .setCacheType(0)
        .url(ApiUrls.buildSecureUrl("animation/v1/view_log_list"))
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
            // Status 2 shows the network-error text; any other failure status shows delete_fail.
            ToastHelper.getInstance().showToast(
                status == 2 ? R.string.msg_network_error : R.string.delete_fail);
          }
        });
  }

  @Override
  public void deleteItems(String tag, List<CartoonNetHistoryBean> data) {
    uploadViewLog(tag, data);
  }

  @Override
  public void deleteAll(String tag) {


  }
}
