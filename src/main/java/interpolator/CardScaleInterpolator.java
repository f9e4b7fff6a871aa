package interpolator;

import android.view.animation.Interpolator;

/**
 * A card growing in: fast at first, slightly past full size, then settling back to it.
 */
public class CardScaleInterpolator implements Interpolator {

    private static final float TENSION = 1.5f;

    @Override
    public float getInterpolation(float t) {
        float x = t - 1.0f;
        return x * x * ((TENSION + 1) * x + TENSION) + 1.0f;
    }
}
