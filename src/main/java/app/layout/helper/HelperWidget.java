/*
 * Base for helper widgets that hold padding, spacing and measured sizes and measure their widgets
 * through a Measurer. measureWidget fills one reused MeasureRequest, hands it to the measurer and
 * copies the measured size and baseline back onto the widget; subclasses implement measure.
 */
package app.layout.helper;

import measure.MeasureRequest;
import measure.Measurer;

public abstract class HelperWidget extends WidgetContainer {
    public int paddingTop = 0;
    public int paddingBottom = 0;
    public int ownerAnchor = 0;
    public int spacing = 0;
    public int paddingLeft = 0;
    public int paddingRight = 0;
    public boolean hasChildren = false;
    public int measuredWidth = 0;
    public int measuredHeight = 0;
    public final MeasureRequest measureRequest = new MeasureRequest();
    public Measurer measurer = null;

    public final void measureWidget(MaskKeyF widget, CommandQueue horizontalBehavior, int widthConstraint, CommandQueue verticalBehavior, int heightConstraint) {
        Measurer measurer;
        // Take the measurer from the parent container when none is set yet.
        while (true) {
            measurer = this.measurer;
            if (measurer != null) {
                break;
            }
            MaskKeyF parent = this.parent;
            if (parent == null) {
                break;
            }
            this.measurer = ((PollThread) parent).layoutMeasurer;
        }
        // The single request object is overwritten on every call, so its results must be read
        // before the next measureWidget call.
        MeasureRequest request = this.measureRequest;
        request.horizontalBehavior = horizontalBehavior;
        request.verticalBehavior = verticalBehavior;
        request.horizontalDimension = widthConstraint;
        request.verticalDimension = heightConstraint;
        ((androidx.constraintlayout.widget.c_2) measurer).b(widget, request);
        widget.setWidth(request.measuredWidth);
        widget.setHeight(request.measuredHeight);
        widget.hasBaseline = request.measuredHasBaseline;
        int baseline = request.baseline;
        widget.baselineDistance = baseline;
        // This replaces the flag taken from measuredHasBaseline: only a positive baseline counts,
        // e.g. a baseline of 0 leaves hasBaseline false even if the measurer reported one.
        widget.hasBaseline = baseline > 0;
    }

    @Override
    public final void markChildrenDirty() {
        int i = 0;
        while (true) {
            int count = this.childCount;
            if (i < count) {
                // Only the first childCount slots are visited, and empty slots are skipped.
                MaskKeyF maskKeyF = this.widgets[i];
                if (maskKeyF != null) {
                    maskKeyF.dirty = true;
                }
                i++;
            } else {
                return;
            }
        }
    }

    public abstract void measure(int widthMode, int widthSize, int heightMode, int heightSize);
}
