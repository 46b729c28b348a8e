package app.persistent;

import java.util.NoSuchElementException;

/**
 * Iterator over the leaves of a trie of 32-slot nodes, height levels deep (root at level 0).
 * path holds the node of each level on the way to the current leaf.
 */
public final class TrieNodeIterator extends IndexedListIterator {
    public int height;
    public Object[] path;
    /** True when index is at size and path leads to the last element, index - 1. */
    public boolean isInRightEdge;

    public TrieNodeIterator(Object[] root, int index, int size, int height) {
        super(index, size);
        this.height = height;
        this.path = new Object[height];
        this.isInRightEdge = index == size;
        this.path[0] = root;
        fillPath(index - (this.isInRightEdge ? 1 : 0), 1);
    }

    /** Fills path from startLevel down to the leaf that holds position index. */
    public void fillPath(int index, int startLevel) {
        int shift = (this.height - startLevel) * 5;
        for (int level = startLevel; level < this.height; level++) {
            this.path[level] = ((Object[]) this.path[level - 1])[(index >> shift) & 31];
            shift -= 5;
        }
    }

    /** After a move across a leaf boundary, refills the levels whose slot index wrapped. */
    public void fillPathIfNeeded(int wrappedSegment) {
        int shift = 0;
        while (((this.index >> shift) & 31) == wrappedSegment) {
            shift += 5;
        }
        if (shift > 0) {
            int level = this.height - 1 - shift / 5;
            fillPath(this.index, level + 1);
        }
    }

    public Object elementAtCurrentIndex() {
        return ((Object[]) this.path[this.height - 1])[this.index & 31];
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object result = elementAtCurrentIndex();
        this.index++;
        if (this.index == this.size) {
            this.isInRightEdge = true;
            return result;
        }
        fillPathIfNeeded(0);
        return result;
    }

    @Override
    public Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        this.index--;
        if (this.isInRightEdge) {
            this.isInRightEdge = false;
            return elementAtCurrentIndex();
        }
        fillPathIfNeeded(31);
        return elementAtCurrentIndex();
    }
}
