/*
 * Abstract base that adds nothing to DefaultTracker; subclasses inherit it unchanged.
 */
package callbacks;

import app.tracking.DefaultTracker;

public abstract class AbstractTask extends DefaultTracker {

}
