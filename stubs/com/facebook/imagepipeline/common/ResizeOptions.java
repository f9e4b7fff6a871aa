// Stand-in for Fresco's ResizeOptions: the size an image is decoded down to (never up).
package com.facebook.imagepipeline.common;

public class ResizeOptions {

    public final int width;
    public final int height;

    public ResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
