// Stand-in for CanShare's share content bean.
package com.canyinghao.canshare.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ShareContent {
    public String content;
    public String title;
    public String URL;
    public String targetUrl;
    public String imageUrl;
    public ArrayList<String> mImageUrls;
    public String mMusicUrl;
    public Bitmap mShareImageBitmap;
    public int shareWay;

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getShareWay() {
        return shareWay;
    }

    public void setShareWay(int shareWay) {
        this.shareWay = shareWay;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Bitmap getShareImageBitmap() {
        return mShareImageBitmap;
    }

    public void setShareImageBitmap(Bitmap bitmap) {
        this.mShareImageBitmap = bitmap;
    }
}
