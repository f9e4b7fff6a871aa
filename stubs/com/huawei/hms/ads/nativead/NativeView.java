// Stand-in for the Huawei native ad container: a frame that remembers its registered parts.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AppDownloadButton;

public class NativeView extends FrameLayout {
    private View titleView;
    private View adSourceView;
    private View callToActionView;
    private MediaView mediaView;

    public NativeView(Context context) {
        super(context);
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    public View getTitleView() {
        return titleView;
    }

    public void setAdSourceView(View view) {
        adSourceView = view;
    }

    public View getAdSourceView() {
        return adSourceView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    /**
     * Nothing is done here. The library binds the ad to this view and its registered parts to
     * record impressions and clicks.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }

    /** No download is offered, so the button is never taken. */
    public boolean register(AppDownloadButton button) {
        return false;
    }
}
