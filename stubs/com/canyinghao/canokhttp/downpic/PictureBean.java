// Stand-in for CanOkHttp's PictureBean: where a picture's file goes.
package com.canyinghao.canokhttp.downpic;

public class PictureBean {

    public String url;
    public String path;
}
