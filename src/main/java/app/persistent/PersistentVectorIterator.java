/*
 * Read-only list iterator over a persistent vector, given as a trie root, a tail array, a size and
 * a trie height. Positions below the trie size are served by a TrieNodeIterator and the rest by
 * the tail; no modification check is made.
 */
package app.persistent;

import com.google.common.hash.k;

import java.util.NoSuchElementException;

import kotlin.ranges.RangesKt;

public final class PersistentVectorIterator extends IndexedListIterator {
    public final TrieNodeIterator rootIterator;
    public final Object[] tail;

    public PersistentVectorIterator(Object[] root, int index, Object[] tail, int size, int height) {
        super(index, size);
        k.i(root, "root");
        k.i(tail, "tail");
        this.tail = tail;

        // elements held by the trie; the remaining ones sit in the tail
        int rootSize = (size - 1) & -32;
        // Example: size 40 gives a trie size of 32, so a start index of 35 parks the trie iterator
        // at 32, and next reads tail[3].
        this.rootIterator = new TrieNodeIterator(root, RangesKt.coerceAtMost(index, rootSize), rootSize, height);
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        TrieNodeIterator trieNodeIterator = this.rootIterator;
        if (trieNodeIterator.hasNext()) {
            this.index++;
            return trieNodeIterator.next();
        }
        Object result = this.tail[this.index - trieNodeIterator.size];
        this.index++;
        return result;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        TrieNodeIterator trieNodeIterator = this.rootIterator;
        // Only an index above the trie size steps back within the tail; at exactly the trie size,
        // the element before it is the trie's last.
        if (this.index > trieNodeIterator.size) {
            this.index--;
            return this.tail[this.index - trieNodeIterator.size];
        }
        this.index--;
        return trieNodeIterator.previous();
    }
}
