package ec;

import org.bouncycastle.math.ec.PreCompInfo;

/** Builds a curve's cached precomputation, or hands back the existing one when it still fits. */
public interface PreCompCallback {
    PreCompInfo c(PreCompInfo existing);
}
