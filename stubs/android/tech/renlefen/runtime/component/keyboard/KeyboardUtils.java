// Stand-in for the Sud game SDK runtime's KeyboardUtils (renamed package tech.renlefen.runtime, no
// artifact served).
package tech.renlefen.runtime.component.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import tech.renlefen.runtime.component.context.ContextUtils;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * Whether the soft keyboard shows over the context's activity: from the window insets where
     * they tell it (API 30+), else when the visible frame is more than a quarter shorter than the
     * window.
     */
    public static boolean isKeyboardVisible(Context context) {
        Activity activity = ContextUtils.getActivity(context);
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsets insets = decorView.getRootWindowInsets();
            return insets != null && insets.isVisible(WindowInsets.Type.ime());
        }
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int height = decorView.getHeight();
        return height > 0 && height - visible.bottom > height / 4;
    }
}
