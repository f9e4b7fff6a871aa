/*
 * Shows a bitmap scaled to fit inside the padded view, with a crop rectangle over it. The
 * rectangle is kept in cropInBitmap, in loaded-bitmap pixels. imageMatrix maps it to the screen
 * for drawing and touch, and sampleSize scales it to original-image pixels for getCropRect and
 * setCropRect. Loading and cropping both run on one shared worker thread and post their results
 * back to the main thread. loadGeneration drops a load that finishes after a newer image was set.
 */
package com.welbeno.welsara.icartoon.view.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows an image fitted into the view with a crop rectangle over it. The rectangle is dragged as
 * a whole from inside, or resized from its edges and corners. Rectangles given and returned are
 * in pixels of the original image (the loaded bitmap may be sampled down).
 */
public class CropImageView extends View {

    /**
     * Called on ACTION_UP or ACTION_CANCEL only after a drag that started on the rectangle, with
     * getCropRect in original-image pixels.
     */
    public interface OnCropOverlayReleasedListener {
        /**
         * The user let go of the crop rectangle; rect is where it now is.
         */
        void onCropOverlayReleased(Rect rect);
    }

    /**
     * Called on the main thread, and only for the newest load. When loading fails, the error is
     * passed in and the previous image stays shown.
     */
    public interface OnSetImageUriCompleteListener {
        /**
         * Loading from setImageUriAsync ended; error is null when the image is shown.
         */
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    /**
     * Called on the main thread once the worker has finished cropping.
     */
    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /**
     * What getCroppedImageAsync produced.
     */
    public static class CropResult {
        /**
         * This is null when no image was set, and in that case isSuccessful is still true, because
         * no exception was caught.
         */
        private final Bitmap bitmap;
        /**
         * The crop rectangle in original-image pixels, taken when getCroppedImageAsync was called.
         */
        private final Rect cropRect;
        private final Exception error;

        CropResult(Bitmap bitmap, Rect cropRect, Exception error) {
            this.bitmap = bitmap;
            this.cropRect = cropRect;
            this.error = error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Rect getCropRect() {
            return cropRect;
        }

        public Exception getError() {
            return error;
        }

        public boolean isSuccessful() {
            return error == null;
        }
    }

    /**
     * One thread shared by every instance, so loads and crops run one at a time, in the order they
     * were submitted.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    /**
     * The edge flags are bits, so a corner combines two of them; for example, left plus top is 3.
     */
    private static final int EDGE_NONE = 0;
    private static final int EDGE_LEFT = 1;
    private static final int EDGE_TOP = 2;
    private static final int EDGE_RIGHT = 4;
    private static final int EDGE_BOTTOM = 8;

    /**
     * Worker results are posted through this handler so that bitmap, fields and listeners are only
     * touched on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Maps loaded-bitmap pixels to view coordinates; updateImageBounds rebuilds it whenever the
     * bitmap or the view size changes.
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * The image's place on screen.
     */
    private final RectF imageBounds = new RectF();
    /**
     * The crop rectangle in pixels of the loaded bitmap.
     */
    private final RectF cropInBitmap = new RectF();

    private Bitmap bitmap;
    private Uri imageUri;
    /**
     * How much the loaded bitmap was sampled down from the original (1 = full size).
     */
    private int sampleSize = 1;
    /**
     * Every setImageBitmap and setImageUriAsync call increments this; a finished load is applied
     * only if the value has not changed since it started.
     */
    private int loadGeneration;

    /**
     * How far from an edge, on screen, a touch still grabs that edge (24 dp).
     */
    private final float touchSlop;
    /**
     * The smallest on-screen size an edge drag may shrink the rectangle to; moveBy converts it to
     * bitmap pixels.
     */
    private final float minCropSize;
    /**
     * The grabbed edges. EDGE_NONE while dragging means the whole rectangle moves.
     */
    private int dragEdges = EDGE_NONE;
    private boolean dragging;
    private float lastX;
    private float lastY;

    private OnCropOverlayReleasedListener overlayReleasedListener;
    private OnSetImageUriCompleteListener setImageUriCompleteListener;
    private OnCropImageCompleteListener cropImageCompleteListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        minCropSize = 40 * density;
        shadePaint.setColor(Color.argb(0x88, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
    }

    // region image

    /**
     * Shows the bitmap with the crop rectangle over all of it.
     */
    public void setImageBitmap(Bitmap bitmap) {
        // Incrementing here makes any load still pending from setImageUriAsync be discarded when
        // it finishes.
        loadGeneration++;
        this.imageUri = null;
        this.sampleSize = 1;
        applyBitmap(bitmap);
    }

    /**
     * Loads the image in the background, sampled down to about the screen size, then shows it
     * and calls the OnSetImageUriCompleteListener.
     */
    public void setImageUriAsync(final Uri uri) {
        final int generation = ++loadGeneration;
        this.imageUri = uri;
        // The longer side of the screen, in pixels, which sets the target size for sampling.
        final int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                int sample = 1;
                Exception error = null;
                try {
                    // This first pass reads only the image size, without decoding pixels.
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                        BitmapFactory.decodeStream(in, null, bounds);
                    }
                    // Doubles the sample while halving once more would still leave the longer side
                    // at least maxSide. Example: a long side of 4000 with maxSide 1920 gives
                    // 4000/2 = 2000, which is at least 1920, so the sample becomes 2; then 4000/4
                    // = 1000 is too small, so the loop stops at 2.
                    while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) {
                        sample *= 2;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = sample;
                    // The stream is opened again because the bounds pass already read the first
                    // one.
                    try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                        loaded = BitmapFactory.decodeStream(in, null, options);
                    }
                    // decodeStream returns null for data it cannot decode, so that case is turned
                    // into an error.
                    if (loaded == null) {
                        error = new IllegalStateException("Cannot decode image " + uri);
                    }
                } catch (Exception e) {
                    // Any failure, such as an unreadable uri, is handed to the listener instead of
                    // being thrown on the worker.
                    error = e;
                }
                final Bitmap result = loaded;
                final int resultSample = sample;
                final Exception resultError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Another image was set after this load started, so this result is dropped
                        // and the listener is not called.
                        if (generation != loadGeneration) {
                            return;
                        }
                        // sampleSize changes only together with the bitmap, so the crop-rectangle
                        // scaling always matches the bitmap that is shown.
                        if (result != null) {
                            sampleSize = resultSample;
                            applyBitmap(result);
                        }
                        if (setImageUriCompleteListener != null) {
                            setImageUriCompleteListener.onSetImageUriComplete(CropImageView.this, uri, resultError);
                        }
                    }
                });
            }
        });
    }

    /**
     * Resets the crop rectangle to the whole bitmap, or to empty for null, then refits the image
     * to the view.
     */
    private void applyBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            cropInBitmap.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        } else {
            cropInBitmap.setEmpty();
        }
        updateImageBounds();
        invalidate();
    }

    /**
     * The uri given to setImageUriAsync; null for an image set as a bitmap.
     */
    public Uri getImageUri() {
        return imageUri;
    }

    /**
     * The whole original image, from (0, 0).
     */
    public Rect getWholeImageRect() {
        if (bitmap == null) {
            return null;
        }
        // Example: a bitmap loaded at 2000×1500 with sampleSize 2 reports 4000×3000.
        return new Rect(0, 0, bitmap.getWidth() * sampleSize, bitmap.getHeight() * sampleSize);
    }

    /**
     * This view does not rotate images.
     */
    public int getRotatedDegrees() {
        return 0;
    }

    // endregion

    // region crop rectangle

    /**
     * The crop rectangle in pixels of the original image; null while there is no image.
     */
    public Rect getCropRect() {
        if (bitmap == null) {
            return null;
        }
        // Each edge is scaled up and rounded separately; for example, a left edge of 100.4 at
        // sampleSize 2 becomes 201.
        return new Rect(Math.round(cropInBitmap.left * sampleSize), Math.round(cropInBitmap.top * sampleSize),
                Math.round(cropInBitmap.right * sampleSize), Math.round(cropInBitmap.bottom * sampleSize));
    }

    /**
     * Moves the crop rectangle (original image pixels), kept inside the image; null selects the
     * whole image.
     */
    public void setCropRect(Rect rect) {
        if (bitmap == null) {
            return;
        }
        if (rect == null) {
            cropInBitmap.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        } else {
            // Scales the rectangle down to bitmap pixels; for example, a left edge of 300 at
            // sampleSize 2 becomes 150. The minimum crop size is not applied here.
            cropInBitmap.set(rect.left / (float) sampleSize, rect.top / (float) sampleSize,
                    rect.right / (float) sampleSize, rect.bottom / (float) sampleSize);
            // Clips the rectangle to the bitmap; a rectangle lying entirely outside the image
            // selects the whole image instead.
            if (!cropInBitmap.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
                cropInBitmap.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
        }
        invalidate();
    }

    /**
     * The four corners of the crop rectangle in original image pixels: left-top, right-top,
     * right-bottom, left-bottom, as x, y pairs.
     */
    public float[] getCropPoints() {
        Rect rect = getCropRect();
        if (rect == null) {
            // With no image there are no corners, so eight zeros are returned.
            return new float[8];
        }
        return new float[]{rect.left, rect.top, rect.right, rect.top,
                rect.right, rect.bottom, rect.left, rect.bottom};
    }

    // endregion

    // region cropping

    /**
     * The part of the loaded image inside the crop rectangle; null while there is no image.
     */
    public Bitmap getCroppedImage() {
        Bitmap source = bitmap;
        if (source == null) {
            return null;
        }
        Rect rect = new Rect();
        // Rounds the rectangle to whole pixels and clips it to the bitmap. If nothing is left, the
        // source bitmap itself is returned instead of a copy.
        cropInBitmap.round(rect);
        if (!rect.intersect(0, 0, source.getWidth(), source.getHeight()) || rect.isEmpty()) {
            return source;
        }
        return Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * Crops in the background and hands the result to the OnCropImageCompleteListener.
     */
    public void getCroppedImageAsync() {
        // The crop rectangle, the bitmap and the rounded rectangle are captured here, on the
        // calling thread, so drags that happen while the worker runs do not change this crop.
        final Rect cropRect = getCropRect();
        final Bitmap source = bitmap;
        final Rect rect = new Rect();
        cropInBitmap.round(rect);
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap cropped = null;
                Exception error = null;
                try {
                    if (source != null) {
                        // Follows the same rule as getCroppedImage: an empty or outside rectangle
                        // yields the source bitmap itself.
                        if (!rect.intersect(0, 0, source.getWidth(), source.getHeight()) || rect.isEmpty()) {
                            cropped = source;
                        } else {
                            cropped = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
                        }
                    }
                } catch (Exception e) {
                    // A failure in createBitmap reaches the listener through the result's error
                    // instead of being thrown.
                    error = e;
                }
                final CropResult result = new CropResult(cropped, cropRect, error);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read at delivery time, so one set after the call still
                        // receives the result.
                        if (cropImageCompleteListener != null) {
                            cropImageCompleteListener.onCropImageComplete(CropImageView.this, result);
                        }
                    }
                });
            }
        });
    }

    // endregion

    // region listeners

    public void setOnSetCropOverlayReleasedListener(OnCropOverlayReleasedListener listener) {
        this.overlayReleasedListener = listener;
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        this.setImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.cropImageCompleteListener = listener;
    }

    // endregion

    // region drawing and touch

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateImageBounds();
    }

    private void updateImageBounds() {
        imageMatrix.reset();
        imageBounds.setEmpty();
        // With no bitmap, or before layout gives the view a size, the matrix stays at identity and
        // the bounds stay empty; moveBy then finds a scale of 0 and does nothing.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dst = new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // CENTER scales the bitmap uniformly to fit the padded area and centres it. Example: a
        // 2000×1000 bitmap in a 1000×1000 view is scaled by 0.5 and placed at (0, 250, 1000, 750).
        imageMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        imageMatrix.mapRect(imageBounds, src);
    }

    private RectF cropOnScreen() {
        RectF onScreen = new RectF();
        imageMatrix.mapRect(onScreen, cropInBitmap);
        return onScreen;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        RectF crop = cropOnScreen();
        // Four bands shade the image outside the rectangle without overlapping: full width above
        // and below, and the crop's own height to the left and right.
        canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, crop.top, shadePaint);
        canvas.drawRect(imageBounds.left, crop.bottom, imageBounds.right, imageBounds.bottom, shadePaint);
        canvas.drawRect(imageBounds.left, crop.top, crop.left, crop.bottom, shadePaint);
        canvas.drawRect(crop.right, crop.top, imageBounds.right, crop.bottom, shadePaint);
        canvas.drawRect(crop, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no image, no touch is consumed, so the parent view gets them.
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                RectF crop = cropOnScreen();
                dragEdges = edgesAt(crop, event.getX(), event.getY());
                // A touch inside the rectangle but away from its edges drags the whole rectangle;
                // a touch outside that does not reach an edge is not consumed.
                dragging = dragEdges != EDGE_NONE || crop.contains(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                if (dragging) {
                    // Stops a scrolling parent from taking over the gesture while the rectangle is
                    // being dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Moves by the distance since the previous event, so each event only applies
                    // its own step.
                    moveBy(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The flags are reset before notifying, so the listener sees a finished drag and
                // the final rectangle.
                if (dragging) {
                    dragging = false;
                    dragEdges = EDGE_NONE;
                    if (overlayReleasedListener != null) {
                        overlayReleasedListener.onCropOverlayReleased(getCropRect());
                    }
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }

    private int edgesAt(RectF crop, float x, float y) {
        int edges = EDGE_NONE;
        // An edge can be grabbed up to touchSlop beyond the rectangle's other sides, which is what
        // lets a corner grab set two flags.
        boolean withinY = y > crop.top - touchSlop && y < crop.bottom + touchSlop;
        boolean withinX = x > crop.left - touchSlop && x < crop.right + touchSlop;
        boolean inside = crop.contains(x, y);
        // Inside the rectangle the reach is limited to a third of its size so that the middle of a
        // small rectangle still moves it. Example: with touchSlop 48 and a width of 90, the reach
        // is 30, so a touch 40 px in from the left edge moves the whole rectangle.
        float slopX = inside ? Math.min(touchSlop, crop.width() / 3) : touchSlop;
        float slopY = inside ? Math.min(touchSlop, crop.height() / 3) : touchSlop;
        // Left is tested before right, and top before bottom, so when a narrow rectangle puts both
        // opposite edges within reach, the left or top edge is the one grabbed.
        if (withinY && Math.abs(x - crop.left) < slopX) {
            edges |= EDGE_LEFT;
        } else if (withinY && Math.abs(x - crop.right) < slopX) {
            edges |= EDGE_RIGHT;
        }
        if (withinX && Math.abs(y - crop.top) < slopY) {
            edges |= EDGE_TOP;
        } else if (withinX && Math.abs(y - crop.bottom) < slopY) {
            edges |= EDGE_BOTTOM;
        }
        return edges;
    }

    /**
     * Moves the dragged edges (or the whole rectangle) by a screen distance, keeping the
     * rectangle inside the image and no smaller than the minimum size.
     */
    private void moveBy(float dxScreen, float dyScreen) {
        // Screen pixels per bitmap pixel. One scale serves both axes because the CENTER fit scales
        // uniformly.
        float scale = imageBounds.width() / bitmap.getWidth();
        if (scale <= 0) {
            return;
        }
        // Example: at a scale of 0.5, a 10 px drag on screen moves 20 bitmap pixels.
        float dx = dxScreen / scale;
        float dy = dyScreen / scale;
        float min = minCropSize / scale;
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        RectF r = cropInBitmap;
        if (dragEdges == EDGE_NONE) {
            // Limits the move so that the rectangle stays inside the bitmap. Example: with left at
            // 5, a dx of -20 is cut to -5.
            dx = Math.max(-r.left, Math.min(dx, width - r.right));
            dy = Math.max(-r.top, Math.min(dy, height - r.bottom));
            r.offset(dx, dy);
            return;
        }
        if ((dragEdges & EDGE_LEFT) != 0) {
            // Each edge stays inside the bitmap and at least min away from the opposite edge; the
            // right, top and bottom edges follow the same rule.
            r.left = Math.max(0, Math.min(r.left + dx, r.right - min));
        }
        if ((dragEdges & EDGE_RIGHT) != 0) {
            r.right = Math.min(width, Math.max(r.right + dx, r.left + min));
        }
        if ((dragEdges & EDGE_TOP) != 0) {
            r.top = Math.max(0, Math.min(r.top + dy, r.bottom - min));
        }
        if ((dragEdges & EDGE_BOTTOM) != 0) {
            r.bottom = Math.min(height, Math.max(r.bottom + dy, r.top + min));
        }
    }

    // endregion
}
