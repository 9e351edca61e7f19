/*
 * Stores one task record as plain serializable fields: a String id, long uid and userAlbumId, int
 * status, artStep and expectedSecond, a message and a photoUrl. Getters and setters only copy
 * values, so no status transitions or field checks happen here.
 */
package app.model;

import java.io.Serializable;

/**
 * PhotoTask class implements the Serializable interface.
 */
public class PhotoTask implements Serializable {

    private int artStep;
    private int expectedSecond;
    private String id;
    private String message;
    private String photoUrl;
    /**
     * status is a raw int whose values this class does not define; an unset record reads 0.
     */
    private int status;
    private long uid;
    private long userAlbumId;

    public int getArtStep() {
        return artStep;
    }

    public int getExpectedSecond() {
        return expectedSecond;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getStatus() {
        return status;
    }

    public long getUid() {
        return uid;
    }

    public long getUserAlbumId() {
        return userAlbumId;
    }

    public void setArtStep(int artStep) {
        this.artStep = artStep;
    }

    public void setExpectedSecond(int expectedSecond) {
        this.expectedSecond = expectedSecond;
    }

    /**
     * The parameter is named taskId but it sets the id field that getId returns.
     */
    public void setId(String taskId) {
        this.id = taskId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserAlbumId(long userAlbumId) {
        this.userAlbumId = userAlbumId;
    }
}
