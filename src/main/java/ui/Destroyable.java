/*
 * Single-method contract for releasing an object on teardown.
 */
package ui;

public interface Destroyable {

    /**
     * 销毁操作
     */
    void destroy();
}
