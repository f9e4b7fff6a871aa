/*
 * Removes purchased-comic records through the del_buyed_comic POST endpoint, either for chosen
 * records or for all of them. deleteItems first puts every chosen comic_id into the request as a
 * repeated comic_id_arr value, then posts with type 2; deleteAll posts type 1 with no ids. The
 * parsed ResultBean decides the outcome: status 0 ends in onDeleteSuccess or onDeleteDismiss,
 * anything else in a toast.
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
 * Deletes purchased comic records, including selected items and the all-items action.
 */
public abstract class BuyedComicRemover implements DeleteHelper<BuyComicHistoryBean> {
    /**
     * Called once per deleteItems before the other parameters are set; the loop keeps list order,
     * and a null or empty list leaves the request without ids.
     */
    private void addComicIds(CanOkHttp canOkHttpInstance, List<BuyComicHistoryBean> list) {
        if (CollectionUtils.isListNotEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                canOkHttpInstance.addRepeat(new StringBuffer("comic_id_arr").toString(), list.get(i).comic_id);
            }
        }
    }

    @Override
    public void deleteItems(String tag, List<BuyComicHistoryBean> data) {
        // Guarding here means the server is never asked for a partial delete with an empty id set.
        if (data == null || data.isEmpty()) {
            return;
        }
        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        addComicIds(canOkHttp, data);
        // Type 2 goes together with the comic_id_arr values added above, while deleteAll sends
        // type 1 to the same URL without them; cache type 0 is set on both.
        canOkHttp
                .add("type", 2)
                .setTag(tag)
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/del_buyed_comic"))
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object bean) {
                        ResultBean resultBean = ComicUtils.parseResultBean(bean);
                        if (resultBean != null) {
                            // Success is status 0 exactly; a non-zero status or a null parse
                            // result shows delete_fail and does not call onDeleteSuccess.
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
                        // Status 2 selects the network-error message; every other failure status
                        // selects clear_fail.
                        ToastHelper.getInstance().showToast(status == 2 ? R.string.msg_network_error : R.string.clear_fail);
                    }
                });
    }

    @Override
    public void deleteAll(String tag) {
        // No ids are added here, so the only thing that tells this request apart from deleteItems
        // is type 1.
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
                            // A full clear reports through onDeleteDismiss rather than
                            // onDeleteSuccess, so callers can react differently to clearing
                            // everything.
                            if (resultBean.status == 0) {
                                onDeleteDismiss();
                            } else {
                                // A non-zero status shows clear_fail, which differs from the
                                // delete_fail text used for a selection.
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
