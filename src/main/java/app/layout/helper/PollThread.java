package app.layout.helper;

import measure.Measurer;

/**
 * Shrunk root widget of a layout; helpers below it borrow its measurer.
 */
public class PollThread extends MaskKeyF {
    public Measurer layoutMeasurer;
}
