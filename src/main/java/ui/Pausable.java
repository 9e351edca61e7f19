/*
 * Contract for pausing and later resuming an object's work.
 */
package ui;

public interface Pausable {

    void pause();

    void resume();
}
