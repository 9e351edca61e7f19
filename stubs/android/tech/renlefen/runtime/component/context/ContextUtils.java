// Stand-in for the Sud game SDK runtime's ContextUtils (renamed package tech.renlefen.runtime, no
// artifact served).
package tech.renlefen.runtime.component.context;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class ContextUtils {

    private ContextUtils() {
    }

    /** The activity a context is or wraps, or null when there is none. */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
