/*
 * Shows a screenshot from a file path in a full-height bottom sheet, then shares it through
 * ShareView or opens it for editing. The constructor sizes the sheet, the close button and the
 * preview from the screen and status bar sizes, and wires toast feedback for share results.
 * showImage stores the path, shows the dialog and reveals the preview after a delay. clickShare
 * later reads that same imagePath, reloads the image as a bitmap, builds a ShareContent and picks
 * the target from the tapped view. onShareResult hands the host's activity results on to
 * ShareView.
 */
package com.raldazo.icartoon.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canshare.listener.CanShareListener;
import com.canyinghao.canshare.model.OauthInfo;
import com.canyinghao.canshare.model.ShareContent;
import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.raldazo.icartoon.config.ApiEndpoint;
import com.raldazo.icartoon.base.BaseActivity;
import com.raldazo.icartoon.helper.PhoneHelper;
import com.raldazo.icartoon.ui.mine.EditImageActivity;
import com.raldazo.icartoon.utils.AppUtils;
import com.raldazo.icartoon.utils.NetUtils;
import com.raldazo.icartoon.utils.display.ScreenUtils;
import com.raldazo.icartoon.view.other.ShareView;

import java.io.File;

public class ScreenShotShareDialog extends BottomSheetDialog {
    private View contentView;
    private Activity activity;
    private String imagePath;
    @BindView(R.id.image)
    SimpleDraweeView image;
    @BindView(R.id.shareView)
    ShareView shareView;
    @BindView(R.id.btn_wchat_circle)
    LinearLayout btnWchatCircle;
    @BindView(R.id.btn_wchat)
    LinearLayout btnWchat;
    @BindView(R.id.btn_qq)
    LinearLayout btnQq;
    @BindView(R.id.btn_sina)
    LinearLayout btnSina;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.ll_edit_image)
    LinearLayout llEditImage;
    /**
     * Side in pixels of the square requested when loading both the preview and the share bitmap;
     * it is also the preview's layout width.
     */
    private final int imageSize;

    /**
     * Takes a BaseActivity because its status bar height is needed for the layout below.
     */
    public ScreenShotShareDialog(BaseActivity activity) {
        super(activity, R.style.sheetDialog_Full);
        this.activity = activity;
        contentView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_screen_share, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        int statusHeight = activity.getStatusBarHeight();
        FrameLayout.LayoutParams cancelLayoutParams = (FrameLayout.LayoutParams) ivCancel.getLayoutParams();

        // 设置右边距，宽高和外边距
        cancelLayoutParams.rightMargin = PhoneHelper.getInstance().dp2px(15.0F);
        cancelLayoutParams.height = PhoneHelper.getInstance().dp2px(29.0F);
        cancelLayoutParams.width = PhoneHelper.getInstance().dp2px(29.0F);
        // With a translucent status bar the sheet spans the full screen height and the close
        // button is pushed below the status bar. Otherwise the sheet is shortened instead: a 1920
        // px screen with a 60 px bar gives a 1860 px sheet.
        if (AppUtils.hasTranslucentStatus()) {
            params.height = ScreenUtils.getInstance().getScreenHeight();
            cancelLayoutParams.topMargin = PhoneHelper.getInstance().dp2px(15.0F) + statusHeight;
        } else {
            params.height = ScreenUtils.getInstance().getScreenHeight() - statusHeight;
            cancelLayoutParams.topMargin = PhoneHelper.getInstance().dp2px(15.0F);
        }

        ivCancel.setLayoutParams(cancelLayoutParams);
        contentView.setLayoutParams(params);
        // 设置高度（设置宽度）
        imageSize = PhoneHelper.getInstance().dp2px(230.0F);
        float ratio = (float) ScreenUtils.getInstance().getScreenHeight() / (float) ScreenUtils.getInstance().getScreenWidth();
        FrameLayout.LayoutParams imageLayoutParams = (FrameLayout.LayoutParams) image.getLayoutParams();
        imageLayoutParams.width = imageSize;
        imageLayoutParams.height = (int) (imageLayoutParams.width * ratio);
        image.setLayoutParams(imageLayoutParams);

        // Each share outcome only shows a toast; when the target app is missing, the message
        // ShareView supplies is shown.
        shareView.setShareListener(new CanShareListener() {
            @Override
            public void onComplete(int type, OauthInfo mOauthInfo) {
                PhoneHelper.getInstance().showToast(R.string.share_success);
            }

            @Override
            public void onError() {
                PhoneHelper.getInstance().showToast(R.string.share_failed);
            }

            @Override
            public void onCancel() {
                PhoneHelper.getInstance().showToast(R.string.share_cancel);
            }

            @Override
            public void onNoInstall(int type, String msg) {
                PhoneHelper.getInstance().showToastMessage(msg);
            }

            @Override
            public void onWeiXinLogin(String code) {

            }
        });
    }

    /**
     * Returns this so calls can chain, and does nothing if the activity is gone or finishing. The
     * preview stays hidden and is loaded 2000 ms later on a slow network or 500 ms later
     * otherwise.
     */
    public ScreenShotShareDialog showImage(String imagePath) {
        if (activity == null || activity.isFinishing()) {
            return this;
        }

        this.imagePath = imagePath;
        image.setVisibility(View.GONE);
        boolean netSlow = NetUtils.isSlowNetwork();
        image.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity is checked again because it may have finished during the delay.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                image.setVisibility(View.VISIBLE);
                String uri = "file://" + imagePath;
                AppUtils.loadImage(image, uri, imageSize, imageSize, true);
            }
        }, netSlow ? 2000 : 500);
        // show() is skipped when already showing, so a second showImage call only swaps the path
        // and reloads the preview.
        if (!isShowing()) {
            show();
        }
        return this;
    }

    /**
     * In a BottomSheetDialog the content view's parent is the bottom sheet, so that view is made
     * transparent and its peek height set to the screen height, letting the collapsed state show
     * the whole sheet. BottomSheetBehavior.from throws if the view has no bottom sheet behavior,
     * hence the catch, after which the dialog is still shown.
     */
    @Override
    public void show() {
        // 设置 dialog 高度为全屏
        try {
            View parent = (View) contentView.getParent();
            if (null != parent) {
                parent.setBackgroundResource(R.color.colorTransparent);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                behavior.setPeekHeight(ScreenUtils.getInstance().getScreenHeight());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.show();
    }

    /**
     * The bitmap is loaded from the file as an imageSize square and the share starts in its
     * callback. The dialog is dismissed at the end of this method whether or not that callback has
     * run yet.
     */
    @OnClick({R.id.btn_sina, R.id.btn_qq, R.id.btn_wchat, R.id.btn_wchat_circle, R.id.ll_edit_image})
    public void clickShare(final View view) {
        String uri = "file://" + imagePath;
        AppUtils.loadBitmap(uri, imageSize, imageSize, new AppUtils.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                File file = new File(imagePath);
                Bitmap mShareImageBitmap = bitmap;
                // The file is written from the loaded bitmap only when the bitmap exists and the
                // file does not, so an existing file is never overwritten.
                if (mShareImageBitmap != null && !file.exists()) {
                    AppUtils.saveBitmap(activity, mShareImageBitmap, imagePath);
                }
                // The same content is prepared for every tapped view, including the edit entry,
                // which does not use it.
                ShareContent mShareContent = new ShareContent();
                mShareContent.shareWay = 2;
                mShareContent.title = activity.getString(com.qq.e.R.string.app_name);
                mShareContent.mShareImageBitmap = mShareImageBitmap;
                mShareContent.content = activity.getString(R.string.msg_share_img_content);
                mShareContent.URL = ApiEndpoint.SHARE_URL;
                String uri = "file://" + imagePath;
                mShareContent.imageUrl = uri;
                shareView.setShareContent(mShareContent);
                // The tapped view's id picks the share target or the editor.
                int id = view.getId();
                if (id == R.id.btn_sina) {
                    shareView.shareToSina();
                } else if (id == R.id.btn_qq) {
                    shareView.shareToQQ();
                } else if (id == R.id.btn_wchat) {
                    shareView.shareToWeChat();
                } else if (id == R.id.btn_wchat_circle) {
                    mShareContent.title = activity.getString(R.string.msg_share_title);
                    shareView.shareToWeChatCircle();
                } else if (id == R.id.ll_edit_image) {
                    EditImageActivity.start(activity, imagePath);
                }
            }
        }, true);
        dismiss();
    }

    @OnClick({R.id.iv_cancel})
    public void clickCancel(View view) {
        dismiss();
    }

    /**
     * Passes activity results from the host's onActivityResult on to ShareView.
     */
    public void onShareResult(int requestCode, int resultCode, Intent data) {
        shareView.onActivityResult(requestCode, resultCode, data);
    }
}
