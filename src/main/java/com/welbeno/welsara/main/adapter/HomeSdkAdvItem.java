/*
 * Acts as a list slot for a native SDK ad. It holds its own copy of the ad bean, which points back
 * to this slot, and the rendered ad object that callers set through setSdkAdvObject. Binding does
 * nothing here, and markUsed destroys the stored ad object after the superclass marks the item
 * used.
 */
package com.welbeno.welsara.main.adapter;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.adsdk.NativeAdRenderer;
import com.welbeno.welsara.icartoon.helper.AdvertiseManager;
import com.welbeno.welsara.icartoon.model.OpenAdvBean;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

import com.cytatro.utils.DensityUtils;

/**
 * description : sdk广告
 */

public class HomeSdkAdvItem extends StatefulItem {
    private Object sdkAdvObject;
    private OpenAdvBean advBean;

    public HomeSdkAdvItem(OpenAdvBean advBean) {
        // Each slot gets its own copied bean so the back reference to this item does not land on
        // the shared bean; a null copy gets no back reference.
        this.advBean = AdvertiseManager.getInstance().copyAdvBean(advBean);
        if (this.advBean != null) {
            this.advBean.sdkAdvPositionOfItem = this;
        }
    }

    @Override
    public void markUsed() {
        super.markUsed();
        // The stored object is passed even if it was never set, in which case it is null.
        NativeAdRenderer.destroyAd(sdkAdvObject);
    }

    @Override
    public void bind(ViewHolder holder, int position) {

    }

    @Override
    public String getKey() {
        // Every ad slot returns the same key.
        return "adv";
    }

    @Override
    public int getItemType() {
        return R.layout.layout_item_sdk_adv;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    public void setSdkAdvObject(Object sdkAdvObject) {
        this.sdkAdvObject = sdkAdvObject;
    }

    public Object getSdkAdvObject() {
        return sdkAdvObject;
    }

    @Override
    public int getTop() {
        // Ad slots always have a 24dp gap above them.
        return DensityUtils.dp2px(24);
    }

    public OpenAdvBean getAdvBean() {
        return advBean;
    }

}
