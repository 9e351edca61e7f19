package event;

/**
 * Posted when the comment input of a moment shows or hides, with or without its media panel.
 */
public class MomentsInputEvent {
    private boolean show;
    private boolean show4Media;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isShow4Media() {
        return show4Media;
    }

    public void setShow4Media(boolean show4Media) {
        this.show4Media = show4Media;
    }
}
