// Stand-in for PictureSelector's PictureFileUtils: file copies and the path of a content URI.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okio.BufferedSource;
import okio.Okio;

public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    public static void copyFile(String pathFrom, String pathTo) throws IOException {
        if (pathFrom == null || pathFrom.equals(pathTo)) {
            return;
        }
        Files.copy(new File(pathFrom).toPath(), new File(pathTo).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Copies the source into the stream and closes both; false on failure. */
    public static boolean bufferCopy(BufferedSource source, OutputStream out) {
        if (source == null || out == null) {
            return false;
        }
        try {
            okio.BufferedSink sink = Okio.buffer(Okio.sink(out));
            sink.writeAll(source);
            sink.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(source);
        }
    }

    /** The file path of a file: or content: URI (its _data column), else the URI text. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException ignored) {
                // no _data column: the URI text is returned
            }
        }
        return uri.toString();
    }

    public static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
