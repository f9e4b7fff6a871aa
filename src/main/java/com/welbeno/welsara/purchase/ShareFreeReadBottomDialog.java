/*
 * Bottom dialog that lets a reader share a comic to social platforms. The constructor starts
 * loading the comic's cover bitmap and installs share-result handling on a ShareView. When the
 * bitmap arrives, the share content is built and handed to that view, and each platform button
 * forwards to it and then closes the dialog. The host must forward activity results, pause and
 * resume into the view through onActivityResult, cancelShare and dismissShareView. release clears
 * the listeners and nulls the view, after which every call guarded by a null check on the view
 * does nothing.
 */
package com.welbeno.welsara.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.candialog.manager.DialogManagerInterface;
import com.canyinghao.canshare.CanShare;
import com.canyinghao.canshare.listener.CanShareListener;
import com.canyinghao.canshare.model.OauthInfo;
import com.canyinghao.canshare.model.ShareContent;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.share.ShareListenerAdapter;
import com.welbeno.welsara.share.bean.ShareItemBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.cytatro.dialog.BaseBottomDialog;
import com.cytatro.utils.ActivityUtils;

import java.util.Random;

/**
 * @desc 免费看书（分享获取）得免费阅读弹框
 */
public class ShareFreeReadBottomDialog extends BaseBottomDialog implements DialogManagerInterface {

    private ShareContent mShareContent;
    /**
     * Set once the share content has been built; loadShareImage returns early afterwards.
     */
    private boolean mIsShareResourceLoadOVER = false;

    /**
     * Created in the field initializer, which runs after super(context), so getContext is already
     * set.
     */
    private ShareView mShareView = new ShareView(getContext());

    private String mComicId;
    private String mTitle;


    /**
     * comicId must be stored before loadShareImage, which builds the image URL from it.
     */
    public ShareFreeReadBottomDialog(@NonNull Context context, String comicId, String title, ShareListenerAdapter callback) {
        super(context);
        mComicId = comicId;
        mTitle = title;
        loadShareImage();
        setShareCallback(callback);
    }

    private void ensureShareContent() {
        if (mShareContent == null) {
            mShareContent = new ShareContent();
        }
    }

    /**
     * 加载分享图片并生成分享内容
     */
    private void loadShareImage() {
        if (mIsShareResourceLoadOVER) {
            return;
        }
        // Requests the bitmap at 105 by 140 dp converted to pixels.
        int imageWidth = ToastHelper.getInstance().dp2px(105);
        int imageHeight = ToastHelper.getInstance().dp2px(140);
        final String imageUrl = ImageLoader.getInstance().getImageUrl(false, mComicId, "");
        ImageLoader.getInstance().loadBitmap(imageUrl, imageWidth, imageHeight, new ImageLoader.ResultCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri uri, Bitmap mShareImageBitmap) {
                // The view is null after release, so a result arriving late is dropped.
                if (mShareView == null) {
                    return;
                }
                ensureShareContent();
                mShareContent.title = mTitle;
                mShareContent.content = getContext().getResources().getString(R.string.msg_share_read_content, mTitle);
                // nextInt(99) yields 0 to 98 and %02d pads it to two digits, so uid 123 with 7
                // gives the flag 12307.
                int subScribeRandom = new Random().nextInt(99);
                String randomNum = String.format("%s%02d", UserManager.getInstance().getUid(), subScribeRandom);
                String subscribeUrl = String.format("https://m.readshare.example/share/?cid=%s&flag=%s&chapterId=%s", mComicId, randomNum, null);
                mShareContent.URL = subscribeUrl;
                mShareContent.mShareImageBitmap = mShareImageBitmap;
                mShareContent.imageUrl = imageUrl;
                mShareView.setShareContent(mShareContent);
                // Marked ready only on success; a failed load leaves the flag false.
                mIsShareResourceLoadOVER = true;
            }

            @Override
            public void onFailure(Uri uri, Throwable throwable) {
                // The failure toast shows only while the dialog has not been released.
                if (mShareView != null) {
                    ToastHelper.getInstance().showToast(R.string.share_failed);
                }
            }
        });
    }


    public void dismissShareView() {
        if (mShareView != null) {
            mShareView.onResume();
        }
    }


    /**
     * Wired up by ShareFreeReadBottomDialog_ViewBinding. Each platform button forwards to the
     * matching ShareView method, the cancel button falls to default, and every click then
     * dismisses the dialog.
     */
    @OnClick({R.id.btn_qq, R.id.btn_qq_zone, R.id.btn_sina, R.id.btn_wchat, R.id.btn_wchat_circle, R.id.tv_cancle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_qq:
                if (mShareView != null) {
                    mShareView.shareToQQ();
                }
                break;
            case R.id.btn_qq_zone:
                if (mShareView != null) {
                    mShareView.shareToQZone();
                }
                break;
            case R.id.btn_sina:
                if (mShareView != null) {
                    mShareView.shareToSina();
                }
                break;
            case R.id.btn_wchat:
                if (mShareView != null) {
                    mShareView.shareToWeixin();
                }
                break;
            case R.id.btn_wchat_circle:
                if (mShareView != null) {
                    mShareView.shareToWeixinCircle();
                }
                break;
            default:
                break;
        }
        dismiss();
    }

    /**
     * The hosting screen must call this so the share result reaches the view.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShareView != null) {
            mShareView.onActivityResultHandled(requestCode, resultCode, data);
        }
    }

    /**
     * Clears the global CanShare listener as well as the view's, then nulls the view; a second
     * call does nothing.
     */
    public void release() {
        if (mShareView != null) {
            CanShare.getInstance().setShareListener(null);
            mShareView.setShareListener(null);
            mShareView = null;
        }
    }

    public void cancelShare() {
        if (mShareView != null) {
            mShareView.onPause();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_share_free_read;
    }

    @Override
    protected int getPeekHeight() {
        return 0;
    }

    /**
     * 分享回调设置
     */
    private void setShareCallback(ShareListenerAdapter listener) {
        // Every handler first closes the view's waiting dialog; only onComplete notifies the
        // caller's listener.
        mShareView.setShareListener(new CanShareListener() {
            @Override
            public void onCancel() {
                mShareView.dismissWaitingDialog();
                ToastHelper.getInstance().showToast(R.string.share_cancel);
            }

            @Override
            public void onComplete(int i, OauthInfo oauthInfo) {
                mShareView.dismissWaitingDialog();
                if (listener != null) {
                    // The completed share's int argument becomes the third ShareItemBean value,
                    // with zeros for the other values.
                    listener.onItemClick(new ShareItemBean(0, 0, i), 0, 0);
                }
            }

            @Override
            public void onError() {
                mShareView.dismissWaitingDialog();
                // The failure toast appears only if the view has counted no successful share
                // callback.
                if (mShareView.getShareSuccessCallbackCount() < 1) {
                    ToastHelper.getInstance().showToast(R.string.share_failed);
                }
            }

            @Override
            public void onNoInstall(int i, String s) {
                // Shows the text supplied with the not-installed event.
                super.onNoInstall(i, s);
                mShareView.dismissWaitingDialog();
                ToastHelper.getInstance().showToastText(s);
            }
        });
    }

    /**
     * Resolves the Activity behind the dialog's context for the dialog manager.
     */
    @Override
    public Activity getActivity() {
        return ActivityUtils.getActivity(getContext());
    }

    @Override
    public String getDialogTag() {
        return null;
    }

    /**
     * Shown through DialogHelper rather than by calling show directly.
     */
    @Override
    public void showManager() {
        DialogHelper.show(this);
    }
}
