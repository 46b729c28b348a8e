package androidx.constraintlayout.widget;

import app.layout.helper.MaskKeyF;

import measure.MeasureRequest;
import measure.Measurer;

/**
 * Shrunk layout measurer: measures one widget for the request and writes the result into it.
 */
public interface c_2 extends Measurer {
    void b(MaskKeyF widget, MeasureRequest request);
}
