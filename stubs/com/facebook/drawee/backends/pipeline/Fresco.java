// Stand-in for Fresco's entry point: sets up the image pipeline and makes drawee controllers.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

public final class Fresco {

    private Fresco() {
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, ImagePipelineConfig config) {
        // Only the pipeline is set up; Fresco's initialize also prepares the drawee controller
        // builder supplier.
        ImagePipelineFactory.initialize(config != null ? config : ImagePipelineConfig.newBuilder(context).build());
    }

    public static boolean hasBeenInitialized() {
        return ImagePipelineFactory.hasBeenInitialized();
    }

    public static ImagePipelineFactory getImagePipelineFactory() {
        return ImagePipelineFactory.getInstance();
    }

    public static ImagePipeline getImagePipeline() {
        return getImagePipelineFactory().getImagePipeline();
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
