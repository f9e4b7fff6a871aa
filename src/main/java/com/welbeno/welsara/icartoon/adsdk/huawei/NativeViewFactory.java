/*
 * Builds the display view for each native ad layout. Each factory method inflates a layout and
 * registers its title, source, media and call-to-action views with the NativeView. It then fills
 * those views from the ad and binds the ad with setNativeAd. When the ad lacks an optional text
 * field, its view is hidden with INVISIBLE rather than GONE, so the layout keeps its space. The
 * app-download variant swaps the call-to-action button for an AppDownloadButton when the
 * NativeView accepts one, styled by a private AppDownloadButtonStyle subclass.
 */
package com.welbeno.welsara.icartoon.adsdk.huawei;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.huawei.hms.ads.AppDownloadButton;
import com.huawei.hms.ads.AppDownloadButtonStyle;
import com.huawei.hms.ads.VideoOperator;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;

public class NativeViewFactory {

    /**
     * Log tag for the video lifecycle messages.
     */
    private static final String TAG = "NativeViewFactory";

    /**
     * 信息流广告--三个图片
     */
    public static View createThreeImagesView(NativeAd nativeAd, ViewGroup parent) {
        // Inflated without a parent, so layout params from the XML root are not applied; the
        // parent only supplies the context.
        View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hw_native_three_images_template, null);
        // The method returns this NativeView found inside the layout, not the inflated root.
        NativeView nativeView = adView.findViewById(R.id.native_three_images);
        nativeView.setTitleView(adView.findViewById(R.id.ad_title));
        nativeView.setAdSourceView(adView.findViewById(R.id.ad_source));
        nativeView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        ImageView imageView1 = adView.findViewById(R.id.image_view_1);
        ImageView imageView2 = adView.findViewById(R.id.image_view_2);
        ImageView imageView3 = adView.findViewById(R.id.image_view_3);

        ((TextView) nativeView.getTitleView()).setText(nativeAd.getTitle());

        // The title is set every time, but the source and call-to-action text are set only when
        // present.
        if (null != nativeAd.getAdSource()) {
            ((TextView) nativeView.getAdSourceView()).setText(nativeAd.getAdSource());
        }
        // A missing source hides the view while keeping its space.
        nativeView.getAdSourceView().setVisibility(null != nativeAd.getAdSource() ? View.VISIBLE : View.INVISIBLE);

        if (null != nativeAd.getCallToAction()) {
            ((Button) nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        nativeView.getCallToActionView().setVisibility(null != nativeAd.getCallToAction() ? View.VISIBLE : View.INVISIBLE);

        // Images are filled only when at least three are present; with fewer, all three image
        // views stay as inflated, and any images beyond the third are ignored.
        if (null != nativeAd.getImages() && nativeAd.getImages().size() >= 3) {
            imageView1.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
            imageView2.setImageDrawable(nativeAd.getImages().get(1).getDrawable());
            imageView3.setImageDrawable(nativeAd.getImages().get(2).getDrawable());
        }

        // The ad is bound only after all child views are registered and filled.
        nativeView.setNativeAd(nativeAd);
        return nativeView;

    }

    /**
     * 信息流广告--大图
     */
    public static View createMediumView(NativeAd nativeAd, ViewGroup parent) {
        View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hw_native_common_medium_template, null);
        NativeView nativeView = adView.findViewById(R.id.native_medium_view);
        nativeView.setTitleView(adView.findViewById(R.id.ad_title));
        nativeView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        nativeView.setAdSourceView(adView.findViewById(R.id.ad_source));
        nativeView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        ((TextView) nativeView.getTitleView()).setText(nativeAd.getTitle());
        // The MediaView takes the ad's media content as a whole rather than a single image.
        nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        if (null != nativeAd.getAdSource()) {
            ((TextView) nativeView.getAdSourceView()).setText(nativeAd.getAdSource());
        }
        nativeView.getAdSourceView().setVisibility(null != nativeAd.getAdSource() ? View.VISIBLE : View.INVISIBLE);

        if (null != nativeAd.getCallToAction()) {
            ((Button) nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        nativeView.getCallToActionView().setVisibility(null != nativeAd.getCallToAction() ? View.VISIBLE : View.INVISIBLE);

        // The lifecycle listener is attached only when the ad has video, and it only logs start,
        // play and end.
        VideoOperator videoOperator = nativeAd.getVideoOperator();
        if (videoOperator.hasVideo()) {
            videoOperator.setVideoLifecycleListener(new VideoOperator.VideoLifecycleListener() {

                @Override
                public void onVideoStart() {
                    Log.i(TAG, "NativeAd video play start.");
                }

                @Override
                public void onVideoPlay() {
                    Log.i(TAG, "NativeAd video playing.");
                }

                @Override
                public void onVideoEnd() {
                    Log.i(TAG, "NativeAd video play end.");
                }
            });
        }

        nativeView.setNativeAd(nativeAd);
        return nativeView;
    }

    /**
     * 信息流广告--小图
     */
    public static View createSmallView(NativeAd nativeAd, ViewGroup parent) {
        // Same binding as the medium view but without the video listener; the small layout sets
        // the size.
        View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hw_native_small_image_template, null);
        NativeView nativeView = adView.findViewById(R.id.native_small_view);
        nativeView.setTitleView(adView.findViewById(R.id.ad_title));
        nativeView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        nativeView.setAdSourceView(adView.findViewById(R.id.ad_source));
        nativeView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        ((TextView) nativeView.getTitleView()).setText(nativeAd.getTitle());
        nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        if (null != nativeAd.getAdSource()) {
            ((TextView) nativeView.getAdSourceView()).setText(nativeAd.getAdSource());
        }
        nativeView.getAdSourceView().setVisibility(null != nativeAd.getAdSource() ? View.VISIBLE : View.INVISIBLE);

        if (null != nativeAd.getCallToAction()) {
            ((Button) nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        nativeView.getCallToActionView().setVisibility(null != nativeAd.getCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeView.setNativeAd(nativeAd);
        return nativeView;
    }

    /**
     * 信息流广告--顶部文字底部有下载按钮
     */
    public static View createAppDownloadView(NativeAd nativeAd, ViewGroup parent) {
        View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hw_native_ad_with_app_download_btn_template, null);
        NativeView nativeView = adView.findViewById(R.id.native_app_download_button_view);

        nativeView.setTitleView(adView.findViewById(R.id.ad_title));
        nativeView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        nativeView.setAdSourceView(adView.findViewById(R.id.ad_source));
        nativeView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        ((TextView) nativeView.getTitleView()).setText(nativeAd.getTitle());
        nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        if (null != nativeAd.getAdSource()) {
            ((TextView) nativeView.getAdSourceView()).setText(nativeAd.getAdSource());
        }
        nativeView.getAdSourceView().setVisibility(null != nativeAd.getAdSource() ? View.VISIBLE : View.INVISIBLE);

        // Call-to-action visibility is not set here; it is decided below by whether the download
        // button registers.
        if (null != nativeAd.getCallToAction()) {
            ((Button) nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // The ad is bound to the NativeView before the download button is registered with it.
        nativeView.setNativeAd(nativeAd);

        // The download button is looked up inside the NativeView rather than in the inflated root.
        AppDownloadButton appDownloadButton = nativeView.findViewById(R.id.app_download_btn);
        AppDownloadButtonStyle downloadStyle = new MyAppDownloadStyle(parent.getContext());
        appDownloadButton.setAppDownloadButtonStyle(downloadStyle);
        // When register accepts the button, it replaces the call-to-action. Otherwise the button
        // is GONE and the call-to-action shows, even if the ad has no call-to-action text.
        if (nativeView.register(appDownloadButton)) {
            appDownloadButton.setVisibility(View.VISIBLE);
            // Refreshes the button so it reflects the app's current status.
            appDownloadButton.refreshAppStatus();
            nativeView.getCallToActionView().setVisibility(View.GONE);
        } else {
            appDownloadButton.setVisibility(View.GONE);
            nativeView.getCallToActionView().setVisibility(View.VISIBLE);
        }
        return nativeView;
    }

    /**
     * 信息流广告--自定义app下载按钮样式
     */
    private static class MyAppDownloadStyle extends AppDownloadButtonStyle {
        /**
         * normalStyle and processingStyle are inherited from the base style. Only text colours and
         * the normal background are changed here, and other states keep their defaults.
         */
        public MyAppDownloadStyle(Context context) {
            super(context);

            normalStyle.setTextColor(context.getResources().getColor(R.color.colorWhite));
            normalStyle.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_20_41a1ff));

            processingStyle.setTextColor(context.getResources().getColor(R.color.colorBlack3));
        }
    }


    /**
     * 信息流广告--只有大图
     */
    public static View createImageOnlyView(NativeAd nativeAd, ViewGroup parent) {
        // The image-only layout registers just the media and call-to-action views; no title or
        // source is shown.
        View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hw_native_image_only_template, null);
        NativeView nativeView = adView.findViewById(R.id.native_image_only_view);
        nativeView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        nativeView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        if (null != nativeAd.getCallToAction()) {
            ((Button) nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        nativeView.getCallToActionView().setVisibility(null != nativeAd.getCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeView.setNativeAd(nativeAd);
        return nativeView;
    }
}
