/*
 * Paging operations: select or scroll to a page with an offset, or move smoothly or with a
 * velocity to coordinates.
 */
package app.adapter;

public interface PageView {

    void selectPage(int pageIndex, int pageOffset);

    void scrollPage(int pageIndex, int pageOffset, float screenOffset, boolean first);

    void smoothScrollTo(int x, int y);

    void animateTo(final int x, final int y, final float velocity, final boolean clamp);
}
