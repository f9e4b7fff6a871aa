// Stand-in for Fresco's RoundingParams: round corners or a circle, with an optional border, applied
// by the drawee view when it draws.
package com.facebook.drawee.generic;

import java.util.Arrays;

public class RoundingParams {

    private boolean roundAsCircle;
    private float[] cornersRadii;
    private int borderColor;
    private float borderWidth;

    public static RoundingParams asCircle() {
        return new RoundingParams().setRoundAsCircle(true);
    }

    public static RoundingParams fromCornersRadius(float radius) {
        return new RoundingParams().setCornersRadius(radius);
    }

    public static RoundingParams fromCornersRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return new RoundingParams().setCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
    }

    public RoundingParams setRoundAsCircle(boolean roundAsCircle) {
        this.roundAsCircle = roundAsCircle;
        return this;
    }

    public boolean getRoundAsCircle() {
        return roundAsCircle;
    }

    public RoundingParams setCornersRadius(float radius) {
        if (cornersRadii == null) {
            cornersRadii = new float[8];
        }
        Arrays.fill(cornersRadii, radius);
        return this;
    }

    public RoundingParams setCornersRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        cornersRadii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        return this;
    }

    /** The eight radii (x and y of top-left, top-right, bottom-right, bottom-left), or null. */
    public float[] getCornersRadii() {
        return cornersRadii;
    }

    public RoundingParams setBorder(int color, float width) {
        this.borderColor = color;
        this.borderWidth = width;
        return this;
    }

    public RoundingParams setBorderColor(int color) {
        this.borderColor = color;
        return this;
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * No check here; Fresco's RoundingParams rejects a negative border width, also when it is set
     * through setBorder.
     */
    public RoundingParams setBorderWidth(float width) {
        this.borderWidth = width;
        return this;
    }

    public float getBorderWidth() {
        return borderWidth;
    }
}
