/*
 * Shared contract for header and footer components. Through OnStateChangedListener, each component
 * also hears about state changes. Its callbacks cover initialization with the component height and
 * maximum drag height, moving and pulling with a percent and offset, release, animator start, and
 * finish. Every callback carries a RestrictTo scope, so lint flags calls from outside the library
 * group and subclasses.
 */
package refresh.layout;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.annotation.ColorInt;

import listener.OnStateChangedListener;
import style.HeaderStyle;

/**
 * 统一下拉属性
 */
public interface RefreshInternal extends OnStateChangedListener {
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onInitialized(@NonNull RefreshLayoutConfig layout, int height, int maxDragHeight);

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight);

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight);

    /**
     * This is the only callback that returns a value: an int chosen by the component when it
     * finishes with the given success flag.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    int onFinish(@NonNull RefreshLayout layout, boolean success);

    /**
     * Varargs, so callers may pass any number of colors, including none. Each value is a packed
     * color int, not a resource id.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void setPrimaryColors(@ColorInt int... colors);

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onPulling(float percent, int offset, int height);

    @NonNull
    View getView();

    /**
     * Non-null, so callers can read the spinner style without a check.
     */
    @NonNull
    HeaderStyle getSpinnerStyle();

    boolean isSupportHorizontalDrag();
}
