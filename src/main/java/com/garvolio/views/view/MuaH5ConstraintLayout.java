/*
 * A ConstraintLayout that treats the top system-window inset as zero for itself and its children,
 * while the side and bottom insets still apply. On Android Q and later it rewrites the
 * WindowInsets before dispatching them. On older versions it zeroes the top of the rectangle
 * passed to fitSystemWindows.
 */
package com.garvolio.views.view;

import android.content.Context;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class MuaH5ConstraintLayout extends ConstraintLayout {

  public MuaH5ConstraintLayout(@NonNull Context context) {
    super(context);
  }

  public MuaH5ConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public MuaH5ConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public MuaH5ConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      // Adding the negated top cancels it out: a top of 72 px plus -72 gives 0, and left, right
      // and bottom stay unchanged.
      int statusHeight = -insets.getSystemWindowInsets().top;
      Insets systemWindowInsets =
          Insets.add(insets.getSystemWindowInsets(), Insets.of(0, statusHeight, 0, 0));
      return super.dispatchApplyWindowInsets(new WindowInsets.Builder(insets)
          .setSystemWindowInsets(systemWindowInsets).build());
    } else {
      return super.dispatchApplyWindowInsets(insets);
    }
  }

  @Override protected boolean fitSystemWindows(Rect insets) {
    // Changes the incoming rectangle before the base handling sees it, so only the top edge is
    // ignored.
    insets.top = 0;
    return super.fitSystemWindows(insets);
  }
}
