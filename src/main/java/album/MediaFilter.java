package album;

import com.garvolio.framework.album.easyalbum.MediaData;

/**
 * Pairs an identifying tag with a per-item test on MediaData.
 */
public interface MediaFilter {
    /**
     * A tag string identifying this filter.
     */
    String tag();

    /**
     * @param item A piece of media content.
     * @return whether this filter accepts the item
     */
    boolean accept(MediaData item);
}
