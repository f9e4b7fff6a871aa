/*
 * Int codes for a recharge item's packaging type, stored in RechargeInfo.pay_package_type.
 */
package com.welbeno.pay.bean;

import androidx.annotation.IntDef;

@IntDef({PayPackageType.type_none, PayPackageType.type_packaging_commodity})
public @interface PayPackageType {
    // 未打包
    int type_none = 0;
    // 打包商品
    int type_packaging_commodity = 1;
}
