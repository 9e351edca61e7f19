package album;

import com.garvolio.framework.album.easyalbum.MediaData;

public interface MediaSelectListener {

    /**
     * Called with the chosen item, which is typed as MediaData.
     */
    void onSelected(MediaData selectedItem);
}
