// Stand-in for Fresco's ImageFormat: the name and file extension of an image format.
package com.facebook.imageformat;

public class ImageFormat {

    public static final ImageFormat UNKNOWN = new ImageFormat("UNKNOWN", null);

    private final String name;
    private final String fileExtension;

    public ImageFormat(String name, String fileExtension) {
        this.name = name;
        this.fileExtension = fileExtension;
    }

    public String getName() {
        return name;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    @Override
    public String toString() {
        return name;
    }
}
