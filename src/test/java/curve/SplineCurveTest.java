package curve;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SplineCurveTest {

  @Test
  public void splineSpecPassesThroughItsValuesAndWrapsAround() {
    SplineCurve curve = new SplineCurve("spline(0, 0.5, 1)");
    assertEquals(0.5, curve.value(0.5), 1e-9);
    assertEquals(0.25, curve.value(0.25), 1e-9);
    assertEquals(1.0, curve.derivative(0.25), 1e-9);
    // knots copied one unit to the right continue the curve past 1
    assertEquals(1.25, curve.value(1.25), 1e-9);
    assertEquals("spline(0, 0.5, 1)", curve.spec);
  }

  @Test
  public void cosineWaveformIsShiftedByItsOffsetOnce() {
    Waveform wave = new Waveform();
    wave.addPoint(0, 1);
    wave.shape = 5;
    // a quarter turn of offset at phase 0
    assertEquals(0.0, wave.shapeValue(0, 0.25), 1e-9);
  }
}
