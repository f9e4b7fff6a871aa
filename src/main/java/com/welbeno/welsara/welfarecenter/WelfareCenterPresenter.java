/*
 * Fetches operation-slot data for the welfare center and routes each result to the view by its
 * unique name. On attach it requests the header and tab-list slots together; later, per-tab
 * requests come through loadTabData. Every response path rechecks that the view is attached. The
 * routing in dispatchToView decides whether a list becomes header content, the tab list, or one
 * tab's page content.
 */
package com.welbeno.welsara.welfarecenter;

import android.text.TextUtils;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpProvider.OposDataManager;
import com.welbeno.welsara.xnop.XnOpProvider.OposDozenDataResponse;
import com.cytatro.utils.CollectionUtils;

import results.DataResult;

import java.util.ArrayList;
import java.util.List;

public class WelfareCenterPresenter extends IPresenter<WelfareCenterActivity> {

    /**
     * Handles the reply to a single-tab request. If the first entry already carries the requested
     * name, only its list is passed on; otherwise the non-empty lists of all entries are merged
     * under the requested name. Example: asking for A and getting entries X with 2 items and Y
     * with 3 gives the view A with 5 items. A null reply or empty data reaches no view method at
     * all.
     */
    private void dispatchResponse(String opsUniqueName, DataResult<List<OposDozenDataResponse>> response) {
        if (!isViewAttached()) {
            return;
        }
        if (response == null) {
            return;
        }
        if (CollectionUtils.isListNotEmpty(response.getData())) {
            List<XnOpOposInfo> opsData = new ArrayList<>();
            if (response.getData().get(0) != null && TextUtils.equals(opsUniqueName, response.getData().get(0).standUniqueName)) {
                dispatchToView(response.getData().get(0).standUniqueName, response.getData().get(0).data);
            } else {
                for (OposDozenDataResponse responseData : response.getData()) {
                    if (responseData != null && CollectionUtils.isListNotEmpty(responseData.data)) {
                        opsData.addAll(responseData.data);
                    }
                }
                dispatchToView(opsUniqueName, opsData);
            }
        }
    }

    private void dispatchToView(String opsUniqueName, List<XnOpOposInfo> responseDatas) {
        if (!isViewAttached()) {
            return;
        }
        // Any name other than the header and tab-list slots is treated as a tab page and passed on
        // with its name.
        if ("WelfareCenterHeader".equals(opsUniqueName)) {
            getView().showHeaderData(responseDatas);
        } else if ("WelfareCenterTab".equals(opsUniqueName)) {
            getView().updateTabs(responseDatas);
        } else {
            getView().loadTabData(opsUniqueName, responseDatas);
        }
    }


    private void dispatchResponses(DataResult<List<OposDozenDataResponse>> response) {
        if (!isViewAttached()) {
            return;
        }
        if (response == null) {
            return;
        }
        if (CollectionUtils.isListNotEmpty(response.getData())) {
            for (OposDozenDataResponse responseData : response.getData()) {
                if (responseData != null) {
                    dispatchToView(responseData.standUniqueName, responseData.data);
                }
            }
        }
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // 加载header与page数据
        OposDataManager.getInstance().loadOposData(getView().getScreenName(), response -> onLoadResponse(response), new String[]{"WelfareCenterHeader", "WelfareCenterTab"});
    }

    private void onLoadResponse(DataResult<List<OposDozenDataResponse>> response) {
        dispatchResponses(response);
    }

    public void loadTabData(String pageId,String opsUniqueName) {
        OposDataManager.getInstance().loadOposData(pageId, response -> dispatchResponse(opsUniqueName, response), new String[]{opsUniqueName});
    }
}
