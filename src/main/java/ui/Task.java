/*
 * Single-method contract for a unit of work, invoked via run.
 */
package ui;

public interface Task {
    void run();
}
