package endo;

/** An efficiently computable map of a curve onto itself (used to speed up point multiplication). */
public interface Endomorphism {
}
