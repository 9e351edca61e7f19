// Stand-in for OnProjectExecuteListener of the com.xj.ixteren task-graph library (renamed package, no artifact served).
package com.xj.ixteren.library;

/**
 * Follows one AnchorProject: onProjectStart on the thread that calls start(), onTaskFinish and
 * onProjectFinish on the executor thread that ran the task that just finished.
 */
public interface OnProjectExecuteListener {

    void onProjectStart();

    void onTaskFinish(String taskName);

    void onProjectFinish();
}
