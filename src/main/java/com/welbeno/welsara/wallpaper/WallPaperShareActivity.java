/*
 * Shows one wallpaper passed in the launching intent, sizes its preview to the image's aspect
 * ratio, and shares it to a chosen platform through WallPaperSharePresenter. startActivity puts
 * the bean in the intent, and initAppIfNeeded reads it back, fixes the preview size and calls
 * bindWallpaper. bindWallpaper fills the texts and asks the presenter to load the image. Once the
 * image is loaded, the presenter calls back update, which resizes the preview and then recentres
 * the content block. Share buttons hand a platform code to the presenter, and both share listeners
 * react to the outcome by closing the waiting dialog and showing a toast; on success they also
 * delete the saved image and report the channel.
 */
package com.welbeno.welsara.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canshare.listener.CanShareListener;
import com.canyinghao.canshare.model.OauthInfo;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.share.bean.ShareItemBean;
import com.welbeno.welsara.wallpaper.bean.WallpaperBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import com.cytatro.utils.DensityUtils;

public class WallPaperShareActivity extends BaseMvpSwipeBackActivity<WallPaperShareActivity, WallPaperSharePresenter> {
    /**
     * Intent extra key under which startActivity stores the bean and initAppIfNeeded reads it
     * back.
     */
    private static final String EXTRA_BEAN = "INTENT_BEAN";
    @BindView(R.id.item_image)
    SimpleDraweeView item_image;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.shareView)
    ShareView shareView;
    @BindView(R.id.llContent)
    View llContent;
    private WallpaperBean wallpaperBean;
    /**
     * Preview width in px: 340dp, or twice that on a pad. It is also passed as both resize bounds
     * when loading.
     */
    private int imageWidth;
    /**
     * Upper bound for the preview height in px: 432dp, or doubled on a pad. update never sets a
     * taller height.
     */
    private int maxImageHeight;

    @Override
    protected Class<WallPaperSharePresenter> getPresenterClass() {
        return WallPaperSharePresenter.class;
    }

    /**
     * 进入分享页面
     */
    public static void startActivity(Context context, WallpaperBean bean) {
        // The bean travels as a Serializable extra, which initAppIfNeeded reads back with
        // getSerializableExtra.
        Intent intent = new Intent(context, WallPaperShareActivity.class);
        intent.putExtra(EXTRA_BEAN, bean);
        ComicUtils.startActivity(context, intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Handles a share result delivered when the activity restarts. It does the same work as
        // the listener's onComplete below: close the dialog, delete the saved JPEG, toast success
        // and report the channel.
        shareView.setShareBackOnRestartListener(new ShareView.OnShareBackListener() {
            @Override
            public void onComplete(int shareType) {
                shareView.dismissWaitingDialog();
                presenter.deleteImageFile();
                ToastHelper.getInstance().showToast(R.string.wallpaper_share_success);
                reportShare(ShareItemBean.getShareChannel(shareType));
            }
        });
        // Handles direct share outcomes. Only success deletes the saved image and reports it;
        // error, cancel and not-installed just toast and close the waiting dialog.
        shareView.setShareListener(new CanShareListener() {

            @Override
            public void onComplete(int shareWay, OauthInfo info) {
                ToastHelper.getInstance().showToast(R.string.wallpaper_share_success);
                shareView.dismissWaitingDialog();
                presenter.deleteImageFile();
                reportShare(ShareItemBean.getShareChannel(shareWay));
            }

            @Override
            public void onError() {
                ToastHelper.getInstance().showToast(R.string.wallpaper_share_failed);
                shareView.dismissWaitingDialog();
            }

            @Override
            public void onCancel() {
                ToastHelper.getInstance().showToast(R.string.wallpaper_share_cancel);
                shareView.dismissWaitingDialog();
            }

            @Override
            public void onWeiXinLogin(String code) {
            }

            @Override
            public void onNoInstall(int platForm, String string) {
                super.onNoInstall(platForm, string);
                ToastHelper.getInstance().showToastMessage(string);
                shareView.dismissWaitingDialog();
            }
        });
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_share);
        // Binding has to follow setContentView, since the annotated views are looked up in the
        // inflated layout. Every later use of item_image, shareView or llContent relies on it.
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the share view can finish shares that return through an activity
        // result.
        shareView.onActivityResultHandled(requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    /**
     * The tapped view's id picks a platform code, which the presenter's shareImage maps back to a
     * share call: 2 Weixin, 3 Weixin circle, 0 QQ, 1 QZone, 4 Sina.
     */
    @OnClick({R.id.imgBack, R.id.item_image, R.id.v_wchat, R.id.v_wchat_circle, R.id.v_qq, R.id.v_qq_zone, R.id.v_share_weibo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
            // Tapping the preview image closes the page, just like the back button.
            case R.id.item_image:
                onBackPressed();
                break;
            case R.id.v_wchat:
                presenter.shareWallpaper(shareView, wallpaperBean, 2);
                break;
            case R.id.v_wchat_circle:
                presenter.shareWallpaper(shareView, wallpaperBean, 3);
                break;
            case R.id.v_qq:
                presenter.shareWallpaper(shareView, wallpaperBean, 0);
                break;
            case R.id.v_qq_zone:
                presenter.shareWallpaper(shareView, wallpaperBean, 1);
                break;
            case R.id.v_share_weibo:
                presenter.shareWallpaper(shareView, wallpaperBean, 4);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        shareView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        shareView.onResume();
    }

    /**
     * Sends one app_share event per successful share, with the channel name that ShareItemBean
     * gives for the platform code.
     */
    private void reportShare(String shareChannel) {
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .setTname(Tname.app_share)
                .setTitle("图片分享")
                .setCurrentPage("WallPaperShare")
                .addParam("content_type", "壁纸")
                .addParam("share_channel", shareChannel)
                .build());
    }

    /**
     * 根据图片的宽高比例调整图片控件尺寸
     */
    public void update(View ivLogo, int width, int height) {
        // A zero dimension would divide by zero or yield a zero height, so the view is left as it
        // is.
        if (height == 0 || width == 0) {
            return;
        }
        // Keeps the image's aspect ratio at the fixed width. For example, with imageWidth 1020 px
        // and maxImageHeight 1296 px, a 1080×1920 image gives 1813, which the next line caps to
        // 1296.
        int calculateHeight = (int) ((height / (float) width) * imageWidth);
        ViewGroup.LayoutParams layoutParams = ivLogo.getLayoutParams();
        layoutParams.height = Math.min(calculateHeight, maxImageHeight);
        layoutParams.width = imageWidth;
        ivLogo.setLayoutParams(layoutParams);

        // Runs after the height is set, because adjustContentMargin reads item_image's layout
        // height.
        adjustContentMargin();
    }

    private void bindWallpaper() {
        // Without a bean there is nothing to show or share, so the page closes at once.
        if (wallpaperBean == null) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(wallpaperBean.wallpaperName)) {
            tvTitle.setText(wallpaperBean.wallpaperName);
        } else {
            tvTitle.setText(R.string.share_title);
        }

        if (!TextUtils.isEmpty(wallpaperBean.wallpaperFeature)) {
            tvDesc.setText(wallpaperBean.wallpaperFeature);
        } else {
            tvDesc.setText(R.string.share_content_for_wallpaper);
        }
        // 加载图片
        presenter.loadImage(item_image, wallpaperBean, imageWidth, imageWidth);
    }

    /**
     * 剩余高度足够时，把内容区的上边距设为剩余高度的一半
     */
    private void adjustContentMargin() {
        int imageHeight = item_image.getLayoutParams().height;
        int minMargin = DensityUtils.dp2px(29f) + DensityUtils.dp2px(10f);
        int bottomMargin = DensityUtils.dp2px(60f);
        // Space left = screen height − 98dp − 60dp − image height − 39dp. For example, at 3 px per
        // dp, a 2340 px screen and a 1296 px image leave 2340−294−180−1296−117 = 453. That is
        // above 2×117, so the top margin becomes 226.
        int remainTopMargin = ScreenNotchHelper.getInstance().getScreenHeight() - DensityUtils.dp2px(32f + 66f) - bottomMargin - imageHeight - minMargin;
        // When the space is 2×minMargin or less, the top margin from the layout stays unchanged.
        if (remainTopMargin > minMargin * 2) {
            // This cast needs llContent's parent to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llContent.getLayoutParams();
            layoutParams.topMargin = remainTopMargin / 2;
            llContent.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void initAppIfNeeded() {
        if (getIntent().hasExtra(EXTRA_BEAN)) {
            wallpaperBean = (WallpaperBean) getIntent().getSerializableExtra(EXTRA_BEAN);
        }
        // Must be set before bindWallpaper, which passes imageWidth to loadImage.
        imageWidth = DensityUtils.dp2px(340f);
        maxImageHeight = DensityUtils.dp2px(432f);
        if (PadUtils.isPad()) {
            imageWidth *= 2;
            maxImageHeight *= 2;
        }
        // Puts the focus point at the horizontal centre and top edge; Fresco uses it when it crops
        // the image around a focus point.
        item_image.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0));
        bindWallpaper();
    }
}
