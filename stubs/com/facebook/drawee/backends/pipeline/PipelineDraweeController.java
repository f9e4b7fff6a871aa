// Stand-in for Fresco's PipelineDraweeController: fetches its request through the image pipeline
// and sets the result (or the failure image) in the attached view's hierarchy on the main thread,
// telling its ControllerListener.
package com.facebook.drawee.backends.pipeline;

import android.graphics.Bitmap;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.concurrent.atomic.AtomicInteger;

public class PipelineDraweeController implements DraweeController {

    private static final AtomicInteger IDS = new AtomicInteger();

    private final String id = "controller_" + IDS.incrementAndGet();
    private final ImageRequest imageRequest;
    private final Object callerContext;
    @SuppressWarnings("rawtypes")
    private final ControllerListener listener;
    private SimpleDraweeView view;
    private DataSource<CloseableReference<CloseableImage>> dataSource;

    @SuppressWarnings("rawtypes")
    PipelineDraweeController(ImageRequest imageRequest, Object callerContext, ControllerListener listener) {
        this.imageRequest = imageRequest;
        this.callerContext = callerContext;
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(SimpleDraweeView draweeView) {
        // Fresco's onAttach takes no view; the hierarchy is given through setHierarchy instead.
        onDetach();
        view = draweeView;
        if (imageRequest == null) {
            return;
        }
        if (listener != null) {
            listener.onSubmit(id, callerContext);
        }
        final DataSource<CloseableReference<CloseableImage>> source =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, callerContext);
        dataSource = source;
        source.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> ds) {
                if (ds != dataSource || view == null) {
                    return;
                }
                CloseableReference<CloseableImage> ref = ds.getResult();
                CloseableImage image = ref != null && ref.isValid() ? ref.get() : null;
                // Only bitmap images are shown, and any other image counts as a failure here,
                // whereas Fresco turns other image types, animated ones included, into drawables.
                Bitmap bitmap = image instanceof CloseableBitmap ? ((CloseableBitmap) image).getUnderlyingBitmap() : null;
                if (bitmap == null) {
                    onFailureImpl(ds);
                    return;
                }
                view.getHierarchy().setImage(bitmap);
                if (listener != null) {
                    // The animatable argument is always null here; Fresco passes one for animated
                    // images.
                    listener.onFinalImageSet(id, image, null);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> ds) {
                if (ds != dataSource || view == null) {
                    return;
                }
                view.getHierarchy().setFailure();
                if (listener != null) {
                    Throwable cause = ds.getFailureCause();
                    listener.onFailure(id, cause != null ? cause : new IllegalStateException("no image"));
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    @Override
    public void onDetach() {
        if (dataSource != null) {
            dataSource.close();
            dataSource = null;
            if (listener != null) {
                listener.onRelease(id);
            }
        }
        view = null;
    }
}
