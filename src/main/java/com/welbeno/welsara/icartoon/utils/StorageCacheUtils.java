package com.welbeno.welsara.icartoon.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.FileSizeHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.SDCardChooseBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.api.AppConstants;
import com.cytatro.utils.LogUtils;

public class StorageCacheUtils {

    /**
     * Always the "image_down" folder under the most recently chosen cache directory. It is written
     * by chooseCacheDir and getImageDownPath and stays null until one of them runs.
     */
    public static String imageDownPath;

    /**
     * Built once by getStorageList or refreshStorageList and never rescanned. Later calls only
     * refresh sizes, so volumes mounted afterwards are not seen.
     */
    private static ArrayList<SDCardChooseBean> storageList;

    /**
     * Built once by getDownloadDirList. refreshDownloadDirList fills in each entry's size and
     * writability.
     */
    private static ArrayList<SDCardChooseBean> downloadDirList;

    /**
     * Creates the APP_DIR_NAME folder under dir (a failed mkdirs is ignored) and stores that
     * folder as the bean path. The size shown is measured on path, the volume path passed in.
     * isPhoneExt picks the title string.
     */
    private static void addStorageBean(List<SDCardChooseBean> beanList, String path, File dir, boolean isPhoneExt) {
        File realCache = new File(dir, AppConstants.APP_DIR_NAME);
        realCache.mkdirs();
        SDCardChooseBean bean = new SDCardChooseBean();
        bean.path = realCache.getAbsolutePath();
        long fileSize = FileSizeHelper.getInstance().getFileSize(path);
        bean.isPhoneExt = isPhoneExt;
        bean.title = App.getInstance().getString(isPhoneExt ? R.string.file_inside_sdcard : R.string.file_outside_sdcard);
        bean.sizeStr = FileSizeHelper.getInstance().formatSize(fileSize);
        beanList.add(bean);
    }


    /**
     * Looks the URI string up as a SimpleCacheKey in Fresco's main disk cache and decodes the
     * stored file at full size. Returns null when there is no entry; BitmapFactory also gives null
     * for data it cannot decode.
     */
    public static Bitmap loadCachedBitmap(Uri uri) {
        FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(
                new SimpleCacheKey(uri.toString()));
        // Not in the disk cache
        if (resource == null) {
            return null;
        }
        return BitmapFactory.decodeFile(resource.getFile().getPath());
    }

    public static ArrayList<SDCardChooseBean> getStorageList(Context context) {
        if (storageList == null) {
            // The scan runs only on the first call.
            storageList = scanStorageList(context);
        }
        return storageList;
    }

    public static File getCacheDir(Context context) {
        return chooseCacheDir(context, getStorageList(context));
    }

    public static File chooseCacheDir(Context context, ArrayList<SDCardChooseBean> list) {
        File path = null;

        if (list != null && !list.isEmpty()) {

            // A saved custom path always wins, even if it is not in list or no longer exists.
            String customPath = SetConfigBean.getCacheCustomPath(context);
            if (!TextUtils.isEmpty(customPath)) {
                try {
                    path = new File(customPath);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }

            if (path == null) {
                SDCardChooseBean selectBean = null;
                int len = list.size();
                // Picks the first bean with isPhoneExt set. Failing that, it picks the last bean,
                // because the final index forces a choice. For [A, B] with neither flagged, B is
                // chosen. For [A, B(flagged), C], B is chosen.
                for (int i = 0; i < len; i++) {
                    SDCardChooseBean bean = list.get(i);
                    if (bean.isPhoneExt) {
                        selectBean = bean;
                        break;
                    }
                    if (i >= len - 1) {
                        selectBean = bean;
                        break;
                    }
                }

                if (selectBean != null) {
                    path = new File(selectBean.path);
                    // Because the choice is saved, later calls take the custom-path branch and
                    // keep this directory even if list changes.
                    SetConfigBean.putCacheCustomPath(context, path.getAbsolutePath());
                }
            }
        } else {
            // With no volumes, falls back to the app-private file "cache_image" and saves it too.
            // Later calls then keep using it even after volumes appear.
            path = context.getFileStreamPath("cache_image");
            SetConfigBean.putCacheCustomPath(context, path.getAbsolutePath());
        }
        if (path != null) {
            // Rewritten on every call that yields a path, so imageDownPath follows the latest
            // choice.
            imageDownPath = new File(path, "image_down").getAbsolutePath();
        }
        return path;
    }
    
    public static String getImageDownPath(Context context) {
        // Computed only when empty. After that it changes only through chooseCacheDir.
        if (TextUtils.isEmpty(imageDownPath)) {
            File cacheDir = getCacheDir(context);
            if (cacheDir != null) {
                imageDownPath = new File(cacheDir, "image_down").getAbsolutePath();
            }
        }
        return imageDownPath;
    }

    public static ArrayList<SDCardChooseBean> getDownloadDirList(Context context) {
        if (downloadDirList == null) {
            downloadDirList = new ArrayList<>();

            // First adds one entry per mounted volume: the APP_DIR_NAME folder at its root. mkdirs
            // may fail, and the entry is still added.
            ArrayList<String> volumePaths = getMountedVolumePaths(context);
            if (volumePaths != null && !volumePaths.isEmpty()) {
                for (String path : volumePaths) {
                    File dir = new File(new File(path), AppConstants.APP_DIR_NAME);
                    dir.mkdirs();
                    SDCardChooseBean bean = new SDCardChooseBean();
                    bean.path = dir.getAbsolutePath();
                    downloadDirList.add(bean);
                }
            }


            // Then adds the app-specific Downloads folder on each volume, skipping null entries
            // for unavailable volumes. These are not checked against the volume entries for
            // duplicates, and only path is set at this point.
            File[] dirs = ContextCompat.getExternalFilesDirs(context, Environment.DIRECTORY_DOWNLOADS);
            if (dirs != null && dirs.length > 0) {
                for (File file : dirs) {
                    if (file != null) {
                        File dir = new File(file, AppConstants.APP_DIR_NAME);
                        dir.mkdirs();
                        SDCardChooseBean bean = new SDCardChooseBean();
                        bean.path = dir.getAbsolutePath();
                        downloadDirList.add(bean);
                    }
                }
            }
        }
        return downloadDirList;
    }

    private static ArrayList<SDCardChooseBean> scanStorageList(Context context) {
        ArrayList<SDCardChooseBean> list = new ArrayList<>();

        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        // customDir is the locked path. Only a volume equal to it is marked isPhoneExt.
        File customDir = FileSizeHelper.getInstance().getCustomDir();

        try {
            // Hidden StorageManager methods are reached by reflection. If they are missing or
            // fail, the catch block below runs.
            String[] volumePaths = (String[]) sm.getClass().getMethod("getVolumePaths").invoke(sm);

            //手机自带存储
            //外置SD
            for (String volumePath : volumePaths) {
                String state = (String) sm.getClass().getMethod("getVolumeState", String.class).invoke(sm, volumePath);

                // Unmounted volumes are skipped.
                if (!Environment.MEDIA_MOUNTED.equals(state)) {
                    continue;
                }
                File volumeFile = new File(volumePath);
                //路径锁定
                if (customDir != null && customDir.getAbsolutePath().equals(volumeFile.getAbsolutePath())) {
                    if (ComicUtils.isDirectoryWritable(volumeFile)) {
                        addStorageBean(list, volumePath, volumeFile, true);
                    }
                    continue;
                }

                // A writable volume root is used directly.
                if (ComicUtils.isDirectoryWritable(volumeFile)) {
                    addStorageBean(list, volumePath, volumeFile, false);
                    continue;
                }

                // Otherwise looks for the app-specific Downloads folder on this volume by path
                // prefix. defaultDir ends up as the last non-null folder seen before a match.
                File[] externalDirs = ContextCompat.getExternalFilesDirs(context, Environment.DIRECTORY_DOWNLOADS);
                File selectDir = null;
                File defaultDir = null;
                for (File subDir:externalDirs) {
                    if (subDir != null) {
                        if (subDir.getAbsolutePath().startsWith(volumePath)) {
                            selectDir = subDir;
                            break;
                        }
                        defaultDir = subDir;
                    }

                }
                //判断是不是锁定模式，将路径指定为当前路径
                if (selectDir == null && defaultDir != null) {
                    LogUtils.print("#############" + defaultDir.getAbsolutePath());
                    if (customDir != null && defaultDir.getAbsolutePath().startsWith(customDir.getAbsolutePath())) {
                        selectDir = new File(volumeFile,defaultDir.getAbsolutePath().replace(customDir.getAbsolutePath(),""));
                        selectDir.mkdirs();
                        LogUtils.print("#############" + selectDir);
                    }
                }

                // The chosen folder is added only if writable. Its size is still measured on the
                // volume path.
                if (selectDir != null && ComicUtils.isDirectoryWritable(selectDir)) {
                    addStorageBean(list, volumePath, selectDir, false);
                }
            }
        } catch (Throwable e) {
            // On any failure, the list is replaced by the locked customDir alone when that
            // directory is writable. Otherwise the entries gathered before the failure are kept.
            e.printStackTrace();
            if (customDir != null) {
                if (ComicUtils.isDirectoryWritable(customDir)) {
                    list.clear();
                    addStorageBean(list, customDir.getAbsolutePath(), customDir, true);
                }
            }
        }

        return list;
    }


    /**
     * 获取挂载的设备路径
     */
    public static ArrayList<String> getMountedVolumePaths(Context context) {

        ArrayList<String> list = new ArrayList<>();
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        // Uses the same reflection as scanStorageList. On failure, the paths collected so far are
        // returned, so the result is never null but may be empty.
        try {
            String[] volumePaths = (String[]) sm.getClass().getMethod("getVolumePaths").invoke(sm);
            //手机自带存储
            //外置SD
            for (String volumePath : volumePaths) {
                String state = (String) sm.getClass().getMethod("getVolumeState", String.class).invoke(sm, volumePath);
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    list.add(volumePath);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();

        }
        return list;
    }

    /**
     * Sends a diagnostic report and swallows every error. It asks getCacheDir for the current
     * cache directory, which may persist the normal choice and repoint imageDownPath.
     * getDownloadDirList never sets isPhoneExt.
     */
    public static void reportCacheError(ChapterListItemBean chapterListItemBean) {
        try {
            Application app = App.getInstance();
            // Without an application instance, nothing is reported.
            if (app != null) {
                Context context = app.getApplicationContext();
                String fileBean = "";
                if (chapterListItemBean != null) {
                    fileBean = "\n ChapterListItemBean:" + JSON.toJSONString(chapterListItemBean);
                }
                String customPath = "\n customPath:" + SetConfigBean.getCacheCustomPath(context);
                // Refreshing first puts current sizes and writability into the serialized list.
                ArrayList<SDCardChooseBean> list = refreshDownloadDirList(context);
                String SDJSON = "";
                if (list != null && !list.isEmpty()) {
                    SDJSON = "\n SDJSON:" + JSON.toJSONString(list);
                }

                File file = getCacheDir(context);
                String currentPath = "";
                if (file != null) {
                    currentPath = "\n currentPath:" + file.getAbsolutePath() + "   isExist:" + file.exists();
                }

                // Joins the message resource, the storage state from ToastHelper, the chapter, the
                // custom and current paths, the download folder list and device info into one
                // text. That text is logged and sent to MobclickAgent.
                String errorStr = context.getString(R.string.msg_cache_not_exist) + ToastHelper.getInstance().getSdcardState()
                        + " " + ToastHelper.getInstance().getStorageInfo() + " " + ToastHelper.getInstance().getFreeSpace() + " "
                        + ToastHelper.getInstance().getTotalSpace()
                        + "\n" + fileBean + customPath + currentPath + SDJSON + "\n" + ComicUtils.buildDeviceInfo();
                LogUtils.print(errorStr);
                MobclickAgent.reportError(context, errorStr);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<SDCardChooseBean> refreshStorageList(Context context) {
        // Scans on first use, like getStorageList. After that only sizeStr is recomputed, here
        // measured on bean.path.
        if (storageList == null) {
            storageList = scanStorageList(context);
        }
        if (storageList != null && !storageList.isEmpty()) {
            for (SDCardChooseBean bean : storageList) {
                long fileSize = FileSizeHelper.getInstance().getFileSize(bean.path);
                bean.sizeStr = FileSizeHelper.getInstance().formatSize(fileSize);
            }
        }
        return storageList;
    }

    public static ArrayList<SDCardChooseBean> refreshDownloadDirList(Context context) {
        if (downloadDirList == null) {
            // Called for its side effect of filling downloadDirList, so the loop below never sees
            // null.
            getDownloadDirList(context);
        }

        for (SDCardChooseBean bean : downloadDirList) {
            String path = bean.path;
            long fileSize = FileSizeHelper.getInstance().getFileSize(bean.path);
            bean.sizeStr = FileSizeHelper.getInstance().formatSize(fileSize);
            // isCanWrite is set only here, not when the list is built.
            bean.isCanWrite = ComicUtils.isDirectoryWritable(new File(path));
        }

        return downloadDirList;
    }

    public static String toResUri(@DrawableRes int resID) {
        return  "res:///" + resID;
    }
}
