/*
 * Binds a list to the cursor logic of BaseListIterator, which reads elements through this class's
 * list field.
 */
package maps.internal;

public final class ImmutableListIterator extends BaseListIterator {
    public final ImmutableList2 list;

    public ImmutableListIterator(ImmutableList2 immutableList, int position) {
        super(immutableList.size(), position);
        this.list = immutableList;
    }
}
