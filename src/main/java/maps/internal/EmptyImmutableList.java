package maps.internal;

import util.ByteEncoder;

/**
 * The shared immutable list with no elements.
 */
public final class EmptyImmutableList extends ImmutableList2 {
    public static final EmptyImmutableList INSTANCE = new EmptyImmutableList();

    private EmptyImmutableList() {
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public Object get(int index) {
        ByteEncoder.checkElementIndex(index, 0);
        return null;
    }
}
