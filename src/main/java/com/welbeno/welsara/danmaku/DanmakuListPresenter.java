/*
 * Sends a danmaku report as a form POST with the user id, the barrage id and the reason. The
 * outcome goes to the activity only while the view is attached, so a report that finishes after
 * the screen is gone is dropped quietly. A status of 0 counts as success. Any other status shows
 * the server message, or the generic network error when that message is empty. For example, status
 * 3 with a blank msg shows msg_network_error.
 */
package com.welbeno.welsara.danmaku;

import android.text.TextUtils;

import app.api.ApiUrls;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.ui.danmu.DanmuInfo;

public class DanmakuListPresenter extends IPresenter<DanmakuListActivity> {

    public void reportDanmaku(DanmuInfo danmuInfo, String reason) {
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("barrage/report"))
                .add("uid", UserManager.getInstance().getUid())
                .add("barrageId", danmuInfo.barrageId)
                .add("reportReason", reason)
                .setTag(tag)
                .post()
                .setCallBack(new JsonCallBack<BaseResult<Object>>() {

                    @Override
                    public void onFailure(int what, int errorCode, String error) {
                        // Runs the parent handling first, then passes the raw error text to the
                        // view.
                        super.onFailure(what, errorCode, error);
                        if (isViewAttached()) {
                            getView().showReportError(error);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<Object> result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A null body is treated as a network error rather than a success.
                        if (result == null) {
                            getView().showReportError(App.getInstance().getString(R.string.msg_network_error));
                            return;
                        }
                        if (result.status == 0) {
                            getView().showReportSuccess();
                        } else {
                            String msg = result.msg;
                            getView().showReportError(TextUtils.isEmpty(msg) ? App.getInstance().getString(R.string.msg_network_error) : msg);
                        }
                    }
                });
    }
}
