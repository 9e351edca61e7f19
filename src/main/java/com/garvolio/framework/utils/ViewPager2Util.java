/*
 * Reads the RecyclerView that ViewPager2 keeps in its declared field mRecyclerView through
 * reflection and turns off its overscroll effect, reached through the single shared INSTANCE.
 */
package com.garvolio.framework.utils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.reflect.Field;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reflection helpers for {@link ViewPager2}.
 */
public final class ViewPager2Util {
    @NotNull
    public static final ViewPager2Util INSTANCE = new ViewPager2Util();
    @NotNull
    private static final String TAG = "ViewPager2Util";

    private ViewPager2Util() {
    }

    /*
    * Disable the overscroll effect of the internal RecyclerView, obtained via reflection
    * */
    public final void disableOverScroll(@Nullable ViewPager2 viewPager2) {
        try {
            // A null pager gives a null field, so every later step is skipped without throwing.
            Field field = viewPager2 != null ? ViewPager2.class.getDeclaredField("mRecyclerView") : null;
            if (field != null) {
                // Without this, reading a non-public field throws IllegalAccessException.
                field.setAccessible(true);
            }
            RecyclerView recyclerView = (RecyclerView) (field != null ? field.get(viewPager2) : null);
            //Turn off OverScroll
            if (recyclerView != null) {
                // 2 is View.OVER_SCROLL_NEVER.
                recyclerView.setOverScrollMode(2);
            }
        } catch (Exception e) {
            // A missing field (NoSuchFieldException) lands here and leaves the pager unchanged.
            LogUtil.logInfo(TAG, "initWidget error: " + e.getMessage());
        }
    }
}
