/*
 * Static file helpers: recursive deletion, filtered deletion through FileNameFilter, lazily cached
 * working-directory paths, extension and size lookups, and human-readable size text.
 * deleteRecursively and deleteContents call each other to walk a tree depth-first, so children are
 * removed before their directory. The async variants all share one single-thread executor, so
 * queued deletions run one at a time, in the order they were submitted.
 */
package com.cytatro.utils.file;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cytatro.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件操作基础
 */

public class FileUtils2 {

    /**
     * Cached directory paths, each ending in a separator; the getters fill them on first use and
     * rebuild them when the cached text lacks the expected folder name.
     */
    public static String recordEditDir;
    public static String composeDir;
    public static String exportDir;

    private static final String RECORD_EDIT_DIR_NAME = "V_record_edit";
    private static final String COMPOSE_DIR_NAME = "V_compose";
    /**
     * One worker thread, so background tasks never run concurrently with each other.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Clears the directory's children but keeps the directory itself; a null listing (not a
     * directory, or unreadable) is skipped silently.
     */
    public static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteRecursively(file);
                } else {
                    file.delete();
                }
            }
        }
    }

    /**
     * parent and sonPath are concatenated with no separator added, so parent must end in one. A
     * dot anywhere in sonPath makes it a file, otherwise a single directory level is made with
     * mkdir.
     */
    public static boolean createFileOrDir(String parent, String sonPath) {
        File file = new File(parent + sonPath);
        if (file.exists()) {
            LogUtils.log("cytatro 文件或文件夹已存在,不需要创建");
            return true;
        } else {
            if (sonPath.indexOf(".") == -1) {
                file.mkdir();
                LogUtils.log("cytatro 创建了文件夹");
                return true;
            } else {
                try {
                    file.createNewFile();
                    LogUtils.log("cytatro 创建文件");
                    return true;
                } catch (IOException e) {
                    return false;
                }
            }
        }
    }

    /**
     * Deletes the regular files directly under parent that the filter keeps; subdirectories are
     * never descended into or removed. An empty parent or pattern, or a missing parent, makes it
     * return without doing anything.
     */
    public static void deleteFilesByFilter(String parent, boolean containsMatch, boolean include, @NonNull String suffix) {
        if (TextUtils.isEmpty(parent)) {
            return;
        }

        File parentFile = new File(parent);
        if (!parentFile.exists() || !parentFile.isDirectory() || TextUtils.isEmpty(suffix)) {
            return;
        }
        FileNameFilter nameFilter = new FileNameFilter(containsMatch, include, suffix);
        File[] fileNameFilters = parentFile.listFiles(nameFilter);

        if (fileNameFilters != null && fileNameFilters.length > 0) {
            for (File fileNameFilter : fileNameFilters) {
                if (fileNameFilter.isFile()) {
                    if (fileNameFilter.exists()) {
                        boolean result = fileNameFilter.delete();
                        LogUtils.log("DeleteFileNameFilter 删除符合条件前缀的文件" + (result ? "成功~" : "失败！"));
                    }
                }
            }
        }
    }

    /**
     * 递归删除文件夹
     */
    public static boolean deleteRecursively(File dir) {
        // Children must go first, because File.delete fails on a non-empty directory.
        deleteContents(dir);
        return dir.delete();
    }

    /**
     * 删除文件或文件夹
     */
    public static boolean deleteFile(File file) {
        if (!file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            return deleteRecursively(file);
        } else {
            return file.delete();
        }
    }

    /**
     * 重命名文件后删除
     */
    public static boolean renameAndDelete(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);

        if (!file.exists()) {
            return false;
        }

        // The new name is the old absolute path with the current millisecond time appended, e.g.
        // "/d/a.mp4" becomes "/d/a.mp41700000000000".
        File renameNewFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
        file.renameTo(renameNewFile);

        // The rename result is not checked; if the rename did not happen, the renamed path does
        // not exist and deleteFile returns false.
        return deleteFile(renameNewFile);
    }

    public static boolean deleteIfExists(File file) {
        if (file.exists()) {
            file.delete();
            return true;
        }
        return false;
    }

    public static boolean deleteIfExists(String path) {
        boolean result = false;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
            result = true;
        }
        return result;
    }

    /**
     * 获取 V_compose 文件夹
     */
    public static String getComposeDir(Context context) {
        // 每次进入时都判断是否存在该文件夹
        createFileOrDir(AdViewUtils.getBaseDir(context).getAbsolutePath() + File.separator, COMPOSE_DIR_NAME);
        // The directory is created before the cache is read, so it is recreated even when the
        // cached path is reused.
        if (TextUtils.isEmpty(composeDir)) {
            composeDir = AdViewUtils.getBaseDir(context).getAbsolutePath() + File.separator + COMPOSE_DIR_NAME + File.separator;
        } else if (!composeDir.contains(COMPOSE_DIR_NAME)) {
            composeDir = AdViewUtils.getBaseDir(context).getAbsolutePath() + File.separator + COMPOSE_DIR_NAME + File.separator;
        }
        return composeDir;
    }

    /**
     * 获取 V_record_edit 文件夹
     */
    public static String getRecordEditDir(Context context) {
        // 每次进入时都判断是否存在该文件夹
        createFileOrDir(AdViewUtils.getBaseDir(context).getAbsolutePath() + File.separator, RECORD_EDIT_DIR_NAME);
        if (TextUtils.isEmpty(recordEditDir)) {
            recordEditDir = AdViewUtils.getBaseDir(context).getAbsolutePath() + File.separator + RECORD_EDIT_DIR_NAME + File.separator;
        } else if (!recordEditDir.contains(RECORD_EDIT_DIR_NAME)) {
            recordEditDir = AdViewUtils.getBaseDir(context).getAbsolutePath() + File.separator + RECORD_EDIT_DIR_NAME + File.separator;
        }
        return recordEditDir;
    }

    /**
     * 获取文件名后缀
     */
    public static String getFileExtension(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        // Only a dot after the last separator counts: "/x/v.mp4" gives "mp4", "/a.b/c" gives "",
        // and null or "" is returned unchanged.
        int extenPos = filePath.lastIndexOf('.');
        int lastFolderPos = filePath.lastIndexOf(File.separator);
        if (extenPos == -1) {
            return "";
        } else {
            return lastFolderPos >= extenPos ? "" : filePath.substring(extenPos + 1);
        }
    }

    // 取得文件夹大小
    public static long getFolderSize(File file) {
        // Sums file lengths recursively. Any exception, including a null listing for a missing
        // path, is swallowed, so the result is the sum gathered up to that point, or 0.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            // 不干啥
        }
        return size;
    }

    // 文件夹大小 字符串
    public static long getFolderSize(String path) {
        if (!TextUtils.isEmpty(path)) {
            return getFolderSize(new File(path));
        } else {
            return 0;
        }
    }

    public static String formatFileSize(double bytes) {
        // Divides by 1024 per step and stops at the first unit where the value is at least 1. 512
        // gives "512.0B", 1536 gives "1.50KB", and 1048576 gives "1.00MB".
        double kb = bytes / 1024;
        if (kb < 1) {
            return bytes + "B";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            // Going through Double.toString makes BigDecimal round the printed decimal rather than
            // the binary value of the double.
            BigDecimal result1 = new BigDecimal(Double.toString(kb));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(mb));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double t = gb / 1024;
        if (t < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gb));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(t);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * The rename runs on the shared worker thread, after any tasks queued before it.
     */
    public static void deleteFileAsync(final String filePath) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                renameAndDelete(filePath);
            }
        });
    }

    public static void deleteFilesByFilterAsync(final String parent, final boolean containsMatch, final boolean include, final String suffix) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                deleteFilesByFilter(parent, containsMatch, include, suffix);
            }
        });
    }

    public static void runAsync(final Runnable runnable) {
        executor.execute(runnable);
    }

    public static String getFileExtension(File file) {
        if (file == null) {
            return null;
        }

        String path = file.getPath();
        return getFileExtension(path);
    }

    /**
     * Splits on "/" only; a path with no "/" is returned whole.
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf("/") + 1);
    }
}
