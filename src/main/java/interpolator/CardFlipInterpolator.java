package interpolator;

import android.view.animation.Interpolator;

/**
 * A card turning over: it speeds up into the turn and slows down as it comes to rest.
 */
public class CardFlipInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        return (float) (Math.cos((t + 1) * Math.PI) / 2.0f) + 0.5f;
    }
}
