/*
 * Declares a callback that delivers a result Bundle or requests a refresh.
 */
package com.welbeno.welsara.gift.component;

import android.os.Bundle;

public interface GiftCallback {
    void onResult(Bundle bundle);

    void onRefresh();
}
