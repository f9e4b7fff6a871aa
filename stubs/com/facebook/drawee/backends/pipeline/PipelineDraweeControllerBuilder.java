// Stand-in for Fresco's PipelineDraweeControllerBuilder: builds controllers that load through the
// image pipeline.
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;

public class PipelineDraweeControllerBuilder extends AbstractDraweeControllerBuilder {

    @Override
    public DraweeController build() {
        return new PipelineDraweeController(imageRequest, callerContext, controllerListener);
    }
}
