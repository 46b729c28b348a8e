/*
 * Runnable with two uses chosen by type. Type 0 forwards a command result string, index and flag
 * to DefaultKeys.settings. Type 1 shifts an ActionMenuView horizontally to the offset that
 * ActionMenuOffset computes for its BottomAppBar, alignment and expansion flag.
 */
package app.audio;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.ActionMenuOffset;
import com.google.android.material.bottomappbar.BottomAppBar;

public final class TaskRunnable implements Runnable {
    public final int type;
    public final boolean flag;
    /**
     * Holds the DefaultKeys session or the BottomAppBar, and payload holds the tag string or the
     * menu view. The casts in run therefore rely on type matching the constructor that was used.
     */
    public final Object target;
    public final int index;
    public final Object payload;

    public TaskRunnable(DefaultKeys s, boolean f, String tag, int idx) {
        this.type = 0;
        this.target = s;
        this.flag = f;
        this.payload = tag;
        this.index = idx;
    }

    public TaskRunnable(BottomAppBar b, ActionMenuView v, int align, boolean exp) {
        this.type = 1;
        this.target = b;
        this.payload = v;
        this.index = align;
        this.flag = exp;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                DefaultKeys.settings.onReturnCommandResult(
                    (String) this.payload,
                    this.index,
                    this.flag);
                return;
            default:
                ActionMenuView v = (ActionMenuView) this.payload;
                float x = ActionMenuOffset.translationX((BottomAppBar) this.target,
                    v, this.index, this.flag);
                v.setTranslationX(x);
                return;
        }
    }
}
