/*
 * Shows popups and dialog fragments only while the host activity can still display them. Both
 * popup methods return false on a null activity, popup or anchor, and also when the activity is
 * finishing or destroyed. The fragment method takes its activity from the top of ActivityStack
 * instead of from the caller. Each method returns whether a show was attempted, not whether
 * anything actually appeared.
 */
package com.garvolio.framework.utils;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@androidx.compose.runtime.internal.StabilityInferred(parameters = 1)
public final class DialogUtils {
    public static final int VERSION = 0;
    @NotNull
    public static final DialogUtils INSTANCE = new DialogUtils();

    private DialogUtils() {
    }

    /**
     * Null offsets fall back to 0 and a null gravity falls back to a fixed default. The offset
     * values reach PopupWindow exactly as given, with no unit conversion.
     */
    public final boolean showAsDropDown(@Nullable FragmentActivity activity, @Nullable PopupWindow popupWindow, @Nullable View anchor, @Nullable Integer xOffsetDp, @Nullable Integer yOffsetDp, @Nullable Integer gravity) {
        if (activity == null) {
            return false;
        }
        if (popupWindow == null) {
            return false;
        }
        if (anchor == null) {
            return false;
        }
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            try {
                popupWindow.showAsDropDown(anchor, xOffsetDp != null ? xOffsetDp.intValue() : 0, yOffsetDp != null ? yOffsetDp.intValue() : 0, gravity != null ? gravity.intValue() : 8388611);
            } catch (Exception e) {
                // Any exception from the show call is printed and logged, and then swallowed, so
                // the method still returns true.
                e.printStackTrace();
                AppLogger.logInfo("MuaDialogUtil", "" + e.getMessage());
            }
            return true;
        }
        return false;
    }

    public final boolean showAtLocation(@Nullable FragmentActivity activity, @Nullable PopupWindow popupWindow, @Nullable View anchor, @Nullable Integer xOffsetDp, @Nullable Integer yOffsetDp, @Nullable Integer gravity) {
        if (activity == null) {
            return false;
        }
        if (popupWindow == null) {
            return false;
        }
        if (anchor == null) {
            return false;
        }
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            try {
                // PopupWindow.showAtLocation takes gravity before the offsets, which is the
                // reverse of showAsDropDown. A null gravity here also uses a different default
                // from the drop-down case.
                popupWindow.showAtLocation(anchor, gravity != null ? gravity.intValue() : 17, xOffsetDp != null ? xOffsetDp.intValue() : 0, yOffsetDp != null ? yOffsetDp.intValue() : 0);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.logInfo("MuaDialogUtil", "" + e.getMessage());
            }
            return true;
        }
        return false;
    }

    @JvmStatic
    public static final boolean showDialogFragment(@Nullable DialogFragment dialogFragment, @Nullable String tag) {
        // The dialog is hosted by whichever activity is on top of the stack, not by one the caller
        // chooses.
        Activity topActivity = ActivityStack.INSTANCE.getTopActivity();
        if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed()) {
            return false;
        }
        if (dialogFragment != null) {
            // The cast requires the top activity to be a FragmentActivity. Any other activity type
            // throws ClassCastException.
            dialogFragment.show(((FragmentActivity) topActivity).getSupportFragmentManager(), tag);
        }
        // A null dialogFragment still returns true as long as the top activity is usable.
        return true;
    }
}
