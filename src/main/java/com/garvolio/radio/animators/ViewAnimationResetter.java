package com.garvolio.radio.animators;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * 重置视图动画
 * 重置指定的View状态到初始值
 */
public final class ViewAnimationResetter {

    /**
     * 重置View状态到初始值
     *
     * @param view View对象
     */
    public static void resetViewState(View view) {
        // Uses integer division of the measured size, so a 101-pixel height gives 50; an
        // unmeasured view yields 0 for both.
        ViewCompat.㛩(view, 1.0f);
        ViewCompat.ⵑ(view, 1.0f);
        ViewCompat.ቆ(view, 1.0f);
        ViewCompat.㖮(view, 0.0f);
        ViewCompat.ᤔ(view, 0.0f);
        ViewCompat.ߊ(view, 0.0f);
        ViewCompat.䂀(view, 0.0f);
        ViewCompat.㼣(view, 0.0f);
        ViewCompat.ᄄ(view, view.getMeasuredHeight() / 2);
        ViewCompat.ᖴ(view, view.getMeasuredWidth() / 2);
        ViewCompat.㺕(view).㸒(null).㲿(0L);
    }

}
