/*
 * Shows a fixed empty-content screen for a routed path: the holder view's tip text is set to the
 * "content unable show" string and its icon to the empty-content drawable. onCreate runs the base
 * setup and then initWidget. The holder view is looked up lazily, so findViewById first runs when
 * initWidget asks for it, after super.onCreate has returned.
 */
package com.garvolio.moments.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvolio.basis.activty.MuaBasisActivity;
import com.garvolio.views.view.MuaHolderView;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Route(path = "/MuaMoments/MuaMomentsEmptyActivity")
public final class MuaMomentsEmptyActivity extends MuaBasisActivity {

    @NotNull
    private final Lazy holderViewLazy = LazyKt.lazy(() -> findHolderView(this));

    private static final MuaHolderView findHolderView(MuaMomentsEmptyActivity activity) {
        // findViewById returns null when the current layout has no view with this id.
        return activity.<MuaHolderView>findViewById(com.garvolio.moments.R.id.mhv_holder);
    }

    private final MuaHolderView getHolderView() {
        return (MuaHolderView) this.holderViewLazy.getValue();
    }

    @Override // android.app.Activity
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWidget();
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return com.garvolio.moments.R.layout.mua_activity_moments_empty;
    }

    public final void initWidget() {
        TextView emptyTipTV;
        ImageView emptyIconIV;
        MuaHolderView holderView = getHolderView();
        // The holder view and its tip view can each be null, and either one skips the text.
        if (holderView != null && (emptyTipTV = holderView.getEmptyTipTV()) != null) {
            emptyTipTV.setText(getString(com.garvolio.resource.R.string.content_unable_show));
        }
        MuaHolderView holderView2 = getHolderView();
        // Returns the cached instance from the first call; if it or its icon view is null, the
        // icon is left as it is.
        if (holderView2 == null || (emptyIconIV = holderView2.getEmptyIconIV()) == null) {
            return;
        }
        emptyIconIV.setImageResource(com.garvolio.views.R.drawable.mua_icon_empty_content);
    }
}
