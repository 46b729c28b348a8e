package curve;

import androidx.constraintlayout.core.motion.utils.MonotonicCurveFit;

/**
 * Monotone cubic spline through the given knots (ConstraintLayout's MonotonicCurveFit); reads the
 * first dimension of each knot.
 */
public final class CubicSpline {
    public final MonotonicCurveFit fit;

    public CubicSpline(double[] x, double[][] y) {
        this.fit = new MonotonicCurveFit(x, y);
    }

    public double getPosition(double t) {
        return fit.getPos(t, 0);
    }

    public double getSlope(double t) {
        return fit.getSlope(t, 0);
    }
}
