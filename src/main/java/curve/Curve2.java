package curve;

/**
 * An easing curve over [0,1], built from its text spec.
 */
public abstract class Curve2 {
    public String spec;

    public abstract double value(double t);

    public abstract double derivative(double t);
}
