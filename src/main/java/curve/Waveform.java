/*
 * Holds sorted (position, amplitude) points and a shape code, and produces a periodic signal from
 * them. valueAt integrates the piecewise-linear amplitude up to a clamped time to get a phase.
 * shapeValue then feeds that phase plus an offset into one of several wave formulas. offsets
 * supplies the integral carried into each point, and addPoint replaces it with zeros, so it must
 * be filled after the last point is added.
 */
package curve;

import java.util.Arrays;

public final class Waveform {

    public float[] values;
    public double[] positions;
    public int shape;
    public double[] offsets;

    public Waveform() {
        this.values = new float[0];

        this.positions = new double[0];
    }

    @Override
    public final String toString() {
        return "pos =" + Arrays.toString(positions) + " period=" + Arrays.toString(values);
    }

    /**
     * Inserts at the binary-search position so positions stays sorted; a duplicate position is
     * inserted beside the existing one rather than replacing it. Positions [0, 1] plus 0.5 gives
     * [0, 0.5, 1].
     */
    public final void addPoint(double timePosition, float amplitude) {
        int len = values.length + 1;
        int i = Arrays.binarySearch(positions, timePosition);
        if (i < 0) {
            i = -i - 1;
        }
        positions  = Arrays.copyOf(positions, len);
        values = Arrays.copyOf(values, len);
        offsets = new double[len];
        System.arraycopy(positions, i, positions, i + 1, len - i - 1);
        System.arraycopy(values, i, values, i + 1, len - i - 1);
        positions[i] = timePosition;
        values[i] = amplitude;
    }


    public final double valueAt(double timePosition) {
        double result = 0.0D;
        if (timePosition < 0.0D) {
            timePosition = 0.0D;
        } else if (timePosition > 1.0D) {
            timePosition = 1.0D;
        }

        int idx = Arrays.binarySearch(positions, timePosition);
        if (idx > 0) {
            result = 1.0D;
        } else if (idx == 0) {
            result = 0.0D;
        } else {
            idx = -idx - 1;
            // t must lie between two points. With positions [0, 1], values [1, 1] and zero
            // offsets, t = 0.5 gives 0.5. A t before the first position reaches index -1 and
            // throws.
            float deltaY = values[idx] - values[idx - 1];
            double deltaX = positions[idx] - positions[idx - 1];
            double k = deltaY / deltaX;
            result = k * (timePosition * timePosition - positions[idx - 1] * positions[idx - 1]) / 2.0D + ((timePosition - positions[idx - 1]) * (values[idx - 1] - k * positions[idx - 1]) + offsets[idx - 1]);
        }

        return result;
    }

    public final double shapeValue(double timePosition, double offset) {
        timePosition = valueAt(timePosition) + offset;
        double result;
        switch (shape) {
            case 2 :
                // Produces a triangle wave from -1 to 1: phase 0 gives 0 and phase 0.25 gives 1.
                return 1.0D - Math.abs((1.0D + 4.0D * timePosition) % 4.0D - 2.0D);
            case 3 :
                return (1.0D + timePosition * 2.0D) % 2.0D - 1.0D;
            case 4 :
                return 1.0D - (1.0D + timePosition * 2.0D) % 2.0D;
            case 5 :
                return Math.cos(timePosition * 6.283185307179586D);
            case 6 :
                result = 1.0D - Math.abs(4.0D * timePosition % 4.0D - 2.0D);
                return 1.0D - result * result;
            case 7 :
                // always fails with a NullPointerException
                throw null;
            case 1 :
                // Produces a square wave: 1 for the first half of each cycle, -1 for the second
                // half, and 0 exactly at 0.5.
                return Math.signum(0.5D - (timePosition) % 1.0D);
            default :
                return Math.sin(timePosition * 6.283185307179586D);
        }
    }
}
