/*
 * Estimates the soft keyboard height with an invisible popup that has zero width, full height and
 * adjust-resize soft-input mode, so its window shrinks when the keyboard opens. show() places the
 * popup on the anchor's window and registers for global layout passes. Each pass compares the
 * visible display frame with the tallest height seen so far and reports the difference to the
 * listener. The popup only appears once the anchor has a window token. release() unregisters the
 * listener, dismisses the popup and clears the references.
 */
package com.garvolio.framework.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

/**
 * Invisible zero-width popup that watches the visible display frame to report the soft keyboard height.
 */
public class KeyboardHeightPopup extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

    private View anchorView;

    private View rootView;

    private Rect visibleFrame;

    private KeyboardHeightListener listener;

    private int statusBarHeight;

    private int navigationBarHeight;

    /**
     * Holds the tallest visible height observed so far, starting from the screen height. Keyboard
     * height is measured against this value.
     */
    private int maxVisibleHeight;

    /**
     * Holds the previous visible height, so that layout passes with no change are skipped.
     */
    private int lastVisibleHeight;

    private boolean keyboardShown;

    /**
     * A height difference below 70dp is treated as a navigation bar change rather than a keyboard.
     */
    private static final int MIN_KEYBOARD_HEIGHT = ScreenUtils.dpToPx(70);

    public KeyboardHeightPopup(Context activity, View anchorView, KeyboardHeightListener listener) {
        super(activity);
        this.anchorView = anchorView;

        rootView = new View(activity);
        setContentView(rootView);

        // Adjust-resize makes this window shrink when the keyboard appears, and the visible frame
        // measures that shrink.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(INPUT_METHOD_NEEDED);

        // Zero width keeps the popup from covering any content, while full height lets the visible
        // frame span the whole window.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable());

        visibleFrame = new Rect();
        maxVisibleHeight = ScreenUtils.getScreenHeightPixels();
        statusBarHeight = ScreenUtils.getStatusBarHeight();

        this.listener = new WeakReference<>(listener).get();
    }

    @Override
    public void onGlobalLayout() {
        if (rootView == null || visibleFrame == null) {
            return;
        }

        rootView.getWindowVisibleDisplayFrame(visibleFrame);

        // Adds the status bar height back so the value can be compared with the full screen
        // height.
        int visibleHeight = visibleFrame.height() + statusBarHeight;

        if (visibleHeight > maxVisibleHeight) {
            maxVisibleHeight = visibleHeight;
        }
        if (lastVisibleHeight == visibleHeight) {
            return;
        }
        lastVisibleHeight = visibleHeight;

        if (listener == null) {
            return;
        }

        // Example: with a maximum of 2400 and a visible height of 1500, the difference is 900 px.
        // On API 35 and later, subtracting a recorded 120 px navigation bar reports 780.
        int keyboardHeight = maxVisibleHeight - visibleHeight;
        // A small difference is recorded as the navigation bar height and is later reported as a
        // keyboard height of 0.
        if (keyboardHeight < MIN_KEYBOARD_HEIGHT) {
            //没有变化，说明只是导航栏的显示或隐藏
            navigationBarHeight = keyboardHeight;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && keyboardHeight > 0) {
            keyboardHeight -= navigationBarHeight;
        }

        if (keyboardHeight < MIN_KEYBOARD_HEIGHT) {
            keyboardHeight = 0;
        }
        keyboardShown = keyboardHeight > 0;
        listener.onKeyBoardHeightChanged(visibleHeight, keyboardHeight);
    }

    public void release() {
        if (rootView != null) {
            // The listener must be removed before the fields are cleared. Any later layout pass
            // already returns early once visibleFrame is null.
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        dismiss();
        anchorView = null;
        visibleFrame = null;
        listener = null;
        com.orhanobut.logger.Logger.e("-------removeOnGlobalLayoutListener--->");
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public void show() {
        if (rootView != null) {
            try {
                // The layout listener is still registered when the popup is already showing or the
                // anchor has no window yet.
                if (!isShowing() && (anchorView != null && anchorView.getWindowToken() != null)) {
                    showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
                }
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the visible height and the keyboard height in pixels. The keyboard height is 0 when
     * no keyboard is detected.
     */
    public interface KeyboardHeightListener {
        void onKeyBoardHeightChanged(int visibleHeight, int keyboardHeight);

        boolean isSoftInputShowed();
    }
}
