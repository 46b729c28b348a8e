package endo;

import ec.ECComponent;

/** A GLV endomorphism: its point map sends (x, y) to (scale * x, y). */
public interface GlvEndomorphism extends Endomorphism {

    PointMap getPointMap();

    /** The map (x, y) -> (scale * x, y). */
    class PointMap {
        public final ECComponent scale;

        public PointMap(ECComponent scale) {
            this.scale = scale;
        }
    }
}
