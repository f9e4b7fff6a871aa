/*
 * Receives WeChat Pay results for the app. onCreate and onNewIntent pass the incoming intent to
 * the WeChat API, which calls back onResp. onResp turns the result code into an Intent whose
 * action names success, failure or cancel, posts it on the default EventBus, and then closes the
 * activity.
 */
package com.welbeno.welsara.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import app.api.AppConstants;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is created only here, and onNewIntent depends on it being non-null.
        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.WX_APP_ID);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (wxApi != null) {
            // setIntent keeps getIntent in step with the newest delivery.
            setIntent(intent);
            wxApi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // 通过事件总线发出支付结果
        Intent intent = new Intent();
        if (resp instanceof PayResp) {
            // The pay request's extData is passed on as order_id, and only for PayResp results.
            intent.putExtra("order_id", (((PayResp) resp).extData));
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            intent.setAction("WX_PAY_SUCCESS_CODE");
            EventBus.getDefault().post(intent);
        } else if (BaseResp.ErrCode.ERR_COMM == resp.errCode) {
            intent.setAction("PAY_FAILURE_CODE");
            EventBus.getDefault().post(intent);
        } else {
            intent.setAction("PAY_CANCEL_CODE");
            EventBus.getDefault().post(intent);
        }
        // Runs after the post in every branch, so the screen closes whatever the result.
        ChannelUtils.finishSlideRight(this);
    }
}
