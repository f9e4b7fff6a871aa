/*
 * Presenter for the shop home page. loadShopData fetches the homepage data, converts the raw goods
 * list into stream entries in doingInThread, and hands those entries to the view in onSuccess. The
 * presenter also opens the message board dialog, posts message text to the server, opens a
 * customer service web page and applies toolbar theming.
 */
package com.welbeno.welsara.shop.presenter;

import android.content.Context;
import android.view.View;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import app.api.ApiUrls;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.icartoon.view.toolbar.ToolbarThemeHelper;
import com.welbeno.welsara.shop.ShopMainActivity;
import com.welbeno.welsara.shop.bean.ShopGoodsDataBean;
import com.welbeno.welsara.shop.view.MessageBoardDialog;
import com.cytatro.utils.CollectionUtils;

public class ShopMainPresenter extends IPresenter<ShopMainActivity> {

    private static final String TAG = "ShopMainPresenter";

    public void loadShopData() {
        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        canOkHttp.url(ApiUrls.buildSecureUrl("m_api/v1/homepage"));
        canOkHttp.setCacheType(0).setTag(TAG + "loadShopData").get().setCallBack(new JsonCallBack<BaseResult<ShopGoodsDataBean>>() {
            @Override
            public void onFailure(int errorCode, int errorType, String msg) {
                if (!isViewAttached()) {
                    return;
                }
                getView().onGoodsListLoaded(null);
            }

            @Override
            public void doingInThread(BaseResult<ShopGoodsDataBean> response) {
                if (response != null && response.data != null && !CollectionUtils.isListEmpty(response.data.shop_goods_info_list)) {
                    response.data.transShopGoodsStreamBeanList();
                }
            }

            @Override
            public void onSuccess(BaseResult<ShopGoodsDataBean> response) {
                // A null reply or null data returns silently, unlike onFailure. An empty converted
                // list also leaves the view untouched.
                if (!isViewAttached() || response == null || response.data == null) {
                    return;
                }
                if (!CollectionUtils.isListEmpty(response.data.shopGoodsStreamBeans)) {
                    getView().onGoodsListLoaded(response.data.shopGoodsStreamBeans);
                }
            }
        });
    }

    /**
     * Builds a new dialog on each call and passes the listener through to it; touching outside the
     * dialog dismisses it.
     */
    public void showMessageBoard(Context context, MessageBoardDialog.MessageBoardListener listener) {
        MessageBoardDialog messageBoardDialog = new MessageBoardDialog(context, listener);
        messageBoardDialog.setCanceledOnTouchOutside(true);
        messageBoardDialog.show();
    }

    /**
     * Posts msg as the content field. A null reply or any non-zero status is routed to onFailure,
     * so both show the same failure toast.
     */
    public void commitContent(String msg) {
        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        canOkHttp.url(ApiUrls.buildSecureUrl("m_api/v1/message_create"));
        canOkHttp.setCacheType(0).setTag(TAG + "commitContent").add("content", msg).post().setCallBack(new JsonCallBack<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> response) {
                if (response == null || response.status != 0) {
                    onFailure(4, 0, "");
                    return;
                }
                ToastHelper.getInstance().showTextRes(R.string.hint_commit_success);
            }

            @Override
            public void onFailure(int errorCode, int errorType, String msg) {
                ToastHelper.getInstance().showTextRes(R.string.hint_commit_fail);
            }
        });
    }

    public void applyToolBarStyle(View view, boolean needThemeColor, ShopMainActivity activity) {
        ToolbarThemeHelper.applyViewBackgroundTheme(view, needThemeColor, activity);
    }

    /**
     * Opens the customer service page in WebActivity, passing null as the second argument.
     */
    public void openCustomerService(Context context) {
        WebActivity.startActivity(context, null, "https://work.weixin.qq.com/kfid/YOUR_KF_ID");
    }

    public void initToolBar(MyToolBar toolBar) {
        ToolbarThemeHelper.applyToolbarTheme(toolBar, true);
    }
}
