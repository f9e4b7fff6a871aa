/*
 * Shows a comic share poster, made of a blurred cover background, the cover, the name, the feature
 * text and a QR code for the share link, and shares it as an image to one of five channels.
 * bindListeners wires the ShareView callbacks, reads the ShareComicInfoBean from the launching
 * Intent and calls bindContent. bindContent loads the images and asks ShareComicPosterPresenter
 * for the QR bitmap, which comes back through PosterView.showPoster. A channel button renders the
 * poster card to a bitmap, saves it in the cache directory and hands it to ShareView. Each share
 * callback closes the page, and the completion, cancel and error callbacks also report the result.
 */
package com.welbeno.welsara.newdetail.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canshare.listener.CanShareListener;
import com.canyinghao.canshare.model.OauthInfo;
import com.canyinghao.canshare.model.ShareContent;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.share.bean.ShareItemBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.welsara.business.analytics.api.report.SensorsAnalyticsAPI;
import com.cytatro.utils.LogUtils;
import com.cytatro.utils.Md5Utils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import com.cytatro.utils.DensityUtils;

import java.io.File;

import welsara.trace_event.bean.ComicShareEvent;

import app.api.AppConstants;

/**
 * 漫画海报活动页
 */
public class ShareComicPosterActivity extends SwipeBackActivity {

    /**
     * This is the Intent extra key: start stores the Parcelable share info under it and
     * readIntentData reads it back.
     */
    public static final String EXTRA_SHARE_INFO = "key_share_info";
    private ShareComicInfoBean shareInfo;

    @BindView(R.id.shareView) ShareView shareView;
    @BindView(R.id.sdv_comic_cover) SimpleDraweeView sdvComicCover;
    @BindView(R.id.sdv_comic_cover_bg) SimpleDraweeView sdv_comic_cover_bg;
    @BindView(R.id.tv_comic_name) TextView tvComicName;
    @BindView(R.id.tv_short_des) TextView tvShortDes;
    @BindView(R.id.iv_er_wei_ma) ImageView ivErWeiMa;
    @BindView(R.id.tv_title_1) TextView tvTitle1;
    @BindView(R.id.iv_app_icon) ImageView ivAppIcon;
    @BindView(R.id.tv_title_2) TextView tvTitle2;
    @BindView(R.id.tv_title_3) TextView tvTitle3;
    @BindView(R.id.rl_poster_root) RelativeLayout rlPosterRoot;
    @BindView(R.id.iv_close) ImageView iv_close;
    @BindView(R.id.cd_poster_root) CardView cd_poster_root;
    @BindView(R.id.sv_content) ScrollView sv_content;

    private ShareComicPosterPresenter posterPresenter;
    /**
     * Reported as the current page, and in ComicShareEvent as the booklist id.
     */
    private String pageName = "ComicDetail";

    /**
     * The bean travels as a Parcelable extra, so only the five fields that writeToParcel writes
     * arrive here. bindContent needs comicId and shareUrl set.
     */
    public static void start(Context context, ShareComicInfoBean shareInfo) {
        Intent intent = new Intent(context, ShareComicPosterActivity.class);
        intent.putExtra(EXTRA_SHARE_INFO, shareInfo);
        ComicUtils.startActivity(null, context, intent);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // ButterKnife.bind fills the @BindView fields and click handlers from the layout, so it
        // must follow setContentView.
        setContentView(R.layout.activity_share_comic_poster);
        ButterKnife.bind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to ShareView so it can process results coming back from the share flow. The
        // null check covers a call after the bindings are cleared.
        super.onActivityResult(requestCode, resultCode, data);
        if (shareView != null) {
            shareView.onActivityResultHandled(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sets a transparent status bar and the chosen navigation bar color once the window is
        // attached.
        final @ColorInt int statusColor = ContextCompat.getColor(this, R.color.transparent);
        final @ColorInt int navigationBarColor = ContextCompat.getColor(this, R.color.colorBlackAlpha_85);
        StatusBarUtils.applyStatusBarColor(this, statusColor, navigationBarColor);
        StatusBarUtils.setStatusBarFlags(this,true,false);
    }

    /**
     * This is the shared failure exit for QR loading and for poster export: it shows a toast and
     * then finishes the page.
     */
    private void showGenerateFailed() {
        ToastHelper.getInstance().showToast("无法生成图片");
        finish();
    }

    /**
     * Created only in bindContent after its checks pass, so posterPresenter stays null if the page
     * finishes early; onDestroy checks for that.
     */
    private void initPresenter() {
        posterPresenter = new ShareComicPosterPresenter();
        posterPresenter.setView(new ShareComicPosterPresenter.PosterView() {
            @Override
            public void showPoster(final Bitmap bitmap) {
                // Dismisses the waiting dialog that was shown before loadQrCodeBitmap. It then
                // stops if the views have been unbound. A null bitmap means QR generation failed
                // and ends the page.
                dismissWaitingDialog();
                if (ivErWeiMa == null) {
                    return;
                }
                if (bitmap == null) {
                    showGenerateFailed();
                } else {
                    ivErWeiMa.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * Leaves shareInfo null when the Intent or the extra is missing, and bindContent then finishes
     * the page.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if (intent.hasExtra(EXTRA_SHARE_INFO)) {
            shareInfo = intent.getParcelableExtra(EXTRA_SHARE_INFO);
        }
    }

    /**
     * Sends one share to three reporting sinks: ReportHelper, SensorsAnalyticsAPI and a
     * ComicShareEvent trace. It dereferences shareInfo, so it must run only after shareInfo has
     * been loaded.
     */
    private void reportShare(final String shareChannel) {
        ReportHelper.getInstance().report(ReportParams.create().setTname(Tname.app_share)
                .setActionName("图片分享")
                .setCurrentPage(pageName)
                .setComicId(shareInfo.comicId)
                .putExtra("content_type","漫画")
                .putExtra("share_channel", shareChannel)
                .build());
        SensorsAnalyticsAPI.getInstance().report(shareInfo.comicId, "comic", "", null, "share", "1", "1", null);
        ComicShareEvent.create()
                .withComicId(shareInfo.comicId)
                .withShareType("图片分享")
                .withShareChannel(shareChannel)
                .setBooklistId(pageName)
                .withContentType("漫画")
                .submitTrace(null);
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        setShareListeners();
        // readIntentData must run before bindContent, which reads shareInfo and may finish the
        // page.
        readIntentData();
        bindContent();

        // Posted so the scroll runs after the ScrollView has been laid out. It moves the content
        // to a y offset of 50 pixels.
        sv_content.post(new Runnable() {
            @Override
            public void run() {
                //ScrollView 跳转到指定位置
                sv_content.smoothScrollTo(0, 50);
            }
        });
    }

    private void bindContent() {
        // Both the share info and the cover URL template are required, because without either no
        // cover can be built, so the page finishes.
        if (shareInfo == null || TextUtils.isEmpty(AppConstants.standardCoverImageUrlTemplate)) {
            finish();
            return;
        }
        tvComicName.setText(shareInfo.comicName);
        tvShortDes.setText(shareInfo.comicFeature);
        // The comic id replaces the {0} placeholder and the image size suffix is appended. For
        // example, comicId 123 gives the template with 123 in place of {0}, followed by the
        // suffix.
        String coverUrl = AppConstants.standardCoverImageUrlTemplate.replace("{0}", shareInfo.comicId) + AppConstants.image960x1280Suffix;
        int width = sdv_comic_cover_bg.getWidth();
        int height = sdv_comic_cover_bg.getHeight();
        // Views that have not been laid out yet measure 0, so a fixed size of 508 by 666 dp is
        // converted to pixels and used instead. Both images load at the same size.
        if (width == 0 || height == 0) {
            width = DensityUtils.dpToPx(508.0F);
            height = DensityUtils.dpToPx(666.0F);
        }
        ImageLoader.getInstance().setImage(sdvComicCover, coverUrl, width, height);
        // The background is the same cover run through Fresco's iterative box blur, with 2
        // iterations at radius 30.
        ImageLoader.getInstance().loadImageWithPostType(new IterativeBoxBlurPostProcessor(2, 30), sdv_comic_cover_bg, coverUrl, width, height, 0);
        initPresenter();
        // The dialog stays up until showPoster dismisses it.
        showWaitingDialog(false, getString(R.string.handling_progressing));
        posterPresenter.loadQrCodeBitmap(shareInfo.shareUrl);
    }


    private void setShareListeners() {
        // Two callback routes end a share. This completion toasts success when
        // getShareSuccessCallbackCount is above 0, while the CanShareListener callbacks toast only
        // when the count is below 1. Both routes report result code 0 and close the page.
        shareView.setShareBackOnRestartListener(new ShareView.OnShareBackListener() {

            @Override
            public void onComplete(int type) {
                shareView.dismissWaitingDialog();
                reportShare(ShareItemBean.getShareChannel(type));
                if (shareView.getShareSuccessCallbackCount() > 0) {
                    ToastHelper.getInstance().showToastRes(R.string.share_success);
                }

                ReportHelper.getInstance().reportShareResult("0", "ShareBottom", shareInfo.sourceId);
                closePage();
            }
        });
        shareView.setShareListener(new CanShareListener() {

            @Override
            public void onCancel() {
                shareView.dismissWaitingDialog();
                if (shareView.getShareSuccessCallbackCount() < 1) {
                    ToastHelper.getInstance().showToastRes(R.string.share_cancel);
                }
                shareView.finishShare();

                // Result codes passed to reportShareResult are 0 for complete, 1 for error and 2
                // for cancel. Each call sends shareInfo.sourceId, which is null when the bean came
                // from fromComicBean without sourceId being set.
                ReportHelper.getInstance().reportShareResult("2", "ShareBottom", shareInfo.sourceId);
                closePage();
            }

            @Override
            public void onComplete(int type, OauthInfo info) {
                shareView.dismissWaitingDialog();
                reportShare(ShareItemBean.getShareChannel(type));
                if (shareView.getShareSuccessCallbackCount() < 1) {
                    ToastHelper.getInstance().showToastRes(R.string.share_success);
                }
                shareView.finishShare();
                ReportHelper.getInstance().reportShareResult("0", "ShareBottom", shareInfo.sourceId);
                closePage();
            }

            @Override
            public void onError() {
                shareView.dismissWaitingDialog();
                if (shareView.getShareSuccessCallbackCount() < 1) {
                    ToastHelper.getInstance().showToastRes(R.string.share_failed);
                }
                shareView.finishShare();
                ReportHelper.getInstance().reportShareResult("1", "ShareBottom", shareInfo.sourceId);
                closePage();
            }

            @Override
            public void onNoInstall(int type, String toast) {
                // When the target app is missing, the supplied toast is shown and the page closes
                // without reporting a share result.
                super.onNoInstall(type, toast);
                shareView.dismissWaitingDialog();
                ToastHelper.getInstance().showToast(toast);
                shareView.finishShare();
                closePage();
            }
        });
    }

    private void closePage() {
        finish();
    }

    /**
     * 生成漫画海报图片并分享到指定渠道
     */
    private void shareToChannel(int type) {
        // Only cd_poster_root is rendered into the bitmap. A failure in rendering, in the cache
        // lookup or in saving ends the page through showGenerateFailed.
        Bitmap showComicPosterBitmap = posterPresenter.createBitmapFromView(cd_poster_root);
        if (null == showComicPosterBitmap) {
            LogUtils.error("showComicPoster err null == showComicPosterBitmap");
            showGenerateFailed();
            return;
        }
        String shareInfoLink = shareInfo.shareUrl;
        File cacheFile = ComicUtils.getCacheDirectory(App.getInstance().getApplicationContext());
        if (null == cacheFile) {
            LogUtils.error("showComicPoster err null == cacheFile");
            showGenerateFailed();
            return;
        }
        // The file name is the MD5 of the share link, so sharing the same link again writes the
        // same path, <cache dir>/<md5>.jpg, instead of adding a new file.
        String showComicPosterPath = String.format("%s/%s.jpg", cacheFile.getAbsolutePath(), Md5Utils.md5(shareInfoLink));
        if (!ComicUtils.saveBitmapToFile(activity, showComicPosterBitmap, showComicPosterPath, 70)) {
            LogUtils.error("showComicPoster err saveBitmapToSdCard false");
            showGenerateFailed();
            return;
        }

        ShareContent shareContent = new ShareContent();
        shareContent.shareWay = 2;
        shareContent.mShareImageBitmap = showComicPosterBitmap;
        shareContent.imageUrl = "file://" + showComicPosterPath;
        shareView.setShareContent(shareContent);

        // The channel codes match onViewClicked: 0 shareToQQ, 1 shareToQZone, 2 shareToWeixin, 3
        // shareToWeixinCircle, 4 shareToSina. Any other value sets the content but shares nothing.
        if (4 == type) {
            shareView.shareToSina();
        } else if (1 == type) {
            shareView.shareToQZone();
        } else if (0 == type) {
            shareView.shareToQQ();
        } else if (2 == type) {
            shareView.shareToWeixin();
        } else if (3 == type) {
            shareView.shareToWeixinCircle();
        }
    }

    @OnClick({R.id.btn_qq, R.id.btn_sina, R.id.btn_wchat, R.id.btn_wchat_circle, R.id.tv_cancle, R.id.btn_qq_zone, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_qq:
                shareToChannel(0);
                break;
            case R.id.btn_sina:
                shareToChannel(4);
                break;
            case R.id.btn_wchat:
                shareToChannel(2);
                break;
            case R.id.btn_wchat_circle:
                shareToChannel(3);
                break;
            case R.id.btn_qq_zone:
                shareToChannel(1);
                break;
            // Cancel and close both show the cancel toast and finish without reporting a share
            // result.
            case R.id.tv_cancle:
            case R.id.iv_close:
                ToastHelper.getInstance().showToastRes(R.string.share_cancel);
                closePage();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shareView != null) {
            shareView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shareView != null) {
            shareView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // posterPresenter is null when bindContent finished before it was created.
        if (posterPresenter != null) {
            posterPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
