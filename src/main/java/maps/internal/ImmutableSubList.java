/*
 * Window over a parent list: index i maps to parent index offset + i, and the backing-array bounds
 * that toArray uses are shifted by offset.
 */
package maps.internal;

import util.ByteEncoder;

public final class ImmutableSubList extends ImmutableList2 {
    public final transient int length;
    public final ImmutableList2 parent;
    public final transient int offset;

    public ImmutableSubList(ImmutableList2 parent, int offset, int length) {
        this.parent = parent;
        this.offset = offset;
        this.length = length;
    }

    public final int startIndex() {
        return this.parent.startIndex() + this.offset;
    }

    public final Object[] internalArray() {
        return this.parent.internalArray();
    }

    public final int endIndex() {
        // With a parent start of 0, offset 2 and length 3, toArray copies parent array slots 2 up
        // to 5.
        return this.parent.startIndex() + this.offset + this.length;
    }

    public final int size() {
        return this.length;
    }

    public final Object get(int i) {
        // The index is checked against this window's length, so a read cannot reach parent
        // elements outside the window.
        ByteEncoder.checkElementIndex(i, this.length);
        return this.parent.get(i + this.offset);
    }

    public final ImmutableList2 subList(int fromIndex, int toIndex) {
        ByteEncoder.checkPositionIndexes(fromIndex, toIndex, this.length);
        // A subList of a view goes straight to the parent with shifted indexes, so views never
        // nest more than one level deep.
        int i = this.offset;
        return this.parent.subList(fromIndex + i, toIndex + i);
    }
}
