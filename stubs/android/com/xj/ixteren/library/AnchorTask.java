// Stand-in for AnchorTask of the com.xj.ixteren task-graph library (renamed package, no artifact served).
package com.xj.ixteren.library;

/**
 * One named unit of work in an AnchorProject. run() does the work on a thread of the project's
 * executor; the task counts as finished when run() returns or throws.
 */
public abstract class AnchorTask implements Runnable {

    private final String name;

    public AnchorTask(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Whether the project's finish waits for this task. A task that answers false still runs and
     * still reports onTaskFinish, but onProjectFinish may come before it.
     */
    public boolean isRequired() {
        return true;
    }
}
