/*
 * Wraps a single child: measure sizes the wrapper to the first child plus padding, bounded by the
 * minimum size and the measure modes, and addToSolver pins that child to all four sides with
 * centered bias. Widgets after the first are ignored by both.
 */
package app.layout.helper;

import solver.LinearSystem;

public final class WrapperHelper extends HelperWidget {
    @Override
    public final void measure(int widthMode, int widthSize, int heightMode, int heightSize) {
        int contentWidth;
        int contentHeight;
        int width = widthSize;
        int height = heightSize;
        int horizontalPadding = this.paddingLeft + this.paddingRight + 0;
        int verticalPadding = this.paddingTop + this.paddingBottom + 0;
        // With no child the content is the padding alone. E.g. padding 4+4 and a 100-wide child
        // give 108; with minWidth 120 the desired width is 120, an at-most limit of 110 yields
        // 110, and unspecified yields 120.
        if (this.childCount > 0) {
            MaskKeyF child = this.widgets[0];
            contentWidth = child.getWidth() + horizontalPadding;
            contentHeight = child.getHeight() + verticalPadding;
        } else {
            contentWidth = horizontalPadding;
            contentHeight = verticalPadding;
        }
        int desiredWidth = Math.max(this.minWidth, contentWidth);
        int desiredHeight = Math.max(this.minHeight, contentHeight);
        // Modes follow MeasureSpec: exactly keeps the size, at most caps it, unspecified takes the desired size.
        if (widthMode != 1073741824) {
            if (widthMode == Integer.MIN_VALUE) {
                width = Math.min(desiredWidth, width);
            } else if (widthMode != 0) {
                width = 0;
            } else {
                width = desiredWidth;
            }
        }
        if (heightMode != 1073741824) {
            if (heightMode == Integer.MIN_VALUE) {
                height = Math.min(desiredHeight, height);
            } else if (heightMode != 0) {
                height = 0;
            } else {
                height = desiredHeight;
            }
        }
        this.measuredWidth = width;
        this.measuredHeight = height;
        setWidth(width);
        setHeight(height);
        this.hasChildren = this.childCount > 0;
    }

    @Override
    public final void addToSolver(LinearSystem linearSystem, boolean optimize) {
        super.addToSolver(linearSystem, optimize);
        if (this.childCount > 0) {
            MaskKeyF maskKeyF = this.widgets[0];
            // Constraints are cleared first so only the four connections below apply; zero margins
            // and 0.5 biases center the child in the wrapper.
            maskKeyF.resetConstraints();
            maskKeyF.verticalBias = 0.5f;
            maskKeyF.horizontalBias = 0.5f;
            maskKeyF.connect(CommandFrame.LEFT, this, CommandFrame.LEFT, 0);
            maskKeyF.connect(CommandFrame.RIGHT, this, CommandFrame.RIGHT, 0);
            maskKeyF.connect(CommandFrame.TOP, this, CommandFrame.TOP, 0);
            maskKeyF.connect(CommandFrame.BOTTOM, this, CommandFrame.BOTTOM, 0);
        }
    }
}
