/*
 * List iterator over a mutable persistent vector builder that supports add, remove and set while
 * iterating. Elements live in a trie with 32-wide leaves plus a tail array. The first (size - 1) &
 * -32 elements are walked by a TrieNodeIterator, and the rest are read straight from the tail.
 * Every operation first compares the builder's modification count with the one saved here and
 * throws ConcurrentModificationException on a mismatch. Each change made through the iterator
 * refreshes that count and rebuilds the trie iterator with resetRoot.
 */
package app.persistent;

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.PersistentVectorBuilder;

import com.google.common.hash.k;

import java.util.ConcurrentModificationException;
import java.util.NoSuchElementException;

import kotlin.ranges.RangesKt;

public final class PersistentVectorBuilderIterator extends IndexedListIterator {

    public final PersistentVectorBuilder builder;

    /**
     * The builder's mod count as seen at construction or after this iterator's own last change; a
     * change made to the builder any other way makes the next call throw.
     */
    public int expectedModCount;

    /**
     * Index of the element last returned by next or previous. It is -1 initially and after add or
     * remove, and in that state set and remove throw IllegalStateException.
     */
    public int lastIndex;

    /**
     * Null when the builder has no root, in which case every element is read from the tail.
     */
    public TrieNodeIterator trieIterator;

    public PersistentVectorBuilderIterator(PersistentVectorBuilder builder, int index) {
        super(index, builder.size());
        k.i(builder, "builder");
        this.builder = builder;
        this.expectedModCount = builder.getModCount$runtime_release();
        this.lastIndex = -1;
        resetRoot();
    }

    public final void checkForComodification() {
        if (this.expectedModCount != this.builder.getModCount$runtime_release()) {
            throw new ConcurrentModificationException();
        }
    }

    public final void resetRoot() {
        Object[] root = this.builder.getRoot$runtime_release();
        if (root == null) {
            this.trieIterator = null;
            return;
        }
        // Example: with 70 elements, (70 - 1) & -32 = 64, so 64 elements sit in the trie and 6 in
        // the tail.
        int rootSize = (this.builder.size() - 1) & -32;
        // The trie position is capped at the trie size, so a cursor inside the tail leaves the
        // trie iterator parked at its end.
        int trieIndex = RangesKt.coerceAtMost(this.index, rootSize);
        // Each level consumes 5 bits of the index, so a root shift of 0 gives height 1 and a shift
        // of 5 gives height 2.
        int height = (this.builder.getRootShift$runtime_release() / 5) + 1;
        TrieNodeIterator trieNodeIterator = this.trieIterator;
        if (trieNodeIterator == null) {
            this.trieIterator = new TrieNodeIterator(root, trieIndex, rootSize, height);
            return;
        }
        // Reuses the existing trie iterator instead of allocating a new one, growing its path
        // array only when the new height needs more slots.
        k.f(trieNodeIterator);
        trieNodeIterator.index = trieIndex;
        trieNodeIterator.size = rootSize;
        trieNodeIterator.height = height;
        if (trieNodeIterator.path.length < height) {
            trieNodeIterator.path = new Object[height];
        }
        Object[] path = trieNodeIterator.path;
        boolean atEnd = false;
        path[0] = root;
        // At the trie's end there is no element at trieIndex, so the path is filled toward
        // trieIndex - 1 from level 1, with isInRightEdge set.
        if (trieIndex == rootSize) {
            atEnd = true;
        }
        trieNodeIterator.isInRightEdge = atEnd;
        trieNodeIterator.fillPath(trieIndex - (atEnd ? 1 : 0), 1);
    }

    @Override
    public final void add(Object obj) {
        // Inserts at the cursor and moves past it, so a later previous returns the inserted
        // element. Size and mod count are read again because the builder changed.
        checkForComodification();
        this.builder.add(this.index, obj);
        this.index++;
        this.size = this.builder.size();
        this.expectedModCount = this.builder.getModCount$runtime_release();
        this.lastIndex = -1;
        resetRoot();
    }

    @Override
    public final Object next() {
        checkForComodification();
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        this.lastIndex = this.index;
        TrieNodeIterator trieNodeIterator = this.trieIterator;
        // With no trie, the tail holds the elements from index 0 on, so the index is used
        // directly.
        if (trieNodeIterator == null) {
            Object[] tail = this.builder.getTail$runtime_release();
            int i = this.index;
            this.index = i + 1;
            return tail[i];
        } else if (trieNodeIterator.hasNext()) {
            this.index++;
            return trieNodeIterator.next();
        } else {
            // Tail slots are offset by the trie size; for example, index 66 with a 64-element trie
            // reads tail[2].
            Object[] tail = this.builder.getTail$runtime_release();
            int i2 = this.index;
            this.index = i2 + 1;
            return tail[i2 - trieNodeIterator.size];
        }
    }

    @Override
    public final Object previous() {
        checkForComodification();
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        this.lastIndex = this.index - 1;
        TrieNodeIterator trieNodeIterator = this.trieIterator;
        if (trieNodeIterator == null) {
            Object[] tail = this.builder.getTail$runtime_release();
            int i = this.index - 1;
            this.index = i;
            return tail[i];
        } else if (this.index > trieNodeIterator.size) {
            Object[] tail = this.builder.getTail$runtime_release();
            int i2 = this.index - 1;
            this.index = i2;
            return tail[i2 - trieNodeIterator.size];
        } else {
            this.index--;
            return trieNodeIterator.previous();
        }
    }

    @Override
    public final void remove() {
        checkForComodification();
        int i = this.lastIndex;
        if (i == -1) {
            throw new IllegalStateException();
        }
        this.builder.remove(i);
        int i2 = this.lastIndex;
        // After next the removed element lies before the cursor, so the cursor moves back: next
        // from 3 leaves index 4 and lastIndex 3, and remove sets index to 3. After previous,
        // lastIndex equals index and the cursor stays.
        if (i2 < this.index) {
            this.index = i2;
        }
        this.size = this.builder.size();
        this.expectedModCount = this.builder.getModCount$runtime_release();
        this.lastIndex = -1;
        resetRoot();
    }

    @Override
    public final void set(Object obj) {
        checkForComodification();
        int i = this.lastIndex;
        if (i == -1) {
            throw new IllegalStateException();
        }
        // lastIndex is kept, so set may be repeated without another move; the trie iterator is
        // rebuilt because the builder's root can differ after set.
        this.builder.set(i, obj);
        this.expectedModCount = this.builder.getModCount$runtime_release();
        resetRoot();
    }
}
