/*
 * Index-based list iterator over a fixed size: the cursor sits between elements in the range 0 to
 * size, next reads at the cursor and then advances, previous steps back and then reads, and add
 * and set throw.
 */
package maps.internal;

import java.util.ListIterator;
import java.util.NoSuchElementException;

import util.ByteEncoder;

public abstract class BaseListIterator extends BaseIterator implements ListIterator {
    public final int size;
    public int cursor;

    public BaseListIterator(int size, int position) {
        int size2 = size;
        int i = position;
        // A position equal to size is allowed and places the cursor after the last element; with
        // size 3, positions 0 to 3 are accepted and 4 or -1 throw.
        if (i < 0 || i > size) {
            throw new IndexOutOfBoundsException(ByteEncoder.positionIndexMessage(position, size, "index"));
        } else {
            this.size = size2;
            this.cursor = i;
        }
    }

    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    public final int nextIndex() {
        return this.cursor;
    }

    public final int previousIndex() {
        return this.cursor - 1;
    }

    public final Object next() {
        if (hasNext()) {
            int i = this.cursor;
            this.cursor = i + 1;
            // Elements are read through ImmutableListIterator's list field, so the cast fails with
            // ClassCastException for any other subclass.
            return ((ImmutableListIterator) this).list.get(i);
        }
        throw new NoSuchElementException();
    }

    public final Object previous() {
        if (hasPrevious()) {
            // The cursor is decremented before the read: with cursor 2, previous returns element 1
            // and leaves the cursor at 1, so a following next returns that same element.
            int i = this.cursor - 1;
            this.cursor = i;
            return ((ImmutableListIterator) this).list.get(i);
        }
        throw new NoSuchElementException();
    }

    public final void rejectAdd(Object o) {
        throw new UnsupportedOperationException();
    }

    public final void add(Object o) {
        // rejectAdd throws UnsupportedOperationException before the next line is reached; set
        // works the same way through rejectSet.
        rejectAdd(o);
        throw null;
    }

    public final void rejectSet(Object o) {
        throw new UnsupportedOperationException();
    }

    public final void set(Object o) {
        rejectSet(o);
        throw null;
    }
}
