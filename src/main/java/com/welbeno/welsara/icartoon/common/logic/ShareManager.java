/*
 * Runs one share session: it builds share content for a ShareView, shows a bottom sheet of share
 * targets, and reports what happened after the user shares. Callers first prepare content with
 * shareComic, shareWithConfig or shareBookSpirit, which often fill a shared ShareContent only
 * after a bitmap loads. Then showShareSheet binds listeners to the view and opens the sheet. A tap
 * on the sheet stores selectedItem, and the listener callbacks later read it to report the
 * channel, the platform and the result. The comic and chapter ids, contentReady and the cached
 * items persist between calls until reset clears the session state.
 */
package com.welbeno.welsara.icartoon.common.logic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canshare.CanShare;
import com.canyinghao.canshare.listener.CanShareListener;
import com.canyinghao.canshare.model.OauthInfo;
import com.canyinghao.canshare.model.ShareContent;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.abtest.ABTestManager;
import com.welbeno.welsara.bookspirit.bean.BookSpiritDetails;
import com.welbeno.welsara.eggs.EggManager;
import com.welbeno.welsara.horn.HornPresenter;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.share.ShareBottomSheet;
import com.welbeno.welsara.share.ShareListener2;
import com.welbeno.welsara.share.ShareListenerAdapter;
import com.welbeno.welsara.share.bean.ShareComicParams;
import com.welbeno.welsara.share.bean.ShareItemBean;
import com.welbeno.welsara.task.TaskUpManager;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.welsara.business.analytics.api.report.SensorsAnalyticsAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.utils.Md5Utils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.api.ApiUrls;
import app.api.AppConstants;
import com.cytatro.utils.DensityUtils;
import welsara.trace_event.bean.ComicShareEvent;

/**
 * 分享管理类
 */
public class ShareManager {

    /**
     * Created lazily by ensureShareContent and filled by the share* methods before it is handed to
     * the view; reset sets it back to null.
     */
    private ShareContent shareContent;
    /**
     * Set by shareComic and bindShareView; the comic image callback drops its result when reset
     * has cleared this in the meantime.
     */
    private ShareView shareView;
    /**
     * Receives item clicks and results: status 0 on success, 1 on error, 2 on cancel and 3 when
     * the target is not installed, as passed by the listeners below.
     */
    private ShareListenerAdapter shareCallback;

    /**
     * Kept and reused while showShareSheet is called with the same context; dismissBottomSheet
     * sets it to null so the next show builds a new sheet.
     */
    private ShareBottomSheet bottomSheet;
    /**
     * Assigned only in shareComic, so every helper that reads it checks for null first.
     */
    private ShareComicParams shareParams;
    /**
     * Cleared at each showShareSheet and set when a sheet item is tapped; the channel, platform
     * and item name reported later all come from it.
     */
    private ShareItemBean selectedItem;

    /**
     * Kept so bindShareView can tell whether the view still holds this manager's listener.
     */
    private CanShareListener shareListener;
    /**
     * Built once by getDefaultShareItems and shared by every sheet; addOptionalItems copies it
     * before adding items.
     */
    private List<ShareItemBean> shareItems;
    /**
     * 分享的漫画、章节id
     */
    private String comicId;
    private String chapterId;
    /**
     * Cached so the click handler can spot the horn item by identity and clear its red tip.
     */
    private ShareItemBean hornItem;
    /**
     * 分享内容是否已经准备好
     */
    private boolean contentReady = false;

    /**
     * False when shareComic was never called, so the other share paths skip channel reporting.
     */
    private boolean needReportShare() {
        return shareParams != null && shareParams.isNeedReportShare();
    }

    /**
     * 上报分享渠道
     *
     * @param shareChannel
     */
    private void reportShareChannel(String shareChannel) {
        // Without comic share params nothing is reported, including the H5 branch below.
        if (!needReportShare()) {
            return;
        }
        // The branch is chosen by the comic id in the params, but the ids reported come from the
        // comicId and chapterId fields, which shareComic sets and the listeners clear.
        if (!TextUtils.isEmpty(shareParams.getComicId())) {
            //分享漫画
            String contentType;
            String keyName = "comic";
            // 上报目标值
            String reportId = comicId;
            // A chapter id wins over the comic id: with chapterId "12" the report uses the chapter
            // type, keyName "chapter" and reportId "12".
            if (!TextUtils.isEmpty(chapterId)) {
                contentType = "章节";
                keyName = "chapter";
                reportId = chapterId;
            } else {
                contentType = "漫画";
            }
            //漫画或者章节分享
            ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                    .setTnameInfo(getReportTname())
                    .setShareType("链接分享")
                    .setScreenName(getScreenNameOrLastUrl())
                    .setCid(comicId)
                    .setChapterId(chapterId)
                    .setComicName(shareParams.getComicName())
                    .putParam("content_type", contentType)
                    .putParam("share_channel", shareChannel);
            // One share is sent to three reporters: the generic event, the Sensors report keyed by
            // the id, and the ComicShareEvent below.
            ReportHelper.getInstance().reportEvent(builder.toJsonObject());
            SensorsAnalyticsAPI.getInstance().report(reportId, keyName, "", null, "share", "1", "1", null);
            // 分享事件上报
            ComicShareEvent.create().withComicId(comicId).withShareType(contentType)//
                    .withShareChannel(shareChannel).withChapterId(chapterId)//
                    .withContentType("链接分享").withScreenName(getScreenNameOrLastUrl())//
                    .submitEmpty();
        } else {
            //分享H5页面
            ReportHelper.getInstance().reportEvent(ReportParams.obtainBuilder()
                    .setTnameInfo(getReportTname())
                    .setShareType("链接分享")
                    .setScreenName(getScreenNameOrLastUrl())
                    .putParam("content_type", "H5")
                    .putParam("share_channel", shareChannel).toJsonObject());
        }

    }

    /**
     * Works on a fresh list each time so the cached defaults are never changed. For example, with
     * both the poster and horn flags on, the sheet gets the poster first, then the six defaults,
     * then the horn, for eight items.
     */
    private void addOptionalItems() {
        List<ShareItemBean> newItems = new ArrayList<>();
        newItems.addAll(getDefaultShareItems());
        if (shareParams != null) {
            // Only turns on chapter selection in the sheet; it adds no item.
            if (shareParams.isVisibleShareChapter()) {
                bottomSheet.enableChapterSelect();
            }
            if (shareParams.isVisibleSharePic()) {
                newItems.add(0, createPosterItem());
            }
            if (shareParams.isVisibleHorn()) {
                newItems.add(getHornItem());
            }
        }
        bottomSheet.setItems(newItems);
    }

    /**
     * Returns a new item on each call, with the poster icon and label and the code 7.
     */
    private ShareItemBean createPosterItem() {
        return new ShareItemBean(R.mipmap.icon_share_comic_poster_pic, R.string.share_poster_pic, 7);
    }

    /**
     * Must run before the sheet is shown, because the listeners it installs read selectedItem and
     * the comic ids when the share finishes.
     */
    private void bindShareView(final ShareView shareView, final ShareListenerAdapter shareListenerAdapter) {
        this.shareView = shareView;
        this.shareCallback = shareListenerAdapter;
        if (this.shareView == null) {
            return;
        }
        // This back listener handles success only when the view has counted at least one success
        // callback. It reports the channel every time and always passes that count on to the
        // caller.
        this.shareView.setShareBackOnRestartListener(new ShareView.OnShareBackListener() {
            @Override
            public void onComplete(int share_channel_type) {
                shareView.dismissWaitingDialog();
                reportShareChannel(getShareChannel());
                if (shareView.getShareSuccessCallbackCount() > 0) {
                    ToastHelper.getInstance().showToast(R.string.share_success);
                    recordShareCoverEgg();
                    reportComicShare();
                    // The ids are cleared only after reportComicShare has read comicId, because
                    // that method skips its request once the id is empty.
                    comicId = "";
                    chapterId = null;
                    reportShareResult("0");
                }
                if (shareCallback != null) {
                    shareCallback.onItemClick(selectedItem, 0, shareView.getShareSuccessCallbackCount());
                }
            }
        });
        // A new listener is built when none exists, the view holds none, or the view still holds
        // ours, so its callbacks use the view passed in this time. A view holding some other
        // listener keeps it.
        if (shareListener == null || shareView.getShareListener() == null || shareView.getShareListener() == shareListener) {
            // Each callback closes the waiting dialog, tells the caller the outcome, finishes the
            // share on the view and clears the comic ids.
            shareListener = new CanShareListener() {
                @Override
                public void onComplete(int share_channel_type, OauthInfo oauthInfo) {
                    shareView.dismissWaitingDialog();
                    reportShareChannel(getShareChannel());
                    // The toast shows only while the view's success count is below one; when the
                    // count is above zero, the back listener above has already shown it, so this
                    // avoids a second toast.
                    if (shareView.getShareSuccessCallbackCount() < 1) {
                        ToastHelper.getInstance().showToast(R.string.share_success);
                    }
                    if (shareCallback != null) {
                        shareCallback.onItemClick(selectedItem, 0, 0);
                    }
                    shareView.finishShare();
                    recordShareCoverEgg();
                    reportComicShare();
                    // Clearing comicId here means a later completion for the same share sends no
                    // second server request.
                    comicId = "";
                    chapterId = null;
                    reportShareResult("0");
                }

                @Override
                public void onError() {
                    shareView.dismissWaitingDialog();
                    // Here too the toast shows only while no success has been counted, so the
                    // view's own success handling is not followed by a failure toast.
                    if (shareView.getShareSuccessCallbackCount() < 1) {
                        ToastHelper.getInstance().showToast(R.string.share_failed);
                    }
                    if (shareCallback != null) {
                        shareCallback.onItemClick(selectedItem, 1, shareView.getShareSuccessCallbackCount());
                    }
                    shareView.finishShare();
                    comicId = "";
                    chapterId = null;
                    reportShareResult("1");
                }

                @Override
                public void onCancel() {
                    shareView.dismissWaitingDialog();
                    if (shareView.getShareSuccessCallbackCount() < 1) {
                        ToastHelper.getInstance().showToast(R.string.share_cancel);
                    }
                    if (shareCallback != null) {
                        shareCallback.onItemClick(selectedItem, 2, shareView.getShareSuccessCallbackCount());
                    }
                    shareView.finishShare();
                    comicId = "";
                    chapterId = null;
                    reportShareResult("2");
                }

                @Override
                public void onNoInstall(int share_channel_type, String platformName) {
                    // The superclass handling runs first, then the platform name is shown as the
                    // toast text.
                    super.onNoInstall(share_channel_type, platformName);
                    shareView.dismissWaitingDialog();
                    ToastHelper.getInstance().showToastMessage(platformName);
                    if (shareCallback != null) {
                        shareCallback.onItemClick(selectedItem, 3, shareView.getShareSuccessCallbackCount());
                    }
                    shareView.finishShare();
                    comicId = "";
                    // This path clears the ids but sends no share result report, unlike the other
                    // three callbacks.
                    chapterId = null;
                }
            };
            this.shareView.setShareListener(shareListener);
        }
    }

    /**
     * The result code is reported with the fixed source "ShareBottom" and the picked item's label,
     * or "" when nothing was picked.
     */
    private void reportShareResult(String shareResult) {
        ReportHelper.getInstance().reportShareResult(shareResult, "ShareBottom", getSelectedItemName());
    }


    /**
     * Does nothing once comicId is empty, which the listeners ensure after the first report.
     * Otherwise it queues the task lookup for the comic, then adds the user, device and platform
     * fields to the shared CanOkHttp instance and posts them. The platform is "qq" when no item
     * was picked. The simple callback does nothing with the response.
     */
    private void reportComicShare() {
        if (TextUtils.isEmpty(comicId)) {
            return;
        }
        CanOkHttp instance = CanOkHttp.getInstance();
        // The arguments 9 and -1 are passed through unchanged.
        TaskUpManager.getInstance().fetchTaskForComic(comicId, 9, -1);
        instance.add("type", UserManager.getInstance().getUserType());
        instance.add("openid", UserManager.getInstance().getOpenid());
        instance.add("deviceid", ComicUtils.getDeviceId());
        instance.add("myuid", UserManager.getInstance().getUid());
        instance.add("platform", getSharePlatform());
        instance.add("action", "share").add("comicid", comicId);

        instance.url(ApiUrls.buildSecureUrl("api/v1/comics/share"))
                .setCacheType(0)
                .post()
                .setCallBack(new CanSimpleCallBack());
    }


    /**
     * Keeps any content already built, so a new share path overwrites the fields but keeps values
     * such as the share way from the last build.
     */
    private void ensureShareContent() {
        if (shareContent == null) {
            shareContent = new ShareContent();
        }
    }


    /**
     * Triggers egg 3 only for a comic share that is not a cover share; with no params, nothing
     * happens.
     */
    private void recordShareCoverEgg() {
        if (shareParams != null && !shareParams.isShareCover()) {
            EggManager.getInstance().triggerEgg(3);
        }
    }

    /**
     * onDialogReady is called even when the sheet is already hidden, and the field is then set to
     * null so no stale sheet is reused.
     */
    private void dismissBottomSheet() {
        if (bottomSheet != null) {
            if (bottomSheet.isShowing()) {
                bottomSheet.dismiss();
            }
            bottomSheet.onDialogReady();
            bottomSheet = null;
        }
    }

    /**
     * The six default targets are created once in a fixed order and shared by every sheet after
     * that.
     */
    private List<ShareItemBean> getDefaultShareItems() {
        if (shareItems == null) {
            shareItems = new ArrayList<>();
            shareItems.add(new ShareItemBean(R.mipmap.icon_share_weixin, R.string.share_weixin, 2));
            shareItems.add(new ShareItemBean(R.mipmap.icon_share_pyq, R.string.share_weixin_circle, 3));
            shareItems.add(new ShareItemBean(R.mipmap.icon_share_qq, R.string.share_qq, 0));
            shareItems.add(new ShareItemBean(R.mipmap.icon_share_zone, R.string.share_qzone, 1));
            shareItems.add(new ShareItemBean(R.mipmap.icon_share_weibo, R.string.share_sina, 4));
            shareItems.add(new ShareItemBean(R.mipmap.icon_share_link, R.string.ism_share_copy, 9));
        }
        return shareItems;
    }

    /**
     * The red tip is read from config only when the item is first created; after that, only the
     * click handler changes it.
     */
    private ShareItemBean getHornItem() {
        if (hornItem == null) {
            hornItem = new ShareItemBean(R.mipmap.icon_horn, R.string.send_horn, 8);
            boolean showRedTip = SetConfigBean.isShowShareSendHornRedPoint();
            hornItem.setHasRedTip(showRedTip);
        }
        return hornItem;
    }

    /**
     * Clears the session: it closes the sheet and detaches the listener from CanShare and the
     * view. Setting contentReady to false makes the next shareComic load its content again.
     * shareListener, the default items and hornItem are kept.
     */
    public void reset() {
        dismissBottomSheet();
        if (shareCallback != null) {
            shareCallback = null;
        }
        contentReady = false;
        comicId = "";
        chapterId = null;
        if (shareView != null) {
            // The listeners are detached only when a view exists; without one, no share could have
            // been bound through it.
            CanShare.getInstance().setShareListener(null);
            shareView.setShareListener(null);
        }
        shareView = null;
        shareContent = null;
        shareParams = null;
        selectedItem = null;
    }

    /**
     * 分享书灵形象
     */
    public void shareBookSpirit(final Context context, final BookSpiritDetails bookSpirit, final ShareView shareView) {
        if (shareView == null) {
            return;
        }
        // The image is decoded at 105 by 140 dp, the same size shareComic uses for covers.
        int cover_width = ToastHelper.getInstance().dp2px(105.0F), cover_height = ToastHelper.getInstance().dp2px(140.0F);
        // Content is filled only when the load succeeds; on failure the view keeps whatever
        // content it had and contentReady does not change.
        ImageLoader.getInstance().loadBitmap(bookSpirit.image_url, cover_width, cover_height, new ImageLoader.ResultCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri source, Bitmap resource) {
                ensureShareContent();

                shareContent.title = context.getString(R.string.book_spirit_share_title);
                // The text is built from the name, the first interest's name and a level string
                // made from the level.
                shareContent.content = context.getString(R.string.book_spirit_share_content, bookSpirit.name, bookSpirit.interest.get(0).name, context.getString(R.string.book_spirit_share_level, bookSpirit.level));
                shareContent.mShareImageBitmap = resource;
                shareContent.imageUrl = bookSpirit.image_url;

                try {
                    // The name and comic are URL-encoded; the image URL is appended as it is.
                    String url = ApiUrls.getShareUrl() + "?name=" + URLEncoder.encode(bookSpirit.name, "UTF-8") + "&comic=" + URLEncoder.encode(bookSpirit.interest.get(0).name, "UTF-8");
                    shareContent.URL = url + "&url=" + bookSpirit.image_url;
                } catch (Exception e) {
                    e.printStackTrace();
                    // The fallback builds the same URL with the raw, unencoded values.
                    String url = ApiUrls.getShareUrl() + "?name=" + bookSpirit.name + "&comic=" + bookSpirit.interest.get(0).name;
                    shareContent.URL = url + "&url=" + bookSpirit.image_url;
                }

                shareView.setShareContent(shareContent);
                contentReady = true;
            }

            @Override
            public void onFailure(Uri source, Throwable e) {
            }
        });
    }

    /**
     * 设置喇叭presenter，用于喇叭打开窗口使用
     *
     * @param hornPresenter
     */
    public void setHornPresenter(HornPresenter hornPresenter) {
        // Does nothing unless a sheet exists, so call it after showShareSheet.
        if (bottomSheet != null) {
            bottomSheet.setHornPresenter(hornPresenter);
        }
    }

    /**
     * 分享配置可修改的项
     * @Param title 标题
     * @Param content 默认链接
     * @Param  json 配置参数
     */
    public void shareWithConfig(String title, String content, String json, final ShareView shareView) {
        if (shareView == null) {
            return;
        }
        ShareJsonBean shareJsonBean = null;
        // parseFailed stays true only when parsing throws. An empty json counts as a success with
        // a null bean, so every field below takes its default.
        boolean parseFailed = true;
        try {
            if (!StringUtils.isEmptyValue(json)) {
                shareJsonBean = JSON.parseObject(json,
                         ShareJsonBean.class,Feature.IgnoreNotMatch);
            }
            parseFailed = false;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // 解析失败时使用默认分享内容
            if(parseFailed){
                ensureShareContent();
                shareContent.title = title;
                shareContent.mShareImageBitmap = BitmapFactory.decodeResource(shareView.getResources(), R.drawable.ic_share_logo);
                shareContent.content = shareContent.title;
                shareContent.URL = content;
                // When the share way is 2, imageUrl is left unchanged.
                if (shareContent.getShareWay() != 2) {
                    shareContent.imageUrl = AppConstants.DEFAULT_SHARE_IMAGE_URL;
                }
                shareView.setShareContent(shareContent);
            }
        }
        // Stops here so the default content set in finally is not overwritten by the parsed path.
        if (parseFailed) {
            return;
        }
        ensureShareContent();
        // The share way is changed only when the config gives a positive value; otherwise the
        // value already on shareContent stays.
        if (shareJsonBean != null && shareJsonBean.getShareWay() > 0) {
            shareContent.setShareWay(shareJsonBean.getShareWay());
        }
        // Each field falls back on its own: the title to the title argument, the text to the
        // chosen title, the URL to the content argument, and the image to the default image URL.
        shareContent.title = shareJsonBean != null && !TextUtils.isEmpty(shareJsonBean.getTitle()) ? shareJsonBean.getTitle() : title;
        shareContent.mShareImageBitmap = BitmapFactory.decodeResource(shareView.getResources(), R.drawable.ic_share_logo);
        shareContent.content = shareJsonBean != null && !TextUtils.isEmpty(shareJsonBean.getContent()) ? shareJsonBean.getContent() : shareContent.title;
        shareContent.URL = shareJsonBean != null && !TextUtils.isEmpty(shareJsonBean.getUrl()) ? shareJsonBean.getUrl() : content;
        if (shareContent.getShareWay() != 2) {
            shareContent.imageUrl = shareJsonBean != null && !TextUtils.isEmpty(shareJsonBean.getImage()) ? shareJsonBean.getImage() : AppConstants.DEFAULT_SHARE_IMAGE_URL;
        }
        // Only images starting with "http" are loaded; the bitmap arrives after setShareContent
        // below has already run.
        if (shareJsonBean != null && !TextUtils.isEmpty(shareJsonBean.getImage()) && shareJsonBean.getImage().startsWith("http")) {
            if (shareJsonBean.getShareWay() > 0) {
                shareContent.setShareWay(shareJsonBean.getShareWay());
            }
            ImageLoader.getInstance().loadDefaultBitmap(shareJsonBean.getImage(), new ImageLoader.ResultCallback<Bitmap>() {
                @Override
                public void onSuccess(Uri source, Bitmap resource) {
                    // If the view's bean has a different bitmap, the loaded one replaces it;
                    // otherwise it goes into shareContent.
                    if (shareView != null && shareView.getShareBean() != null && shareView.getShareBean().getShareImageBitmap() != resource) {
                        shareView.getShareBean().setShareImageBitmap(resource);
                    } else {
                        shareContent.mShareImageBitmap = resource;
                    }
                    // For share way 2, the image is also saved as a JPEG in the cache folder,
                    // named from the MD5 of the source URI, and imageUrl becomes that file URI,
                    // like "<cache>/<md5>.jpg".
                    if (resource != null && shareContent.getShareWay() == 2) {
                        //临时保存一份图片文件
                        File shareUrlTempFile = ComicUtils.getCacheDirectory(App.getInstance().getApplicationContext());
                        if (shareUrlTempFile != null && source != null) {
                            String url = source.toString();
                            if (!TextUtils.isEmpty(url)) {
                                String temPath = String.format("%s/%s.jpg", shareUrlTempFile.getAbsolutePath(), Md5Utils.md5(url));
                                ComicUtils.saveBitmapJpeg(App.getInstance().getApplicationContext(), resource, temPath);
                                shareContent.setImageUrl(StringUtils.toFileUri(temPath));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Uri source, Throwable e) {
                }
            });
        }
        // The view gets the content at once, with the logo as a placeholder until the image load
        // replaces the bitmap.
        shareView.setShareContent(shareContent);

    }


    /**
     * 分享动漫
     *
     * @param shareView
     * @param shareComicParams
     */
    public void shareComic(final ShareView shareView, ShareComicParams shareComicParams) {
        if (shareView == null || shareComicParams == null) {
            return;
        }
        this.shareParams = shareComicParams;
        this.shareView = shareView;
        // For a non-comic share, only the content given in the params is passed on, if there is
        // any; the comic ids and contentReady stay as they were.
        if (!this.shareParams.isShareComic()) {
            //非动漫分享
            if (shareParams.getShareContent() != null) {
                shareView.setShareContent(shareParams.getShareContent());
            }
            return;
        }
        // The content built earlier is reused unless the params report that the stored comic and
        // chapter ids need an update.
        if (contentReady && !this.shareParams.isNeedUpdate(comicId, chapterId)) {
            //分享内容已加载且无需更新
            shareView.setShareContent(shareContent);
            return;
        }
        // The ids are stored before the load so the reports and the next isNeedUpdate check use
        // them.
        this.comicId = this.shareParams.getComicId();
        this.chapterId = this.shareParams.getChapterId();
        int width = DensityUtils.dpToPx(105.0F), height = DensityUtils.dpToPx(140.0F);
        // The cover URL comes from the comic id and the cover AB info, and it is also used as the
        // shared imageUrl.
        final String cover = ComicCoverHelper.getCoverUrlWithInfo(comicId, shareParams.getComicCoverABInfoBean());
        ImageLoader.getInstance().loadBitmap(cover, width, height, new ImageLoader.ResultCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri source, Bitmap resource) {
                // If reset ran while the image was loading, the result is dropped.
                if (ShareManager.this.shareView == null) {
                    return;
                }
                ensureShareContent();
                if (shareParams != null) {
                    // A cover share uses fixed title and text resources and a fixed page URL.
                    if (shareParams.isShareCover()) {
                        shareContent.title = ShareManager.this.shareView.getResources().getString(R.string.custom_cover_share_title);
                        shareContent.content = ShareManager.this.shareView.getResources().getString(R.string.custom_cover_share_content, shareParams.getComicName());
                        shareContent.URL = "https://m.comic.example/static/welfare/#/diyComicCover";
                    } else {
                        // Without a feature text, a formatted read message using the comic name is
                        // used as the text.
                        if (TextUtils.isEmpty(shareParams.getComicFeature())) {
                            // 分享的标题内容用 漫画的详细的漫画标题 comic_name
                            shareContent.title = shareParams.getComicName();
                            shareContent.content = ShareManager.this.shareView.getResources().getString(R.string.msg_share_read_content, shareParams.getComicName());
                        } else {
                            shareContent.title = shareParams.getComicName();
                            shareContent.content = shareParams.getComicFeature();
                        }

                        // nextInt(99) gives 0 to 98, padded to two digits: uid "123" with flag 7
                        // gives "12307".
                        int flag = new Random().nextInt(99);
                        String user = String.format("%s%02d", UserManager.getInstance().getUid(), flag);
                        // With the AB test on, the pageShare value from the AB map is added as a
                        // fourth query value.
                        if (shareParams.isNeedAbTest()) {
                            int pageShare=ABTestManager.getInstance().getBean().ab_map.getPageShare();
                            shareContent.URL = String.format("https://m.comic.example/share/?cid=%s&flag=%s&chapterId=%s&pageShare=%s",
                                    comicId, user, chapterId, pageShare);
                        } else {
                            shareContent.URL = String.format("https://m.comic.example/share/?cid=%s&flag=%s&chapterId=%s", comicId, user, chapterId);
                        }
                    }
                }
                // The bitmap and cover URL are set even when shareParams is null; contentReady
                // then lets later calls reuse this content.
                shareContent.mShareImageBitmap = resource;
                shareContent.imageUrl = cover;
                shareView.setShareContent(shareContent);
                contentReady = true;
            }

            @Override
            public void onFailure(Uri source, Throwable e) {
            }
        });

    }


    /**
     * The same as the three-argument call with no callback.
     */
    public void showShareSheet(final Context context, ShareView shareView) {
        showShareSheet(context, shareView, null);
    }


    public void showShareSheet(final Context context, ShareView shareView, final ShareListenerAdapter shareListenerAdapter) {
        // The earlier pick is cleared first, so reports read "" or "qq" until a new item is
        // tapped.
        selectedItem = null;
        bindShareView(shareView, shareListenerAdapter);
        // The view and callback are bound before this check, so they are updated even when the
        // sheet is not shown.
        if (isContextFinished(context)) {
            return;
        }
        // A sheet for the same context is kept with the listener it was made with; that listener
        // reads the fields when it fires, so it sees the current callback.
        if (bottomSheet != null && bottomSheet.isSameContext(context)) {
            //继续使用
        } else {
            dismissBottomSheet();
            bottomSheet = new ShareBottomSheet(context);
            bottomSheet.setListener(new ShareListener2() {
                @Override
                public void onChapterSelected(boolean cancelled) {
                    if (shareCallback != null) {
                        shareCallback.onChapterSelected(cancelled);
                    }
                }

                @Override
                public void onShareItemClick(ShareItemBean shareItem) {
                    selectedItem = shareItem;

                    // Only the cached horn item, and only while its tip is on, clears the tip,
                    // updates the sheet and saves the closed state.
                    if (selectedItem == hornItem && shareItem.isHasRedTip()) {
                        hornItem.setHasRedTip(false);
                        bottomSheet.updateItem(hornItem);
                        SetConfigBean.closeSendHornRedPoint();
                    }
                    if (shareCallback != null) {
                        shareCallback.onShareItemClick(shareItem);
                    }
                }

            });
        }
        // The view, params and item list are set again on every show, so a reused sheet reflects
        // the latest shareComic call.
        bottomSheet.setShareView(shareView);
        bottomSheet.setShareParams(shareParams);
        addOptionalItems();
        bottomSheet.show();
    }

    /**
     * Changes only content that already exists, and ignores an empty URL.
     */
    public void setShareUrl(String shareUrl) {
        if (shareContent != null && !TextUtils.isEmpty(shareUrl))
            shareContent.URL = shareUrl;
    }

    /**
     * 分享渠道
     */
    public String getShareChannel() {
        // Returns "" until an item is picked.
        return selectedItem != null ? selectedItem.getShareChannel() : "";
    }


    private String getSharePlatform() {
        return selectedItem != null ? selectedItem.getSharePlatform() : "qq";
    }

    private boolean isContextFinished(Context context) {
        return context == null || ((Activity) context).isFinishing();
    }

    /**
     * 上游传入的面板名称
     *
     * @return
     */
    private String getScreenNameOrLastUrl() {
        // Uses the screen name from the params, or Sensors' last screen URL when there are no
        // params or the name is empty.
        return shareParams != null && !TextUtils.isEmpty(shareParams.getScreenName())
                ? shareParams.getScreenName() : SensorsDataAPI.sharedInstance().getLastScreenUrl();
    }

    /**
     * 获取分享tname值
     * 依据是否是分享章节视频确定
     *
     * @return Tname
     */
    private Tname getReportTname() {
        // A chapter video share is reported under its own tname; all other shares use app_share.
        if (shareParams != null && shareParams.isShareChapterVideo()) {
            return Tname.app_share_chapter_video;
        }
        return Tname.app_share;
    }

    /**
     * 获取所选项目的名
     *
     * @return String
     */
    private String getSelectedItemName() {
        return selectedItem != null ? selectedItem.getNameText() : "";
    }

    /**
     * Replaces the chapter id used in reports and in the next isNeedUpdate check in shareComic.
     */
    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }
}
