package measure;

import app.layout.helper.CommandQueue;

/**
 * One measure call: the behaviours and sizes asked for, and the size and baseline measured.
 */
public final class MeasureRequest {
    public CommandQueue horizontalBehavior;
    public CommandQueue verticalBehavior;
    public int horizontalDimension;
    public int verticalDimension;
    public int measuredWidth;
    public int measuredHeight;
    public boolean measuredHasBaseline;
    public int baseline;
}
