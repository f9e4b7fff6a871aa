package com.welbeno.pay;

import com.welbeno.pay.bean.RechargeInfo;

/**
 * 充值结果接口
 */
public interface RechargeResultListener {

    /**
     * 充值结果返回
     *
     * @param rechargeInfo 充值信息
     * @param isSuccessed  是否成功
     * @param errorCode    错误码
     */
    void onRechargeResult(RechargeInfo rechargeInfo, boolean isSuccessed, int errorCode);
}
