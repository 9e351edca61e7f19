/*
 * ProgressListener base whose progress and completion callbacks are final and do nothing, so
 * subclasses cannot override them.
 */
package callbacks;

import progress.ProgressListener;

public abstract class NoOpProgressListener implements ProgressListener {

    @Override
    public final void onProgress(long current, long total) {
        //do nothing
    }

    @Override
    public final void onComplete() {
        //do nothing
    }

}
