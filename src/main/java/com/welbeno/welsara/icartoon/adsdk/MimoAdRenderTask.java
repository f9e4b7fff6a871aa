/*
 * Renders a NativeAdData ad into a ViewGroup as a big-image card, as a Runnable that
 * AdViewUtils.renderMimoAd posts to the group. It keeps the same skip rule as the big-image
 * renderers in AdViewUtils. The group's tag holds the ad last shown, and a second tag keyed by the
 * mimo layout id holds that render's orientation, so the same ad in the same orientation is not
 * rebuilt.
 */
package com.welbeno.welsara.icartoon.adsdk;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.SdkTypeBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.DensityUtils;

class MimoAdRenderTask implements Runnable {
    final Context context;
    final ViewGroup group;
    final NativeAdData data;
    final SdkTypeBean bean;
    final AdCallback callback;

    MimoAdRenderTask(Context context, ViewGroup group, NativeAdData data, SdkTypeBean bean, AdCallback callback) {
        this.context = context;
        this.group = group;
        this.data = data;
        this.bean = bean;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (context == null || group == null) {
            return;
        }
        // The group is made visible even when the render is then skipped.
        group.setVisibility(View.VISIBLE);
        Object tag = group.getTag();
        Object isPort = group.getTag(R.layout.adv_big_image_item_layout_mimo);
        boolean currentPort = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // the layout tag keeps the orientation of the last render; re-render when it changed
        boolean lastPort = isPort != null ? (boolean) isPort : currentPort;
        if (tag == data && currentPort == lastPort) {
            return;
        }
        group.setTag(data);
        group.setTag(R.layout.adv_big_image_item_layout_mimo, currentPort);
        View adView = LayoutInflater.from(context).inflate(R.layout.adv_big_image_item_layout_mimo, null);
        SimpleDraweeView iv = adView.findViewById(R.id.iv_listitem_image);
        TextView title = adView.findViewById(R.id.tv_listitem_ad_title);
        TextView subTitle = adView.findViewById(R.id.tv_listitem_ad_desc);
        View closeView = adView.findViewById(R.id.img_close);
        closeView.setTag(bean);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdViewUtils.onAdClosed(context);
                if (callback != null) {
                    if (closeView.getTag() instanceof SdkTypeBean) {
                        callback.onAdLoad((SdkTypeBean) v.getTag());
                    } else {
                        callback.onAdLoad(bean);
                    }
                }
            }
        });
        if (CollectionUtils.isListNotEmpty(data.getImageList())) {
            // The width here is 332dp rather than the 340dp of the other big-image cards. If
            // dpToPx(332) returns 996, the height is (int)(996 / 1.78) = 559.
            int screenWidthPx = DensityUtils.dpToPx(332.0F);
            int screenHeightPx = (int) (screenWidthPx / 1.78f);
            AdViewUtils.setImageSize(iv, screenWidthPx, screenHeightPx);
            // The first entry of the image list is cast to String and loaded as the image URL; any
            // other entries are ignored.
            ImageLoader.getInstance().setImage(iv, (String) data.getImageList().get(0), screenWidthPx, screenHeightPx);
        }
        title.setText(data.getTitle());
        subTitle.setText(data.getDesc());
        group.removeAllViews();
        group.addView(adView);
    }
}
