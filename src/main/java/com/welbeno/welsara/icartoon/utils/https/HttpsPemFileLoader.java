/*
 * Keeps a remotely delivered set of PEM certificates on disk and serves streams from it.
 * checkHttpsPemFile fetches the archive URL and MD5, and downloadIfChanged enqueues a download
 * only when that MD5 differs from the saved one. Once PemDownloadCallback and HandleDownloadJob
 * return the file, handleDownloadFile verifies, unzips and renames it into a folder named by the
 * MD5, then saves the MD5 and reapplies the SSL config. getSslStreams reads the folder for the
 * saved MD5 and falls back to the bundled asset certificate. The static pemUpdated flag and the
 * saved MD5 are the state these steps share.
 */
package com.welbeno.welsara.icartoon.utils.https;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.queue.DownloadManager;
import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportDataTraceHelper;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.Md5Utils;
import com.cytatro.utils.PrefsUtils;
import com.cytatro.utils.file.FileUtils2;
import com.cytatro.utils.file.ZipAndEncodingUtils;

import app.api.ApiUrls;
import com.cytatro.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Https证书文件下载与读写
 */
public class HttpsPemFileLoader {

    private static final String TAG = "TAG-HttpsPemFileLoader";
    /**
     * Preference key for the MD5 of the last archive that was verified, unpacked and renamed; an
     * empty value means no remote set is on disk.
     */
    private static final String SP_KEY_LAST_VALID_MD5 = "sp_https_pem_file_last_valid_md5";
    /**
     * Sub-folder of the download dir that holds downloaded archives and their unpacked folders.
     */
    private static final String PEM_FOLDER_NAME = "pemFilesResource";

    /** 远程证书是否已就绪（已是最新或下载替换成功后置 true） */
    public static boolean pemUpdated;

    /**
     * Blocks a second config request while one is pending; it is cleared as soon as the config
     * response is handled, before any download it started has finished.
     */
    private final AtomicBoolean checking = new AtomicBoolean();

    /**
     * 检查是否有更新，如有则下载新版数据
     */
    public void checkHttpsPemFile() {
        LogUtils.log(TAG, "devuser-pemfile Enter checkHttpsPemFile");
        // After a verified set is installed or found current, later calls do nothing, so the
        // endpoint is asked again only after a round that failed or downloaded nothing.
        if (pemUpdated) {
            return;
        }
        if (checking.get()) {
            return;
        }
        checking.set(true);
        LogUtils.log(TAG, "devuser-pemfile start checkHttpsPemFile");
        CanOkHttp.getInstance()
                .url(ApiUrls.buildUrl("api/v1/config/cert", true))
                .get()
                .setCallBack(new JsonCallBack<BaseResult<HttpsPemFileResponse>>() {
                    @Override
                    public void onFailure(int errorType, int code, String errorMsg) {
                        LogUtils.log(TAG, "devuser-pemfile checkHttpsPemFile onFailure");
                        checking.set(false);
                        ReportDataTraceHelper.getInstance().eventDataTraceReport("HttpsPemFileLoader", "checkHttpsPemFile", errorMsg);
                    }

                    @Override
                    public void onSuccess(BaseResult<HttpsPemFileResponse> rsp) {
                        LogUtils.log(TAG, "devuser-pemfile checkHttpsPemFile onSuccess");
                        // A null or not-OK result downloads nothing and leaves pemUpdated false,
                        // so the next call asks again.
                        if (rsp != null && rsp.isOkWithContent()) {
                            HttpsPemFileResponse response = rsp.data;
                            downloadIfChanged(response);
                        }
                        checking.set(false);
                    }
                });
    }

    /**
     * MD5 不一致时才发起下载
     */
    private void downloadIfChanged(HttpsPemFileResponse response) {
        // An empty saved MD5, as before any successful install, always leads to a download.
        String lastMd5 = getLastValidMd5();
        // Comparison ignores letter case, so MD5 strings differing only in case count as the same
        // archive.
        if (!TextUtils.isEmpty(lastMd5) && lastMd5.equalsIgnoreCase(response.getPemZipMd5())) {
            LogUtils.log(TAG, "devuser-pemfile checkHttpsPemFileSuccess already exist");
            pemUpdated = true;
            return;
        }
        // 下载PEM文件
        String pemFolderPath = getPemFolderPath();
        // The archive goes into the pem folder itself; its actual file path comes back through
        // PemDownloadCallback.onFileSuccess.
        DownloadManager.Request request = new DownloadManager.Request(response.getPemZipFileUrl(), pemFolderPath);
        request.enableDownLoadQuiet();
        App.getInstance().getDownloadManager().enqueue(request, new PemDownloadCallback(this, response, pemFolderPath));
    }

    /**
     * Checks the downloaded file against the response MD5 and deletes it on mismatch; only a "zip"
     * suffix is processed further, any other suffix leaves the verified file in place and saves
     * nothing. The success path ends with the MD5 saved, the global config rebuilt and pemUpdated
     * set; every failure branch leaves the saved MD5 and the flag as they were, so getSslStreams
     * keeps using the previous set.
     */
    final void handleDownloadFile(HttpsPemFileResponse response, String pemFolderPath, String downLoadFilePath) {
        File downLoadFile = new File(downLoadFilePath);
        boolean verifyResult = Md5Utils.checkFileMd5(downLoadFile, response.getPemZipMd5());
        LogUtils.log(TAG, "devuser-pemfile Enter handleDownLoadFile verifyResult : " + verifyResult);
        LogUtils.log(TAG, "devuser-pemfile Enter handleDownLoadFile verifyResult nowDownLoadFile md5: " + Md5Utils.getFileMd5(downLoadFile));
        LogUtils.log(TAG, "devuser-pemfile Enter checkSkinResourceValidResponse.getSkinResourceFileSuffix() : " + response.getPemFilesResourceFileSuffix());
        //文件校验不通过则删除下载的文件
        if (!verifyResult) {
            // Deleting the rejected file keeps it out of the pem folder; the saved MD5 is
            // untouched.
            FileUtils2.renameAndDelete(downLoadFilePath);
            ReportDataTraceHelper.getInstance().eventDataTraceReport("HttpsPemFileLoader", "handleDownLoadFile", "verifyResult false 文件校验失败");
        } else {
            //.zip文件需要解压
            if ("zip".equalsIgnoreCase(response.getPemFilesResourceFileSuffix())) {
                //取下载文件名（去掉后缀）作为解压后的文件夹名
                String explodedFolderName = downLoadFile.getName();
                // Text before the first dot is the expected unpacked folder name, e.g.
                // "certs.v2.zip" gives "certs".
                if (explodedFolderName.contains(".")) {
                    String[] split2 = explodedFolderName.split("\\.");
                    explodedFolderName = split2[0];
                }
                // Unpacks into the pem folder; the archive is deleted right after, whether or not
                // unpacking worked.
                boolean unZip = ZipAndEncodingUtils.unzip(downLoadFilePath, pemFolderPath);
                //删除下载的压缩文件
                FileUtils2.renameAndDelete(downLoadFilePath);
                if (!unZip) {
                    LogUtils.log(TAG, "devuser-pemfile handleDownLoadFile 解压失败.");
                    ReportDataTraceHelper.getInstance().eventDataTraceReport("HttpsPemFileLoader", "handleDownLoadFile", "devuser-pemfile handleDownLoadFile 解压失败.");
                } else {//解压成功，把解压出的文件夹重命名为 md5
                    String realResDownLoadPath;
                    String unzipResDownLoadPath;
                    // Fallback path if no directory matches below; pemFolderPath already ends with
                    // a separator, so plain concatenation forms a valid path.
                    unzipResDownLoadPath = pemFolderPath + explodedFolderName;
                    File file = new File(pemFolderPath);
                    File[] files = file.listFiles();
                    if (files == null) {
                        LogUtils.log(TAG, "devuser-pemfile handleDownLoadFile 解压失败 2.");
                        ReportDataTraceHelper.getInstance().eventDataTraceReport("HttpsPemFileLoader", "handleDownLoadFile", "devuser-pemfile handleDownLoadFile解压失败 2..");
                    } else {
                        for (File file1 : files) {
                            String fileName = file1.getName();
                            // Takes the first directory whose name is contained in the expected
                            // name, so "cert" as well as "certs" matches "certs"; listFiles order
                            // is not defined, so with several matches the first listed wins.
                            if (file1.isDirectory() && explodedFolderName.contains(fileName)) {
                                unzipResDownLoadPath = file1.getAbsolutePath();
                                break;
                            }
                        }
                        // Target folder is named by the archive MD5, the same path
                        // loadRemoteStreams builds from the saved MD5.
                        realResDownLoadPath = pemFolderPath + response.getPemZipMd5();
                        LogUtils.log(TAG, "devuser-pemfile handleDownLoadFile 解压成功.");
                        LogUtils.log(TAG, "devuser-pemfile handleDownLoadFile realResDownLoadPath : " + realResDownLoadPath);
                        LogUtils.log(TAG, "devuser-pemfile handleDownLoadFile unzipResDownLoadPath : " + unzipResDownLoadPath);
                        //不管如何先删除
                        FileUtils2.renameAndDelete(realResDownLoadPath);
                        File realResDownLoadPathFile = new File(realResDownLoadPath);
                        File unzipResDownLoadFile = new File(unzipResDownLoadPath);
                        LogUtils.log(TAG, "devuser-pemfile handleDownLoadFile realResDownLoadPathFile exist : " + realResDownLoadPathFile.exists());
                        LogUtils.log(TAG, "devuser-pemfile handleDownLoadFile unzipResDownLoadFile exist : " + unzipResDownLoadFile.exists());
                        // If no directory matched and the fallback path does not exist, renameTo
                        // returns false and the failure branch reports it.
                        boolean b = unzipResDownLoadFile.renameTo(realResDownLoadPathFile);
                        if (!b) {
                            LogUtils.log(TAG, "devuser-pemfile handleDownLoadFile 重命名失败 2.");
                            ReportDataTraceHelper.getInstance().eventDataTraceReport("HttpsPemFileLoader", "handleDownLoadFile", "devuser-pemfile handleDownLoadFile 重命名失败 2.");
                        } else {
                            LogUtils.log(TAG, "devuser-pemfile handleDownLoadFile 重命名成功.最终目录：" + realResDownLoadPath);
                            // The MD5 is saved only after the folder is in place, so the saved
                            // value names a folder that exists at that moment.
                            saveLastValidMd5(response.getPemZipMd5());
                            // Rebuilds SSL parameters from the new files into the global config;
                            // applySslConfig returns early outside production.
                            HttpsPemManager.applySslConfig(CanOkHttp.getGlobalConfig());
                            pemUpdated = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * 返回可用的证书
     */
    public InputStream[] getSslStreams(String[] originalHostNames) {
        // Remote streams are returned only when remotePemEnabled is set and at least one file
        // matched a host; otherwise any opened remote streams are closed and the asset streams
        // returned. Returned streams stay open for the caller, such as SslUtils via
        // HttpsSslHelper.
        InputStream[] invalidStreams = loadRemoteStreams(originalHostNames);
        // 远程证书不可用时，读取内置资源中的证书
        if (!HttpsPemManager.remotePemEnabled || invalidStreams == null || invalidStreams.length == 0) {
            closeStreams(invalidStreams);
            return loadAssetStreams();
        }
        return invalidStreams;
    }

    /**
     * Close errors are swallowed so one failing stream does not stop the rest from being closed.
     */
    private static void closeStreams(InputStream[] streams) {
        if (streams == null) {
            return;
        }
        for (InputStream stream : streams) {
            try {
                stream.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The array length equals the number of asset names; if an open throws, that slot and later
     * ones stay null, which HttpsSslHelper.areStreamsValid rejects.
     */
    private InputStream[] loadAssetStreams() {
        String[] certificates = new String[]{"http_ssl/api_comicapp_example.pem",};
        InputStream[] inputStream = new InputStream[certificates.length];
        try {
            AssetManager assets = App.getInstance().getAssets();
            for (int i = 0; i < certificates.length; i++) {
                inputStream[i] = new BufferedInputStream(assets.open(certificates[i]));
            }
        } catch (Throwable e) {
            // 读取失败时对应位置保留为 null
        }
        LogUtils.log(TAG, "devuser-pemfile Exit createAssetsSSLParams len = : " + inputStream.length);
        return inputStream;
    }

    /**
     * 读取缓存的远程证书文件
     *
     * @return 远程证书文件集合
     */
    private InputStream[] loadRemoteStreams(String[] hosts) {
        // Reads pem folder/<saved MD5>/ and keeps files whose name contains a host without its
        // scheme; returns null when there is no MD5, the folder is missing or empty, or nothing
        // matches.
        LogUtils.log(TAG, "devuser-pemfile Enter getAllRemoteValidPemFiles");
        String md5 = getLastValidMd5();
        if (TextUtils.isEmpty(md5)) {
            LogUtils.log(TAG, "devuser-pemfile Enter isEmpty getSpHttpsPemFileLastValidMd5");
            return null;
        }

        String pemFilesFolderPath = getPemFolderPath() + md5 + File.separator;
        File pemFolder = new File(pemFilesFolderPath);
        if (!pemFolder.exists()) {
            LogUtils.log(TAG, "devuser-pemfile Enter not exists pemFilesFolderPath");
            return null;
        }

        File[] allPemFiles = pemFolder.listFiles();
        if (allPemFiles == null || allPemFiles.length == 0) {
            LogUtils.log(TAG, "devuser-pemfile Enter not allPemFiles");
            return null;
        }

        String[] hostNamesSimple = new String[hosts.length];
        for (int i = 0; i < hostNamesSimple.length; i++) {
            hostNamesSimple[i] = getSimpleHostName(hosts[i]);
        }

        List<InputStream> targetInputStreamList = new ArrayList<>();
        try {
            for (File pemFile : allPemFiles) {
                String fileName = pemFile.getName();
                for (String hostNameSimple : hostNamesSimple) {
                    if (fileName.contains(hostNameSimple)) {
                        LogUtils.log(TAG, "devuser-pemfile  fileName : " + fileName + " hostNameSimple : " + hostNameSimple);
                        targetInputStreamList.add(new FileInputStream(pemFile));
                        // Stops at the first matching host, so each file is opened at most once.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // An open failure ends the scan; streams opened before it are still returned.
            ReportDataTraceHelper.getInstance().eventDataTraceReport("HttpsPemFileLoader", "getAllRemoteValidPemFiles", SensorsDataUtils.getErrorInfoFromException(e));
        }
        if (CollectionUtils.isNotEmpty(targetInputStreamList)) {
            InputStream[] inputStream = new InputStream[targetInputStreamList.size()];
            LogUtils.log(TAG, "devuser-pemfile Exit getAllRemoteValidPemFiles len = " + inputStream.length);
            return targetInputStreamList.toArray(inputStream);
        }
        return null;
    }

    /**
     * 获取HTTPS证书总路径文件目录
     *
     * @return 文件目录
     */
    public static String getPemFolderPath() {
        // The result always ends with a separator: a dir of "d" or "d/" both give
        // "d/pemFilesResource/".
        String dir = ChannelUtils.getDefaultDownloadDir();
        if (!dir.endsWith(File.separator)) {
            dir += File.separator;
        }
        return dir + PEM_FOLDER_NAME + File.separator;
    }

    private String getSimpleHostName(String hostName) {
        //e.g. https://api.comicapp.example -> api.comicapp.example
        return hostName.substring(hostName.lastIndexOf('/') + 1);
    }

    public String getLastValidMd5() {
        // Defaults to an empty string when unset; the callers here test it with TextUtils.isEmpty
        // to mean no cached set.
        return PrefsUtils.getInstance().getDefaultString(App.getInstance(), SP_KEY_LAST_VALID_MD5, "");
    }

    public void saveLastValidMd5(String md5) {
        PrefsUtils.getInstance().putDefaultString(App.getInstance(), SP_KEY_LAST_VALID_MD5, md5);
    }
}
