package com.welbeno.welsara.event;

import androidx.annotation.Keep;

/**
 * 功能说明：刷新自动续费状态
 */
@Keep
public class EventRefreshAutoRenewalState {
}
