// Stand-in for Fresco's EncodedImage: the undecoded bytes of an image.
package com.facebook.imagepipeline.image;

public class EncodedImage {

    private final byte[] bytes;

    public EncodedImage(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getSize() {
        return bytes.length;
    }
}
