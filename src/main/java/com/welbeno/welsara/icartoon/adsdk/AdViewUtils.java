/*
 * Renders feed ads from several ad SDKs into a caller-supplied ViewGroup, and releases them again.
 * renderAd is the entry point. It dispatches on the runtime type of the ad object, and it routes
 * TTNativeAd objects further by image mode to a layout-specific renderer. The group's tag holds
 * the ad the group currently shows, so a renderer can skip a repeat call with the same ad; paths
 * that add views without tagging reset the tag to null. Clicks and impressions are reported to
 * AdvReporter against the SdkTypeBean passed in, close and dislike actions hand that bean back
 * through AdCallback.onAdLoad, and destroyAd, destroyAds and clearGroupAds tear ads down when the
 * caller is done.
 */
package com.welbeno.welsara.icartoon.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.welbeno.welsara.R;
import com.welbeno.welsara.common.IntentExtras;
import com.welbeno.welsara.icartoon.adsdk.business.bean.IImage;
import com.welbeno.welsara.icartoon.adsdk.business.bean.INativeAd;
import com.welbeno.welsara.icartoon.adsdk.huawei.HuaweiNativeAdManager;
import com.welbeno.welsara.icartoon.adsdk.toutiao.DislikeDialog;
import com.welbeno.welsara.icartoon.helper.AdvReporter;
import com.welbeno.welsara.icartoon.model.SdkTypeBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.LogUtils;
import com.cytatro.utils.DensityUtils;
import logging.AppLog;

import java.util.ArrayList;
import java.util.List;

public class AdViewUtils {
    /**
     * Set just before a TTNativeExpressAd is rendered and read by the express render callbacks to
     * log elapsed milliseconds. It is one static for all ads, so it measures from the most recent
     * render start, whichever ad that was.
     */
    private static long renderStartTime;

    /**
     * Inflates the big-image card for a TTNativeAd, fills its image, title and description, and
     * swaps it into group. It then registers the whole card with the SDK for click and impression
     * callbacks.
     */
    public static void renderBigImageAd(TTNativeAd ad, final Context context, ViewGroup group, SdkTypeBean bean, AdCallback callback) {
        Object tag = group.getTag();
        Object isPort = group.getTag(R.layout.adv_big_image_item_layout);
        boolean currentPort = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // the layout tag keeps the orientation of the last render; re-render when it changed
        boolean lastPort = isPort != null ? (boolean) isPort : currentPort;
        // This is an identity comparison: the same ad object in the same orientation returns
        // early, so a rebind does not re-inflate the card or register interaction again. On the
        // first render the orientation tag is null, lastPort equals currentPort, and only the ad
        // identity decides.
        if (tag == ad && currentPort == lastPort) {
            return;
        }
        group.setTag(ad);
        // The layout resource id serves as the tag key, which View.setTag(int, Object) accepts
        // because it is an app resource id.
        group.setTag(R.layout.adv_big_image_item_layout, currentPort);
        // The card is inflated without a parent, so its root layout attributes are not applied;
        // group.addView below gives it the group's default layout params.
        View adView = LayoutInflater.from(context).inflate(R.layout.adv_big_image_item_layout, null);
        SimpleDraweeView iv = (SimpleDraweeView) adView.findViewById(R.id.iv_listitem_image);
        TextView title = (TextView) adView.findViewById(R.id.tv_listitem_ad_title);
        TextView subTitle = (TextView) adView.findViewById(R.id.tv_listitem_ad_desc);
        View closeView = adView.findViewById(R.id.img_close);
        // The bean is stored on the close view and read back on click, so the callback receives
        // whatever bean is tagged there; the captured bean is the fallback when the tag holds
        // something else.
        closeView.setTag(bean);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClosed(context);
                if (callback != null) {
                    if (closeView.getTag() instanceof SdkTypeBean) {
                        callback.onAdLoad((SdkTypeBean) v.getTag());
                    } else {
                        callback.onAdLoad(bean);
                    }
                }
            }
        });
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {

                // The width is fixed at 340dp with a 1.78 aspect ratio. For example, if
                // dpToPx(340) returns 1020, the height is (int)(1020 / 1.78) = 573, truncated
                // toward zero.
                int screenWidthPx = DensityUtils.dpToPx(340.0F);
                int screenHeightPx = (int) (screenWidthPx / 1.78f);
                setImageSize(iv, screenWidthPx, screenHeightPx);
                ImageLoader.getInstance().setImage(iv, image.getImageUrl(), screenWidthPx, screenHeightPx);
            }
        }
        title.setText(ad.getTitle());
        subTitle.setText(ad.getDescription());
        // The previous card is removed before the new one is added, so the group shows a single
        // ad.
        group.removeAllViews();
        group.addView(adView);
        // The whole card is passed as both the click view and the creative view. Either click
        // callback reports a click, and onAdShow reports an impression, all against the caller's
        // bean.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(adView);
        //创意按钮也被点击
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(adView);
        //触发创意广告的view（点击下载或拨打电话）
        ad.registerViewForInteraction(group, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    AdvReporter.getInstance().reportAdvClick(bean);
                    AppLog.print("广告" + ad.getTitle() + "被点击");
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    AdvReporter.getInstance().reportAdvClick(bean);
                    AppLog.print("广告" + ad.getTitle() + "被创意按钮被点击");
                }

            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    AdvReporter.getInstance().reportAdvView(bean);
                    AppLog.print("广告:" + ad + "展示:" + ad.getTitle());
                }
            }
        });
        // The cast is guarded, so a non-Activity context such as an application context skips this
        // hookup instead of throwing ClassCastException.
        if (ad.getInteractionType() == 4 && context instanceof Activity) {
            ad.setActivityForDownloadApp((Activity) context);
        }
    }

    /**
     * Uses the same card and skip rule as renderBigImageAd, but for an INativeAd. The logo is
     * hidden and there is no SDK registration or impression report; a tap on the card reports the
     * click itself and opens the ad's source in WebActivity.
     */
    public static void renderBigImageBeanAd(INativeAd ad, final Context context, ViewGroup group, SdkTypeBean bean, AdCallback callback) {
        Object tag = group.getTag();
        Object isPort = group.getTag(R.layout.adv_big_image_item_layout);
        boolean currentPort = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // the layout tag keeps the orientation of the last render; re-render when it changed
        boolean lastPort = isPort != null ? (boolean) isPort : currentPort;
        if (tag == ad && currentPort == lastPort) {
            return;
        }
        group.setTag(ad);
        group.setTag(R.layout.adv_big_image_item_layout, currentPort);
        View adView = LayoutInflater.from(context).inflate(R.layout.adv_big_image_item_layout, null);
        SimpleDraweeView iv = (SimpleDraweeView) adView.findViewById(R.id.iv_listitem_image);
        TextView title = (TextView) adView.findViewById(R.id.tv_listitem_ad_title);
        TextView subTitle = (TextView) adView.findViewById(R.id.tv_listitem_ad_desc);
        View closeView = adView.findViewById(R.id.img_close);
        View layoutLogo = adView.findViewById(R.id.layoutLogo);
        layoutLogo.setVisibility(View.GONE);
        closeView.setTag(bean);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClosed(context);
                if (callback != null) {
                    if (closeView.getTag() instanceof SdkTypeBean) {
                        callback.onAdLoad((SdkTypeBean) v.getTag());
                    } else {
                        callback.onAdLoad(bean);
                    }
                }
            }
        });
        if (CollectionUtils.isListNotEmpty(ad.getImages())) {
            IImage image = (IImage) ad.getImages().get(0);
            if (image != null) {
                // This mutates the caller's bean: the first image's id becomes
                // advertiseSdkPlaceId, so later reports that use this bean carry it.
                bean.advertiseSdkPlaceId = image.getId();

                int screenWidthPx = DensityUtils.dpToPx(340.0F);
                int screenHeightPx = (int) (screenWidthPx / 1.78f);
                setImageSize(iv, screenWidthPx, screenHeightPx);
                ImageLoader.getInstance().setImage(iv, image.getImageUrl(), screenWidthPx, screenHeightPx);
            }
        }
        title.setText(ad.getTitle());
        subTitle.setText(ad.getDescription());
        group.removeAllViews();
        group.addView(adView);

        // The click listener reads the ad back from the view's tag rather than from the parameter.
        // A view whose tag is not an INativeAd still reports the click but opens nothing.
        adView.setTag(ad);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.disableViewBriefly(v);
                AdvReporter.getInstance().reportAdvClick(bean);
                if (v.getTag() instanceof INativeAd) {
                    INativeAd ad = (INativeAd) v.getTag();
                    WebActivity.startActivity(v.getContext(), v,
                            IntentExtras.obtain().setTitle(ad.getTitle()).setWebUrl(ad.getSource()).build());
                }
            }
        });
    }

    /**
     * Builds the three-image card for a TTNativeAd. Unlike the big-image renderers it keys only on
     * ad identity, so an orientation change alone does not re-render it.
     */
    public static void renderThreeImageAd(TTNativeAd ad, final Context context, ViewGroup group, SdkTypeBean bean, AdCallback callback) {
        Object tag = group.getTag();
        if (tag == ad) {
            return;
        }
        group.setTag(ad);
        View adView = LayoutInflater.from(context).inflate(R.layout.adv_three_image, null);
        SimpleDraweeView iv = (SimpleDraweeView) adView.findViewById(R.id.iv_listitem_image1);
        SimpleDraweeView iv2 = (SimpleDraweeView) adView.findViewById(R.id.iv_listitem_image2);
        SimpleDraweeView iv3 = (SimpleDraweeView) adView.findViewById(R.id.iv_listitem_image3);
        TextView title = (TextView) adView.findViewById(R.id.tv_listitem_ad_title);
        TextView subTitle = (TextView) adView.findViewById(R.id.tv_listitem_ad_desc);
        View closeView = adView.findViewById(R.id.img_close);
        closeView.setTag(bean);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClosed(context);
                if (callback != null) {
                    if (closeView.getTag() instanceof SdkTypeBean) {
                        callback.onAdLoad((SdkTypeBean) v.getTag());
                    } else {
                        callback.onAdLoad(bean);
                    }
                }
            }
        });
        // The images load only when the list has at least three entries; with fewer, no image
        // loads and the card shows text only. Images here are sized by the loader, not by
        // setImageSize.
        if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
            TTImage image = ad.getImageList().get(0);
            TTImage image2 = ad.getImageList().get(1);
            TTImage image3 = ad.getImageList().get(2);
            if (image != null && image.isValid()) {
                ImageLoader.getInstance()
                        .setImageWithAutoSize(iv, image.getImageUrl());
            }
            if (image2 != null && image2.isValid()) {
                ImageLoader.getInstance()
                        .setImageWithAutoSize(iv2, image2.getImageUrl());
            }
            if (image3 != null && image3.isValid()) {
                ImageLoader.getInstance()
                        .setImageWithAutoSize(iv3, image3.getImageUrl());
            }
        }
        title.setText(ad.getTitle());
        subTitle.setText(ad.getDescription());
        group.removeAllViews();
        group.addView(adView);
        //3,可以被点击的view, 也可以把convertView放进来意味item可被点击
        List<View> clickViews = new ArrayList<>();
        clickViews.add(adView);
        //4,创意按钮也被点击
        List<View> creativeViews = new ArrayList<>();

        creativeViews.add(adView);
        //5,触发创意广告的view（点击下载或拨打电话）
        ad.registerViewForInteraction(group, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    AdvReporter.getInstance().reportAdvClick(bean);
                    AppLog.print("广告" + ad.getTitle() + "被点击");
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    AppLog.print("广告" + ad.getTitle() + "被创意按钮被点击");
                    AdvReporter.getInstance().reportAdvClick(bean);
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    AdvReporter.getInstance().reportAdvView(bean);
                    AppLog.print("广告:" + ad + "展示:" + ad.getTitle());
                }

            }
        });
        if (ad.getInteractionType() == 4 && context instanceof Activity) {
            ad.setActivityForDownloadApp((Activity) context);
        }
    }

    /**
     * Builds the left-image card for a TTNativeAd. It shows the description but no title, and keys
     * its skip on ad identity alone.
     */
    public static void renderLeftImageAd(TTNativeAd ad, final Context context, ViewGroup group, SdkTypeBean bean, AdCallback callback) {
        Object tag = group.getTag();
        if (tag == ad) {
            return;
        }
        group.setTag(ad);
        View adView = LayoutInflater.from(context).inflate(R.layout.adv_left_image_right_text, null);
        SimpleDraweeView iv = (SimpleDraweeView) adView.findViewById(R.id.iv_listitem_image);
        TextView subTitle = (TextView) adView.findViewById(R.id.tv_listitem_ad_desc);
        View closeView = adView.findViewById(R.id.img_close);
        closeView.setTag(bean);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClosed(context);
                if (callback != null) {
                    if (closeView.getTag() instanceof SdkTypeBean) {
                        callback.onAdLoad((SdkTypeBean) v.getTag());
                    } else {
                        callback.onAdLoad(bean);
                    }
                }
            }
        });
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                ImageLoader.getInstance()
                        .setImageWithAutoSize(iv, image.getImageUrl());
            }
        }
        subTitle.setText(ad.getDescription());
        group.removeAllViews();
        group.addView(adView);
        List<View> clickViews = new ArrayList<>();
        clickViews.add(adView);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(adView);
        //触发创意广告的view（点击下载或拨打电话）
        ad.registerViewForInteraction(group, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    AdvReporter.getInstance().reportAdvClick(bean);
                    AppLog.print("广告" + ad.getTitle() + "被点击");
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    AppLog.print("广告" + ad.getTitle() + "被创意按钮被点击");
                    AdvReporter.getInstance().reportAdvClick(bean);
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    AdvReporter.getInstance().reportAdvView(bean);
                    AppLog.print("广告:" + ad + "展示:" + ad.getTitle());
                }

            }
        });
        if (ad.getInteractionType() == 4 && context instanceof Activity) {
            ad.setActivityForDownloadApp((Activity) context);
        }
    }

    /**
     * Builds the video card for a TTNativeAd, placing the SDK-provided media view into the
     * fl_video frame.
     */
    public static void renderVideoAd(final TTNativeAd ad, final Context context, ViewGroup group, SdkTypeBean bean, AdCallback callback) {
        // Any Throwable is printed and swallowed. The group's tag is set before the card is built,
        // so after a failure partway the tag still points at this ad, and a repeat call with the
        // same ad returns early.
        try {
            Object tag = group.getTag();
            if (tag == ad) {
                return;
            }
            group.setTag(ad);
            final View adView = LayoutInflater.from(context).inflate(R.layout.adv_video_item_layout, null);
            final FrameLayout video = adView.findViewById(R.id.fl_video);
            TextView title = adView.findViewById(R.id.tv_listitem_ad_title);
            TextView subTitle = adView.findViewById(R.id.tv_listitem_ad_desc);
            View closeView = adView.findViewById(R.id.img_close);
            closeView.setTag(bean);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdClosed(context);
                    if (callback != null) {
                        if (closeView.getTag() instanceof SdkTypeBean) {
                            callback.onAdLoad((SdkTypeBean) v.getTag());
                        } else {
                            callback.onAdLoad(bean);
                        }
                    }
                }
            });

            View mediaView = ad.getAdView();
            // The media view is attached only when it has no parent. If it still sits in another
            // container the frame stays empty, because addView would throw for a view that already
            // has a parent.
            if (mediaView != null && mediaView.getParent() == null) {
                video.removeAllViews();
                video.addView(mediaView);
            }
            title.setText(ad.getTitle());
            subTitle.setText(ad.getDescription());
            group.removeAllViews();
            group.addView(adView);

            //广告view的点击事件
            List<View> clickViews = new ArrayList<>();
            clickViews.add(adView);

            List<View> creativeViews = new ArrayList<>();
            creativeViews.add(adView);
            ad.registerViewForInteraction(group, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    if (ad != null) {
                        AdvReporter.getInstance().reportAdvClick(bean);
                        AppLog.print("广告" + ad.getTitle() + "被点击");
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    if (ad != null) {
                        AppLog.print("广告" + ad.getTitle() + "被创意按钮被点击");
                        AdvReporter.getInstance().reportAdvClick(bean);
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    if (ad != null) {
                        AdvReporter.getInstance().reportAdvView(bean);
                        AppLog.print("广告:" + ad + "展示:" + ad.getTitle());
                    }
                }
            });
            if (ad.getInteractionType() == 4 && context instanceof Activity) {
                ad.setActivityForDownloadApp((Activity) context);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A null context returns without touching group, and an object of none of the handled types is
     * ignored.
     */
    public static void renderAd(final Context context, Object o, final ViewGroup group, final SdkTypeBean bean, AdCallback callback) {
        if (context == null) {
            return;
        }
        if (o instanceof NativeExpressADView) {
            final NativeExpressADView ad = (NativeExpressADView) o;
            // An express view already shown as the first child is left as is. Otherwise the group
            // is emptied, and its tag is cleared so that tag-keyed renderers do not treat the
            // group as still showing their old ad. The view is then detached from any previous
            // parent before being added.
            if (isFirstChild(group, ad)) {
                return;
            }
            clearGroup(group);
            group.setTag(null);
            removeFromParent(ad);
            ad.render();
            group.addView(ad);
        } else if (o instanceof TTNativeExpressAd) {
            final TTNativeExpressAd ad = (TTNativeExpressAd) o;
            final View adView = ad.getExpressAdView();
            if (isFirstChild(group, adView)) {
                return;
            }
            clearGroup(group);
            group.setTag(null);
            // adView may be null; then nothing is added or rendered, but the listener and dislike
            // dialog are still bound.
            if (adView != null) {
                removeFromParent(adView);
                group.addView(adView);
                // The timestamp is taken right before render so the render callbacks can log how
                // long rendering took.
                renderStartTime = System.currentTimeMillis();
                ad.render();
            }
            bindExpressAdListener(context, group, bean, ad, callback);
        } else if (o instanceof TTNativeAd) {
            TTNativeAd ad = (TTNativeAd) o;
            group.setFocusable(false);
            group.setFocusableInTouchMode(false);
            // image mode 2: left image, 4: three images, 5: video, otherwise big image
            if (ad.getImageMode() == 2) {
                renderLeftImageAd(ad, context, group, bean, callback);
            } else if (ad.getImageMode() == 4) {
                renderThreeImageAd(ad, context, group, bean, callback);
            } else if (ad.getImageMode() == 5) {
                renderVideoAd(ad, context, group, bean, callback);
            } else {
                renderBigImageAd(ad, context, group, bean, callback);
            }
        } else if (o instanceof INativeAd) {
            INativeAd ad = (INativeAd) o;
            renderBigImageBeanAd(ad, context, group, bean, callback);
        } else if (o instanceof NativeAd) {
            NativeAd ad = (NativeAd) o;
            // The NativeAd branch does its own identity check against the tag, and unlike the
            // big-image renderers it ignores orientation.
            if (ad == group.getTag()) {
                return;
            }
            group.setTag(ad);
            clearGroup(group);
            // createView may return null, in which case the group stays empty; the close binding
            // is still attempted afterwards.
            View adView = HuaweiNativeAdManager.createView(ad, group);
            if (adView != null) {
                group.addView(adView);
            }
            bindHuaweiCloseButton(context, ad, group, bean, callback);
        }
    }

    /**
     * Binds the click, impression and render callbacks for a TTNativeExpressAd. When the SDK
     * supplies dislike filter words, it also attaches a DislikeDialog whose selection acts like
     * pressing close.
     */
    private static void bindExpressAdListener(final Context context, final ViewGroup group, final SdkTypeBean bean, TTNativeExpressAd ad, final AdCallback callback) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdvReporter.getInstance().reportAdvClick(bean);
                AppLog.print("ExpressView onAdClicked " + type + "被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                AdvReporter.getInstance().reportAdvView(bean);
                AppLog.print("ExpressView onAdShow " + type + "展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                AppLog.print("ExpressView render fail:" + (System.currentTimeMillis() - renderStartTime));
                AdvReporter.getInstance().reportAdvError(bean, msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                AppLog.print("ExpressView render suc:" + (System.currentTimeMillis() - renderStartTime));
                // The express view's size is known only after rendering, so both the view and its
                // parent are asked to lay out again.
                view.requestLayout();
                if (view.getParent() != null) {
                    view.getParent().requestLayout();
                }
            }
        });
        //dislike设置
        final DislikeInfo dislikeInfo = ad.getDislikeInfo();
        // Without dislike info, or with an empty filter word list, no dialog is attached.
        if (dislikeInfo == null || CollectionUtils.isListEmpty(dislikeInfo.getFilterWords())) {
            return;
        }
        final DislikeDialog dislikeDialog = new DislikeDialog(context, dislikeInfo.getFilterWords());
        dislikeDialog.setSdkBean(bean);
        dislikeDialog.setListener(new DislikeDialog.FilterWordListener() {
            @Override
            public void onFilterWordSelected(FilterWord w, SdkTypeBean bean) {
                LogUtils.log("ExpressView 点击 " + w.getName());
                onAdClosed(context);
                if (callback != null) {
                    callback.onAdLoad(bean);
                }
            }
        });
        ad.setDislikeDialog(dislikeDialog);
    }

    public static void onAdClosed(Context context) {
    }

    /**
     * Compares only child 0, by identity; an empty group returns false.
     */
    public static boolean isFirstChild(ViewGroup group, View ad) {
        return group.getChildCount() > 0 && group.getChildAt(0) == ad;
    }

    /**
     * Needed before addView, which throws IllegalStateException for a view that already has a
     * parent. Assumes the parent is a ViewGroup.
     */
    public static void removeFromParent(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Passes each child view of group to destroyAd, and children of a type destroyAd does not
     * handle are left untouched. A null group does nothing.
     */
    public static void clearGroupAds(ViewGroup group) {
        if (group == null) {
            return;
        }
        int childCount = group.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                destroyAd(group.getChildAt(i));
            }
        }
    }

    /**
     * Releases one ad by its runtime type: it detaches the ad's view from any parent, drops
     * listeners where the type has them, then destroys the ad. A TTNativeAd is not destroyed; its
     * ad view is detached and emptied. Null or unknown objects are ignored.
     */
    public static void destroyAd(Object o) {
        if (o instanceof NativeExpressADView) {
            NativeExpressADView ad = (NativeExpressADView) o;
            if (ad.getParent() != null) {
                ((ViewGroup) ad.getParent()).removeView(ad);
            }
            ad.setMediaListener(null);
            ad.destroy();
        } else if (o instanceof TTNativeExpressAd) {
            TTNativeExpressAd ad = (TTNativeExpressAd) o;
            if (ad.getExpressAdView() != null && ad.getExpressAdView().getParent() != null) {
                ((ViewGroup) ad.getExpressAdView().getParent()).removeView(ad.getExpressAdView());
            }
            ad.setDownloadListener(null);
            ad.setVideoAdListener(null);
            ad.destroy();
        } else if (o instanceof TTNativeAd) {
            TTNativeAd ad = (TTNativeAd) o;
            if (ad.getAdView() instanceof ViewGroup) {
                ViewGroup adView = (ViewGroup) ad.getAdView();
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adView.removeAllViews();
            }
        } else if (o instanceof NativeAd) {
            HuaweiNativeAdManager.destroyAd((NativeAd) o);
        }
    }

    /**
     * The list is raw so callers can mix ad types; a null or empty list does nothing.
     */
    public static void destroyAds(List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (Object ad : list) {
            destroyAd(ad);
        }
    }

    /**
     * Null-safe, and removeAllViews is skipped when the group is already empty.
     */
    public static void clearGroup(ViewGroup group) {
        if (group != null && group.getChildCount() > 0) {
            group.removeAllViews();
        }
    }

    /**
     * The layout params are rewritten only when the width differs, which spares a relayout on
     * rebind. Height is assumed to follow width, so a view with the right width keeps whatever
     * height it has. iv must already have layout params.
     */
    static void setImageSize(SimpleDraweeView iv, int screenWidthPx, int screenHeightPx) {
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        if (layoutParams.width != screenWidthPx) {
            layoutParams.width = screenWidthPx;
            layoutParams.height = screenHeightPx;
            iv.setLayoutParams(layoutParams);
        }
    }

    /**
     * Looks up img_close anywhere inside container, so it relies on the created ad view using that
     * id; when none is found there is no close handling. Unlike the other close handlers, it
     * always passes the captured bean.
     */
    private static void bindHuaweiCloseButton(final Context context, NativeAd ad, ViewGroup container, final SdkTypeBean bean, final AdCallback callback) {
        View closeView = container.findViewById(R.id.img_close);
        if (closeView == null) {
            return;
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.log("feedAd 关闭点击 ");
                onAdClosed(context);
                if (callback != null) {
                    callback.onAdLoad(bean);
                }
            }
        });
    }

    /**
     * Null data, context or group returns at once. Rendering is posted to group's message queue,
     * so it runs later on the UI thread, after work already queued there.
     */
    public static void renderMimoAd(NativeAdData data, Context context, ViewGroup group, SdkTypeBean bean, AdCallback callback) {
        if (data == null || context == null || group == null) {
            return;
        }
        group.post(new MimoAdRenderTask(context, group, data, bean, callback));
    }
}
