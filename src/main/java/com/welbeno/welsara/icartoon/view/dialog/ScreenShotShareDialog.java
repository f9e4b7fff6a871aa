/*
 * Bottom sheet that previews a screenshot and lets the user share it to social platforms or open
 * it for editing. The constructor inflates and binds the layout and sizes the sheet from the
 * screen width. It sizes the preview to a 230dp-wide box scaled by the screen's aspect ratio, and
 * installs a share listener that turns results into toasts. showWithImage stores the image path,
 * shows the sheet and loads the preview after a delay. A button click decodes that file, builds a
 * ShareContent and hands it to ShareView. onActivityResult passes returned results on to
 * ShareView.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canshare.listener.CanShareListener;
import com.canyinghao.canshare.model.OauthInfo;
import com.canyinghao.canshare.model.ShareContent;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.ui.mine.EditImageActivity;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zenvorix.pushlibrary.PushUtils;

import app.api.AppConstants;

import java.io.File;

public class ScreenShotShareDialog extends BottomSheetDialog {

    /**
     * Preview width in pixels. It is also the square size used to load the preview and to decode
     * the image for sharing.
     */
    private final int imageSize;
    @BindView(R.id.image)
    SimpleDraweeView image;
    @BindView(R.id.shareView)
    ShareView shareView;
    @BindView(R.id.ll_edit_image)
    LinearLayout llEditImage;
    @BindView(R.id.btn_wchat_circle)
    LinearLayout btnWchatCircle;
    @BindView(R.id.btn_qq)
    LinearLayout btnQq;
    @BindView(R.id.btn_sina)
    LinearLayout btnSina;
    @BindView(R.id.btn_wchat)
    LinearLayout btnWchat;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    private Activity activity;
    private View contentView;
    /**
     * Set by showWithImage; every click handler builds its file URI from it.
     */
    private String shareImagePath;

    public ScreenShotShareDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.sheetDialog_Full);
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_screen_share, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        int statusBarHeight = activity.getStatusBarHeight();
        FrameLayout.LayoutParams cancelLp = (FrameLayout.LayoutParams) ivCancel.getLayoutParams();
        cancelLp.rightMargin = ToastHelper.getInstance().dp2px(15.0F);
        cancelLp.height = ToastHelper.getInstance().dp2px(29.0F);
        cancelLp.width = ToastHelper.getInstance().dp2px(29.0F);
        // With an immersive status bar, the sheet keeps full screen-width height and the cancel
        // button moves below the status bar. Otherwise the sheet is shortened by the status bar
        // height. For example, width 1080 and status bar 72 give height 1080 with topMargin
        // 15dp+72, or height 1008 with topMargin 15dp.
        if (ChannelUtils.isImmersiveStatusBar()) {
            layoutParams.height = ScreenNotchHelper.getInstance().getScreenWidth();
            cancelLp.topMargin = ToastHelper.getInstance().dp2px(15.0F) + statusBarHeight;
        } else {
            layoutParams.height = ScreenNotchHelper.getInstance().getScreenWidth() - statusBarHeight;
            cancelLp.topMargin = ToastHelper.getInstance().dp2px(15.0F);
        }
        ivCancel.setLayoutParams(cancelLp);
        contentView.setLayoutParams(layoutParams);

        imageSize = ToastHelper.getInstance().dp2px(230.0F);
        // Width divided by height, so the preview height is that fraction of its width. For
        // example, a 1080×2400 screen gives 0.45, and the height becomes 0.45×imageSize.
        float percent = ScreenNotchHelper.getInstance().getScreenWidth() * 1f / ScreenNotchHelper.getInstance().getScreenHeight();
        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) image.getLayoutParams();
        imageParams.width = imageSize;
        imageParams.height = (int) (percent * imageSize);
        image.setLayoutParams(imageParams);

        shareView.setShareListener(new CanShareListener() {

            @Override
            public void onNoInstall(int canShareType, String title) {
                ToastHelper.getInstance().showToastMessage(title);
            }

            @Override
            public void onError() {
                ToastHelper.getInstance().showToast(R.string.share_failed);
            }

            @Override
            public void onComplete(int loginmode, OauthInfo oauthMap) {
                ToastHelper.getInstance().showToast(R.string.share_success);
            }

            @Override
            public void onCancel() {
                ToastHelper.getInstance().showToast(R.string.share_cancel);
            }

            @Override
            public void onWeiXinLogin(String code) {

            }
        });
    }

    public ScreenShotShareDialog showWithImage(String imagePath) {
        // If the activity is gone or finishing, it returns without storing the path or showing the
        // sheet.
        if (activity == null || activity.isFinishing()) return this;
        shareImagePath = imagePath;
        // The preview stays hidden until the delayed load. The delay is 2000 ms on devices
        // PushUtils marks as special, and 500 ms otherwise.
        image.setVisibility(View.GONE);
        boolean useLongDelay = PushUtils.isSpecialDevice();
        image.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again because the activity may finish during the delay.
                if (null == activity || activity.isFinishing()) {
                    return;
                }
                image.setVisibility(View.VISIBLE);
                ChannelUtils.loadImageWithFlag(image, "file://" + imagePath, imageSize, imageSize, true);
            }
        }, useLongDelay ? 2000 : 500);
        // Shows the sheet only once. A repeat call while it is visible just replaces the path and
        // reloads the preview.
        if (!isShowing()) {
            show();
        }
        return this;
    }

    /**
     * Every button first decodes the image as an imageSize square, and the platform-specific work
     * happens in the callback. dismiss at the end runs as soon as the request starts, not after
     * the bitmap is ready.
     */
    @OnClick({R.id.btn_sina, R.id.btn_qq, R.id.btn_wchat, R.id.btn_wchat_circle, R.id.ll_edit_image})
    public void clickShare(View view) {
        String uri = "file://" + shareImagePath;
        ChannelUtils.fetchBitmap(uri, imageSize, imageSize, new ChannelUtils.BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap mShareImageBitmap) {
                if (activity == null || activity.isFinishing()) return;
                File shareFile = new File(shareImagePath);
                // Writes the decoded bitmap back as JPEG only when no file exists at the path, so
                // an existing screenshot is never overwritten.
                if (mShareImageBitmap != null && !shareFile.exists()) {
                    ChannelUtils.saveBitmapJpeg(activity, mShareImageBitmap, shareImagePath);
                }

                ShareContent content = new ShareContent();
                content.shareWay = 2;
                content.title = activity.getString(R.string.app_name);
                content.mShareImageBitmap = mShareImageBitmap;
                content.content = activity.getString(R.string.msg_share_img_content);
                content.URL = AppConstants.SHARE_URL;
                content.imageUrl = "file://" + shareImagePath;
                shareView.setShareContent(content);
                // The tapped button's id picks the target, and content is already set on shareView
                // before any branch runs.
                int id = view.getId();
                if (id == R.id.btn_sina) {
                    shareView.shareToSina();
                } else if (id == R.id.btn_qq) {
                    shareView.shareToQQ();
                } else if (id == R.id.btn_wchat) {
                    shareView.shareToWeixin();
                } else if (id == R.id.btn_wchat_circle) {
                    // Only this target swaps in a different title. It changes the same content
                    // object that was already passed to shareView.
                    content.title = activity.getString(R.string.msg_share_title);
                    shareView.shareToWeixinCircle();
                } else if (id == R.id.ll_edit_image) {
                    EditImageActivity.startActivity(activity, shareImagePath);
                }
            }
        }, true);
        dismiss();
    }

    @Override
    public void show() {
        try {
            // The content view's parent is the sheet container that BottomSheetBehavior.from
            // needs. It is made transparent, collapsed and given a peek height equal to the screen
            // width, matching the content height. Any failure is logged and the sheet still shows.
            View parent = (View) contentView.getParent();
            if (parent != null) {
                parent.setBackgroundResource(R.color.colorTransparent);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                behavior.setPeekHeight(ScreenNotchHelper.getInstance().getScreenWidth());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.show();

    }

    /**
     * Results reach ShareView only if the host activity forwards its own onActivityResult here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        shareView.onActivityResultHandled(requestCode, resultCode, data);
    }

    /**
     * The explicit close button; a touch outside the sheet also closes it.
     */
    @OnClick(R.id.iv_cancel)
    public void clickCancel(View view) {
        dismiss();
    }

}
