package album;

import com.garvolio.framework.album.easyalbum.SpaceItemDecoration;

public interface MediaSelectListener {

    /**
     * Called with the chosen item, which is typed as SpaceItemDecoration.
     */
    void onSelected(SpaceItemDecoration selectedItem);
}
