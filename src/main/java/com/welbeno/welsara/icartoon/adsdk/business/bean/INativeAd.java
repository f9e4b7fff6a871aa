package com.welbeno.welsara.icartoon.adsdk.business.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The app's own feed ad from the custom ad API: its text, source, and images. image_mode 0
 * shows the images in turn.
 */
public class INativeAd implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String description;
    private String source;
    private int image_mode;
    private List<IImage> images;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getImage_mode() {
        return image_mode;
    }

    public void setImage_mode(int image_mode) {
        this.image_mode = image_mode;
    }

    public List<IImage> getImages() {
        return images;
    }

    public void setImages(List<IImage> images) {
        this.images = images;
    }
}
