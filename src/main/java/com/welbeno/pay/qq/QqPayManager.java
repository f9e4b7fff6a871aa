package com.welbeno.pay.qq;

import android.content.Context;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

/**
 * QQ 钱包支付入口：创建 QQ 支付的 OpenApi
 */
public class QqPayManager {
    private static final QqPayManager INSTANCE = new QqPayManager();

    private QqPayManager() {
    }

    public static QqPayManager getInstance() {
        return INSTANCE;
    }

    /**
     * The api is created without an app id; each pay request carries the app id the server
     * returns with the order (QQPayBean.param.appId).
     */
    public IOpenApi createApi(Context context) {
        return OpenApiFactory.getInstance(context.getApplicationContext(), "");
    }
}
