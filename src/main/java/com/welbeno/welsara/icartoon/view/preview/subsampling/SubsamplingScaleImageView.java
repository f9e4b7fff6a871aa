/*
 * Shows a large image in a plain ImageView. setImage resets the zoom, hands the decode to one
 * shared background thread, and posts the bitmap or the error back to the main thread, where a
 * generation counter drops results of older calls. decode reads the image bounds first, then picks
 * the largest power-of-two sample that keeps the decoded width at or above the view width, and
 * halves once more in retry mode. Pinches and double taps scale the view itself between 1 and 3
 * through applyScale; both need canScale and zoomEnabled, and double taps also need
 * quickScaleEnabled.
 */
package com.welbeno.welsara.icartoon.view.preview.subsampling;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.welbeno.welsara.icartoon.view.preview.OnDoubleClickListener;
import com.welbeno.welsara.icartoon.view.preview.OnScaleChangeListener;
import com.welbeno.welsara.icartoon.view.preview.OnViewTapListener;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows very large images (long comic pages): the image is decoded off the main thread at a
 * sample size that fits the view's width, so it never needs more memory than the screen shows.
 * The user may zoom (when allowed) with a pinch or a double tap.
 */
public class SubsamplingScaleImageView extends ImageView {
    /**
     * In setMinimumScaleType only SCALE_TYPE_CENTER_CROP changes anything; the other two values
     * both give FIT_CENTER.
     */
    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;
    public static final int SCALE_TYPE_CUSTOM = 3;

    /**
     * One thread is shared by every instance, so decodes run one at a time in the order setImage
     * queued them.
     */
    private static final ExecutorService DECODER = Executors.newSingleThreadExecutor();
    private static final float MAX_SCALE = 3f;

    /**
     * Told when the image cannot be decoded.
     */
    public static class ImageEventListener {
        public void onImageLoadError(Exception e) {
        }

        public void onTileLoadError(Exception e) {
        }
    }

    /**
     * Background results are posted here, so the view and the listeners are touched only on the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ImageEventListener imageEventListener;
    private OnViewTapListener tapListener;
    private OnDoubleClickListener doubleClickListener;
    private OnScaleChangeListener scaleChangeListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Zooming needs both canScale and zoomEnabled; panEnabled only decides the pivot, and
     * quickScaleEnabled gates the double-tap zoom alone.
     */
    private boolean canScale = true;
    private boolean zoomEnabled = true;
    private boolean panEnabled = true;
    private boolean quickScaleEnabled = true;
    /**
     * Used as a scale factor: 0 or less means a double tap zooms to 2.
     */
    private int doubleTapZoomDpi;
    private int doubleTapZoomDuration = 200;
    private float scale = 1f;
    /**
     * Counts setImage calls, so a decode that finishes after a newer one is dropped.
     */
    private int loadGeneration;

    public SubsamplingScaleImageView(Context context) {
        super(context);
        init(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Lets the view's bounds follow the bitmap's aspect ratio when the layout allows it, so a
        // tall page can be laid out at its full proportional height.
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                applyScale(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), false);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onViewTap(SubsamplingScaleImageView.this, e.getX(), e.getY());
                    return true;
                }
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The double-tap listener is told even when zoom is off; only the zoom is skipped.
                if (isZoomable() && quickScaleEnabled) {
                    float target = doubleTapZoomDpi > 0 ? doubleTapZoomDpi : 2f;
                    // When zoomed in, a double tap returns to 1; at 1 it goes to the target. For
                    // example, doubleTapZoomDpi 3 gives 3, and 5 is clamped to 3 by applyScale.
                    applyScale(scale > 1f ? 1f : target, e.getX(), e.getY(), true);
                }
                if (doubleClickListener != null) {
                    doubleClickListener.onDoubleClick(SubsamplingScaleImageView.this, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    private boolean isZoomable() {
        return canScale && zoomEnabled;
    }

    private void applyScale(float newScale, float focusX, float focusY, boolean animate) {
        scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        // With panning off, every zoom is around the centre, wherever the gesture was.
        setPivotX(panEnabled ? focusX : getWidth() / 2f);
        setPivotY(panEnabled ? focusY : getHeight() / 2f);
        // Only double taps animate; pinch steps set the scale at once because they arrive
        // continuously.
        if (animate) {
            animate().scaleX(scale).scaleY(scale).setDuration(doubleTapZoomDuration).start();
        } else {
            setScaleX(scale);
            setScaleY(scale);
        }
        // The listener gets the clamped scale at once, even while the animation is still running.
        if (scaleChangeListener != null) {
            scaleChangeListener.onScaleChange(scale, focusX, focusY);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With zoom off the scale detector never sees events, but taps and double taps still go
        // through.
        if (isZoomable()) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        // Always consuming keeps the gesture stream whole for the detectors, so views behind this
        // one get no touches.
        return true;
    }

    /**
     * Decodes the image in the background and shows it.
     */
    public void setImage(final ImageSource source) {
        // Taken before any work so the posted callbacks can compare it with the latest value:
        // after calls 1 and 2, the result of call 1 sees 1 != 2 and is dropped.
        final int generation = ++loadGeneration;
        // Clearing the old bitmap and cancelling a running zoom animation first means a new image
        // never appears at the old zoom.
        setImageDrawable(null);
        animate().cancel();
        scale = 1f;
        setScaleX(1f);
        setScaleY(1f);
        // Read on the calling thread so the decode thread does not query the view; before layout
        // the screen width is used.
        final int targetWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        DECODER.execute(() -> {
            try {
                final Bitmap bitmap = decode(source, targetWidth);
                mainHandler.post(() -> {
                    if (generation == loadGeneration) {
                        setImageBitmap(bitmap);
                    }
                });
            } catch (final Exception | OutOfMemoryError t) {
                // Running out of memory is caught too, so a huge image reports an error instead of
                // ending the app; it is wrapped because the listener takes an Exception.
                final Exception e = t instanceof Exception ? (Exception) t : new RuntimeException(t);
                mainHandler.post(() -> {
                    // Errors from superseded loads are dropped, just like their bitmaps.
                    if (generation == loadGeneration && imageEventListener != null) {
                        imageEventListener.onImageLoadError(e);
                    }
                });
            }
        });
    }

    /**
     * Shows the image starting from a saved view state: its scale (below 1 means fitted) around
     * its centre.
     */
    public void setImage(final ImageSource source, ImageViewState state) {
        // setImage only queues the decode, so this zoom is applied at once to the cleared view,
        // and the bitmap appears under it later; a saved scale below 1 is clamped to 1 by
        // applyScale.
        setImage(source);
        if (state != null) {
            PointF center = state.getCenter();
            applyScale(state.getScale(), center.x, center.y, false);
        }
    }

    private Bitmap decode(ImageSource source, int targetWidth) throws Exception {
        Uri uri = source.getUri();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the width and height, so no pixels are allocated for an image
        // that may be huge.
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // A stream that is not a readable image leaves the bounds not positive, and that ends here
        // with an error instead of going on to a sample size.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IllegalStateException("Cannot read image " + uri);
        }
        int sample = 1;
        // Doubles the sample while the next one would still leave the image at least as wide as
        // the target. For width 4000 and target 1080 it stops at 2, giving 2000 px, because 4000/4
        // = 1000 is too narrow.
        while (bounds.outWidth / (sample * 2) >= targetWidth) {
            sample *= 2;
        }
        // Retry mode halves the decoded size once more: 2 becomes 4, and 4000 px decodes to 1000.
        if (source.isRetryMode()) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // The stream is opened again because the bounds pass read and closed the first one.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            // decodeStream returns null instead of throwing when it cannot decode the data, so the
            // null is turned into an error for the listener.
            if (bitmap == null) {
                throw new IllegalStateException("Cannot decode image " + uri);
            }
            return bitmap;
        }
    }

    /**
     * @param type SCALE_TYPE_CENTER_INSIDE, SCALE_TYPE_CENTER_CROP or SCALE_TYPE_CUSTOM (fit the
     *             width)
     */
    public void setMinimumScaleType(int type) {
        setScaleType(type == SCALE_TYPE_CENTER_CROP ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }

    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setPanEnabled(boolean panEnabled) {
        this.panEnabled = panEnabled;
    }

    public void setQuickScaleEnabled(boolean quickScaleEnabled) {
        this.quickScaleEnabled = quickScaleEnabled;
    }

    /**
     * The scale a double tap zooms to.
     */
    public void setDoubleTapZoomDpi(int doubleTapZoomDpi) {
        this.doubleTapZoomDpi = doubleTapZoomDpi;
    }

    public void setDoubleTapZoomDuration(int durationMillis) {
        this.doubleTapZoomDuration = durationMillis;
    }

    public void setOnImageEventListener(ImageEventListener listener) {
        this.imageEventListener = listener;
    }

    public void setOnTapListener(OnViewTapListener listener) {
        this.tapListener = listener;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        this.scaleChangeListener = listener;
    }
}
