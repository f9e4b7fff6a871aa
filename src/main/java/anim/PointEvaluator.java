/*
 * Interpolates animated points linearly between two points, rounding each coordinate to a whole
 * pixel.
 */
package anim;

import android.animation.TypeEvaluator;

/**
 * Moves along the straight line between two points.
 */
public class PointEvaluator implements TypeEvaluator<AnimPoint> {

    @Override
    public AnimPoint evaluate(float fraction, AnimPoint start, AnimPoint end) {
        // Fraction 0.5 from (0,0) to (10,5) gives (5,3), since 2.5 rounds up.
        return AnimPoint.create(
                Math.round(start.getX() + fraction * (end.getX() - start.getX())),
                Math.round(start.getY() + fraction * (end.getY() - start.getY())));
    }
}
