/*
 * Extends PageView with four int edges bounding the page's content area.
 */
package app.adapter;

/**
 * 页面内容
 */
public interface ContentPage extends PageView {
    int getContentLeft();

    int getContentRight();

    int getContentTop();

    int getContentBottom();
}
