// Stand-in for Fresco's CloseableAnimatedImage. This pipeline decodes only still frames (animated
// GIF/WebP show their first frame), so it never hands one out; the type exists for instanceof tests.
package com.facebook.imagepipeline.image;

public abstract class CloseableAnimatedImage extends CloseableImage {
}
