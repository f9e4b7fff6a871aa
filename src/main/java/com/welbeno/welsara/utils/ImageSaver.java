/*
 * Saves an image from a file path or content URI into the device's camera folder and reports the
 * outcome by toast. From API 29 it inserts a MediaStore row under DCIM/Camera and copies the bytes
 * in on a background thread, deleting the row if the copy fails. Below that it copies into a new
 * file in the public DCIM/Camera folder, or the app's pictures dir, and starts a media scan.
 * Finished copies on both paths go through scanAndNotify, which shows the saved path or the save
 * error.
 */
package com.welbeno.welsara.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.luck.picture.lib.PictureMediaScannerConnection;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.luck.picture.lib.tools.ValueOf;

import java.io.File;
import java.io.InputStream;
import java.util.Objects;

import okio.BufferedSource;
import okio.Okio;

/**
 * 保存图片
 */
public class ImageSaver {
    /**
     * Never reassigned here, so every save is labelled as JPEG: it sets the file suffix below Q
     * and the MediaStore MIME type from Q.
     */
    private static String mimeType = "image/jpeg";

    private static void showSaveError() {
        ToastHelper.getInstance().showToast(ResourceUtils.getString(R.string.picture_save_error));
    }

    /**
     * 将图片保存到相册文件夹
     *
     * @param url 图片地址
     */
    public static void saveImage(@NonNull final Context context, String url) {
        // Exceptions from either branch, including the file copy below Q, end here as the
        // save-error toast.
        try {
            if (isAndroidQOrLater()) {
                Uri mediaUri;
                // Content URIs are read as given; anything else is taken as a file path.
                if (PictureMimeType.isContent(url)) {
                    mediaUri = Uri.parse(url);
                } else {
                    mediaUri = Uri.fromFile(new File(url));
                }
                insertImageToMediaStore(context, mediaUri);
            } else {
                copyImageToDcim(context, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showSaveError();
        }
    }

    private static void copyImageToDcim(@NonNull final Context context, String url) throws Exception {
        String suffix = PictureMimeType.getLastImgSuffix(mimeType);
        String sdState = Environment.getExternalStorageState();
        // Mounted storage uses the public DCIM dir, otherwise the app's own pictures dir, which
        // may be null.
        File rootDir = sdState.equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) : context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // This return shows no toast.
        if (rootDir == null) {
            return;
        }
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        String folderPath;
        // saveImage calls this only below Q, so in practice this hinges on the mount state:
        // mounted storage gets a Camera subfolder.
        if (!isAndroidQOrLater() && sdState.equals(Environment.MEDIA_MOUNTED)) {
            folderPath = rootDir.getAbsolutePath() + File.separator + "Camera" + File.separator;
        } else {
            folderPath = rootDir.getAbsolutePath();
        }
        File folderFile = new File(folderPath);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }
        // The name is DateUtils' "IMG_"-prefixed name plus the suffix that PictureMimeType derives
        // from mimeType.
        String fileName = DateUtils.getCreateFileName("IMG_") + suffix;
        File file = new File(folderFile, fileName);
        PictureFileUtils.copyFile(url, file.getAbsolutePath());
        scanAndNotify(context, file.getAbsolutePath());
    }

    private static void insertImageToMediaStore(final Context context, Uri mediaUri) {
        ContentValues values = new ContentValues();
        // The display name has no extension; the MIME type tells the store the format.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, DateUtils.getCreateFileName("IMG_"));
        values.put(MediaStore.Images.Media.DATE_TAKEN, ValueOf.toString(System.currentTimeMillis()));
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        // RELATIVE_PATH exists only from API 29, matching the check in saveImage.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        final Uri insertedUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (insertedUri == null) {
            showSaveError();
            return;
        }
        PictureThreadUtils.executeByCached(new PictureThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() {
                BufferedSource inputBuffer = null;
                String newUrl = "";
                boolean copied = false;
                try {
                    InputStream inputStream = context.getContentResolver().openInputStream(mediaUri);
                    // requireNonNull turns a null stream into an exception, caught below, which
                    // leaves copied false.
                    inputBuffer = Okio.buffer(Okio.source(Objects.requireNonNull(inputStream)));
                    copied = PictureFileUtils.bufferCopy(inputBuffer, context.getContentResolver().openOutputStream(insertedUri));
                    if (copied) {
                        // newUrl stays "" unless the copy succeeds; getPath turns the new content
                        // URI into a path for the toast.
                        newUrl = PictureFileUtils.getPath(context, insertedUri);
                    }
                } catch (Exception e) {
                } finally {
                    if (inputBuffer != null && inputBuffer.isOpen()) {
                        PictureFileUtils.close(inputBuffer);
                    }
                }
                // A failed copy would leave an empty MediaStore entry behind, so the row is
                // deleted; errors from the delete are ignored.
                if (!copied) {
                    try {
                        context.getContentResolver().delete(insertedUri, null, null);
                    } catch (Exception e) {
                    }
                }
                return newUrl;
            }

            @Override
            public void onSuccess(String newUrl) {
                // An empty newUrl here ends in the error toast.
                scanAndNotify(context, newUrl);
            }
        });
    }

    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= 29;
    }

    private static void scanAndNotify(Context context, String newUrl) {
        if (!TextUtils.isEmpty(newUrl)) {
            try {
                // On Q and above the MediaStore insert already makes the image visible. Only older
                // versions scan the file here.
                if (!SdkVersionUtils.checkedAndroid_Q()) {
                    File file = new File(newUrl);
                    // onScanCompleted is empty, so nothing waits on the scan.
                    new PictureMediaScannerConnection(context, file.getAbsolutePath(), ImageSaver::onScanCompleted);
                }
                // The success text is followed by the saved path on its own line.
                ToastHelper.getInstance().showToast(ResourceUtils.getString(R.string.picture_save_success) + "\n" + newUrl);
            } catch (Exception e) {
            }
        } else {
            showSaveError();
        }
    }

    private static void onScanCompleted() {

    }
}
