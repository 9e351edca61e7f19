/*
 * Integer rectangle with two independent edge sets: getWidth and getHeight use the start/end
 * fields, while the centers use top/left/right/bottom, and nothing keeps the two sets in sync.
 */
package geometry;

public class Rect2 {
    public int top;
    public int left;
    public int startY;
    public int endY;
    public int bottom;
    public int endX;
    public int right;
    public int startX;

    public int getHeight() {
        return endY - startY;
    }

    /**
     * Integer division truncates, so top 10 and bottom 31 give 10 + 21/2 = 20.
     */
    public int getCenterY() {
        return top + (getBottomOffset() / 2);
    }

    public int getWidth() {
        return endX - startX;
    }

    public int getCenterX() {
        return left + (getRightOffset() / 2);
    }

    public int getRightOffset() {
        return right - left;
    }

    public int getBottomOffset() {
        return bottom - top;
    }
}
