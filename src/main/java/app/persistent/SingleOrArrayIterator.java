/*
 * List iterator with two modes chosen by the constructor: over the first size slots of an array
 * buffer, or over a list of exactly one element. index and size come from IndexedListIterator, and
 * the inherited bounds checks use them. In single mode the size is fixed at 1, so index moves only
 * between 0 and 1.
 */
package app.persistent;

import com.google.common.hash.k;

import java.util.NoSuchElementException;

public final class SingleOrArrayIterator extends IndexedListIterator {

    // 0 iterates over an array buffer, any other value over a single element
    public final int kind;

    // data to iterate
    public final Object items;

    /**
     * size may be smaller than the buffer length, which limits iteration to the first size slots.
     */
    public SingleOrArrayIterator(int index, int size, Object[] buffer) {
        super(index, size);
        k.i(buffer, "buffer");
        this.kind = 0;
        this.items = buffer;
    }

    /**
     * Single-element mode: next returns the element and moves index from 0 to 1, and previous
     * moves it back.
     */
    public SingleOrArrayIterator(int index, Object converge) {
        super(index, 1);
        this.kind = 1;
        this.items = converge;
    }

    @Override
    public final Object next() {
        switch (kind) {
            case 0:
                // check for remaining items to iterate
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }

                // return next item to iterate
                return ((Object[]) this.items)[index++];
            default:
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                index++;
                return this.items;
        }
    }

    @Override
    public final Object previous() {
        switch (kind) {
            case 0:
                if (!hasPrevious()) {
                    throw new NoSuchElementException();
                }
                // Pre-decrement: moving back from index 3 returns buffer[2] and leaves index at 2,
                // so a following next returns that same element again.
                return ((Object[]) this.items)[--index];
            default:
                if (!hasPrevious()) {
                    throw new NoSuchElementException();
                }
                index--;
                return this.items;
        }
    }
}
