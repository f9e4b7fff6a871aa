package com.welbeno.welsara.icartoon.adsdk.business.bean;

import java.io.Serializable;

/**
 * One image of an own feed ad: its id (used as the ad's place id) and url.
 */
public class IImage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
