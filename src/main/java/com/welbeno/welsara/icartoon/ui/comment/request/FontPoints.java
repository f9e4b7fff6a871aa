package com.welbeno.welsara.icartoon.ui.comment.request;

/**
 * A point the user tapped on the verification image, in image pixels.
 */
public class FontPoints {
    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
