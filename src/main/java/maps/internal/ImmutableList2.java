/*
 * Read-only random-access list built only on size() and get(i): contains, indexOf, equals,
 * hashCode and iteration are all derived from those two methods, and every mutator throws. subList
 * returns an ImmutableSubList view that reads back through this list. Iterators are
 * ImmutableListIterator objects over this list, and one shared iterator serves every empty list.
 */
package maps.internal;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

import util.ByteEncoder;

public abstract class ImmutableList2 extends ImmutableCollection implements List, RandomAccess {
    /**
     * Shared iterator over the empty list; its size is 0, so it never yields an element.
     */
    public static final ImmutableListIterator EMPTY_ITERATOR = new ImmutableListIterator(EmptyImmutableList.INSTANCE, 0);

    /**
     * Writes get(0) to get(size - 1) into slots 0 onward and returns that count, so the array must
     * have at least size() slots.
     */
    public int copyInto(Object[] objArr) {
        int size = size();
        for (int i = 0; i < size; i++) {
            objArr[i] = get(i);
        }
        return size;
    }

    public final void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    public final boolean addAll(int index, Collection collection) {
        throw new UnsupportedOperationException();
    }

    public final boolean contains(Object o) {
        // Because indexOf returns -1 for null, contains(null) is always false.
        return indexOf(o) >= 0;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof List)) {
            return false;
        }
        List list = (List) obj;
        int size = size();
        if (size != list.size()) {
            return false;
        }
        int i = 0;
        // Random-access lists are compared index by index; any other list is walked with a pair of
        // iterators.
        if (list instanceof RandomAccess) {
            while (i < size) {
                Object obj2 = get(i);
                Object obj3 = list.get(i);
                if (obj2 != obj3 && (obj2 == null || !obj2.equals(obj3))) {
                    return false;
                }
                i++;
            }
            return true;
        }
        ListIterator listIterator = listIterator(0);
        Iterator it = list.iterator();
        while (true) {
            boolean hasNext = listIterator.hasNext();
            boolean hasNext2 = it.hasNext();
            // The loop returns true only when both iterators run out together, and it returns
            // false as soon as a pair of elements differs.
            if (!hasNext) {
                return !hasNext2;
            }
            if (!hasNext2) {
                return false;
            }
            Object next = listIterator.next();
            Object next2 = it.next();
            if (next != next2 && (next == null || !next.equals(next2))) {
                break;
            }
        }
        return false;
    }

    public final int hashCode() {
        int size = size();
        int i = 1;
        for (int i2 = 0; i2 < size; i2++) {
            // Uses the same 31-based formula as List.hashCode, so [a, b] gives (31 + a.hashCode())
            // * 31 + b.hashCode(); a null element throws NullPointerException here.
            i = (i * 31) + get(i2).hashCode();
        }
        return i;
    }

    public final int indexOf(Object obj) {
        if (obj == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (obj.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    public final Iterator iterator() {
        return listIterator(0);
    }

    public final int lastIndexOf(Object obj) {
        if (obj == null) {
            return -1;
        }
        // Scans from the end, so the first match found is the last index holding that value.
        for (int size = size() - 1; size >= 0; size--) {
            if (obj.equals(get(size))) {
                return size;
            }
        }
        return -1;
    }

    public final ListIterator listIterator() {
        return listIterator(0);
    }

    public final Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    public ImmutableList2 subList(int fromIndex, int toIndex) {
        // Requires 0 <= fromIndex <= toIndex <= size().
        ByteEncoder.checkPositionIndexes(fromIndex, toIndex, size());
        int i = toIndex - fromIndex;
        // The full range returns this list and an empty range returns the shared empty list. Any
        // other range gives a view with offset fromIndex and length toIndex - fromIndex, so
        // subList(2, 5) on ten elements is a view of length 3 starting at 2.
        if (i == size()) {
            return this;
        }
        return i == 0 ? EmptyImmutableList.INSTANCE : new ImmutableSubList(this, fromIndex, i);
    }

    public final ImmutableListIterator listIterator(int position) {
        int size = size();
        // A position equal to size is accepted; every empty list gets EMPTY_ITERATOR in place of a
        // new iterator.
        if (position >= 0 && position <= size) {
            return isEmpty() ? EMPTY_ITERATOR : new ImmutableListIterator(this, position);
        }
        throw new IndexOutOfBoundsException(ByteEncoder.positionIndexMessage(position, size, "index"));
    }
}
