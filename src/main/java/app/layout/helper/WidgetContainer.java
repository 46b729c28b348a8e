package app.layout.helper;

/**
 * Shrunk helper widget base: the widgets it lays out, in widgets[0..childCount).
 */
public abstract class WidgetContainer extends MaskKeyF {
    public MaskKeyF[] widgets = new MaskKeyF[4];
    public int childCount = 0;

    public abstract void markChildrenDirty();
}
