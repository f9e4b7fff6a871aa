/*
 * Public-field data holder; w and h are ints and isImageBig is a flag.
 */
package com.welbeno.welsara.comment.bean;

/**
 * 评论中的一张图片：地址、本地缓存路径、尺寸和格式
 */
public class CommentImage {
    public String url;
    public String path;
    public int w;
    public int h;
    public String imageFormat;
    public boolean isImageBig;
}
