/*
 * Lets a host bind a controller to an ad, then release it.
 */
package com.welbeno.welsara.icartoon.adsdk;

import com.welbeno.welsara.icartoon.model.SdkTypeBean;

public interface AdHost {

    void bindAd(AdController controller, SdkTypeBean splashAdv);

    void onDestroy();
}
