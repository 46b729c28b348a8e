package androidx.compose.runtime.collection;

import android.view.ViewGroup;

/**
 * Shrunk holder of a view group, tagged with the kind of walk it was made for.
 */
public final class ViewGroupHolder {
    public final int kind;
    public final ViewGroup viewGroup;

    public ViewGroupHolder(int kind, ViewGroup viewGroup) {
        this.kind = kind;
        this.viewGroup = viewGroup;
    }
}
