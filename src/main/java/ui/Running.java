/*
 * Getter and setter pair for a flag that marks whether something is running.
 */
package ui;

public interface Running {

    /**
     * 是否当前是运行的
     */
    boolean isRunning();

    /**
     * 设置是否当前是运行的
     */
    void setRunning(boolean running);
}
