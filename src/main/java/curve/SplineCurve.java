/*
 * Reads comma-separated numbers from a spec and fits a cubic spline through them at evenly spaced
 * points on 0..1, padded with shifted copies beyond each end. value and derivative read the
 * spline's position and slope.
 */
package curve;

import java.util.Arrays;

public final class SplineCurve extends Curve2 {

    public final CubicSpline spline;

    public SplineCurve(String spec) {
        this.spec = spec;
        // spec.length()/2 bounds how many numbers can fit, since each needs a digit and a
        // separator. The loop reads up to each comma, and the last number runs up to ')'.
        double[] values = new double[spec.length() / 2];

        int open = spec.indexOf('(') + 1;
        int comma = spec.indexOf(',', open);

        int count = 0;
        for (; comma != -1; comma = spec.indexOf(',', open)) {
            String str = spec.substring(open, comma).trim();
            values[count] = Double.parseDouble(str);
            open = comma + 1;
            count++;
        }

        int close = spec.indexOf(')', open);
        String str = spec.substring(open, close).trim();
        values[count] = Double.parseDouble(str);

        double[] slice = Arrays.copyOf(values, count + 1);

        // For n numbers, lays out 3n-2 points: n-1 left copies, the n originals at x = i/(n-1),
        // then n-1 right copies. Spec (0, 0.5, 1) gives x = -1, -0.5, 0, 0.5, 1, 1.5, 2, with y
        // equal to x. At least two numbers are needed, because one gives a step of 1/0.
        count = slice.length * 3 - 2;
        double step = 1.0D / (double)(slice.length - 1);
        double[][] yValues = new double[count][1];
        double[] xValues = new double[count];
        for (int i = 0; i < slice.length; ++i) {
            double val = slice[i];
            yValues[i + (slice.length - 1)][0] = val;
            xValues[i + (slice.length - 1)] = (double) i * step;
            if (i > 0) {
                yValues[(slice.length - 1) * 2 + i][0] = val + 1.0D;
                xValues[(slice.length - 1) * 2 + i] = (double) i * step + 1.0D;
                yValues[i - 1][0] = val - 1.0D - step;
                xValues[i - 1] = (double) i * step + -1.0D - step;
            }
        }

        CubicSpline spline = new CubicSpline(xValues, yValues);
        // Prints the spline's value at 0 and at 1 to standard output every time a curve is built.
        System.out.println(" 0 " + spline.getPosition(0d));
        System.out.println(" 1 " + spline.getPosition(1d));
        this.spline=spline;
    }

    @Override
    public final double value(double value) {
        return spline.getPosition(value);
    }

    @Override
    public final double derivative(double d) {
        return spline.getSlope(d);
    }

}
