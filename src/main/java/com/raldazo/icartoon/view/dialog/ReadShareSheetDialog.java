/*
 * Builds a full-screen share sheet that sits over the reading screen. The constructor inflates the
 * layout, binds the views, wires the ShareView result listener and closes the sheet on taps on the
 * root. show() takes a snapshot of the reader's root view through its drawing cache and sets it as
 * the header image's placeholder, which BlurringView draws blurred; dismissal puts back a white
 * placeholder and frees the cache. Each share button loads the cover bitmap, builds a ShareContent
 * with a per-user link and hands it to one channel, and a completed share is reported to the
 * server. The save button copies the current page image into the save directory, downloading it
 * first when there is no local file.
 */
package com.raldazo.icartoon.view.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canshare.listener.CanShareListener;
import com.canyinghao.canshare.model.OauthInfo;
import com.canyinghao.canshare.model.ShareContent;
import com.welbeno.welsara.R;
import com.welbeno.welsara.task.TaskManager;
import com.welbeno.welsara.utils.comic_cover.ComicCoverUtils;
import com.log.util.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.raldazo.icartoon.App;
import com.raldazo.icartoon.api.ApiUrls;
import com.raldazo.icartoon.helper.PhoneHelper;
import com.raldazo.icartoon.model.ReadBean;
import com.raldazo.icartoon.model.UserBean;
import com.raldazo.icartoon.ui.read.ReadActivity;
import com.raldazo.icartoon.utils.AppUtils;
import com.raldazo.icartoon.view.other.BlurringView;
import com.raldazo.icartoon.view.other.ShareView;

import java.io.File;
import java.util.Locale;
import java.util.Random;

/**
 * Marked deprecated. Platform results that return through the activity reach ShareView only
 * through forwardActivityResult.
 */
@Deprecated      // 废弃
public class ReadShareSheetDialog extends AppCompatDialog {

    @BindView(R.id.shareView)
    ShareView shareView;
    @BindView(R.id.btn_save_pic)
    View btnSavePic;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    /**
     * Holds the reader snapshot as its placeholder; mBlurringView draws it blurred.
     */
    @BindView(R.id.sdv_header_bg)
    SimpleDraweeView mSdvHeaderBg;
    @BindView(R.id.blurring_view)
    BlurringView mBlurringView;
    @BindView(R.id.btn_desktop_hint)
    LinearLayout btnDesktopHint;
    /**
     * Cast from the constructor's context and used for resources, starting activities, reading the
     * current page and the dismissal callback.
     */
    private ReadActivity readActivity;
    private String title, comicId, chapterId;
    private String extraText;

    private View contentView;

    public ReadShareSheetDialog(Context context, String comicId, String chapterId, String title, String extraText) {
        super(context, R.style.dynamic);
        // The context must be a ReadActivity, or this cast throws.
        this.readActivity = (ReadActivity) context;
        this.comicId = comicId;
        this.chapterId = chapterId;
        this.title = title;
        this.extraText = extraText;
        // Inflated with no parent; the window sizing in onCreate gives the sheet its full-screen
        // size.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_read_share, null);
        setContentView(contentView);
        // Binding must follow setContentView and come before the listener setup below, which uses
        // the bound fields.
        ButterKnife.bind(this, contentView);


        // Links the blur overlay to the header image, so later invalidate() calls redraw it from
        // the current placeholder.
        mBlurringView.setBlurredView(mSdvHeaderBg);

        shareView.setShareListener(new CanShareListener() {
            @Override
            public void onComplete(int platform, OauthInfo info) {
                PhoneHelper.getInstance().showToast(R.string.share_success);
                // Only completed shares are reported; errors and cancels just show a toast.
                reportShare(platform);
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
            public void onNoInstall(int i, String s) {
                // When the target app is not installed, the library's message is shown as it is.
                PhoneHelper.getInstance().showMessage(s);
            }

            @Override
            public void onWeiXinLogin(String state) {
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Skips the cleanup when the reader is already finishing.
                if (readActivity == null || readActivity.isFinishing()) {
                    return;
                }
                readActivity.onShareDialogDismiss();
                if (readActivity != null) {
                    // Frees the snapshot bitmap taken in show(); the white placeholder below
                    // replaces the drawable that wrapped it.
                    readActivity.getReadRootView().destroyDrawingCache();
                }
                if (mSdvHeaderBg != null && mBlurringView != null) {
                    mSdvHeaderBg.getHierarchy().setPlaceholderImage(R.color.colorWhite);
                    mBlurringView.invalidate();
                }
            }
        });

        // The root fills the window, so a tap that no child consumes closes the sheet.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    public void hideButtons() {
        // GONE removes the save button's space, while INVISIBLE keeps the hint's space in the
        // layout.
        btnSavePic.setVisibility(View.GONE);
        btnDesktopHint.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            // Stretches the dialog over the whole screen with a transparent background, so the
            // blurred snapshot forms the backdrop.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(R.drawable.transparent_bg);

        }
    }

    @Override
    public void show() {
        // The snapshot is taken before super.show(), so the blur is ready when the window first
        // draws.
        if (readActivity != null) {
            View view = readActivity.getReadRootView();
            // With the cache enabled, getDrawingCache returns the reader's rendered bitmap, which
            // is released again on dismiss.
            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = view.getDrawingCache();
            mSdvHeaderBg.getHierarchy().setPlaceholderImage(new BitmapDrawable(bitmap));
            mBlurringView.invalidate();
        } else {
            mSdvHeaderBg.getHierarchy().setPlaceholderImage(R.color.colorWhite);
            mBlurringView.invalidate();
        }
        super.show();
    }

    /**
     * Shared by seven buttons. The cover loads asynchronously, and the channel is picked from the
     * clicked view's id inside the callback.
     */
    @OnClick({R.id.btn_sina, R.id.btn_qq, R.id.btn_qq_zone, R.id.btn_wchat, R.id.btn_wchat_circle, R.id.btn_browser,
            R.id.btn_copy})
    public void clickShare(final View view) {

        // The cover is requested at 105 by 140 dp, converted to pixels for the device.
        int iconWidth = PhoneHelper.getInstance().dp2px(105.0F);
        int iconHeight = PhoneHelper.getInstance().dp2px(140.0F);

        AppUtils.loadBitmap(ComicCoverUtils.getCoverUrl(comicId, chapterId), iconWidth, iconHeight, new AppUtils.BitmapCallback() {
            @Override
            public void onResult(Bitmap bitmap) {
                // The callback can arrive after the reader has closed; nothing is shared then.
                if (readActivity == null || readActivity.isFinishing()) {
                    return;
                }
                ShareContent content = new ShareContent();
                content.title = title;
                content.mShareImageBitmap = bitmap;
                content.content = readActivity.getResources().getString(R.string.msg_share_read_content, title);

                // nextInt(99) gives 0 to 98, and %02d pads it to two digits, so user id 123 with 7
                // gives the flag 12307.
                int num = new Random().nextInt(99);

                String flag = String.format("%s%02d", AppUtils.getUserId(App.getInstance().getUserBean()), num);

                // The link carries the comic id, the flag and the chapter id. It is stored as the
                // URL and also appended to the text body.
                String shareUrl = String.format("https://m.comicshare.example/share/?cid=%s&flag=%s&chapterId=%s", comicId, flag, chapterId);
                content.URL = shareUrl;
                content.content = content.content + shareUrl;

                // Both the loaded bitmap and the cover address are handed to the share content.
                content.imageUrl = ComicCoverUtils.getCoverUrl(comicId, chapterId);
                shareView.setShareContent(content);

                int id = view.getId();

                if (id == R.id.btn_sina) {// 新浪微博分享
                    shareView.shareSina();

                } else if (id == R.id.btn_qq) {// qq分享
                    shareView.shareQQ();

                } else if (id == R.id.btn_qq_zone) {// qq空间分享
                    shareView.shareQZone();

                } else if (id == R.id.btn_wchat) {// 微信好友分享
                    shareView.shareWeChat();

                } else if (id == R.id.btn_wchat_circle) {// 微信朋友圈分享
                    // Moments get the share text without the link as their title.
                    content.title = readActivity.getResources().getString(R.string.msg_share_read_content, title);
                    shareView.shareWeChatCircle();

                } else if (id == R.id.btn_browser) {// 在浏览器中打开
                    Uri uri_newzq = Uri.parse(content.URL);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri_newzq);
                    readActivity.startActivity(intent);

                } else if (id == R.id.btn_copy) {// 复制链接
                    if (!TextUtils.isEmpty(content.URL)) {
                        // The android.content ClipboardManager's setText puts plain text on the
                        // clipboard.
                        ClipboardManager cm = (ClipboardManager) readActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(content.URL);
                        PhoneHelper.getInstance().showToast(R.string.share_copy_success);
                    }
                }


            }
        }, true);

        // Closes the sheet as soon as the cover load starts; the share itself runs later, from the
        // callback.
        dismiss();

    }

    @OnClick(R.id.btn_save_pic)
    public void clickSavePic(View view) {
        // The page the reader is showing now. Its local path is used first, and otherwise its url
        // is downloaded.
        final ReadBean readBean = readActivity.getCurrentReadBean();
        if (readBean == null) {
            PhoneHelper.getInstance().showToast(R.string.fail_save);
        } else {
            Logger.e("readBean  is not null");
            // Three routes lead to savePicture: an existing local file, a download because the
            // path names a missing file, or a download because there is no path.
            if (!TextUtils.isEmpty(readBean.path)) {
                File file = new File(readBean.path);
                if (!file.exists()) {
                    AppUtils.downloadFile(readBean.url, new AppUtils.FileCallback() {
                        @Override
                        public void onResult(File file) {
                            savePicture(readBean, file);
                        }
                    });
                } else {
                    savePicture(readBean, file);
                }
            } else {
                AppUtils.downloadFile(readBean.url, new AppUtils.FileCallback() {
                    @Override
                    public void onResult(File file) {
                        savePicture(readBean, file);
                    }
                });
            }

        }

        // Dismisses at once; downloads finish later and report their result through savePicture's
        // toasts.
        dismiss();

    }


    private void savePicture(ReadBean readBean, File file) {
        // A null file, or one that does not exist, ends in the failure toast.
        if (file != null && file.exists()) {
            savePictureWithName(readBean, file);
        } else {
            PhoneHelper.getInstance().showToast(R.string.fail_save);
            Logger.e("pic no exist");
        }
    }

    private void savePictureWithName(ReadBean readBean, File file) {
        String comicNumberPagesFormat = "";
        boolean isSuccess = false;
        try {
            if (readBean != null) {
                String s = readActivity.getResources().getString(R.string.comic_number_pages_format);
                // The file name is built from the title, the chapter name and a 1-based page
                // number, so pageIndex 0 becomes page 1; Locale.CHINA fixes the number formatting.
                comicNumberPagesFormat = String.format(Locale.CHINA, s, title, readBean.chapter_name, String.valueOf(readBean.pageIndex + 1));
            } else {
                comicNumberPagesFormat = title + readActivity.getString(R.string.comic_last_pages_format);
            }
            String path = AppUtils.getSaveDir();
            if (!TextUtils.isEmpty(path)) {
                File cFile = new File(path);
                boolean mkdirs;
                if (!cFile.exists()) {
                    mkdirs = cFile.mkdirs();
                    Logger.e("mkdirs" + mkdirs);
                }

                // The name is appended to the directory with no separator added here.
                String str = path + comicNumberPagesFormat;
                isSuccess = false;
                if (file != null) {
                    isSuccess = AppUtils.copyFile(readActivity, file, str);
                }
                Logger.e("isSuccess" + isSuccess);
            } else {
                // isSuccess stays false here, so the failure toast below also appears.
                PhoneHelper.getInstance().showToast(R.string.fail_save_no_ext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isSuccess) {
            // The success message includes the generated file name.
            PhoneHelper.getInstance().showMessage(readActivity.getResources().getString(R.string.success_save, comicNumberPagesFormat));
        } else {
            PhoneHelper.getInstance().showToast(R.string.fail_save);
        }

    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results of the share flows started by ShareView on to it.
        shareView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends share statistics for this comic; the user fields and the task report are added only
     * when a user bean exists.
     */
    private void reportShare(int platform) {

        CanOkHttp canOkHttp = CanOkHttp.getInstance();

        UserBean userBean = App.getInstance().getUserBean();
        if (userBean != null) {
            TaskManager.getInstance().reportTask(comicId, 9, -1);
            canOkHttp.add("type", userBean.type).add("openid", userBean.openid)
                    .add("deviceid", AppUtils.getDeviceId()).add("myuid", AppUtils.getUserId(userBean));
        }
        // Platform codes 2 and 3 map to weixin and 4 maps to sina; 0, 1 and any other code fall
        // back to qq.
        String vendor = "qq";
        switch (platform) {
            case 3:
            case 2:
                vendor = "weixin";
                break;
            case 4:
                vendor = "sina";
                break;
            case 0:
            case 1:
                vendor = "qq";
                break;

        }
        canOkHttp.add("platform", vendor);
        // Posted to the add-share endpoint with cache type 0. Both callbacks only check the
        // activity and do nothing with the result.
        canOkHttp.add("action", "share")
                .add("comicid", comicId)
                .url(ApiUrls.getUrl(ApiUrls.UrlKey.smh_add_share)).setCacheType(0).post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object response) {
                        if (readActivity == null || readActivity.isFinishing()) {
                            return;
                        }
                    }

                    @Override
                    public void onFailure(int error, int errorType, String msg) {
                        super.onFailure(error, errorType, msg);
                        if (readActivity == null || readActivity.isFinishing()) {
                            return;
                        }
                    }
                });
    }


}
