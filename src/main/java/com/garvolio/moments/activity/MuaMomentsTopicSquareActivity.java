/*
 * Routed screen that lists all topics: initWidget sets the title from a string resource and places
 * a new MuaMomentsTopicSquareFragment into the fl_moments_root container. onCreate first runs the
 * base activity setup and then calls initWidget and initListener, in that order. The layout
 * returned by getLayoutId must contain fl_moments_root for the fragment to have a place to go.
 */
package com.garvolio.moments.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvolio.basis.activty.MuaBasisActivity;
import com.garvolio.framework.utils.StringUtils;
import com.garvolio.moments.fragment.MuaMomentsTopicSquareFragment;
import ui.WidgetInitializer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 话题广场
 */
@Route(path = "/MuaMoments/MuaMomentsTopicSquareActivity")
public final class MuaMomentsTopicSquareActivity extends MuaBasisActivity implements WidgetInitializer {
    @NotNull
    private final String TAG = "MuaMomentsTopicSquareActivity";

    @Override
    public void initWidget() {
        setTitleText(StringUtils.getStringRes(com.garvolio.resource.R.string.all_topic));
        // Each call adds a freshly built fragment instance, so calling initWidget again replaces
        // the one already shown.
        replaceFragment(new MuaMomentsTopicSquareFragment(), com.garvolio.moments.R.id.fl_moments_root);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return com.garvolio.moments.R.layout.mua_activity_moments_topic_square;
    }

    @Override // android.app.Activity
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and fragment are set only after super.onCreate has returned.
        initWidget();
        initListener();
    }

    @Override
    public void initListener() {
    }
}
