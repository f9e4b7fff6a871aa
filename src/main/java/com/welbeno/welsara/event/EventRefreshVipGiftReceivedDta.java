package com.welbeno.welsara.event;

import androidx.annotation.Keep;

/**
 * 功能说明：刷新会员卡领取数据
 */
@Keep
public class EventRefreshVipGiftReceivedDta {
}
