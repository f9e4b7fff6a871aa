/*
 * Shows a small preview of a reading-page screenshot and, when a share icon is tapped, turns that
 * screenshot into a shareable image and hands it to a ShareView. The caller configures the dialog
 * with the chained setters and setShareView, then calls showScreenshot; show starts a six-second
 * auto-dismiss that run carries out. A tap dismisses the dialog, fetches the image from
 * imageSource and copies it. On a computation thread it appends a rendered QR-code strip and
 * writes the JPEG to screenshotPath, then shares it on the main thread. The listener from
 * setShareView deletes that file after every outcome and reports only completed shares.
 */
package com.welbeno.welsara.icartoon.ui.read.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canshare.CanShare;
import com.canyinghao.canshare.listener.CanShareListener;
import com.canyinghao.canshare.model.OauthInfo;
import com.canyinghao.canshare.model.ShareContent;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.share.bean.ShareItemBean;
import com.welbeno.welsara.task.TaskUpManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welsara.business.analytics.api.report.SensorsAnalyticsAPI;
import com.cytatro.dialog.BaseGeneralDialog;
import com.cytatro.utils.RxUtils;

import app.api.ApiUrls;

import com.cytatro.utils.DensityUtils;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLDecoder;
import java.util.Random;

import welsara.trace_event.bean.ComicShareEvent;

/**
 * 阅读页截图分享
 */
public class ReadScreenShotShareDialog extends BaseGeneralDialog implements Runnable {
    /**
     * Page name used by both the share-action report and the screenshot-show report.
     */
    private final String pageName = "Read";
    private BaseActivity activity;
    @BindView(R.id.image)
    SimpleDraweeView image;
    private String comicId;
    private String comicName;
    private ShareView shareView;
    /**
     * URL-decoded form of the path given to showScreenshot; onClick reads the image from here.
     */
    private String imageSource;
    /**
     * Bound to the looper of the constructing thread and carries the auto-dismiss callback;
     * release sets it to null, after which show schedules no timer.
     */
    private Handler handler;
    private String screenshotPath;
    private Unbinder unbinder;
    private String referPage;

    public ReadScreenShotShareDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.loadingDialogTransparent);
        this.activity = activity;
        this.handler = new Handler();
        String fileName = System.currentTimeMillis() + ".jpg";
        // The path is fixed once per instance from the construction time, a file named after the
        // current millisecond count plus .jpg in the external storage root. Every share from this
        // dialog therefore writes, and later deletes, the same file.
        screenshotPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + fileName;
    }

    /**
     * Sends one completed share to three reporting channels, each tagged as a comic screenshot
     * share with the given channel name.
     */
    private void reportShare(String shareChannel) {
        ReportHelper.getInstance().reportAction(ReportParams.create()
                .setTname(Tname.app_share).setPageName(pageName)
                .setSource("截图分享").setComicId(comicId).setReferPage(referPage).putParam("content_type", "漫画")
                .putParam("share_channel", shareChannel).build());
        SensorsAnalyticsAPI.getInstance().report(comicId, "comic", "", null, "share", "1", "1", null);
        ComicShareEvent.create()
                .withComicId(comicId)
                .withContentType("漫画")
                .withShareType("截图分享")
                .withShareChannel(shareChannel)
                .withScreenName("Read")
                .submitEmpty();
    }

    /**
     * 向服务端上报分享次数
     */
    private void reportShareToServer(int platfrom) {
        // Without a comic id there is nothing to count, so no request is sent.
        if (TextUtils.isEmpty(comicId))
            return;
        CanOkHttp canOkHttp = CanOkHttp.getInstance();

        UserBean userBean = UserManager.getInstance().getUser();
        // The account fields are only sent when a user is logged in and the dialog has its
        // BaseActivity. Otherwise the request carries only platform, action and comicid.
        if (userBean != null && activity != null) {
            TaskUpManager.getInstance().fetchTaskForComic(comicId, 9, -1);
            canOkHttp.add("type", userBean.type);
            canOkHttp.add("openid", userBean.openid);
            canOkHttp.add("deviceid", ComicUtils.getDeviceId());
            canOkHttp.add("myuid", UserManager.getInstance().getUid());
        }
        // The numeric platform code is turned into a short name by getPlatformName.
        canOkHttp.add("platform", getPlatformName(platfrom));
        canOkHttp.add("action", "share");
        // The callback overrides nothing, so the response is not acted on.
        canOkHttp.add("comicid", comicId).url(ApiUrls.buildSecureUrl("api/v1/comics/share")).setCacheType(0)
                .post().setCallBack(new CanSimpleCallBack() {
        });
    }

    @Override
    protected void bindViews(View view) {
        // ButterKnife fills image and wires the icon clicks; the returned Unbinder is kept for
        // release.
        unbinder = ButterKnife.bind(this, view);
        Window window = getWindow();
        if (null != window) {
            // FLAG_NOT_FOCUSABLE leaves key input focus with the window underneath, so the reading
            // screen keeps its input while the preview floats on top.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        // A dismiss by any route, including a tap outside, cancels the pending auto-dismiss so run
        // cannot fire later for a closed dialog.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != handler) {
                    handler.removeCallbacks(ReadScreenShotShareDialog.this);
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_screen_share_for_read;
    }

    /**
     * Returns a new bitmap with the QR strip scaled to the screenshot's width and placed below it.
     * It recycles the input, so callers must pass a bitmap they own. Example: a 1080 by 1920
     * screenshot and a 1080 by 390 strip (360 by 130 dp at density 3) give widthScale 1.0 and a
     * 1080 by 2310 result; a 540-wide screenshot gives widthScale 0.5 and realHeight 195.
     */
    private Bitmap mergeWithQrCode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap mQrcodeBitmap = createQrCodeBitmap();
        int qrcodeWidth = mQrcodeBitmap.getWidth();
        int qrcodeHeight = mQrcodeBitmap.getHeight();
        // 宽度缩放成和图片一样
        float widthScale = ((float) width) / qrcodeWidth;
        int realHeight = (int) (qrcodeHeight * widthScale);
        Bitmap newBitmap = Bitmap.createBitmap(width, height + realHeight,
                Bitmap.Config.ARGB_8888);

        Canvas cv = new Canvas(newBitmap);

        cv.drawBitmap(bitmap, 0, 0, null);

        Matrix matrix = new Matrix();// 创建操作图片用的矩阵对象
        matrix.postScale(widthScale, widthScale);
        Bitmap afterscale = Bitmap.createBitmap(mQrcodeBitmap, 0, 0, qrcodeWidth, qrcodeHeight, matrix, true);
        // Drawn at y equal to the screenshot height, directly under it.
        cv.drawBitmap(afterscale, 0, height, null);
        // All three sources are recycled once drawn; only newBitmap is left in use.
        bitmap.recycle();
        mQrcodeBitmap.recycle();
        afterscale.recycle();

        return newBitmap;
    }

    /**
     * Fills a ShareContent with the merged bitmap, title, text and link, then calls the ShareView
     * method that matches the tapped icon id; an id outside the five listed shares nothing.
     */
    private void shareBitmap(Bitmap bitmap, int id) {
        ShareContent shareContent = new ShareContent();
        shareContent.shareWay = 2;
        shareContent.title = activity.getString(R.string.app_name);
        shareContent.mShareImageBitmap = bitmap;
        shareContent.content = activity.getString(R.string.msg_share_read_content, comicName);

        Random random = new Random();
        // The flag is the user id followed by a zero-padded number from 0 to 98; uid 123 and a
        // draw of 7 give 12307.
        String flag = String.format("%s%02d", UserManager.getInstance().getUid(), random
                .nextInt(99));
        shareContent.URL = String.format("https://m.comic-share.example/share/?cid=%s&flag=%s&chapterId=%s", comicId, flag, null);
        // Points at the JPEG that saveAndShare wrote before calling here.
        shareContent.imageUrl = "file://" + screenshotPath;
        shareView.setShareContent(shareContent);

        if (id == R.id.imgWeibo) {
            shareView.shareToSina();
        } else if (id == R.id.imgQq) {
            shareView.shareToQQ();
        } else if (id == R.id.imgWeixin) {
            shareView.shareToWeixin();
        } else if (id == R.id.imgQqz) {
            shareView.shareToQZone();
        } else if (id == R.id.imgQuan) {
            //微信朋友圈的分享标题
            shareContent.title = activity.getString(R.string.msg_share_title);
            shareView.shareToWeixinCircle();
        }
    }

    /**
     * The zero-delay timer only provides a starting Observable. Merging and saving run on the
     * computation scheduler, and the result is shared back on the main thread. The chain is bound
     * to the activity's auto-dispose scope, so it stops when that scope ends.
     */
    private void saveAndShare(Bitmap bitmap, int id) {
        RxUtils.timerMillisOnMain(0).observeOn(Schedulers.computation()).map(new Function<Long, Bitmap>() {
            @Override
            public Bitmap apply(@NonNull Long aLong) throws Exception {
                //图片合并二维码，并保存
                Bitmap resultBitmap = mergeWithQrCode(bitmap);
                // The file has to exist before shareBitmap points imageUrl at it.
                ComicUtils.saveBitmapJpeg(activity, resultBitmap, screenshotPath);
                return resultBitmap;
            }
        }).compose(RxUtils.computationToMain()).as(activity.bindAutoDispose()).subscribe(new RxUtils.EmptyConsumer<Bitmap>() {
            @Override
            public void accept(@NonNull Bitmap result) throws Exception {
                super.accept(result);
                shareBitmap(result, id);
            }
        }, new RxUtils.ErrorConsumer() {
            @Override
            public void accept(@NonNull Throwable e) throws Exception {
                super.accept(e);
                // If merging or saving fails, the user sees the failure toast and any partly
                // written file is removed.
                ToastHelper.getInstance().showToast(R.string.share_failed);
                deleteScreenshot();
            }
        });
    }

    /**
     * Keeps the view and installs the listener that closes every share attempt, then returns this
     * for chaining. Call it before a share icon can be tapped, since the fetch callback in onClick
     * returns early while shareView is null.
     */
    public ReadScreenShotShareDialog setShareView(ShareView shareView) {
        this.shareView = shareView;
        shareView.setShareListener(new CanShareListener() {
            @Override
            public void onComplete(int platform, OauthInfo oauthInfo) {
                //第三方分享完成
                ToastHelper.getInstance().showToast(R.string.share_success);
                shareView.dismissWaitingDialog();
                // Every outcome below also dismisses the waiting dialog and removes the screenshot
                // file; only this completion path reports.
                deleteScreenshot();
                //上报
                reportShare(ShareItemBean.getShareChannel(platform));

                //上报服务端
                reportShareToServer(platform);
            }

            @Override
            public void onError() {
                ToastHelper.getInstance().showToast(R.string.share_failed);
                shareView.dismissWaitingDialog();
                deleteScreenshot();
            }

            @Override
            public void onCancel() {
                ToastHelper.getInstance().showToast(R.string.share_cancel);
                shareView.dismissWaitingDialog();
                deleteScreenshot();
            }

            @Override
            public void onNoInstall(int type, String msg) {
                super.onNoInstall(type, msg);
                //未安装应用
                ToastHelper.getInstance().showMessage(msg);
                shareView.dismissWaitingDialog();
                deleteScreenshot();
            }

            @Override
            public void onWeiXinLogin(String code) {
            }
        });
        return this;
    }

    /**
     * 删除截图
     */
    private boolean deleteScreenshot() {
        // Returns true when there is nothing to delete, otherwise the result of File.delete;
        // callers ignore the value.
        File file = new File(screenshotPath);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    public ReadScreenShotShareDialog showScreenshot(String url) {
        // A finishing activity gets no dialog, but the instance is still returned for chaining.
        if (activity.isFinishing())
            return this;
        try {
            // If decoding throws, the raw string is kept so onClick still has a path.
            this.imageSource = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            this.imageSource = url;
        }

        // The preview loads from the raw url at 70 by 125 dp, while sharing reads the decoded
        // imageSource.
        ComicUtils.loadImageWithFlag(image, "file://" + url, DensityUtils.dpToPx(70), DensityUtils.dpToPx(125), true);
        // A call while the dialog is already showing only swaps the preview; show, and so the
        // timer restart, runs only when it is hidden.
        if (!isShowing()) {
            show();
        }
        return this;
    }

    /**
     * Passes activity results on to the ShareView so the share flow can finish; ignored before
     * setShareView.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareView != null)
            shareView.onActivityResultHandled(requestCode, resultCode, data);
    }

    /**
     * 生成二维码图片
     */
    private Bitmap createQrCodeBitmap() {
        // Renders the QR layout off screen. Without the exact measure and layout below, the view
        // would have zero size and draw nothing. At density 3 the strip is 1080 by 390 pixels.
        View qrView = LayoutInflater.from(getContext()).inflate(R.layout.view_share_qrcode, null);
        TextView name = (TextView) qrView.findViewById(R.id.tvComicName);
        name.setText(getContext().getString(R.string.read_screen_shot_dialog_share_name, comicName));
        int width = DensityUtils.dpToPx(360);
        int height = DensityUtils.dpToPx(130);
        qrView.measure(View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY));
        qrView.layout(0, 0, width, height);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        qrView.draw(canvas);

        return bitmap;
    }

    @OnClick({R.id.imgWeibo, R.id.imgQq, R.id.imgQqz, R.id.imgQuan, R.id.imgWeixin})
    public void onClick(final View view) {
        // The dialog is dismissed right after the fetch starts, so the callback can run after it
        // is gone; the checks below cover that.
        ComicUtils.fetchBitmap("file://" + imageSource, ScreenNotchHelper.getInstance().getScreenHeight(), ScreenNotchHelper.getInstance().getScreenWidth(), new ComicUtils.BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                if (activity == null || activity.isFinishing() || shareView == null || bitmap == null)
                    return;
                // Drawing into a fresh bitmap means mergeWithQrCode recycles this copy rather than
                // the bitmap handed over by fetchBitmap.
                Bitmap oriBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(oriBitmap);
                canvas.drawBitmap(bitmap, 0, 0, null);
                saveAndShare(oriBitmap, view.getId());
            }
        }, true);
        dismiss();
    }

    private void reportScreenshotShow() {
        ReportHelper.getInstance().reportShow(ReportParams.create().setTname(Tname.read_page_screenshot_statistics)
                .setPageName(pageName)
                .setComicId(comicId)
                .setReferPage(referPage)
                .build());
    }

    /**
     * Tears the dialog down for good. It dismisses it, unbinds the views once, detaches the share
     * listener from both the ShareView and the CanShare instance, and cancels and drops the
     * handler. A second call skips the unbind.
     */
    public void release() {
        dismiss();
        if (null != unbinder) {
            unbinder.unbind();
            unbinder = null;
        }
        if (shareView != null) {
            shareView.setShareListener(null);
            CanShare.getInstance().setShareListener(null);
        }
        if (null != handler) {
            handler.removeCallbacks(this);
            handler = null;
        }
    }

    @Override
    public void run() {
        // Auto-dismiss target posted by show; it does nothing if the dialog is already closed or
        // the activity is finishing.
        if (isShowing() && activity != null && !activity.isFinishing()) {
            dismiss();
        }
    }

    public ReadScreenShotShareDialog setReferPage(String referPage) {
        this.referPage = referPage;
        return this;
    }

    public ReadScreenShotShareDialog setComicId(String comicId) {
        this.comicId = comicId;
        return this;
    }

    public ReadScreenShotShareDialog setComicName(String comicName) {
        this.comicName = comicName;
        return this;
    }

    @Override
    public boolean shouldShowOnCreate() {
        // The dialog is shown through showScreenshot instead.
        return false;
    }

    @Override
    public int getDialogContentViewWidth() {
        // The width is derived from the screen height, not the width: a 1920-pixel height at
        // density 3 gives 1920 - 132 = 1788.
        return ScreenNotchHelper.getInstance().getScreenHeight() - DensityUtils.dpToPx(44);
    }

    @Override
    public int getGravity() {
        return Gravity.TOP;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public void show() {
        super.show();
        reportScreenshotShow();
        if (handler != null) {
            handler.removeCallbacks(this);
            handler.postDelayed(this, 6000);
        }
    }

    /**
     * Maps a share platform code to the name sent to the server. Codes 0 and 1 give "qq", 2 and 3
     * give "weixin", 4 gives "sina", and any other code, for example 7, falls back to "qq".
     */
    private String getPlatformName(int position) {
        String platformStr = "qq";
        switch (position) {
            case 0:
            case 1:
                platformStr = "qq";
                break;
            case 2:
            case 3:
                platformStr = "weixin";
                break;
            case 4:
                platformStr = "sina";
                break;
        }
        return platformStr;
    }
}
