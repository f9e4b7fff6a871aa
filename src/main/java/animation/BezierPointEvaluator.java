/*
 * Computes points along a cubic Bezier curve for an Android value animator, blending the animated
 * start and end points with the two control points fixed at construction.
 */
package animation;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierPointEvaluator implements TypeEvaluator<PointF> {

    private PointF controlPoint1;
    private PointF controlPoint2;

    public BezierPointEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    @Override
    public PointF evaluate(float t, PointF startPoint, PointF endPoint){
        PointF pointF = new PointF();
        // Bernstein weights (1-t)^3, 3t(1-t)^2, 3t^2(1-t) and t^3 always sum to 1, so t=0 gives
        // startPoint and t=1 gives endPoint. At t=0.5 the weights are 0.125, 0.375, 0.375 and
        // 0.125.
        pointF.x = (float) (startPoint.x * Math.pow((1 - t), 3)
                + 3 * controlPoint1.x * t * Math.pow((1 - t), 2)
                + 3 * controlPoint2.x * Math.pow(t, 2) * (1 - t)
                + endPoint.x * Math.pow(t, 3));
        pointF.y = (float) (startPoint.y * Math.pow((1 - t), 3)
                + 3 * controlPoint1.y * t * Math.pow((1 - t), 2)
                + 3 * controlPoint2.y * Math.pow(t, 2) * (1 - t)
                + endPoint.y * Math.pow(t, 3));
        return pointF;
    }
}
