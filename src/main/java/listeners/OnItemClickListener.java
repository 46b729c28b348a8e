package listeners;

/**
 * A tap on one item of a list: its position and its record.
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T item);
}
