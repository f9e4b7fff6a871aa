package com.welbeno.welsara.event;

import androidx.annotation.Keep;

/**
 * 功能说明：刷新追番卡
 */
@Keep
public class EventRefreshChasingCard {
}
