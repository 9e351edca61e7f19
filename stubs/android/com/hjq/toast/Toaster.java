// Stand-in for com.hjq.toast.Toaster (Toaster library by getActivity, not served): shows text through android.widget.Toast.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new text replaces the toast still on screen. show() may be called
 * from any thread; the toast is made on the main thread. Nothing can be shown before init.
 */
public final class Toaster {

    private static final String TAG = "Toaster";

    private static Application application;
    private static Toast currentToast;

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final Application app = application;
        if (app == null) {
            Log.w(TAG, "Toaster.init(application) has not run; not shown: " + text);
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (currentToast != null) {
                currentToast.cancel();
            }
            currentToast = Toast.makeText(app, text, Toast.LENGTH_SHORT);
            currentToast.show();
        });
    }
}
