/*
 * Cursor adapter that keeps a layout resource and a LayoutInflater for subclasses that build row
 * views.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;

public abstract class InflatingCursorAdapter extends BaseCursorAdapter {
    public final LayoutInflater inflater;
    public final int layoutId;
    public final int layoutResId;

    public InflatingCursorAdapter(Context context, int layout) {
        super(context);
        this.layoutId = layout;
        this.layoutResId = layout;
        // "layout_inflater" is the platform name of the inflater service.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }
}
