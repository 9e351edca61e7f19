/*
 * Handler subclass: the no-argument constructor uses the calling thread's looper, and the other
 * uses the looper it is given.
 */
package handler;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler extends Handler {
    private final Looper mainLooper = Looper.getMainLooper();

    public MainHandler() {
    }

    public MainHandler(Looper looper) {
        super(looper);
    }
}
