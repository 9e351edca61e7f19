/*
 * Adds an initData step to WidgetInitializer's widget and listener setup.
 */
package ui;

public interface DataInitializer extends WidgetInitializer {
    void initData();
}
