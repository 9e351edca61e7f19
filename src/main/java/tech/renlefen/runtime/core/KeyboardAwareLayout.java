/*
 * FrameLayout that holds one content view and sizes it to match itself, but holds back resizes
 * around soft keyboard changes. A global layout listener, attached in setContentView and detached
 * in removeContentView, tracks the window's visible frame height. It pauses or resumes resizing,
 * notifies the InputController and calls onKeyboardHidden. A size change flows from onSizeChanged
 * through updateLayout to a posted task that applies it only if resizing is still allowed.
 * Resizing is also held while the InputController is active or the lock count is nonzero.
 */
package tech.renlefen.runtime.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.concurrent.atomic.AtomicInteger;

import tech.renlefen.runtime.component.context.ContextUtils;
import tech.renlefen.runtime.component.input.InputController;
import tech.renlefen.runtime.component.keyboard.KeyboardUtils;

class KeyboardAwareLayout extends FrameLayout {
    public interface KeyboardCallback {
        void onKeyboardHidden();
    }

    private final RuntimeHost host;
    private final Window window;
    private final View decorView;
    private final KeyboardCallback callback;
    private InputController listener;
    private View contentView;
    private boolean paused = false;
    private int lastWidth = 0;
    private int lastHeight = 0;
    private int width = 0;
    private int height = 0;
    /**
     * Visible frame height from the previous layout pass; zero means no baseline has been taken
     * yet.
     */
    private int visibleFrameHeight = 0;
    // resizing is held while this count is above zero
    private final AtomicInteger lockCount = new AtomicInteger(0);
    private boolean keyboardVisible;

    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        final Rect visibleRect = new Rect();

        @Override
        public void onGlobalLayout() {
            // Windows flagged FLAG_LAYOUT_NO_LIMITS are skipped entirely, so no baseline is
            // recorded and the pause state never changes.
            boolean layoutNoLimits = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0;
            if (layoutNoLimits) {
                return;
            }

            visibleRect.setEmpty();
            decorView.getWindowVisibleDisplayFrame(visibleRect);
            int currentVisibleFrameHeight = visibleRect.height();
            // The first pass only records the baseline height and keyboard state, without touching
            // pause state or calling listeners.
            if (visibleFrameHeight == 0) {
                visibleFrameHeight = currentVisibleFrameHeight;
                keyboardVisible = KeyboardUtils.isKeyboardVisible(getContext());
                return;
            }

            if (visibleFrameHeight != currentVisibleFrameHeight) {
                boolean keyboardVisible = KeyboardUtils.isKeyboardVisible(getContext());
                // When keyboard visibility flips, the new height becomes the baseline, the
                // controller is told, and unpausing retries any pending resize.
                if (keyboardVisible != KeyboardAwareLayout.this.keyboardVisible) {
                    visibleFrameHeight = currentVisibleFrameHeight;
                    KeyboardAwareLayout.this.keyboardVisible = keyboardVisible;
                    if (listener != null) {
                        listener.onKeyboardStateChanged();
                    }
                    applyPaused(false);
                } else {
                    // shrinking by more than 200px pauses resizing, growing back by as much resumes it
                    if (visibleFrameHeight - currentVisibleFrameHeight > 200) {
                        applyPaused(true);
                    } else if (currentVisibleFrameHeight - visibleFrameHeight > 200) {
                        applyPaused(false);
                        callback.onKeyboardHidden();
                    }
                    // The baseline moves on every height change. For example, with no visibility
                    // change, 1800 to 1700 to 1580 never pauses, because neither step exceeds 200.
                    visibleFrameHeight = currentVisibleFrameHeight;
                }
            }
        }
    };

    public KeyboardAwareLayout(RuntimeHost host, Context context, KeyboardCallback callback) {
        super(context);
        this.window = ContextUtils.getActivity(context).getWindow();
        this.decorView = window.getDecorView();
        this.host = host;
        this.callback = callback;
    }

    public void setListener(InputController listener) {
        this.listener = listener;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        updateLayout();
    }

    private boolean canUpdate() {
        int count = lockCount.get();
        return !paused && !listener.isActive() && count == 0;
    }

    private void applyPaused(boolean pausedParam) {
        paused = pausedParam;
        updateLayout();
    }

    private void updateContentSize() {
        if (width != lastWidth || height != lastHeight) {
            if (contentView != null) {
                // The resize runs later on the view's queue, so conditions are checked again
                // there. Pause state, locks or size may have changed, and repeated posts for one
                // size apply it at most once.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (canUpdate() && (width != lastWidth || height != lastHeight)) {
                            if (contentView != null) {
                                contentView.setLayoutParams(new LayoutParams(width, height));
                                lastWidth = width;
                                lastHeight = height;
                            }
                        }
                    }
                });
            }
        }
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
        addView(contentView);
        // Removing the listener before adding it keeps it registered only once if this is called
        // again.
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    public void updateLayout() {
        if (canUpdate()) {
            updateContentSize();
        }
    }

    public void removeContentView() {
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        removeView(contentView);
        contentView = null;
    }

    /**
     * Each increment needs a matching decrement. Any nonzero count, including a negative one,
     * holds resizing. Releasing the last lock does not call updateLayout, so a pending size waits
     * for the next trigger.
     */
    public void adjustLockCount(boolean increment) {
        lockCount.addAndGet(increment ? 1 : -1);
    }
}
