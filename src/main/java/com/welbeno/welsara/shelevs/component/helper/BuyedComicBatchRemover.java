/*
 * Deletes purchased-comic records on the server through one POST endpoint. Selected records go
 * with type 2 and their ids; deleteAll sends type 1 with no ids. Each reply is parsed into a
 * ResultBean: status 0 calls onDeleteSuccess for a selection or onDeleteDismiss for a full clear,
 * and every other outcome only shows a toast.
 */
package com.welbeno.welsara.shelevs.component.helper;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.BuyComicHistoryBean;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.cytatro.utils.CollectionUtils;
import app.api.ApiUrls;

import java.util.List;

/**
 * 删除已购漫画记录
 */
public abstract class BuyedComicBatchRemover implements DeleteHelper<BuyComicHistoryBean> {
  /**
   * Adds one comic_id_arr value per record in list order under that same key, so records with ids
   * 5, 9 and 12 give three comic_id_arr values; a null or empty list adds nothing.
   */
  private void addComicIds(CanOkHttp canOkHttp, List<BuyComicHistoryBean> list) {
    if (CollectionUtils.isListNotEmpty(list)) {
      for (int i = 0; i < list.size(); i++) {
        canOkHttp.addRepeat(new StringBuffer("comic_id_arr").toString(),
            list.get(i).comic_id);
      }
    }
  }


  @Override
  public void deleteItems(String tag, List<BuyComicHistoryBean> data) {
    // A null or empty selection returns before any request is built, so a type 2 request is never
    // sent without ids.
    if (data == null || data.isEmpty()) {
      return;
    }

    CanOkHttp canOkHttp = CanOkHttp.getInstance();
    addComicIds(canOkHttp, data);

    canOkHttp.add("type", 2)
        .setTag(tag)
        .setCacheType(0)
        .url(ApiUrls.buildSecureUrl("api/v1/comics/del_buyed_comic"))
        .post()
        .setCallBack(new CanSimpleCallBack() {
          @Override
          public void onResponse(Object bean) {
            ResultBean resultBean = ComicUtils.parseResultBean(bean);
            // Only status 0 counts as deleted; a non-zero status and a reply that does not parse
            // both show the delete_fail text.
            if (resultBean != null) {
              if (resultBean.status == 0) {
                onDeleteSuccess();
              } else {
                ToastHelper.getInstance().showToast(R.string.delete_fail);
              }
            } else {
              ToastHelper.getInstance().showToast(R.string.delete_fail);
            }
          }


          @Override
          public void onFailure(int status, int state, String msg) {
            // A failure with status 2 shows the network-error text; any other status shows
            // clear_fail.
            ToastHelper.getInstance().showToast(status == 2 ? R.string.msg_network_error : R.string.clear_fail);
          }
        });
  }


  @Override
  public void deleteAll(String tag) {
    CanOkHttp.getInstance()
        .add("type", 1)
        .setTag(tag)
        .setCacheType(0)
        .url(ApiUrls.buildSecureUrl("api/v1/comics/del_buyed_comic"))
        .post()
        .setCallBack(new CanSimpleCallBack() {
          @Override
          public void onResponse(Object bean) {
            ResultBean resultBean = ComicUtils.parseResultBean(bean);
            if (resultBean != null) {
              if (resultBean.status == 0) {
                onDeleteDismiss();
              } else {
                ToastHelper.getInstance().showToast(R.string.clear_fail);
              }
            } else {
              ToastHelper.getInstance().showToast(R.string.clear_fail);
            }

          }


          @Override
          public void onFailure(int status, int state, String msg) {
            ToastHelper.getInstance().showToast(status == 2 ? R.string.msg_network_error : R.string.clear_fail);
          }
        });
  }
}
