/*
 * Read-only collection base in which every mutator throws UnsupportedOperationException. toArray
 * sizes the result or reuses the caller's array, and subclasses then write elements into it
 * through copyInto. A subclass backed by an array can return it from internalArray, with bounds
 * from startIndex and endIndex, so that toArray copies a range of it directly.
 */
package maps.internal;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;

public abstract class ImmutableCollection extends AbstractCollection implements Serializable {
    public static final Object[] EMPTY_ARRAY = new Object[0];

    abstract int copyInto(Object[] objArr);

    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    int endIndex() {
        throw new UnsupportedOperationException();
    }

    public final void clear() {
        throw new UnsupportedOperationException();
    }

    int startIndex() {
        throw new UnsupportedOperationException();
    }

    public Object[] internalArray() {
        return null;
    }

    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    public final Object[] toArray() {
        return toArray(EMPTY_ARRAY);
    }

    public final Object[] toArray(Object[] objArr) {
        // Forces a NullPointerException on a null argument before any other work is done.
        objArr.getClass();
        int size = size();
        int length = objArr.length;
        if (length < size) {
            Object[] internalArray = internalArray();
            if (internalArray != null) {
                // When a backing array exists, the result is a direct copy of its startIndex to
                // endIndex range, with the same runtime type as the argument.
                return Arrays.copyOfRange(internalArray, startIndex(), endIndex(), objArr.getClass());
            }
            if (length != 0) {
                objArr = Arrays.copyOf(objArr, 0);
            }
            // Without a backing array, copying to length 0 and then to size keeps the argument's
            // component type; a String[2] passed for five elements becomes a new String[5].
            objArr = Arrays.copyOf(objArr, size);
        } else if (length > size) {
            // An array with room to spare gets null just after the last element: an array of 10
            // for four elements has slot 4 set to null.
            objArr[size] = null;
        }
        copyInto(objArr);
        return objArr;
    }
}
