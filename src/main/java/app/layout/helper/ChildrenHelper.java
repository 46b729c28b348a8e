/*
 * Keeps a list of child widgets that reset empties and updateChildren walks, handing each child
 * the same solver after the widget's own update.
 */
package app.layout.helper;

import java.util.ArrayList;

import solver.Solver;

public abstract class ChildrenHelper extends MaskKeyF {
    public ArrayList children = new ArrayList();

    @Override
    public void reset() {
        this.children.clear();
        super.reset();
    }

    @Override
    public final void updateChildren(Solver solver) {
        super.updateChildren(solver);
        int size = this.children.size();
        for (int i = 0; i < size; i++) {
            ((MaskKeyF) this.children.get(i)).updateChildren(solver);
        }
    }

    public abstract void prepareLayout();
}
