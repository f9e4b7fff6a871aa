package scale;

/**
 * Told the scale an image is shown at, worked out from its border.
 */
public interface ScaleListener {
    void onScale(float scale);
}
