/*
 * Detects screenshots by watching the internal and external MediaStore image collections and
 * passing the path of each qualifying new image to a ScreenshotListener. A change reaches
 * MediaChangeObserver.onChange on the main-thread handler. handleChange then queries the newest
 * image on an io thread, and notifyScreenshot, back on the main thread, filters it by time and
 * path keywords and drops paths already reported. create, startListening and stopListening must
 * run on the main thread, and startListening records the start time used to filter out older
 * images.
 */
package com.welbeno.welsara.icartoon.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.WindowManager;

import io.reactivex.functions.Function;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cytatro.utils.LogUtils;

/**
 * @Description:系统截屏监听
 */
public class ScreenshotObserver {


    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean registered;

    /**
     * Shared by every instance and filled by the first construction that succeeds; if the lookup
     * fails, it stays null and the next construction tries again. Here it is only logged.
     */
    private static Point screenSize;

    /**
     * Milliseconds at which listening started; images dated earlier are ignored, and it is 0 while
     * stopped.
     */
    private long startTime;
    /**
     * Paths already reported, kept to at most 20 by isRecentlyHandled, so a path that appears in
     * several change notifications is reported once.
     */
    private final List<String> recentPaths = new ArrayList<>();


    private Context context;

    private MediaChangeObserver internalObserver;
    private MediaChangeObserver externalObserver;
    private ScreenshotListener listener;

    private ScreenshotObserver(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The context must not be null.");
        }

        // Only the application context is kept, so the observer does not hold on to an Activity.
        this.context = context.getApplicationContext();

        if (screenSize == null) {
            screenSize = loadScreenSize();
            if (screenSize != null) {
                LogUtils.i("Screen Real Size: " + screenSize.x + " * " + screenSize.y);
            } else {
                LogUtils.w("Get screen real size failed.");
            }
        }
    }

    /**
     * Throws when called off the main thread, with a stack frame near the caller in the message.
     * In startListening the throw is caught, and stopListening then returns at once because
     * nothing is registered, so a start on the wrong thread only logs.
     */
    private static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            StackTraceElement[] traces = Thread.currentThread().getStackTrace();
            String methodMsg = null;
            if (traces != null && traces.length >= 4) {
                methodMsg = traces[3].toString();
            }
            throw new IllegalStateException("Call the method must be in main thread: " + methodMsg);
        }
    }

    /**
     * Returns true for a path already listed and otherwise records it. When 20 paths are held, the
     * five oldest are dropped first, so the list goes from 20 to 15 and then to 16 with the new
     * path.
     */
    private boolean isRecentlyHandled(String path) {
        for (final String item : recentPaths) {
            if (item.equals(path)) {
                return true;
            }
        }

        if (recentPaths.size() >= 20) {
            for (int i = 0; i < 5; i++) {
                recentPaths.remove(0);
            }
        }
        recentPaths.add(path);
        return false;
    }


    /**
     * Accepts an image only if its date is at or after startTime, it is at most 10000 ms old, and
     * its lowercased path contains one of SCREENSHOT_KEYWORDS. With startTime at 5000, an image
     * dated 4000 is rejected even when its path contains screenshot.
     */
    private boolean isScreenshot(String path, long dateAdded, int width, int height) {
        if (dateAdded < startTime) {
            return false;
        }

        if (System.currentTimeMillis() - dateAdded > 10000) {
            return false;
        }

        if (TextUtils.isEmpty(path)) {
            return false;
        }

        path = path.toLowerCase();

        String keyword;
        for (String aKEYWORDS : SCREENSHOT_KEYWORDS) {
            keyword = aKEYWORDS;
            if (path.contains(keyword)) {
                return true;
            }
        }

        return false;
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * inJustDecodeBounds reads only the image bounds, giving the dimensions without loading any
     * pixels.
     */
    private Point decodeSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * Sorting by DATE_ADDED descending makes the first row the newest image. Returns null for a
     * missing cursor, an empty result or any exception, and the finally block closes the cursor on
     * every path.
     */
    private Map<String, Object> queryLatestImage(Uri uri) {

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, IMAGE_PROJECTION_WITH_SIZE, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");

            if (cursor == null) {
                LogUtils.d("Deviant logic.");
                return null;
            }

            if (!cursor.moveToFirst()) {
                LogUtils.i("Cursor no data.");
                return null;
            }

            int index_0 = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int index_1 = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
            int index_2 = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
            int index_3 = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);

            String data = cursor.getString(index_0);
            long dateTaken = cursor.getLong(index_1);
            int width, height;

            // When the width or height column is absent, the size is decoded from the file itself.
            if (index_2 < 0 || index_3 < 0) {
                Point size = decodeSize(data);
                width = size.x;
                height = size.y;
            } else {
                width = cursor.getInt(index_2);
                height = cursor.getInt(index_3);
            }

            Map<String, Object> result = new HashMap<>();
            result.put("data", data);
            // Stored boxed as Long and Integer; the casts in handleChange rely on those types.
            result.put("dateTaken", dateTaken);
            result.put("width", width);
            result.put("height", height);
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    private Point loadScreenSize() {
        Point result = null;
        try {
            result = new Point();

            ((WindowManager) context.getSystemService
                    (Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * subscribeOn runs the query on an io thread, and observeOn delivers the result on the main
     * thread, so recentPaths and the listener are only touched there. Errors, including a null
     * query result, which RxJava 2 rejects, end in the empty onError.
     */
    @SuppressLint("CheckResult")
    private void handleChange(final Uri contentUri) {
        Single.just(contentUri)
                .map(new Function<Uri, Map>() {
                    @Override
                    public Map apply(Uri uri) throws Exception {
                        return queryLatestImage(uri);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DisposableSingleObserver<Map>() {
                    @Override
                    public void onSuccess(Map map) {
                        if (map != null) {
                            try {
                                // A missing key or unexpected type is caught here, so that row is
                                // skipped.
                                String data = map.get("data").toString();
                                long dateTaken = (long) map.get("dateTaken");
                                int width = (int) map.get("width");
                                int height = (int) map.get("height");
                                notifyScreenshot(data, dateTaken, width, height);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

    private void notifyScreenshot(String data, long dateTaken, int width, int height) {
        if (isScreenshot(data, dateTaken, width, height)) {
            LogUtils.i("ScreenShot: path = " + data
                    + "; size = " + width + " * " + height
                    + "; date = " + dateTaken);
            // Deduplication runs only while a listener is set, so paths seen without a listener
            // are not recorded.
            if (listener != null && !isRecentlyHandled(data)) {
                listener.onScreenshot(data);
            }
        } else {
            LogUtils.w("Media content changed, but not screenshot: path = " + data
                    + "; size = " + width + " * " + height
                    + "; date = " + dateTaken);
        }
    }

    public static ScreenshotObserver create(Context context) {
        checkMainThread();
        return new ScreenshotObserver(context);
    }

    /**
     * Does nothing while already registered. Both observers use the main-thread handler, so
     * onChange runs there. On Android Q and later, notifyForDescendants is true, so changes to
     * individual image URIs under each collection are delivered as well.
     */
    public void startListening() {
        if (registered) {
            return;
        }
        try {
            checkMainThread();

            recentPaths.clear();
            startTime = System.currentTimeMillis();

            internalObserver = new MediaChangeObserver
                    (MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
            externalObserver = new MediaChangeObserver
                    (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);

            boolean notifyForDescendants =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

            context.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI, notifyForDescendants, internalObserver);

            context.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, notifyForDescendants, externalObserver);

            registered = true;


        } catch (Throwable e) {
            e.printStackTrace();

            stopListening();
        }
    }

    /**
     * Each unregister has its own try, so a failure on one still lets the other run. Clearing
     * startTime and recentPaths means the next start begins fresh.
     */
    public void stopListening() {
        if (!registered) {
            return;
        }
        try {
            checkMainThread();

            if (internalObserver != null) {
                try {
                    context.getContentResolver().unregisterContentObserver(internalObserver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                internalObserver = null;
            }

            if (externalObserver != null) {
                try {
                    context.getContentResolver().unregisterContentObserver(externalObserver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                externalObserver = null;
            }

            startTime = 0;
            recentPaths.clear();

            registered = false;


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setListener(ScreenshotListener listener) {
        this.listener = listener;
    }

    public interface ScreenshotListener {


        void onScreenshot(String path);

    }

    /**
     * Remembers which collection it watches, so that handleChange queries that same collection.
     */
    private class MediaChangeObserver extends ContentObserver {
        private Uri uri;

        public MediaChangeObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleChange(uri);
        }
    }

    private static final String[] IMAGE_PROJECTION;

    private static final String[] IMAGE_PROJECTION_WITH_SIZE;

    static {
        // The sized projection extends the first one with width and height; the query reads
        // columns by name, so their order does not matter.
        List<String> projections = new ArrayList<>();

        projections.add(MediaStore.Images.ImageColumns.DATA);
        projections.add(MediaStore.Images.ImageColumns.DATE_TAKEN);
        IMAGE_PROJECTION = projections.toArray(new String[0]);

        projections.add(MediaStore.Images.ImageColumns.WIDTH);
        projections.add(MediaStore.Images.ImageColumns.HEIGHT);
        IMAGE_PROJECTION_WITH_SIZE = projections.toArray(new String[0]);
    }

    /**
     * Matched as substrings of the lowercased path, so a path containing Screen_Capture matches.
     */
    private static final String[] SCREENSHOT_KEYWORDS = new String[]{
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap",
            "截屏"
    };
}
