/*
 * A mutable holder that the publisher fills through setters and subscribers read through getters.
 */
package event;

/**
 * Posted when a moment has been published or edited.
 */
public class MomentPublishEvent {
    /**
     * Boxed, so it stays null until setId runs, while the int and boolean fields default to 0 and
     * false.
     */
    private Long id;
    private int resourceType;
    private boolean editState;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public boolean isEditState() {
        return editState;
    }

    public void setEditState(boolean editState) {
        this.editState = editState;
    }
}
