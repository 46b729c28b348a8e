package androidx.recyclerview.widget;

import android.graphics.Canvas;

/**
 * ItemTouchHelper's SimpleCallback as the app's shrunk code names it: its onChildDraw and onMove take
 * the row as b2_2. Its one value is the swipe directions (no drag): its subclass
 * (util.SwipeItemTouchCallback) detects swipes only and refuses every move.
 */
public abstract class c0_2 extends ItemTouchHelper.SimpleCallback {

    public c0_2(int swipeDirs) {
        super(0, swipeDirs);
    }

    public void onChildDraw(Canvas c, RecyclerView recyclerView, b2_2 viewHolder,
            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder.holder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public final void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        onChildDraw(c, recyclerView, new b2_2(viewHolder), dX, dY, actionState, isCurrentlyActive);
    }

    public abstract boolean onMove(RecyclerView recyclerView, b2_2 viewHolder, b2_2 target);

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            RecyclerView.ViewHolder target) {
        return onMove(recyclerView, new b2_2(viewHolder), new b2_2(target));
    }
}
