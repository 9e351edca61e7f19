package roomevent;

/**
 * Sent through RoomBundle under pkRootViewChangeEvent when the PK panel is shown, hidden,
 * expanded or collapsed: the panel's visibility (a View visibility value), its height and top
 * margin in pixels, and whether it is expanded.
 */
public class PkExpandMessage {
    private int visibility;
    private int height;
    private int marginTop;
    private boolean expand;

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
