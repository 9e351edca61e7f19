/*
 * Bottom sheet whose ViewPager holds one page: a MuaCylaRaListFragment opened with channel id -2
 * and a list position taken from ErrorCodes.ErrorType.getPosition(). Views are found through
 * kotlin Lazy holders, each looking up an id in the root view the first time it is read.
 * onActivityCreated runs the base setup, then initWidget, which sets the title and installs the
 * adapter, then initListener, which has no body. The class carries kotlin's Deprecated annotation.
 */
package com.garvolio.room.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.garvolio.basis.adapter.MuaBaseFragmentAdapter2;
import com.garvolio.basis.base.MuaBaseDialogFragment;
import com.garvolio.embeddingpoints.util.ErrorCodes;
import com.garvolio.room.R;
import com.garvolio.room.fragment.MuaCylaRaListFragment;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.WidgetInitializer;

@kotlin.Deprecated(message="\u5df2\u5ee2\u68c4")
public final class MuaEnterRoomHistoryDialog
extends MuaBaseDialogFragment
implements WidgetInitializer {
    @NotNull
    private final String logTag = "MuaEnterRoomHistoryDialog";
    /**
     * Each Lazy runs its finder once, on the first getValue, and keeps the result even when it is
     * null, so it should only be read after the root view exists.
     */
    @NotNull
    private final Lazy closeIcon = LazyKt.lazy(() -> MuaEnterRoomHistoryDialog.findCloseIcon(this));
    @NotNull
    private final Lazy titleView = LazyKt.lazy(() -> MuaEnterRoomHistoryDialog.findTitleView(this));
    @NotNull
    private final Lazy historyPager = LazyKt.lazy(() -> MuaEnterRoomHistoryDialog.findHistoryPager(this));

    private final ViewPager getHistoryPager() {
        return (ViewPager)this.historyPager.getValue();
    }

    /**
     * Returns null when the root view is null; otherwise returns the cast result of findViewById,
     * which is null if the layout has no view with that id.
     */
    private static final ImageView findCloseIcon(MuaEnterRoomHistoryDialog dialog) {
        View view = dialog.requireRootView();
        if (view == null) return null;
        return (ImageView)view.findViewById(R.id.iv_close);
    }

    private static final ViewPager findHistoryPager(MuaEnterRoomHistoryDialog dialog) {
        View view = dialog.requireRootView();
        if (view == null) return null;
        return (ViewPager)view.findViewById(R.id.vp_history_list);
    }

    private final TextView getTitleView() {
        return (TextView)this.titleView.getValue();
    }

    private final ImageView getCloseIcon() {
        return (ImageView)this.closeIcon.getValue();
    }

    /**
     * Looks up the title with an id from the basis module's resources, not from this module's R.
     */
    private static final TextView findTitleView(MuaEnterRoomHistoryDialog dialog) {
        View view = dialog.requireRootView();
        if (view == null) return null;
        return (TextView)view.findViewById(com.garvolio.basis.R.id.titleView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mua_dialog_enter_room_history;
    }

    @Override
    public void initWidget() {
        // The title text is set only when the view was found.
        TextView textView = this.getTitleView();
        if (textView != null) {
            textView.setText(this.getString(com.garvolio.resource.R.string.enter_room_history));
        }
        ViewPager pager = this.getHistoryPager();
        // With no pager found, the adapter is not installed and the dialog shows no list.
        if (pager == null) return;
        // Uses the child fragment manager, so the page fragment belongs to this dialog and not to
        // the activity.
        FragmentManager fragmentManager = this.getChildFragmentManager();
        pager.setAdapter(new MuaBaseFragmentAdapter2(fragmentManager){
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public Fragment getItem(int position) {
                // Builds a new fragment and argument bundle each time the adapter asks for the
                // single page.
                Fragment fragment = new MuaCylaRaListFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("roomChannelId", -2L);
                bundle.putInt("roomListPosition", ErrorCodes.ErrorType.getPosition());
                fragment.setArguments(bundle);
                return fragment;
            }
        });
    }

    @Override
    protected void setupWindow(@Nullable Window window) {
        // Each assignment checks for null because the window may be missing; with a null window
        // nothing is applied and no animation is set here.
        WindowManager.LayoutParams layoutParams = window != null ? window.getAttributes() : null;
        if (layoutParams != null) {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (layoutParams != null) {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (layoutParams != null) {
            layoutParams.gravity = Gravity.BOTTOM;
        }
        if (window == null) return;
        window.setAttributes(layoutParams);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initWidget runs before initListener, and both run after the base class has set up the
        // root view.
        this.initWidget();
        this.initListener();
    }
}
