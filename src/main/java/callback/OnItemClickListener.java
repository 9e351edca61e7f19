package callback;

/**
 * Told which row of a list was tapped: its position and the item it shows.
 */
public interface OnItemClickListener<T> {

    void onItemClick(int position, T item);
}
