/*
 * Bottom sheet that lets a quick-read user share a comic link to QQ, QQ Zone, WeChat, Moments or
 * Weibo, copy the link, or open gifting. The constructor starts an asynchronous cover download.
 * Only the download's success callback creates shareContent with the title, text, cover bitmap and
 * a link carrying the comic ID, a random flag and the chosen chapter; until then every share
 * button does nothing and copying reports failure. The two chapter radio buttons rewrite the link
 * and shareChapterId, which later decides whether reports describe a chapter or the whole comic.
 * Share outcomes come back through the listener on shareView, and release clears the listeners and
 * cancels tagged requests.
 */
package com.welbeno.welsara.icartoon.ui.read.dialog;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.candialog.manager.DialogManagerInterface;
import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canshare.CanShare;
import com.canyinghao.canshare.listener.CanShareListener;
import com.canyinghao.canshare.model.OauthInfo;
import com.canyinghao.canshare.model.ShareContent;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.task.TaskUpManager;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.welsara.business.analytics.api.report.SensorsAnalyticsAPI;
import com.cytatro.dialog.BaseBottomDialog;
import com.cytatro.utils.ActivityUtils;

import com.cytatro.utils.DensityUtils;

import java.util.Random;

import welsara.trace_event.bean.ComicShareEvent;

import app.api.ApiUrls;

/**
 * 快速阅读分享弹框
 */
public class QuickReadShareBottomDialog extends BaseBottomDialog implements DialogManagerInterface{

    /**
     * Cover target size: 105 by 140 dp converted to pixels for the device density.
     */
    private int imageWidth = DensityUtils.dp2px(105.0F);
    private int imageHeight = DensityUtils.dp2px(140.0F);
    /**
     * Null until the cover loads; every share path checks it before use.
     */
    private ShareContent shareContent;

    private ShareView shareView; // 分享
    private ComicBean comicBean;
    private GiftClickListener giftListener;

    /**
     * chapterId is the chapter the dialog was opened with; shareChapterId is the chapter the
     * current link points at, and it is null when the first-chapter option is chosen.
     */
    private String chapterId;
    private String shareChapterId;

    @Override
    protected int getContentLayoutId() {
        return R.layout.ism_dialog_quick_read_share;
    }

    @Override
    protected int getPeekHeight() {
        return 0;
    }

    /**
     * shareView must exist before setupShareListener runs, because that method dereferences it.
     * loadShareImage reads comicBean, so comicBean must be assigned first and must be non-null.
     */
    public QuickReadShareBottomDialog(@NonNull Context context , @NonNull ComicBean myComicBean, String chapterId,GiftClickListener giftListener) {
        super(context);
        this.shareView = new ShareView(getContext());
        this.comicBean = myComicBean;
        this.giftListener = giftListener;
        this.chapterId = chapterId;
        this.shareChapterId = chapterId;
        loadShareImage();
        setupShareListener();
    }

    /**
     * Sends one share event to three reporters. When shareChapterId is set, the content type
     * becomes chapter and the Sensors report uses the chapter ID as its item ID; otherwise it uses
     * the comic ID with type comic. The other two reports always pass the comic ID. For example,
     * shareChapterId "88" sends "88" with ident chapter to Sensors, while ReportHelper still gets
     * comic_id.
     */
    private void reportShare(String shareChannel) {
        ComicBean data = comicBean;
        if (data == null) {
            return;
        }
        String comicId = data.comic_id;
        String contentType = "漫画";
        String ident = "comic";
        if (!TextUtils.isEmpty(shareChapterId)) {
            comicId = shareChapterId;
            contentType = "章节";
            ident = "chapter";
        }

        ReportHelper.getInstance().report(ReportParams.
                create().setTname(Tname.app_share).setShareType("链接分享")
                .setPageName("QuickRead")
                .setComicId(comicBean.comic_id)
                .putExtra("content_type", contentType)
                .putExtra("share_channel", shareChannel).build());

        SensorsAnalyticsAPI.getInstance().report(comicId, ident, "", null, "share", "1", "1", null);

        ComicShareEvent.create().withComicId(comicBean.comic_id)
                .withComicName(comicBean.comic_name)
                .withContentType(contentType)
                .withChapterId(shareChapterId)
                .withShareChannel(shareChannel)
                .withShareType("链接分享")
                .withScreenName("QuickRead")
                .submitEmpty();
    }

    /**
     * Appends two random digits to the user ID: nextInt(99) yields 0 to 98 and %02d pads to two
     * digits, so uid "12345" with 7 gives "1234507".
     */
    private String generateShareFlag() {
        int random = new Random().nextInt(99);
        return String.format("%s%02d", UserManager.getInstance().getUid(), random);
    }

    private void loadShareImage() {
        ComicBean selectComicBean = comicBean;
        // The cover URL is resolved with the comic's A/B cover info, and the same URL is kept as
        // imageUrl in the share content.
        String coverUrl = ComicCoverHelper.getCoverUrlWithInfo(selectComicBean.comic_id, selectComicBean.getComicCoverABInfoBean());
        ImageLoader.getInstance().loadBitmap(coverUrl
                , imageWidth
                , imageHeight,
                new ImageLoader.ResultCallback<Bitmap>() {
                    @Override
                    public void onSuccess(Uri uri, Bitmap bitmap) {
                        // Returns early when release has already cleared shareView, since this
                        // callback can arrive after the dialog is torn down.
                        if (shareView == null) {
                            return;
                        }
                        ensureShareContent();
                        // Without a description, the share text falls back to a formatted string
                        // containing the comic name; the title is the comic name in both cases.
                        if (TextUtils.isEmpty(comicBean.comic_desc)) {
                            shareContent.title = comicBean.comic_name;
                            shareContent.content = shareView.getResources().getString(R.string.msg_share_read_content, comicBean.comic_name);
                        } else {
                            shareContent.title = comicBean.comic_name;
                            shareContent.content = comicBean.comic_desc;
                        }
                        // The first link points at the chapter the dialog was opened with, so
                        // shareChapterId is reset to match it.
                        shareContent.URL = String.format("https://m.reader.example/share/?cid=%s&flag=%s&chapterId=%s", comicBean.comic_id, generateShareFlag(),chapterId);
                        shareChapterId = chapterId;
                        shareContent.mShareImageBitmap = bitmap;
                        shareContent.imageUrl = coverUrl;
                        shareView.setShareContent(shareContent);
                    }

                    // On failure shareContent stays null, which leaves the share buttons inert and
                    // makes copy show its failure toast.
                    @Override
                    public void onFailure(Uri uri, Throwable e) {

                    }
                });
    }

    /**
     * Posts a completed share to the server. User identity fields are added only when a user
     * object exists, and getPlatformName turns the platform code into a name. The request is
     * tagged with toString() so that release can cancel it by the same tag.
     */
    private void reportShareToServer(int platformInt) {
        if (comicBean == null) {
            return;
        }
        CanOkHttp okHttp = CanOkHttp.getInstance();
        //分享任务
        TaskUpManager.getInstance().fetchTaskForComic(comicBean.comic_id, 9, -1);
        UserBean userBean = UserManager.getInstance().getUser();
        if (userBean != null) {
            okHttp.add("type", userBean.type);
            okHttp.add("openid", userBean.openid);
            okHttp.add("deviceid", ChannelUtils.getDeviceId());
            okHttp.add("myuid", UserManager.getInstance().getUid());
        }
        okHttp.add("platform", getPlatformName(platformInt));
        okHttp.add("action", "share");
        okHttp.add("comicid", comicBean.comic_id);
        okHttp.setTag(toString()).url(ApiUrls.buildSecureUrl("api/v1/comics/share")).setCacheType(0).post().setCallBack(new CanSimpleCallBack() {

        });
    }

    private void ensureShareContent() {
        if (shareContent == null) {
            shareContent = new ShareContent();
        }
    }

    /**
     * Copies the current link, which reflects the last chapter choice. A missing shareContent, an
     * empty URL and a missing clipboard service all show the same failure toast.
     */
    private void copyShareLink() {
        if (shareContent == null || TextUtils.isEmpty(shareContent.URL)) {
            ToastHelper.getInstance().showToastText("Woops！复制链接失败");
            return;
        }

        ClipboardManager cm = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            shareView.copyLink();
            cm.setText(shareContent.URL);
            ToastHelper.getInstance().showToast(R.string.share_copy_success);
        } else {
            ToastHelper.getInstance().showToastText("Woops！复制链接失败");

        }
    }

    /**
     * The host screen must forward its onActivityResult here so the share view can handle platform
     * results; after release this does nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareView currentShareView = this.shareView;
        if (currentShareView != null) {
            currentShareView.onActivityResultHandled(requestCode, resultCode, data);
        }
    }

    /**
     * Drops both share listeners, the view and the comic, then cancels requests tagged with this
     * dialog's toString(). Later callbacks then find shareView null and skip reporting.
     */
    public void release() {
        if (shareView != null) {
            CanShare.getInstance().setShareListener(null);
            shareView.setShareListener(null);
            shareView = null;
        }
        giftListener = null;
        comicBean = null;
        CanCallManager.cancelCallByTag(QuickReadShareBottomDialog.this.toString());
    }

    @OnClick({R.id.btn_qq, R.id.btn_qq_zone, R.id.btn_wchat, R.id.btn_wchat_circle, R.id.btn_sina, R.id.btn_copy_link, R.id.btn_gift, R.id.rbCurrentChapter, R.id.rbFirstChapter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_qq://分享QQ
                // Each share button dismisses the sheet first and then shares only if the cover
                // has loaded.
                dismiss();
                if (shareView != null && shareContent != null) {
                    shareView.shareToQQ();
                }
                break;
            case R.id.btn_qq_zone://分享QQ空间
                dismiss();
                if (shareView != null && shareContent != null) {
                    shareView.shareToQZone();
                }
                break;
            case R.id.btn_wchat://分享微信
                dismiss();
                if (shareView != null && shareContent != null) {
                    shareView.shareToWeixin();
                }
                break;
            case R.id.btn_wchat_circle://分享微信朋友圈
                dismiss();
                if (shareView != null && shareContent != null) {
                    // Moments uses the share text as its title. This overwrites
                    // shareContent.title, so later shares from the same dialog carry that text as
                    // their title too.
                    shareContent.title = shareContent.content;
                    shareView.shareToWeixinCircle();
                }
                break;
            case R.id.btn_sina://分享新浪微博
                dismiss();
                if (shareView != null && shareContent != null) {
                    shareView.shareToSina();
                }
                break;
            case R.id.btn_copy_link:
                dismiss();
                // copyShareLink shows its own toast for both success and failure.
                copyShareLink();
                break;
            case R.id.btn_gift:
                dismiss();
                if (giftListener != null) {
                    giftListener.onGiftClick(comicBean);
                }
                break;
            case R.id.rbCurrentChapter:
                // Choosing the current chapter rebuilds the link with a fresh random flag. If the
                // cover never loaded, there is no content to update and the click is ignored.
                ShareContent shareContent = this.shareContent;
                if (shareContent == null) {
                    return;
                }
                shareChapterId = chapterId;
                shareContent.URL = String.format("https://m.reader.example/share/?cid=%s&flag=%s&chapterId=%s", comicBean.comic_id, generateShareFlag(),chapterId);
                break;
            case R.id.rbFirstChapter:
                ShareContent shareContent2 = this.shareContent;
                if (shareContent2 == null) {
                    return;
                }
                // Clearing shareChapterId makes later reports use the comic ID, and String.format
                // writes the null chapter as the text "null" in the link. The case then falls
                // through to default, which only breaks.
                shareChapterId = null;
                shareContent2.URL = String.format("https://m.reader.example/share/?cid=%s&flag=%s&chapterId=%s", comicBean.comic_id, generateShareFlag(),null);
            default:
                break;
        }
    }

    public void pauseShareView() {
        if (shareView != null) {
            shareView.onPause();
        }
    }

    public void resumeShareView() {
        if (shareView != null) {
            shareView.onResume();
        }
    }

    /**
     * Maps platform codes to the server's names: 0 and 1 give qq, 2 and 3 give weixin, 4 gives
     * sina, and any other code falls back to qq.
     */
    private String getPlatformName(int platform) {
        String ident;
        switch (platform) {
            case 0:
            case 1:
                ident = "qq";
                break;
            case 2:
            case 3:
                ident = "weixin";
                break;
            case 4:
                ident = "sina";
                break;
            default:
                ident = "qq";
        }
        return ident;
    }

    /**
     * Maps the same codes to display channel names for analytics; unknown codes give an empty
     * string rather than a default.
     */
    public static String getShareChannelName(int platform) {
        String shareChannel;
        switch (platform) {
            case 0:
                shareChannel = "QQ";
                break;
            case 1:
                shareChannel = "QQ空间";
                break;
            case 2:
                shareChannel = "微信";
                break;
            case 3:
                shareChannel = "朋友圈";
                break;
            case 4:
                shareChannel = "新浪";
                break;
            default:
                shareChannel = "";
        }
        return shareChannel;
    }

    /**
     * Each callback closes the waiting dialog only while shareView is still set. After release,
     * onError and onComplete do nothing at all, while onNoInstall and onCancel still show their
     * toast.
     */
    private void setupShareListener() {
        shareView.setShareListener(new CanShareListener() {

            @Override
            public void onError() {
                if (shareView != null) {
                    shareView.dismissWaitingDialog();
                    ToastHelper.getInstance().showToast(R.string.share_failed);
                }
            }

            @Override
            public void onComplete(int platformInt, OauthInfo oauthInfo) {
                if (shareView != null) {
                    shareView.dismissWaitingDialog();
                    // The server report runs before analytics and the success toast; both use the
                    // platform code delivered by the share SDK.
                    reportShareToServer(platformInt);
                    reportShare(getShareChannelName(platformInt));
                    ToastHelper.getInstance().showToast(R.string.share_success);
                }
            }

            @Override
            public void onNoInstall(int platform, String platformTxt) {
                // The superclass handler runs first, then the platform text from the SDK is shown
                // as the toast.
                super.onNoInstall(platform, platformTxt);
                if (shareView != null) {
                    shareView.dismissWaitingDialog();
                }
                ToastHelper.getInstance().showToastText(platformTxt);
            }

            @Override
            public void onCancel() {
                if (shareView != null) {
                    shareView.dismissWaitingDialog();
                }
                ToastHelper.getInstance().showToast(R.string.share_cancel);
            }
        });
    }

    @Override
    public Activity getActivity() {
        return ActivityUtils.getActivity(getContext());
    }

    @Override
    public String getDialogTag() {
        return null;
    }

    @Override
    public void showManager() {
        // Display is handed to DialogHelper rather than calling show directly.
        DialogHelper.show(this);
    }

    /**
     * Callback for the gift button; it receives the dialog's current comic, which is null after
     * release.
     */
    public interface GiftClickListener {
        void onGiftClick(ComicBean comicBean);
    }

}
