package app.layout.helper;

import java.util.EnumMap;

import solver.LinearSystem;
import solver.Solver;

/**
 * Shrunk layout widget, a node of the constraint layout's widget tree: its size, minimum size,
 * baseline, biases, its parent and the connections of its four edges.
 */
public class MaskKeyF {
    public MaskKeyF parent;
    public int width;
    public int height;
    public int minWidth;
    public int minHeight;
    public boolean hasBaseline;
    public int baselineDistance;
    public boolean dirty;
    public float horizontalBias = 0.5f;
    public float verticalBias = 0.5f;
    // For each connected edge: the target widget, the target's edge and the margin.
    public final EnumMap<CommandFrame, Object[]> connections = new EnumMap<CommandFrame, Object[]>(CommandFrame.class);

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void connect(CommandFrame edge, MaskKeyF target, CommandFrame targetEdge, int margin) {
        this.connections.put(edge, new Object[]{target, targetEdge, margin});
    }

    public void resetConstraints() {
        this.connections.clear();
    }

    public void reset() {
        this.parent = null;
        this.width = 0;
        this.height = 0;
        this.minWidth = 0;
        this.minHeight = 0;
        this.hasBaseline = false;
        this.baselineDistance = 0;
        this.dirty = false;
        this.horizontalBias = 0.5f;
        this.verticalBias = 0.5f;
        this.connections.clear();
    }

    /**
     * A plain widget adds no rows of its own; helpers add their children's connections.
     */
    public void addToSolver(LinearSystem linearSystem, boolean optimize) {
    }

    /**
     * A plain widget has no children to update; containers update theirs after this call.
     */
    public void updateChildren(Solver solver) {
    }
}
