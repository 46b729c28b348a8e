/*
 * Reads two numbers from a text spec and evaluates, with its slope, a piecewise rational curve
 * that passes through (0, 0), (midpoint, midpoint) and (1, 1).
 */
package curve;

public final class BiasCurve extends Curve2 {

    public final double sharpness;
    public final double midpoint;

    public BiasCurve(String spec) {
        this.spec = spec;
        int open = spec.indexOf('(');
        int comma = spec.indexOf(',', open);
        // The spec needs a comma after the second number too; without it indexOf returns -1 and
        // substring throws.
        this.sharpness = Double.parseDouble(spec.substring(open + 1, comma).trim());

        open = comma + 1;
        comma = spec.indexOf(',', open);
        this.midpoint = Double.parseDouble(spec.substring(open, comma).trim());
    }

    @Override
    public final double value(double t) {
        double x = midpoint;
        double eps = sharpness;
        // With midpoint 0.5 and sharpness 2, t = 0.25 gives 0.125 / 0.75 ≈ 0.167. The slope is
        // 1/sharpness at 0 and equals sharpness at the midpoint on both branches.
        return t < x ? x * t / ((x - t) * eps + t) : 1.0D + (t - 1.0D) * (1.0D - x) / (1.0D - t - (x - t) * eps);
    }


    @Override
    public final double derivative(double t) {
        double x = midpoint;
        double eps = sharpness;
        if (t < x) {
            double denom = (x - t) * eps + t;
            return x * eps * x / (denom * denom);
        } else {
            double denom = (x - t) * (-eps) - t + 1.0D;
            return (x - 1.0D) * eps * (x - 1.0D) / (denom * denom);
        }
    }
}
