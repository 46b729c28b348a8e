package androidx.recyclerview.widget;

import android.view.View;

/**
 * A list row's view holder as the app's shrunk item touch callbacks name it (c0_2): the holder that
 * ItemTouchHelper hands over, and its itemView.
 */
public final class b2_2 {
    public final RecyclerView.ViewHolder holder;
    public final View itemView;

    public b2_2(RecyclerView.ViewHolder holder) {
        this.holder = holder;
        this.itemView = holder.itemView;
    }
}
