/*
 * Two-step setup contract: initialise widgets and attach their listeners.
 */
package ui;

public interface WidgetInitializer {
    void initWidget();
    void initListener();
}
