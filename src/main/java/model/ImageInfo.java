/*
 * Serializable holder for an image's original and thumbnail URLs. Both stay null until their
 * setters are called.
 */
package model;

import java.io.Serializable;

public class ImageInfo implements Serializable {

    private String originUrl;
    private String thumbnailUrl;


    public String getOriginUrl() {
        return originUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }


    @Override
    public String toString() {
        // Prints the thumbnail URL before the original URL; a null field appears as the text null.
        return "ImageInfo{" +
                "thumbnailUrl='" + thumbnailUrl + '\'' +
                ", originUrl='" + originUrl + '\'' +
                '}';
    }
}
