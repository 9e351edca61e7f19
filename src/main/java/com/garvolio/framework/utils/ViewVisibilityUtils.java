/*
 * Decides whether a view is hidden or on screen. isViewInvisible and isViewHidden look only at
 * visibility flags and, for isViewHidden, window focus. isViewMostlyVisible adds checks on the
 * view's global visible rectangle, its window location and screen-size bounds, and requires a
 * given fraction of its area to show. getDisplay picks the display lookup by API level.
 */
package com.garvolio.framework.utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

public class ViewVisibilityUtils {

    @RequiresApi(api = Build.VERSION_CODES.R)
    private static Display getDisplayApi30(Context context) {

        return context.getDisplay();
    }

    @SuppressWarnings("deprecation")
    private static Display getDisplayLegacy(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        return windowManager.getDefaultDisplay();
    }

    public static Display getDisplay(Context context) {
        if (Build.VERSION.SDK_INT >= 30) {
            return getDisplayApi30(context);
        } else {
            return getDisplayLegacy(context);
        }
    }

    // visibility in parent
    public static boolean isViewInvisible(View view) {
        if (view == null) {
            return true;
        }

        // Returns true when the window is gone or the view's own visibility is INVISIBLE or GONE.
        // The visibility of ancestor views is not checked here.
        return view.getWindowVisibility() == View.GONE || view.getVisibility() != View.VISIBLE;
    }

    public static boolean isViewHidden(View view) {
        if (view == null) return true;

        // Unlike isViewInvisible, this also treats the view as hidden when its window lacks focus,
        // such as while another window holds focus.
        return view != null && (!view.hasWindowFocus() || view.getWindowVisibility() == View.GONE || view.getVisibility() != View.VISIBLE);
    }

    public static boolean isViewMostlyVisible(View view, float percentVisible) {
        if (view == null) {
            return false;
        }

        // Check if the view is detached from the window or hidden
        if (isViewInvisible(view)) {
            return false;
        }

        Rect rect = new Rect();

        // Get the global visibility rectangle
        view.getGlobalVisibleRect(rect);

        Display display = ViewVisibilityUtils.getDisplay(view.getContext());
        Point screenSize = new Point();
        display.getSize(screenSize);

        int[] viewPos = new int[2];
        view.getLocationInWindow(viewPos);

        // Sets the horizontal bound to (1 - percent) of the screen width plus one pixel. With
        // percent 1.0 the left edge must be 0 or 1.
        final int windowTopExclusionX = (int) (ScreenUtils.INSTANCE.getScreenWidthPixels() * (1.0f - percentVisible)) + 1;
        // Sets the vertical bound to (2 - percent) of the screen height plus one. With percent 1.0
        // and a 2000-pixel screen, the bottom may reach 2001.
        final int windowTopExclusionY = (int) (ScreenUtils.getScreenHeightPixels() * (2.0f - percentVisible) ) + 1;

        // Every condition must hold, including a non-empty local visible rect. Example: a 100x200
        // view with percent 0.5 needs at least 10000 visible pixels.
        return rect.top >= 0 &&
                rect.bottom <= windowTopExclusionY &&
                rect.left >= 0 &&
                rect.left <= windowTopExclusionX &&
                // No part of the view is above the top of the window
                (viewPos[1] - rect.top <= 0) && // Visible area is greater than percent of area
                (rect.right - rect.left) * (rect.bottom - rect.top) >= (percentVisible * (view.getWidth() * view.getHeight()))
                && view.getLocalVisibleRect(new Rect());
    }

    public static boolean isViewVisible(View view) {
        // Requires the full area to be visible and the left edge to sit at 0 or 1, following the
        // bounds above.
        return isViewMostlyVisible(view, 1.0f);
    }
}
