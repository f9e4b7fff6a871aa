/*
 * Drives the skin theme update: it asks the server which theme is in use, reuses a matching local
 * copy or downloads the archive, and then verifies, unpacks and records it. Control runs from
 * requestSkinResourceValid to handleSkinResourceValidResponse, which does the local lookup on
 * DBThread. From there it goes to downloadSkinResource, ResourceDownloadCallback and
 * ResourceUnzipJob, then to handleDownLoadFile and finally
 * SkinResourceStore.saveRemoteSkinResource. Outcomes are reported as success, invalid or fail
 * events through the shared loadingSkinInfoManager. That manager also keeps the latest reply and
 * the requested LoadSkinThemeEvent.
 */
package com.welbeno.welsara.main.skin.presenter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.api.ApiUrls;
import app.network.RetrofitClient;

import com.canyinghao.canokhttp.queue.DownloadManager;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.welbeno.welsara.App;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.SkinResLoadBean;
import com.welbeno.welsara.icartoon.server.response.ComicResponse;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.main.skin.bean.CheckSkinResourceValidEvent;
import com.welbeno.welsara.main.skin.bean.LoadSkinThemeEvent;
import com.welbeno.welsara.main.skin.bean.LoadingSkinInfoManager;
import com.welbeno.welsara.main.skin.bean.RemoteSkinThemeBean;
import com.welbeno.welsara.main.skin.http.CheckSkinResourceValidResponse;
import com.welbeno.welsara.main.skin.http.ISkinResourceApi;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.Md5Utils;
import com.cytatro.utils.ParseUtils;
import com.cytatro.utils.file.FileUtils2;
import com.cytatro.utils.file.ZipAndEncodingUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import com.cytatro.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 皮肤资源presenter。
 */
public class SkinResourcePresenter extends IPresenter<SkinResourcePresenter.SkinResourceView> {


    /**
     * Shared with ResourceDownloadCallback, which posts download failures through this same
     * instance.
     */
    LoadingSkinInfoManager loadingSkinInfoManager = new LoadingSkinInfoManager();

    /**
     * 请求皮肤资源是否有效。
     */
    private void requestSkinResourceValid() {
        LogUtils.d(tag, "checkSkinResourceValid.");
        String encodedUrl = ApiUrls.buildSecureUrl("themeapi/v1/icon/get_using_theme");
        UserBean userBean = UserManager.getInstance().getUser();
        // A missing user is sent as uid 0.
        long uid = userBean != null ? ParseUtils.parseLong(userBean.Uid) : 0;
        String version = ToastHelper.getInstance().getVersion();
        // subscribeOn and observeOn both use the io scheduler, so onNext and onError, and all
        // handling of the reply, run on a background thread.
        RetrofitClient.getInstance().createService(ISkinResourceApi.class)
                .checkSkinResourceValid(encodedUrl
                        , uid
                        , ChannelUtils.getDeviceId()
                        , version
                        , "android "
                ).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Observer<ComicResponse<CheckSkinResourceValidResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the subscription with the presenter, so the presenter can
                        // dispose it together with its other work.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ComicResponse<CheckSkinResourceValidResponse> response) {
                        LogUtils.d(tag, "checkSkinResourceValid onNext. : " + response.getStatus());
                        // A reply with no data and a network error both end in the same fail event
                        // with the fixed id -100, because neither case offers a theme id.
                        if (response.getData() != null) {
                            handleSkinResourceValidResponse(response.getData());
                        } else {
                            loadingSkinInfoManager.postFailEvent(-100L, "下载地址为空。");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(tag, "checkSkinResourceValid onError. : " + e.getMessage());
                        loadingSkinInfoManager.postFailEvent(-100L, "下载地址为空。");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Returns the first stored skin record. When none exists, it first saves a record from
     * SkinResLoadBean.createLocalResourceRes and returns that, so later calls find it.
     */
    private static SkinResLoadBean getLocalSkinResLoadBean() {
        SkinResLoadBean localRecord = CollectionUtils.safeGet(SkinResourceStore.getAllSkinThemeRecords(), 0);
        SkinResLoadBean localResourceRes = SkinResLoadBean.createLocalResourceRes();
        if (localRecord == null) {
            SkinResourceStore.saveSkinResLoadBean(localResourceRes);
            localRecord = localResourceRes;
        }
        return localRecord;
    }

    /**
     * 下载remoteResource
     */
    private void downloadSkinResource(CheckSkinResourceValidResponse response) {
        LogUtils.d(tag, "goDownLoadResource goDownLoadResource.");
        String localResourceDir = SkinResourcePaths.getHomeBottomBtnIconsDir();
        // The archive is downloaded straight into the home bottom icons directory, the same
        // directory handleDownLoadFile unpacks into. The callback keeps that path and the reply
        // for the later steps.
        DownloadManager.Request request = new DownloadManager.Request(response.getResUrl(), localResourceDir);
        request.enableDownLoadQuiet();
        App.getInstance().
                getDownloadManager().enqueue(request, new ResourceDownloadCallback(this, response, localResourceDir));
    }

    private void handleSkinResourceValidResponse(CheckSkinResourceValidResponse response) {
        LogUtils.d(tag, "handSkinResourceValidResponse." + response);
        // The reply is stored in the manager before any check, so even a disabled theme becomes
        // the current response.
        loadingSkinInfoManager.setCheckSkinResourceValidResponse(response);
        // A disabled theme ends the flow with an invalid event; no lookup or download takes place.
        if (!response.isSkinEnable()) {
            LogUtils.d(tag, "handSkinResourceValidResponse.isSkinEnable false.");
            /**
             * skin id无效，
             */
            loadingSkinInfoManager.postInvalidEvent(response.getRemoteSkinThemeBean().getSkin_theme_id());
            return;
        }

        // The lookup runs as a DBThread job registered under the presenter tag. It returns TRUE
        // only when no usable local copy exists and the theme has a URL, and the listener starts
        // the download only for TRUE.
        addDisposableWithTag(tag, DBThread.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                RemoteSkinThemeBean remoteSkinThemeBean = response.getRemoteSkinThemeBean();
                String localResourcePath = SkinResourceStore.getLocalResourcePath(remoteSkinThemeBean);
                // A path comes back only when a record with this id and version exists and its
                // folder is still on disk. In that case the last-used time is refreshed and
                // success is posted without any download.
                if (!TextUtils.isEmpty(localResourcePath)) {
                    LogUtils.d(tag, "handSkinResourceValidResponse.local skin enable.");
                    SkinResourceStore.updateLastUsedTime(remoteSkinThemeBean);
                    loadingSkinInfoManager.postSuccessEvent(remoteSkinThemeBean.getSkin_theme_id(), localResourcePath);
                    return Boolean.FALSE;
                } else {
                    /**
                     * 本地无效，尝试下载
                     */
                    if (remoteSkinThemeBean.isEmptyUrl()) {
                        loadingSkinInfoManager.postFailEvent(remoteSkinThemeBean.getSkin_theme_id(), "下载地址为空。");
                        return Boolean.FALSE;
                    }
                    return Boolean.TRUE;
                }
            }
        }, new FutureListener<Boolean>() {
            @Override
            public void onFutureDone(@Nullable Boolean needDownload) {
                // A null result is treated as no download needed.
                if (needDownload != null && needDownload) downloadSkinResource(response);
            }
        }));
    }

    /**
     * 解压。
     */
    final void handleDownLoadFile(CheckSkinResourceValidResponse response, String localResourceDir, String zipFilePath) {
        // Steps run in a fixed order: verify, unzip, find the unpacked root, rename it to the res
        // code, record it. Md5Utils.verify compares the file with the res code; on a mismatch the
        // file is deleted and a fail event is posted before anything is unpacked.
        boolean verifyResult = Md5Utils.verify(new File(zipFilePath), response.getResCode());
        LogUtils.d(tag, "Enter handleDownLoadFile verifyResult : " + verifyResult);
        LogUtils.d(tag, "Enter checkSkinResourceValidResponse.getSkinResourceFileSuffix() : " + response.getSkinResourceFileSuffix());
        if (!verifyResult) {
            FileUtils2.renameAndDelete(zipFilePath);
            this.loadingSkinInfoManager.postFailEvent(response.getRemoteSkinThemeBean().getSkin_theme_id(), "解压文件校验失败");
            return;
        }

        /**
         * 真正处理下载解压，只考虑zip类型，
         */
        if ("zip".equalsIgnoreCase(response.getSkinResourceFileSuffix())) {
            File zipFile = new File(zipFilePath);
            String name = zipFile.getName();
            /**
             * 去除后缀
             */
            if (name.contains(".")) name = name.split("\\.")[0];

            boolean unzipResult = ZipAndEncodingUtils.unzip(zipFilePath, localResourceDir);
            // The archive is deleted right after unzip, whether or not unzip succeeded.
            FileUtils2.renameAndDelete(zipFilePath);
            if (!unzipResult) {
                LogUtils.d(tag, "handleDownLoadFile 解压失败.");
                this.loadingSkinInfoManager.postFailEvent(response.getRemoteSkinThemeBean().getSkin_theme_id(), "解压失败");
                return;
            }

            /**
             * 重命名目录为versionCode
             */
            String unzipOriginPath = localResourceDir + name;
            File[] listFiles = new File(localResourceDir).listFiles();
            // listFiles returns null when the directory cannot be listed; this case is reported as
            // an unpack failure.
            if (listFiles == null) {
                LogUtils.d(tag, "handleDownLoadFile 解压失败 2.");
                this.loadingSkinInfoManager.postFailEvent(response.getRemoteSkinThemeBean().getSkin_theme_id(), "解压失败");
                return;
            }
            // A directory named exactly like the archive base name is preferred. Otherwise the
            // first directory whose name is contained in the archive base name is taken as the
            // unpacked root. When several match, listing order decides.
            if (!new File(unzipOriginPath).isDirectory()) {
                for (File listFile : listFiles) {
                    if (listFile.isDirectory() && name.contains(listFile.getName())) {
                        unzipOriginPath = listFile.getAbsolutePath();
                        break;
                    }
                }
            }
            // The res code names the final folder: res code "12" gives
            // ".../home_bottom_btn_icons/12".
            String finalVersionRootPath = localResourceDir + response.getResCode();
            File destDir = new File(finalVersionRootPath);
            // Rejects a res code such as "../x" whose canonical path would lead outside the icons
            // directory.
            if (!isInsideDir(localResourceDir, destDir)) {
                LogUtils.d(tag, "handleDownLoadFile 目录无效.");
                this.loadingSkinInfoManager.postFailEvent(response.getRemoteSkinThemeBean().getSkin_theme_id(), "解压失败");
                return;
            }
            LogUtils.d(tag, "handleDownLoadFile 解压成功.");
            // Removes any existing folder at the target path first, so a leftover copy of this
            // version cannot block renameTo.
            FileUtils2.renameAndDelete(finalVersionRootPath);
            boolean renameResult = (new File(unzipOriginPath)).renameTo(destDir);
            if (renameResult) {
                LogUtils.d(tag, "handleDownLoadFile 重命名成功.最终目录：" + finalVersionRootPath);
                // Recording runs as a DBThread job that posts the success event when it finishes,
                // so this method returns before success is reported.
                SkinResourceStore.saveRemoteSkinResource(loadingSkinInfoManager, response, finalVersionRootPath);
            } else {
                LogUtils.d(tag, "handleDownLoadFile 重命名失败 2.");
                this.loadingSkinInfoManager.postFailEvent(response.getRemoteSkinThemeBean().getSkin_theme_id(), "解压失败");
            }
        } else {
            LogUtils.d(tag, "不支持的文件类型");
            this.loadingSkinInfoManager.postFailEvent(response.getRemoteSkinThemeBean().getSkin_theme_id(), "不支持的文件类型");
        }
    }

    /**
     * Compares canonical paths, which resolves ".." and links. The separator added to the base
     * keeps ".../icons2" from counting as inside ".../icons". An IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, File target) {
        try {
            String base = new File(baseDir).getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void postSkinResourceEvent() {
        CheckSkinResourceValidEvent event = checkLocalSkinResource();
        if (event != null) EventBus.getDefault().post(event);
    }

    /**
     * 优选使用远程下载的资源文件，本地资源文件作为默认资源文件
     */
    public static CheckSkinResourceValidEvent checkLocalSkinResource() {
        // Loads the first stored record, creating the default local one if none exists, and
        // refreshes the last-used time of records with the same id and version.
        SkinResLoadBean localSkinResLoadBean = getLocalSkinResLoadBean();
        /**
         * 更新皮肤最后使用时间。
         */
        RemoteSkinThemeBean remoteSkinThemeBean = localSkinResLoadBean.trans2RemoteSkinThemeBean();
        SkinResourceStore.updateLastUsedTime(remoteSkinThemeBean);

        /**
         * 非本地皮肤类型并且该皮肤目录已经没了，需要重新下载？
         */
        if (RemoteSkinThemeBean.isRemoteSkinTheme(localSkinResLoadBean.skin_theme_id) && !FileUtils2.fileExists(localSkinResLoadBean.res_local_root_path)) {
            CheckSkinResourceValidEvent.createSuccessEvent(localSkinResLoadBean.res_local_root_path, "");
        }
        return null;
    }

    /**
     * 根据标签加载皮肤。
     */
    public void loadSkinTheme(LoadSkinThemeEvent event) {
        // Stores the requested event in the manager, then runs the same server check as
        // startCheckSkinResource.
        loadingSkinInfoManager.setLoadSkinThemeEvent(event);
        startCheckSkinResource();
    }

    /**
     * 启动checkSkinResourceValid。
     */
    public void startCheckSkinResource() {
        requestSkinResourceValid();
    }

    public interface SkinResourceView extends MvpView {

    }
}
