// Stand-in for Fresco's ImagePipeline: loads an image from the memory cache, the disk cache, the
// network (through the configured NetworkFetcher) or a local URI (file, asset, res, content, data),
// decodes it with BitmapFactory (down-sampled to the request's ResizeOptions), runs the request's
// postprocessor, caches and delivers it through a DataSource.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.LruCache;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.SimpleDataSource;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class ImagePipeline {

    private static final String NETWORK_PRODUCER = "NetworkFetchProducer";
    private static final AtomicLong REQUEST_IDS = new AtomicLong();

    private final ImagePipelineConfig config;
    private final Context context;
    private final FileCache mainFileCache;
    private final FileCache smallImageFileCache;
    private final PlatformBitmapFactory bitmapFactory;
    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "image-pipeline");
            t.setDaemon(true);
            return t;
        }
    });

    private final List<Runnable> pendingFetches = new ArrayList<>();
    private boolean paused;

    /** Where the bytes of one request go. */
    private interface BytesCallback {
        void onBytes(byte[] bytes);

        void onFailure(Throwable t);
    }

    ImagePipeline(ImagePipelineConfig config, FileCache mainFileCache, FileCache smallImageFileCache,
                  PlatformBitmapFactory bitmapFactory) {
        this.config = config;
        this.context = config.getContext();
        this.mainFileCache = mainFileCache;
        this.smallImageFileCache = smallImageFileCache;
        this.bitmapFactory = bitmapFactory;
        int maxBytes = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        memoryCache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * Every image is decoded with BitmapFactory into a CloseableStaticBitmap, and the request's
     * decode options are never read, so an animated GIF or WebP arrives as a single still frame;
     * Fresco does this only when forceStaticImage is set or its animated-image modules are absent.
     */
    public DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(final ImageRequest request,
                                                                            final Object callerContext) {
        final SimpleDataSource<CloseableReference<CloseableImage>> dataSource = SimpleDataSource.create();
        final String memoryKey = memoryKey(request, callerContext);
        Bitmap cached = memoryKey == null ? null : memoryCache.get(memoryKey);
        if (cached != null) {
            dataSource.setResult(CloseableReference.<CloseableImage>of(new CloseableStaticBitmap(cached)));
            return dataSource;
        }
        final ProducerContext producerContext = newProducerContext(request, callerContext, dataSource);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                fetchEncoded(producerContext, new BytesCallback() {
                    @Override
                    public void onBytes(final byte[] bytes) {
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Bitmap bitmap = decode(bytes, request);
                                    if (memoryKey != null) {
                                        memoryCache.put(memoryKey, bitmap);
                                    }
                                    dataSource.setResult(
                                            CloseableReference.<CloseableImage>of(new CloseableStaticBitmap(bitmap)));
                                } catch (Throwable t) {
                                    dataSource.setFailure(t);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dataSource.setFailure(t);
                    }
                });
            }
        });
        return dataSource;
    }

    /** Brings a network image into its disk cache without decoding it. */
    public DataSource<Void> prefetchToDiskCache(final ImageRequest request, Object callerContext) {
        final SimpleDataSource<Void> dataSource = SimpleDataSource.create();
        final ProducerContext producerContext = newProducerContext(request, callerContext, dataSource);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                fetchEncoded(producerContext, new BytesCallback() {
                    @Override
                    public void onBytes(byte[] bytes) {
                        dataSource.setResult(null);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dataSource.setFailure(t);
                    }
                });
            }
        });
        return dataSource;
    }

    public DataSource<Boolean> isInDiskCache(final ImageRequest request) {
        final SimpleDataSource<Boolean> dataSource = SimpleDataSource.create();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dataSource.setResult(fileCacheOf(request).hasKey(encodedKey(request, null)));
            }
        });
        return dataSource;
    }

    public void evictFromMemoryCache(Uri uri) {
        String prefix = encodedKey(ImageRequest.fromUri(uri), null).getUriString() + "|";
        for (String key : memoryCache.snapshot().keySet()) {
            if (key.startsWith(prefix)) {
                memoryCache.remove(key);
            }
        }
    }

    public void evictFromDiskCache(Uri uri) {
        CacheKey key = encodedKey(ImageRequest.fromUri(uri), null);
        mainFileCache.remove(key);
        smallImageFileCache.remove(key);
    }

    public void evictFromCache(Uri uri) {
        evictFromMemoryCache(uri);
        evictFromDiskCache(uri);
    }

    /** Holds back new network fetches until resume(); images already cached still load. */
    public synchronized void pause() {
        paused = true;
    }

    public void resume() {
        List<Runnable> waiting;
        synchronized (this) {
            paused = false;
            waiting = new ArrayList<>(pendingFetches);
            pendingFetches.clear();
        }
        for (Runnable r : waiting) {
            executor.execute(r);
        }
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    public void clearMemoryCaches() {
        memoryCache.evictAll();
    }

    public void clearDiskCaches() {
        mainFileCache.clearAll();
        smallImageFileCache.clearAll();
    }

    public void clearCaches() {
        clearMemoryCaches();
        clearDiskCaches();
    }

    private ProducerContext newProducerContext(ImageRequest request, Object callerContext,
                                               SimpleDataSource<?> dataSource) {
        final ProducerContext producerContext =
                new ProducerContext(String.valueOf(REQUEST_IDS.incrementAndGet()), request, callerContext);
        dataSource.setOnClose(new Runnable() {
            @Override
            public void run() {
                producerContext.cancel();
            }
        });
        return producerContext;
    }

    private CacheKey encodedKey(ImageRequest request, Object callerContext) {
        return config.getCacheKeyFactory().getEncodedCacheKey(request, callerContext);
    }

    private FileCache fileCacheOf(ImageRequest request) {
        return request.getCacheChoice() == ImageRequest.CacheChoice.SMALL ? smallImageFileCache : mainFileCache;
    }

    /** Null when the result may not be kept (a postprocessor without a cache key). */
    private String memoryKey(ImageRequest request, Object callerContext) {
        StringBuilder sb = new StringBuilder(encodedKey(request, callerContext).getUriString()).append('|');
        ResizeOptions resize = request.getResizeOptions();
        if (resize != null) {
            sb.append(resize);
        }
        BasePostprocessor postprocessor = request.getPostprocessor();
        if (postprocessor != null) {
            CacheKey key = postprocessor.getPostprocessorCacheKey();
            if (key == null) {
                return null;
            }
            sb.append('|').append(postprocessor.getName()).append(':').append(key.getUriString());
        }
        return sb.toString();
    }

    private static boolean isNetworkUri(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void fetchEncoded(final ProducerContext producerContext, final BytesCallback callback) {
        if (producerContext.isCancelled()) {
            return;
        }
        final ImageRequest request = producerContext.getImageRequest();
        Uri uri = request.getSourceUri();
        try {
            if (!isNetworkUri(uri)) {
                callback.onBytes(readLocal(uri));
                return;
            }
            final CacheKey key = encodedKey(request, producerContext.getCallerContext());
            final FileCache fileCache = fileCacheOf(request);
            BinaryResource resource = fileCache.getResource(key);
            if (resource != null) {
                callback.onBytes(resource.read());
                return;
            }
            final BytesCallback toDisk = new BytesCallback() {
                @Override
                public void onBytes(byte[] bytes) {
                    try {
                        fileCache.insert(key, bytes);
                    } catch (IOException ignored) {
                        // the image is still shown, only not kept on disk
                    }
                    callback.onBytes(bytes);
                }

                @Override
                public void onFailure(Throwable t) {
                    callback.onFailure(t);
                }
            };
            Runnable fetch = new Runnable() {
                @Override
                public void run() {
                    if (!producerContext.isCancelled()) {
                        fetchFromNetwork(producerContext, toDisk);
                    }
                }
            };
            synchronized (this) {
                if (paused) {
                    pendingFetches.add(fetch);
                    return;
                }
            }
            fetch.run();
        } catch (Throwable t) {
            callback.onFailure(t);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void fetchFromNetwork(final ProducerContext producerContext, final BytesCallback callback) {
        final ImageRequest request = producerContext.getImageRequest();
        final BaseRequestListener listener = request.getRequestListener();
        final String id = producerContext.getId();
        final NetworkFetcher fetcher = config.getNetworkFetcher();
        // The config here holds null when no fetcher was set, while Fresco's config defaults to an
        // HttpUrlConnectionNetworkFetcher. In that case this branch fetches directly, fails on any
        // non-2xx code and reports no extra map to the listener.
        if (fetcher == null) {
            try {
                HttpURLConnection connection =
                        (HttpURLConnection) new URL(request.getSourceUri().toString()).openConnection();
                try {
                    int code = connection.getResponseCode();
                    if (code / 100 != 2) {
                        throw new IOException("Unexpected HTTP code " + code);
                    }
                    byte[] bytes = readAll(connection.getInputStream());
                    if (listener != null) {
                        listener.onProducerFinishWithSuccess(id, NETWORK_PRODUCER, null);
                    }
                    callback.onBytes(bytes);
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                if (listener != null) {
                    listener.onProducerFinishWithFailure(id, NETWORK_PRODUCER, e, null);
                }
                callback.onFailure(e);
            }
            return;
        }
        final Consumer<EncodedImage> consumer = new Consumer<EncodedImage>() {
            @Override
            public void onNewResult(EncodedImage newResult, boolean isLast) {
                callback.onBytes(newResult.getBytes());
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onFailure(t);
            }

            @Override
            public void onCancellation() {
            }
        };
        final FetchState fetchState = fetcher.createFetchState(consumer, producerContext);
        fetcher.fetch(fetchState, new NetworkFetcher.Callback() {
            @Override
            public void onResponse(InputStream response, int responseLength) throws IOException {
                // The whole response is buffered and handed on once as the last result, ignoring
                // responseLength, so no intermediate or progressive results are sent as Fresco's
                // network producer can send them.
                byte[] bytes = readAll(response);
                fetcher.onFetchCompletion(fetchState, bytes.length);
                if (listener != null) {
                    Map<String, String> extraMap = listener.requiresExtraMap(id)
                            ? fetcher.getExtraMap(fetchState, bytes.length) : null;
                    listener.onProducerFinishWithSuccess(id, NETWORK_PRODUCER, extraMap);
                }
                consumer.onNewResult(new EncodedImage(bytes), true);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (listener != null) {
                    listener.onProducerFinishWithFailure(id, NETWORK_PRODUCER, throwable, null);
                }
                consumer.onFailure(throwable);
            }

            @Override
            public void onCancellation() {
                consumer.onCancellation();
            }
        });
    }

    private byte[] readLocal(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        InputStream in;
        if (scheme == null || "file".equals(scheme)) {
            in = new FileInputStream(new File(uri.getPath()));
        } else if ("asset".equals(scheme)) {
            String path = uri.getPath();
            in = context.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
        } else if ("res".equals(scheme) || "android.resource".equals(scheme)) {
            in = context.getResources().openRawResource(Integer.parseInt(uri.getLastPathSegment()));
        } else if ("content".equals(scheme)) {
            in = context.getContentResolver().openInputStream(uri);
        } else if ("data".equals(scheme)) {
            String s = uri.toString();
            int comma = s.indexOf(',');
            boolean base64 = s.substring(0, Math.max(comma, 0)).endsWith(";base64");
            String data = s.substring(comma + 1);
            return base64 ? Base64.decode(data, Base64.DEFAULT) : Uri.decode(data).getBytes("UTF-8");
        } else {
            throw new IOException("Unsupported uri scheme: " + uri);
        }
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return readAll(in);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private Bitmap decode(byte[] bytes, ImageRequest request) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int sampleSize = 1;
        ResizeOptions resize = request.getResizeOptions();
        // ResizeOptions shrink the decode here even when the config's downsampleEnabled is off,
        // since this stub never reads that flag. Sampling is power-of-two only: a 4000x3000 image
        // asked for 500x500 stops at sample size 4, because 3000/8 is 375 < 500, and decodes at
        // 1000x750.
        if (resize != null && resize.width > 0 && resize.height > 0) {
            while (options.outWidth / (sampleSize * 2) >= resize.width
                    && options.outHeight / (sampleSize * 2) >= resize.height) {
                sampleSize *= 2;
            }
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = config.getBitmapsConfig();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + request.getSourceUri());
        }
        BasePostprocessor postprocessor = request.getPostprocessor();
        if (postprocessor != null) {
            CloseableReference<Bitmap> ref = postprocessor.process(bitmap, bitmapFactory);
            bitmap = ref.get();
        }
        return bitmap;
    }
}
