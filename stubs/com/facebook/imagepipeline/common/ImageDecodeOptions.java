// Stand-in for Fresco's ImageDecodeOptions: how the pipeline decodes (this pipeline always decodes
// still images, which is what forceStaticImage asks for).
package com.facebook.imagepipeline.common;

public class ImageDecodeOptions {

    public final boolean forceStaticImage;

    private ImageDecodeOptions(Builder builder) {
        forceStaticImage = builder.forceStaticImage;
    }

    public static ImageDecodeOptions defaults() {
        return newBuilder().build();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private boolean forceStaticImage;

        public Builder setForceStaticImage(boolean forceStaticImage) {
            this.forceStaticImage = forceStaticImage;
            return this;
        }

        public ImageDecodeOptions build() {
            return new ImageDecodeOptions(this);
        }
    }
}
